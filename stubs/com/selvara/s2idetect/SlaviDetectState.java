// STAND-IN for the detection states of the in-house native detector com.selvara.s2idetect
// (not in the tree, served by no registry). The scan modes compare ordinals: 9 is success.
package com.selvara.s2idetect;

public class SlaviDetectState {
    public enum DetectState {
        ENUM_DETECT_NONE,
        ENUM_DETECT_PARAM_ERROR,
        ENUM_DETECT_NO_CODE,
        ENUM_DETECT_INVALID_SIZE,
        ENUM_DETECT_SIZE_TOO_BIG,
        ENUM_DETECT_SIZE_TOO_SMALL,
        ENUM_DETECT_INVALID_CODE,
        ENUM_DETECT_BLUR,
        ENUM_DETECT_REFLECTION,
        ENUM_DETECT_S2I_SUCCESS,
        ENUM_DETECT_S2I_SUCCESS_TO_RESIZE,
        ENUM_DETECT_TOO_DARK,
        ENUM_DETECT_TOO_LIGHT
    }
}
