/*
 * Asks for the phone-state and external-storage permissions as soon as it is created, then
 * initializes VALRATO and finishes. Initialization happens whether the permissions are granted or
 * denied. The one exception is when the static showRationale is true after a denial. Then a
 * non-cancellable dialog offers only a button that opens this app's system settings and ends the
 * process.
 */
package com.valrato.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valrato.common.VALRATO;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtilsActivity extends BaseActivity {
    /**
     * Static and not set here; when true, a denial shows the settings dialog instead of calling
     * onDenied.
     */
    public static boolean showRationale;
    /**
     * onRequestPermissionsResult ignores results whose code differs from this value.
     */
    private int requestCode = 500;// 权限请求码
    /**
     * Kept so onRequestPermissionsResult can report the outcome of the request started in
     * checkAndRequestPermissions.
     */
    private PermissionCallback callback;

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setCancelable(false).setMessage("为了更好的游戏体验，请授予相关权限。\n" + "如果需要重新授权，您可以点击“确定”按钮进入系统设置进行授权").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
            }
        }).show();
    }

    /**
     * Collects each permission that is either not granted or for which the system would show a
     * rationale, keeping the order of the input array.
     */
    private List<String> getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the settings screen at this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
        // The process ends right after settings opens, so newly granted permissions take effect
        // only when the app is launched again.
        finish();
        System.exit(0);
    }

    private void requestRequiredPermissions() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        checkAndRequestPermissions(permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                // Both outcomes call VALRATO.init(), so a denial delays initialization but never
                // blocks it.
                VALRATO.init();
                finish();
            }
            @Override
            public void onDenied() {
                VALRATO.init();
                finish();
            }
        });
    }

    public void checkAndRequestPermissions(String[] permissions, PermissionCallback callback) {
        this.callback = callback;
        // If everything is already granted, onGranted runs at once and no system dialog appears;
        // otherwise only the denied subset is requested.
        if (hasPermissions(this, permissions)) {
            callback.onGranted();
        } else {
            List<String> deniedPermissions = getDeniedPermissions(this, permissions);
            if (!deniedPermissions.isEmpty()) {
                ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            }
        }
    }

    public boolean hasPermissions(Activity context, String[] permissions) {
        // Below API 23 (M), permissions are granted at install time, so the check passes without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestRequiredPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.requestCode == requestCode) {
            // Re-checks the requested permissions directly instead of reading grantResults. For
            // example, if phone state is granted but storage is refused, this is false, and
            // onDenied runs unless showRationale is true.
            if (hasPermissions(this, permissions)) {
                callback.onGranted();
            } else {
                if (showRationale) {
                    showSettingsDialog();
                } else {
                    callback.onDenied();
                }
            }
        }
    }

    /**
     * Outcome callback for checkAndRequestPermissions: each request ends in at most one of these
     * calls, or in the settings dialog.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }
}
