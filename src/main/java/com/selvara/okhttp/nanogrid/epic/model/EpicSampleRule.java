/*
 * Read-only model of one sample in a group's sample list.
 */
package com.selvara.okhttp.nanogrid.epic.model;

import java.io.Serializable;

/**
 * One texture sample of a group: its creation time (epoch ms), the path of its image on the
 * image host, and its group.
 */
public class EpicSampleRule implements Serializable {
    /**
     * A long id, while EpicHttpClient.epicSampleDelete takes the id as a String.
     */
    private long id;
    /**
     * Milliseconds, so new Date(createTime) gives the creation time directly.
     */
    private long createTime;
    private String path;
    private NanogridEpicSampleGroup nanogridEpicSampleGroup;

    public long getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getPath() {
        return path;
    }

    public NanogridEpicSampleGroup getNanogridEpicSampleGroup() {
        return nanogridEpicSampleGroup;
    }
}
