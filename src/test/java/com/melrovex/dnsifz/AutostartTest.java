/*
 * Checks autostart from boot through to the permission screen under Robolectric. Each test sends a
 * broadcast or builds the activity, then reads what Robolectric recorded as started. setUp turns
 * autostart on and makes VpnService.prepare return null, so tests of the consent path set a
 * prepare result themselves.
 */
package com.melrovex.dnsifz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.melrovex.dnsifz.Services.DNSifyVPNService;
import com.melrovex.dnsifz.Utils.VPNConfigBackground;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

@RunWith(RobolectricTestRunner.class)
public class AutostartTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("setting_switch_autostart", true).apply();
        // the VPN permission is held
        ShadowVpnService.setPrepareResult(null);
    }

    /**
     * Idling the main looper delivers the broadcast to the registered receivers before any
     * assertion runs.
     */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertVpnServiceStarted() {
        // This takes the intent off Robolectric's queue, so each call checks one more start. If
        // nothing was started it returns null, and the next line then fails.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DNSifyVPNService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("start_vpn", false));
    }

    @Test
    public void bootStartsTheVpnServiceWhenThePermissionIsHeld() {
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertVpnServiceStarted();
    }

    @Test
    public void bootOpensThePermissionScreenOrNothing() {
        // A non-null prepare result means consent is still needed. The receiver must then open
        // VPNConfigBackground with FLAG_ACTIVITY_NEW_TASK, which starting an activity from a
        // non-activity context requires, instead of starting the service.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.consent"));
        broadcast(Intent.ACTION_LOCKED_BOOT_COMPLETED);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(VPNConfigBackground.class.getName(), screen.getComponent().getClassName());
        assertTrue(screen.getBooleanExtra("startService", false));
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertNull(shadowOf(app).getNextStartedService());

        // Two cases must both start nothing, and the two null checks below see both queues empty
        // after them. The first is the package-replaced call made straight on a new receiver while
        // autostart is on and consent is needed. The second is the boot after autostart is turned
        // off.
        new VPNBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("setting_switch_autostart", false).apply();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void permissionScreenStartsTheVpnOnceGrantedAndFinishes() {
        Intent screen = new Intent(app, VPNConfigBackground.class).putExtra("startService", true);
        // setup runs onCreate. With prepare returning null, the activity calls onActivityResult
        // itself, so the start and the finish both happen inside setup.
        Activity held = Robolectric.buildActivity(VPNConfigBackground.class, screen).setup().get();
        assertVpnServiceStarted();
        assertTrue(held.isFinishing());

        Intent consent = new Intent("android.net.vpn.consent");
        // With the same screen intent, prepare now returns the consent intent. The second activity
        // must ask for it under requestCode and start the service only after receiveResult hands
        // back RESULT_OK.
        ShadowVpnService.setPrepareResult(consent);
        Activity asked = Robolectric.buildActivity(VPNConfigBackground.class, screen).setup().get();
        assertEquals(VPNConfigBackground.requestCode, shadowOf(asked).getNextStartedActivityForResult().requestCode);
        shadowOf(asked).receiveResult(consent, Activity.RESULT_OK, null);
        assertVpnServiceStarted();
        assertTrue(asked.isFinishing());
    }

    @Test
    public void permissionScreenSaysSoWhenRefused() {
        Intent consent = new Intent("android.net.vpn.consent");
        ShadowVpnService.setPrepareResult(consent);
        Activity asked = Robolectric.buildActivity(VPNConfigBackground.class,
                new Intent(app, VPNConfigBackground.class).putExtra("startService", true)).setup().get();
        // RESULT_CANCELED shows the error toast and starts nothing, yet the activity still
        // finishes.
        shadowOf(asked).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.background_vpn_config_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(asked.isFinishing());
    }
}
