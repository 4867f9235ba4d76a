// STAND-IN for the detection settings of the in-house native image library com.selvara.s2iopencv
// (not in the tree, served by no registry): the fields the scan modes set.
package com.selvara.s2iopencv;

public class OpenCVDetectParam {
    public int double_pixel;
    public int image_color;
    public int validate_size_ratio;
    public int detect_rotate;
    public int detect_block;
    public int camera_zoom_state;
    public int is_find_small_selvara;
    public float auto_zoom;
    /** Smallest scaling tried while looking for the code, and the lens focus length (-1: unknown). */
    public float rescale_factor;
    public float focus_length;
    /** Smallest and largest code side, as a share of the crop side. */
    public float min_size_ratio = 0.2f;
    public float max_size_ratio = 0.95f;
    public int is_auto_zoomed;
    /** Largest share (percent) of glare pixels in the code. */
    public int max_reflection = 30;
    public int frame_width;
    public int qrcode_with_selvara;
    public int max_brightness = 230;
    public int min_brightness = 30;
    public int detect_mseq;
    public int border_size;
    public int resize_width;
    public int resize_height;
    public int min_sharpness = 10;
    public int partition_width_num = 1;
    public int partition_height_num = 1;
    public int no_opencv;
    public float max_square_ratio;
}
