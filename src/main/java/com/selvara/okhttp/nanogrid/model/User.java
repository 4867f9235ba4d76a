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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }
}
