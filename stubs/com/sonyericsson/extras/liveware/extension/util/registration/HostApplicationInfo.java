/*
 * Stand-in for the watch SDK's utility library (not to be had here): a host app, the control
 * API version it speaks and the watches connected to it.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import java.util.List;

public class HostApplicationInfo {

    private final int mControlApiVersion;
    private final List<DeviceInfo> mDevices;

    public HostApplicationInfo(final int controlApiVersion, final List<DeviceInfo> devices) {
        mControlApiVersion = controlApiVersion;
        mDevices = devices;
    }

    public int getControlApiVersion() {
        return mControlApiVersion;
    }

    public List<DeviceInfo> getDevices() {
        return mDevices;
    }
}
