/*
 * Groups a list of decoder grain entries under one group name, as a serializable bean with plain
 * getters and setters.
 */
package com.selvara.dao;

import java.io.Serializable;
import java.util.List;

public class NanogridDecoderVo  implements Serializable {

    private String groupName;
    /**
     * The setter stores the list reference it is given, without copying it, and the getter returns
     * that same reference. The field is null until setNanogridDecoders is called.
     */
    private List<NanogridDecoderGrainVo> nanogridDecoders;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<NanogridDecoderGrainVo> getNanogridDecoders() {
        return nanogridDecoders;
    }

    public void setNanogridDecoders(List<NanogridDecoderGrainVo> nanogridDecoders) {
        this.nanogridDecoders = nanogridDecoders;
    }
}
