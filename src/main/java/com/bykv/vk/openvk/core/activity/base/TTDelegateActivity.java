/*
 * Turns the intent's type extra into a runtime permission request. The activity finishes as soon
 * as there is nothing to ask or an answer arrives, and the answer itself is never inspected.
 */
package com.bykv.vk.openvk.core.activity.base;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.bykv.vk.openvk.TTCustomController;
import com.bykv.vk.openvk.core.SdkSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * A window-less activity that runs a request for the SDK. Type 2 asks for the permissions that the
 * custom controller allows (all three groups without one); the activity finishes once answered.
 */
public class TTDelegateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any type other than 2, including a missing extra (default 0), yields an empty array and
        // so an immediate finish.
        String[] permissions = getIntent().getIntExtra("type", 0) == 2 ? allowedPermissions() : new String[0];
        // Activity.requestPermissions exists only from API 23, so older devices close at once.
        if (permissions.length == 0 || Build.VERSION.SDK_INT < 23) {
            finish();
            return;
        }
        // Request code 2 is not checked in onRequestPermissionsResult; any result ends the
        // activity.
        requestPermissions(permissions, 2);
    }

    private static String[] allowedPermissions() {
        TTCustomController controller = SdkSettings.getInstance().getCustomController();
        List<String> permissions = new ArrayList<>();
        // A group is added when no controller is set or the controller allows it. For example, a
        // controller allowing only phone state yields just READ_PHONE_STATE, and one allowing
        // nothing yields an empty array, which onCreate treats as finish.
        if (controller == null || controller.isCanUseLocation()) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (controller == null || controller.isCanUsePhoneState()) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (controller == null || controller.isCanUseWriteExternal()) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions.toArray(new String[0]);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
    }
}
