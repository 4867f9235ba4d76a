/*
 * Read-only bean of a user's role; with no setters, id and name are filled from outside the normal
 * API.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * Role of a backend user.
 */
public class Role implements Serializable {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
