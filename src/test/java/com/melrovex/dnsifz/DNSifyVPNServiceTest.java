/*
 * Runs DNSifyVPNService under Robolectric with the vpn shadows. setUp stores a Cloudflare profile
 * in the default preferences and creates the service without starting it. Each test then sends
 * start_vpn, stop_vpn or destroy through command, or calls establishVpn directly and reads what
 * the shadow builder recorded. The worker thread is real, so tests wait for it and join it.
 */
package com.melrovex.dnsifz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import com.melrovex.dnsifz.Services.DNSifyVPNService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import vpn.ShadowDeviceVpnService;
import vpn.ShadowVpnServiceBuilder;

@RunWith(RobolectricTestRunner.class)
public class DNSifyVPNServiceTest {
    private Application app;
    private SharedPreferences prefs;
    private ServiceController<DNSifyVPNService> controller;
    private DNSifyVPNService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("DNSServer", "Cloudflare").putString("IPV4_DNS1", "1.1.1.1")
                .putString("IPV4_DNS2", "1.0.0.1").apply();
        controller = Robolectric.buildService(DNSifyVPNService.class).create();
        service = controller.get();
    }

    /**
     * The builder of the latest establish call. It is null until the service has established once.
     */
    private ShadowVpnServiceBuilder established() {
        return ((ShadowDeviceVpnService) Shadow.extract(service)).established;
    }

    private void command(String extra) {
        // Sends a new intent with one boolean extra set to true, always with start id 1.
        controller.withIntent(new Intent(app, DNSifyVPNService.class).putExtra(extra, true)).startCommand(0, 1);
    }

    /** Starts the VPN as Android does and waits until the worker keeps it up. */
    private Thread startVpn() throws InterruptedException {
        command("start_vpn");
        // The thread must exist once the command returns; if it is null, the loop below throws.
        Thread worker = service.workerThread;
        // Waits at most 500 × 10 ms, about five seconds, for the worker to park in wait. On a
        // timeout the test goes on, and only the foreground check can fail.
        for (int i = 0; i < 500 && worker.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(10);
        }
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        return worker;
    }

    private void network(boolean connected) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi NetworkInfo, or null, which ServiceReceiver reads as disconnected.
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getFd throws IllegalStateException once the descriptor is closed, so that exception is the
     * closed answer.
     */
    private static boolean closed(ParcelFileDescriptor descriptor) {
        try {
            descriptor.getFd();
            return false;
        } catch (IllegalStateException e) {
            return true;
        }
    }

    /**
     * toString makes span text comparable with plain strings, and an absent key gives null.
     */
    private static String text(Notification notification, String key) {
        CharSequence text = notification.extras.getCharSequence(key);
        return text == null ? null : text.toString();
    }

    @Test
    public void startVpnEstablishesTheDnsServersAndStopVpnTakesItDown() throws Exception {
        Thread worker = startVpn();
        assertEquals(Arrays.asList("1.1.1.1", "1.0.0.1"), established().dnsServers);
        assertEquals(Collections.singletonList("10.0.0.1/24"), established().addresses);
        // Kept here because closed is checked on this descriptor after the worker ends.
        ParcelFileDescriptor vpnInterface = service.vpnInterface;
        assertTrue(service.tunnelChannel.isConnected());

        command("stop_vpn");
        // stop_vpn must end the worker within five seconds, close what it opened and leave no
        // notification posted.
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertTrue(closed(vpnInterface));
        assertFalse(service.tunnelChannel.isOpen());
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());

        // Disconnect left in the notification shade after the VPN was stopped
        command("destroy");
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void dnsServersFollowTheIpv6SettingAndBlankSecondServers() {
        prefs.edit().putString("IPV4_DNS2", "").apply();
        service.establishVpn();
        assertEquals(Collections.singletonList("1.1.1.1"), established().dnsServers);

        prefs.edit().putBoolean("setting_switch_ipv6", true).putString("IPV6_DNS1", "2606:4700:4700::1111").apply();
        String[][] cases = {
                // IPV4_DNS2, IPV6_DNS2, the DNS servers established
                {"", "2606:4700:4700::1001", "1.1.1.1 2606:4700:4700::1111 2606:4700:4700::1001"},
                {"1.0.0.1", "", "1.1.1.1 1.0.0.1 2606:4700:4700::1111"},
                {"", "", "1.1.1.1 2606:4700:4700::1111"},
                {"1.0.0.1", "2606:4700:4700::1001", "1.1.1.1 1.0.0.1 2606:4700:4700::1111 2606:4700:4700::1001"},
        };
        for (String[] c : cases) {
            prefs.edit().putString("IPV4_DNS2", c[0]).putString("IPV6_DNS2", c[1]).apply();
            service.establishVpn();
            assertEquals(Arrays.asList(c[2].split(" ")), established().dnsServers);
            // With IPv6 on there are always two addresses, the second a /48, whatever the DNS2
            // values are.
            assertEquals(2, established().addresses.size());
            assertTrue(established().addresses.get(1).endsWith("/48"));
        }
    }

    @Test
    public void mtuIsAppliedOnlyInRangeAndAnUnreadableOneIsRemoved() {
        // 1500 is applied. 900 is refused, so mtu keeps its default of 0, but the setting stays
        // stored. "abc" can't be parsed and is removed from the preferences.
        prefs.edit().putString("mtu_size", "1500").apply();
        service.establishVpn();
        assertEquals(1500, established().mtu);

        prefs.edit().putString("mtu_size", "900").apply();
        service.establishVpn();
        assertEquals(0, established().mtu);
        assertEquals("900", prefs.getString("mtu_size", null));

        prefs.edit().putString("mtu_size", "abc").apply();
        service.establishVpn();
        assertEquals(0, established().mtu);
        assertNull(prefs.getString("mtu_size", null));
    }

    @Test
    public void excludedAppsSkipPackagesThatAreNotInstalled() {
        // org.example.missing isn't installed, so the shadow's addDisallowedApplication throws for
        // it, and establish must skip it and go on. com.android.vending is not in pref_apps but
        // must still come last. Only one entry of the set is installed, so the set's order doesn't
        // matter.
        shadowOf(app.getPackageManager()).installPackage(packageInfo("org.example.browser"));
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.android.vending"));

        prefs.edit().putStringSet("pref_apps", new HashSet<>(Arrays.asList("org.example.missing", "org.example.browser"))).apply();
        service.establishVpn();
        assertEquals(Arrays.asList("org.example.browser", "com.android.vending"), established().disallowedApplications);
        assertNotNull(service.vpnInterface);
    }

    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    @Test
    public void notificationShowsTheDnsServerItsAddressesAndADisconnectAction() throws Exception {
        // Connected before the start, so the first notification must already say running.
        network(true);
        startVpn();
        // Id 1 and channel "01" are NotificationHelper's NOTIFICATION_ID and CompatHelper's
        // CHANNEL_ID, and the channel must have no sound.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("01", notification.getChannelId());
        assertNull(app.getSystemService(NotificationManager.class).getNotificationChannel("01").getSound());
        assertEquals("Cloudflare", text(notification, Notification.EXTRA_TITLE));
        // The big text puts one server per line, as label, arrow and address. The sub text is the
        // DNSServer name followed by running.
        assertEquals("IPv4 DNS 1: → 1.1.1.1\nIPv4 DNS 2: → 1.0.0.1", text(notification, Notification.EXTRA_BIG_TEXT));
        assertEquals("Cloudflare running", text(notification, Notification.EXTRA_SUB_TEXT));
        assertEquals(1, notification.actions.length);
        assertEquals("Disconnect", notification.actions[0].title.toString());
        // The only action must carry destroy=true, the same extra that command("destroy") sends.
        assertTrue(shadowOf(notification.actions[0].actionIntent).getSavedIntent().getBooleanExtra("destroy", false));
    }

    @Test
    public void notificationTextFollowsTheSettings() throws Exception {
        // With simple notifications there is no big text. The VPN is stopped before the settings
        // change, so the next start builds a new notification.
        prefs.edit().putBoolean("settings_simple_notif", true).apply();
        startVpn();
        assertNull(text(shadowOf(service).getLastForegroundNotification(), Notification.EXTRA_BIG_TEXT));
        command("stop_vpn");

        // With IPv6 on, all four servers must appear, each after an arrow.
        prefs.edit().putBoolean("settings_simple_notif", false).putBoolean("setting_switch_ipv6", true)
                .putString("IPV6_DNS1", "2606:4700:4700::1111").putString("IPV6_DNS2", "2606:4700:4700::1001").apply();
        startVpn();
        String bigText = text(shadowOf(service).getLastForegroundNotification(), Notification.EXTRA_BIG_TEXT);
        for (String address : Arrays.asList("1.1.1.1", "1.0.0.1", "2606:4700:4700::1111", "2606:4700:4700::1001")) {
            assertTrue(bigText, bigText.contains("→ " + address));
        }
    }

    @Test
    public void notificationFollowsTheNetwork() throws Exception {
        network(true);
        startVpn();
        // Losing the network sets dnsActive false and turns the foreground notification to paused.
        // Regaining it turns the notification back to running, still with only the Disconnect
        // action.
        network(false);
        assertFalse(service.dnsActive);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Cloudflare paused", text(notification, Notification.EXTRA_SUB_TEXT));
        network(true);
        notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Cloudflare running", text(notification, Notification.EXTRA_SUB_TEXT));
        assertEquals(1, notification.actions.length);
    }

    @Test
    public void disconnectEndsTheServiceAndRevokeClosesTheVpn() throws Exception {
        Thread worker = startVpn();
        Intent disconnect = shadowOf(shadowOf(service).getLastForegroundNotification().actions[0].actionIntent).getSavedIntent();
        // Sends the exact intent the Disconnect action holds, with start id 2.
        controller.withIntent(disconnect).startCommand(0, 2);
        worker.join(5000);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(closed(service.vpnInterface));
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        controller.destroy();

        // A fresh controller and service, so the revoke case starts from a new onCreate.
        controller = Robolectric.buildService(DNSifyVPNService.class).create();
        service = controller.get();
        startVpn();
        // Android calls onRevoke when the VPN is taken away, for example by another VPN. The
        // checks follow with no join, so both must be closed by the time onRevoke returns.
        service.onRevoke();
        assertTrue(closed(service.vpnInterface));
        assertFalse(service.tunnelChannel.isOpen());
    }
}
