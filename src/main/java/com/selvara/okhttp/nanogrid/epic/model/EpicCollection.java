/*
 * Request body that EpicHttpClient.epicCollection posts; the caller fills the group name and the
 * two lists, and any list never set stays null.
 */
package com.selvara.okhttp.nanogrid.epic.model;

import com.selvara.okhttp.nanogrid.model.NanogridDecoder;
import java.util.List;
import java.io.Serializable;

/**
 * Upload of one named sample group: the collected decodes (by id) and up to three photos.
 */
public class EpicCollection implements Serializable {
    private String groupName;
    private List<NanogridDecoder> nanogridDecoders;
    /**
     * Nothing here limits the length of this list.
     */
    private List<EpicGroupImage> groupImages;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setNanogridDecoders(List<NanogridDecoder> nanogridDecoders) {
        this.nanogridDecoders = nanogridDecoders;
    }

    public void setGroupImages(List<EpicGroupImage> groupImages) {
        this.groupImages = groupImages;
    }
}
