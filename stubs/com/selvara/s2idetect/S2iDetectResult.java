// STAND-IN for the summary result of the in-house native detector com.selvara.s2idetect
// (not in the tree, served by no registry): whether a code was found, its glare and its type.
package com.selvara.s2idetect;

public class S2iDetectResult {
    public boolean detected;
    public int reflection;
    private final int codeType;

    public S2iDetectResult(boolean detected, int reflection, int codeType) {
        this.detected = detected;
        this.reflection = reflection;
        this.codeType = codeType;
    }

    public int getCodeType() {
        return codeType;
    }
}
