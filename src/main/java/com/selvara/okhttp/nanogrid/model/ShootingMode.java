/*
 * Plain bean for one camera shooting mode. Constants.getShootingModeIds compares its id with the
 * phone-camera mode ids, so the id, not the name, selects a mode.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * A way of taking the code picture: its id and name (a name with OTG is the USB camera mode).
 */
public class ShootingMode implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
