/*
 * Stand-in for the watch SDK's utility library (not to be had here): reads what a host app
 * declared about itself from the host stand-in, WatchHost.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.Context;

import com.sonyericsson.extras.liveware.extension.util.WatchHost;

public class RegistrationAdapter {

    /**
     * Returns null for a host package that declared nothing.
     */
    public static HostApplicationInfo getHostApplication(final Context context, final String hostAppPackageName) {
        // Ignores the context; the SDK queries the host's content provider through it.
        return WatchHost.getHost(hostAppPackageName);
    }
}
