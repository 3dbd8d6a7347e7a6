/*
 * Works through the service's shared fields: it reads proxyHost, proxyPort and running, and it
 * takes the vpnInterface and tunnelChannel that connectTunnel leaves on the service. So
 * initNotification runs first, and connectTunnel must run before those two fields are read.
 */
package common;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.melrovex.dnsifz.Services.DNSifyVPNService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;

/**
 * The service's worker: sets up the notification, connects the tunnel (which establishes the VPN),
 * shows the notification, then keeps the VPN up until the thread is interrupted. On its way out it
 * closes the interface and the tunnel it opened, which takes the VPN down.
 */
public class TunnelRunnable implements Runnable {
    private final DNSifyVPNService service;

    public TunnelRunnable(int mode, DNSifyVPNService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ParcelFileDescriptor vpnInterface = null;
        DatagramChannel tunnelChannel = null;
        try {
            DNSifyVPNService.initNotification(service);
            DNSifyVPNService.connectTunnel(service, new InetSocketAddress(service.proxyHost, service.proxyPort));
            // Copied into locals right after connecting, so the finally block closes the ones this
            // run opened even if the service's fields change later.
            vpnInterface = service.vpnInterface;
            tunnelChannel = service.tunnelChannel;
            DNSifyVPNService.updateNotification(service);
            // wait needs this object's monitor. After every wakeup the loop checks running again,
            // so only an interrupt or running turning false lets the thread go on to closing.
            synchronized (this) {
                while (service.running) {
                    wait();
                }
            }
        } catch (InterruptedException e) {
            Log.i("TunnelRunnable", "VPN stopped");
        } finally {
            try {
                if (vpnInterface != null) {
                    vpnInterface.close();
                }
                if (tunnelChannel != null) {
                    tunnelChannel.close();
                }
            } catch (IOException e) {
                Log.e("TunnelRunnable", "Cannot close the VPN - " + e);
            }
        }
    }
}
