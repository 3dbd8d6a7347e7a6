/*
 * It reads the current network from ConnectivityManager rather than from the intent. Any broadcast
 * it gets therefore refreshes the same shared fields on the service.
 */
package common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melrovex.dnsifz.Services.DNSifyVPNService;

/**
 * Follows the network: dnsActive is whether the active network is connected, and the notification,
 * while it is up, says running or paused.
 */
public class ServiceReceiver extends BroadcastReceiver {
    private final DNSifyVPNService service;

    public ServiceReceiver(int mode, DNSifyVPNService service) {
        this.service = service;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network (null) counts as not connected.
        service.dnsActive = network != null && network.isConnected();
        // Until notifier and notificationBuilder exist, only dnsActive changes and no notification
        // is touched.
        if (service.notifier != null && service.notificationBuilder != null) {
            DNSifyVPNService.updateNotification(service);
        }
    }
}
