/*
 * Checks runtime permissions against the application context. When permissions are missing it
 * shows a blocking dialog that either ends the process or opens this app's system settings page.
 * judgePermissions is used before a request, and hasAllPermissionsGranted reads the results array
 * after one.
 */
package com.peldarel.dchecker.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class PermissionsCheckerUtil{

    private static final String PACKAGE_URL_SCHEME = "package:";
    private Context mContext;
    public PermissionsCheckerUtil(Context context){
        // Keeps the application context so the helper does not hold on to an activity.
        this.mContext = context.getApplicationContext();
    }
    // 判断权限集合中是否缺少权限
    public boolean judgePermissions(String... permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) {
                // Returns true as soon as one permission is missing; an empty argument list
                // returns false.
                return true;
            }
        }
        return false;
    }
    // 判断是否已授予权限
    private boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission)==PackageManager.PERMISSION_GRANTED;
    }
    public boolean hasAllPermissionsGranted(int[] grantResults) {
        boolean hasAllPermissions = false;
        // Any denial stops the loop with false, and an empty results array, as delivered for an
        // interrupted request, also returns false.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                hasAllPermissions = true;
            } else {
                hasAllPermissions = false;
                break;
            }
        }
        return hasAllPermissions;
    }

    private void startAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI for this app makes the settings screen open on its details page.
        Uri uri = Uri.parse(PACKAGE_URL_SCHEME + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }

    /// 显示系统权限配置界面
    public void showPermissionDialog(Context context){
        // Built on the caller's context rather than the stored application context, because a
        // dialog window needs an activity context.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("帮助");
        dialog.setMessage("当前应用缺少必要权限。请点击\"设置\"-打开所需权限。");
        // 拒绝，退出应用
        dialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ends the whole process immediately, without finishing its activities.
                System.exit(0);
            }
        });
        dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings(context);
            }
        });
        // Back and outside taps cannot dismiss it, so the user must pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
}
