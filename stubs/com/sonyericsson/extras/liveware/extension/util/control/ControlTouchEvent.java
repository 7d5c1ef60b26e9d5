/*
 * Stand-in for the watch SDK's utility library (not to be had here): a touch on the watch's
 * screen, in its pixels.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

public class ControlTouchEvent {

    private final int mAction;
    private final int mX;
    private final int mY;

    public ControlTouchEvent(final int action, final int x, final int y) {
        mAction = action;
        mX = x;
        mY = y;
    }

    public int getAction() {
        return mAction;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }
}
