package common;

import android.net.VpnService;

public final class VpnBuilderHelper {
    private VpnBuilderHelper() {}

    /** Marks the VPN not metered (Android 10+; the caller checks the version). */
    public static void setMetered(VpnService.Builder builder) {
        builder.setMetered(false);
    }
}
