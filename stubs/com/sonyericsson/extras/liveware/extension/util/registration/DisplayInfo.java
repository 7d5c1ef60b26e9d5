/*
 * Stand-in for the watch SDK's utility library (not to be had here): a watch's display.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

public class DisplayInfo {

    private final int mWidth;
    private final int mHeight;

    public DisplayInfo(final int width, final int height) {
        mWidth = width;
        mHeight = height;
    }

    public boolean sizeEquals(final int width, final int height) {
        return mWidth == width && mHeight == height;
    }
}
