/*
 * Extends S2iClientInitBase with one S2iParam field, which is null until set.
 */
package com.selvara.dao;

public class S2iClientInitResult extends S2iClientInitBase {


    private S2iParam s2iParam;

    public S2iParam getS2iParam() {
        return s2iParam;
    }

    public void setS2iParam(S2iParam s2iParam) {
        this.s2iParam = s2iParam;
    }
}
