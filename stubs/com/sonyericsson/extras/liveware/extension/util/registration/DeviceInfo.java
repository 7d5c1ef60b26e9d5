/*
 * Stand-in for the watch SDK's utility library (not to be had here): a watch and its displays.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import java.util.List;

public class DeviceInfo {

    private final List<DisplayInfo> mDisplays;

    public DeviceInfo(final List<DisplayInfo> displays) {
        mDisplays = displays;
    }

    public List<DisplayInfo> getDisplays() {
        return mDisplays;
    }
}
