/*
 * Asks for runtime permissions before the app starts and then hands over to AppOpenActivity. On
 * Android 6.0 and later, onResume checks the location and storage permissions through
 * PermissionsCheckerUtil and requests them when judgePermissions reports true; otherwise it opens
 * the app at once. The result callback opens the app while blnAppOpen is false and then sets it,
 * so a later onResume or callback does not open it again.
 */
package com.peldarel.dchecker.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.peldarel.dchecker.util.PermissionsCheckerUtil;

import androidx.core.app.ActivityCompat;

/**
 * @Explain Runtime Permission
 */

public class AuthorityManagementActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    // Location Permission
    private static final int REQUEST_FINE_LOCATION = 0;

    /**
     * Both permissions are requested together under the single request code REQUEST_FINE_LOCATION.
     */
    private static final String[] PERMISSIONS = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};


    private boolean isRequireCheck;
    private PermissionsCheckerUtil permissionsCheckerUtil;
    /**
     * Set after the permission callback opens the app; onResume and later callbacks check it so
     * that path starts AppOpenActivity only once.
     */
    private boolean blnAppOpen = false;

    /**
     * Open the app
     */
    private void openApp() {

        // Open App
        Intent intent = new Intent(AuthorityManagementActivity.this, AppOpenActivity.class);
        // This screen finishes right after starting AppOpenActivity, so it is not left in the back
        // stack.
        startActivity(intent);

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create Instance
        permissionsCheckerUtil = new PermissionsCheckerUtil(this);
        isRequireCheck = true;
    }

    /**
     * call back result
     *
     * @param requestCode  Authority result
     * @param permissions  String[]
     * @param grantResults int[]
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The granted path needs both the matching request code and PermissionsCheckerUtil
        // reporting every entry in grantResults as granted.
        if (requestCode == REQUEST_FINE_LOCATION && permissionsCheckerUtil.hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            if (blnAppOpen) {
                return;
            }
        } else {
            finish();
            if (blnAppOpen) {
                return;
            }
        }
        openApp();
        blnAppOpen = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission callback may have opened the app already.
        if (blnAppOpen) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isRequireCheck) {
                if (permissionsCheckerUtil.judgePermissions(PERMISSIONS)) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_FINE_LOCATION);
                    return;
                }
            } else {
                isRequireCheck = true;
                return;
            }
        }
        openApp();

    }
}
