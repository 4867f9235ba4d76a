/*
 * Bean of a backend user. Only id and role have getters, and role has no setter.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * A backend user.
 */
public class User implements Serializable {
    private int id;
    private String username;
    private Role role;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Role getRole() {
        return role;
    }
}
