/*
 * Links a software record to one allowed ShootingMode. getShootingModeIds skips a link whose
 * shootingMode is null and uses the inner mode's id, never this link's own id.
 */
package com.selvara.okhttp.nanogrid.model;

import java.io.Serializable;

/**
 * A shooting mode that the software allows (for example the OTG camera mode).
 */
public class SoftwareShootingMode implements Serializable {
    private int id;
    private ShootingMode shootingMode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ShootingMode getShootingMode() {
        return shootingMode;
    }

    public void setShootingMode(ShootingMode shootingMode) {
        this.shootingMode = shootingMode;
    }
}
