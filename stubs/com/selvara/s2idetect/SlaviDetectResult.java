// STAND-IN for the detection result of the in-house native detector com.selvara.s2idetect
// (not in the tree, served by no registry): filled by OpenCVUtils.s2iOpencvSlaviDetect.
package com.selvara.s2idetect;

public class SlaviDetectResult {
    /** A SlaviDetectState.DetectState ordinal. */
    public int detectState;
    public int code_type;
    public int detected_color_channel;
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public int dist_bw;
    public int brightness;
    public int sharpness;
    public int symbol_size;
    public float rescale_factor;
    public float rescale_factor_first;
    public int mseq_x1;
    public int mseq_x2;
    public float mseq_x1_intensitive;
    public float mseq_x2_intensitive;
    public float mseq_x1_snr;
    public float mseq_x2_snr;
    public int major_version;
    public int minor_version;
    public int revision_number;
}
