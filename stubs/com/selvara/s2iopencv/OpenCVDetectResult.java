// STAND-IN for the detection result of the in-house native image library com.selvara.s2iopencv
// (not in the tree, served by no registry): filled by OpenCVUtils.s2iOpencvSlaviDetect.
package com.selvara.s2iopencv;

public class OpenCVDetectResult {
    public int x;
    public int y;
    public int width;
    public int height;
    public int valid_size;
    public int sharpness;
    public float dar;
    public int symbol_size;
    public int reflection_diff;
    public int brightness;
    public float rescale_factor;
    public float focus_length;
    public int rotate_degree;
    public int is_90_upload;
    /** 0..100, how well the frame suits decoding. */
    public int score;
    /** Per partition of the crop (row by row): 1 where part of the code lies. */
    public int[] blocks;
    public int major_version;
    public int minor_version;
    public int revision_number;
}
