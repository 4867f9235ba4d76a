// STAND-IN for the detection settings of the in-house native detector com.selvara.s2idetect
// (not in the tree, served by no registry): crop area, output size and thresholds.
package com.selvara.s2idetect;

public class SlaviDetectParam {
    public int crop_center_x;
    public int crop_center_y;
    public int crop_width;
    public int crop_height;
    public int resize_width = 512;
    public int resize_height = 512;
    public int border_size;
    public int color_channel;
    public int image_rotate;
    public int improve_histogram;
    /** Code type reported for a detected code (24 nano code, 25 seal, 27/8 document). */
    public int code_type = 24;
    public int no_mseq;
    public int no_detect;
    public float rescale_factor = 1f;
    public float min_rescale_factor;
    public float max_rescale_factor;
    public int min_mseq_intensitive;
    public float min_mseq_snr;
    public int detect_rotate;
    public int min_brightness = 30;
    public int min_sharpness = 10;
}
