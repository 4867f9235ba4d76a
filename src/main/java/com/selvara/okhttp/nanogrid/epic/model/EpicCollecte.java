/*
 * Request body for EpicHttpClient.epicCollecte; both fields are write-only, and epicCollecte stays
 * false when its setter is not called.
 */
package com.selvara.okhttp.nanogrid.epic.model;

import java.io.Serializable;

/**
 * Switches texture collection on or off for the product with this id.
 */
public class EpicCollecte implements Serializable {
    private int id;
    private boolean epicCollecte;

    public void setId(int id) {
        this.id = id;
    }

    public void setEpicCollecte(boolean epicCollecte) {
        this.epicCollecte = epicCollecte;
    }
}
