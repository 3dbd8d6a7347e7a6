/*
 * Fixed values. action is an instance field, so it needs an object, while the IPv6 address comes
 * from a static method.
 */
package common;

import android.net.ConnectivityManager;

/**
 * Constants of the VPN: the broadcast that tells of network changes and the VPN's IPv6 address.
 */
public class VpnConstants {
    /** Android's connectivity-change broadcast, which ServiceReceiver is registered for. */
    @SuppressWarnings("deprecation")
    public final String action = ConnectivityManager.CONNECTIVITY_ACTION;

    public VpnConstants(int mode) {
    }

    /** A unique-local (fd00::/8) address for the /48 the service adds. */
    public static String defaultIpv6Address() {
        // Always the same address, with host part ::1.
        return "fd00:6d6c:7678::1";
    }
}
