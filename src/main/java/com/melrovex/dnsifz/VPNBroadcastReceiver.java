/*
 * Handles broadcasts that report boot completion, including locked boot. When the autostart
 * preference is on, it starts the VPN service with the start_vpn extra if VPN permission is
 * already held. Otherwise it opens the background configuration activity to get that permission.
 */
package com.melrovex.dnsifz;

import compat.BootTrace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.melrovex.dnsifz.Services.DNSifyVPNService;
import com.melrovex.dnsifz.Utils.VPNConfigBackground;

public class VPNBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        new BootTrace(2);
        // Any other action, or an autostart preference that was never saved and so reads false,
        // leaves the receiver doing nothing.
        if ((intent.getAction().equals("android.intent.action.BOOT_COMPLETED")
                || intent.getAction().equals("android.intent.action.LOCKED_BOOT_COMPLETED"))
                && prefs.getBoolean("setting_switch_autostart", false)) {
            // VpnService.prepare returns null when the VPN permission is already granted
            if (VpnService.prepare(context) == null) {
                // From Android O a service started from the background must be started as a
                // foreground service; older versions use plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent i = new Intent(context, DNSifyVPNService.class).putExtra("start_vpn", true);
                    ContextCompat.startForegroundService(context,i);
                } else {
                    context.startService(new Intent(context, DNSifyVPNService.class).putExtra("start_vpn", true));
                }
                Log.i("Autostart", "started");
            } else {
                // A receiver has no task of its own, so FLAG_ACTIVITY_NEW_TASK is required to
                // launch the activity.
                context.startActivity(new Intent(context, VPNConfigBackground.class).putExtra("startService", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
