/*
 * Tests two startup rules: the menu's review and record buttons are enabled only once a shop name
 * and responsor are saved, and the permission screen starts the app exactly once after both
 * requested permissions are granted.
 */
package com.peldarel.dchecker.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import com.peldarel.dchecker.AppStart;
import com.peldarel.dchecker.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void launcherReachesMenuWhoseReviewAndRecordNeedNameAndResponsor() {
        Activity menu = AppStart.launch();
        assertTrue(menu instanceof MainActivity);
        // Fresh preferences hold neither value, so both buttons start disabled.
        assertFalse(menu.findViewById(R.id.reviewBtn).isEnabled());
        assertFalse(menu.findViewById(R.id.recordBtn).isEnabled());

        RuntimeEnvironment.getApplication().getSharedPreferences("set_info", Context.MODE_PRIVATE).edit()
                .putString("setSsName", "Shop").putString("setSsResponsor", "Ann").commit();
        // The buttons are checked on a newly launched menu, created after the values were saved.
        menu = AppStart.launch();
        assertTrue(menu.findViewById(R.id.reviewBtn).isEnabled());
        assertTrue(menu.findViewById(R.id.recordBtn).isEnabled());
    }

    @Test
    public void grantingThePermissionsOpensTheAppOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AuthorityManagementActivity> asking =
                Robolectric.buildActivity(AuthorityManagementActivity.class).setup().pause();
        // The first thing the screen starts is the platform's permission request intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The permissions are granted in the shadow as well as reported through the callback, so a
        // check made on either path sees them granted.
        shadowOf(app).grantPermissions(permissions);
        asking.get().onRequestPermissionsResult(0, permissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        asking.resume();
        assertEquals(AppOpenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Both the result callback and the resume can react to the grant; a null here shows
        // AppOpenActivity is started only once between them.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
