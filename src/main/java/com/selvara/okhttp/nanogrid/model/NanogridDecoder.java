/*
 * Serializable holder of a single long id, with a setter and no getter.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * A decode record named by its id.
 */
public class NanogridDecoder implements Serializable {
    private long id;

    public void setId(long id) {
        this.id = id;
    }
}
