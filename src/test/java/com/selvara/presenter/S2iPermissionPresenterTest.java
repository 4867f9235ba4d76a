/*
 * Checks that S2iPermissionPresenter keeps one timestamp row per permission name. A stored name is
 * found by search and an unknown one gives null. Saving the fetched row again with a new time
 * updates that row, keeping its id, rather than adding a second.
 */
package com.selvara.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selvara.database.dao.PermissionTimeDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Permission-request timestamps: one row per permission, found by name, updated in place.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iPermissionPresenterTest {

    @Test
    public void aTimestampIsStoredFoundByNameAndUpdated() {
        S2iPermissionPresenter presenter = new S2iPermissionPresenter();
        PermissionTimeDto camera = new PermissionTimeDto();
        camera.setPermissionName("android.permission.CAMERA");
        camera.setTime(1000L);
        presenter.createOrUpdate(camera);
        // A name never stored gives null, not an empty row.
        assertNull(presenter.search("android.permission.READ_PHONE_STATE"));

        PermissionTimeDto found = presenter.search("android.permission.CAMERA");
        found.setTime(2000L);
        presenter.createOrUpdate(found);
        PermissionTimeDto updated = presenter.search("android.permission.CAMERA");
        assertEquals(found.getId(), updated.getId());
        assertEquals(2000L, updated.getTime());
    }
}
