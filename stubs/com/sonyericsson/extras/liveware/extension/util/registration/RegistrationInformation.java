/*
 * Stand-in for the watch SDK's utility library (not to be had here): what an extension hands
 * the host when it registers.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

public abstract class RegistrationInformation {

    public abstract String getExtensionName();

    public abstract String getExtensionKey();

    /** The class name of the activity that the host opens to configure the extension. */
    public abstract String getConfigurationActivity();

    public abstract String getConfigurationText();

    public abstract int getIconResource();
}
