/*
 * Stand-in for the watch host app (not to be had here): it keeps what each extension registered,
 * and the watches that each host package has declared, which RegistrationAdapter hands out.
 */
package com.sonyericsson.extras.liveware.extension.util;

import com.sonyericsson.extras.liveware.extension.util.registration.HostApplicationInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

import java.util.HashMap;
import java.util.Map;

public final class WatchHost {

    private static final Map<String, RegistrationInformation> sRegistrations = new HashMap<String, RegistrationInformation>();
    private static final Map<String, HostApplicationInfo> sHosts = new HashMap<String, HostApplicationInfo>();

    private WatchHost() {
    }

    public static void register(final String extensionKey, final RegistrationInformation information) {
        sRegistrations.put(extensionKey, information);
    }

    public static RegistrationInformation getRegistration(final String extensionKey) {
        return sRegistrations.get(extensionKey);
    }

    public static void declareHost(final String hostAppPackageName, final HostApplicationInfo host) {
        sHosts.put(hostAppPackageName, host);
    }

    /**
     * Returns null for a host package that declared nothing.
     */
    public static HostApplicationInfo getHost(final String hostAppPackageName) {
        return sHosts.get(hostAppPackageName);
    }
}
