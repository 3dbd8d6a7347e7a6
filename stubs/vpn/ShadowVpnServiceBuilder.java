package vpn;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.google.common.net.InetAddresses;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's VPN, for the tests only: Robolectric's VpnService.Builder can't parse
 * addresses, exclude apps or establish a VPN. This one checks and records what the app asks for
 * and establishes a pipe end in place of the device's tun interface; the service's shadow
 * ({@link ShadowDeviceVpnService#established}) keeps the builder that established.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    public final List<String> addresses = new ArrayList<>();
    public final List<String> dnsServers = new ArrayList<>();
    public final List<String> disallowedApplications = new ArrayList<>();
    public int mtu;

    @RealObject
    private VpnService.Builder realBuilder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(InetAddresses.toAddrString(InetAddresses.forString(address)) + "/" + prefixLength);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(InetAddresses.toAddrString(InetAddresses.forString(address)));
        return realBuilder;
    }

    /** As on a device, a package that the PackageManager doesn't hold is refused. */
    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) throws PackageManager.NameNotFoundException {
        RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(packageName, 0);
        disallowedApplications.add(packageName);
        return realBuilder;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        // Records any value, whereas Android's Builder throws IllegalArgumentException for an MTU
        // of zero or less.
        this.mtu = mtu;
        return realBuilder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        VpnService service = ReflectionHelpers.getField(realBuilder, "this$0");
        ((ShadowDeviceVpnService) Shadow.extract(service)).established = this;
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        // Android's establish returns the tun interface, or null if the app isn't prepared. This
        // one always returns a pipe's read end, with the write end closed.
        pipe[1].close();
        return pipe[0];
    }
}
