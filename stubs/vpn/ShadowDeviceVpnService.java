package vpn;

import android.net.VpnService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

import java.net.DatagramSocket;

/**
 * Stand-in for the device's VPN, for the tests only: Robolectric's ShadowVpnService (prepare,
 * protect(Socket)) plus protect(DatagramSocket), which a device grants to the VPN's own tunnel,
 * and the builder that established this service's VPN.
 */
@Implements(VpnService.class)
public class ShadowDeviceVpnService extends ShadowVpnService {
    public ShadowVpnServiceBuilder established;

    @Implementation
    protected boolean protect(DatagramSocket socket) {
        // Always true and the socket is untouched; Android's protect exempts it from the VPN.
        return true;
    }
}
