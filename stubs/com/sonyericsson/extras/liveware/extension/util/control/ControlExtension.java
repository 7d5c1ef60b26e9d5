/*
 * Stand-in for the watch SDK's utility library (not to be had here): a control on a watch's
 * screen. The stand-in watch keeps the last bitmap shown and a stop request.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class ControlExtension {

    protected final Context mContext;
    private Bitmap mScreen;
    private boolean mStopRequested;

    public ControlExtension(final Context context, final String hostAppPackageName) {
        mContext = context;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onTouch(final ControlTouchEvent event) {
    }

    public void onSwipe(final int direction) {
    }

    public void onKey(final int action, final int keyCode, final long timeStamp) {
    }

    /**
     * The stand-in watch's screen has no backlight to set.
     */
    protected void setScreenState(final int state) {
    }

    /**
     * Only stored here for getScreen; the SDK's class sends the bitmap to the host app.
     */
    protected void showBitmap(final Bitmap bitmap) {
        mScreen = bitmap;
    }

    /**
     * Asks the host to stop this control.
     */
    protected void stopRequest() {
        mStopRequested = true;
    }

    /** What the watch shows now. */
    public Bitmap getScreen() {
        return mScreen;
    }

    public boolean isStopRequested() {
        return mStopRequested;
    }
}
