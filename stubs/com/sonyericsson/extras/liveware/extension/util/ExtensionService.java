/*
 * Stand-in for the watch SDK's utility library (not to be had here): the service that a watch
 * host app binds. It registers the extension with the host stand-in, WatchHost, when created.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

public abstract class ExtensionService extends Service {

    protected final String mExtensionKey;

    public ExtensionService(final String extensionKey) {
        mExtensionKey = extensionKey;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WatchHost.register(mExtensionKey, getRegistrationInformation());
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    protected abstract RegistrationInformation getRegistrationInformation();

    protected abstract boolean keepRunningWhenConnected();

    /**
     * Called by the host when a watch of its connects; an extension without a control returns null.
     */
    public ControlExtension createControlExtension(final String hostAppPackageName) {
        return null;
    }
}
