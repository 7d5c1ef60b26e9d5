/*
 * Stand-in for the watch SDK's utility library (not to be had here): tells whether a host
 * drives a SmartWatch 2, that is speaks control API 2 or more and has a 220x176 display.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.Context;

public class DeviceInfoHelper {

    private static final int SMART_WATCH_2_WIDTH = 220;
    private static final int SMART_WATCH_2_HEIGHT = 176;

    public static boolean isSmartWatch2ApiAndScreenDetected(final Context context, final String hostAppPackageName) {
        HostApplicationInfo host = RegistrationAdapter.getHostApplication(context, hostAppPackageName);
        if (host == null || host.getControlApiVersion() < 2) {
            return false;
        }
        for (DeviceInfo device : host.getDevices()) {
            for (DisplayInfo display : device.getDisplays()) {
                if (display.sizeEquals(SMART_WATCH_2_WIDTH, SMART_WATCH_2_HEIGHT)) {
                    return true;
                }
            }
        }
        return false;
    }
}
