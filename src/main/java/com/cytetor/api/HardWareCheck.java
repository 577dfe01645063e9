package com.cytetor.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

public class HardWareCheck {

    /** True when the device reports a camera feature. */
    public static boolean checkCameraHardWare(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** True when at least one camera can be opened. */
    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }
}
