/*
 * Serializable holder of a user's int id, which is 0 until set, and a role; the role's type must
 * itself be serializable for an instance with a role to be written.
 */
package com.selvara.bean;

import java.io.Serializable;

public class UserBto implements Serializable {
    private int id; // 用户id
    private RoleBto role;   // 角色信息

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RoleBto getRole() {
        return role;
    }

    public void setRole(RoleBto role) {
        this.role = role;
    }
}
