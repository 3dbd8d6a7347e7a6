/*
 * Routes both consent outcomes through onActivityResult, so the code after the consent step lives
 * in one place. If prepare returns null, onCreate calls onActivityResult itself with RESULT_OK.
 * Otherwise Android's consent screen opens, and its answer arrives in onActivityResult. A grant
 * without the startService extra only leaves the permission held and starts nothing.
 */
package com.melrovex.dnsifz.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melrovex.dnsifz.R;
import com.melrovex.dnsifz.Services.DNSifyVPNService;

/**
 * A screen with no layout of its own that asks for the VPN permission. Granted, with the
 * startService extra, it starts the VPN; refused, it says so in a toast. It finishes either way.
 */
public class VPNConfigBackground extends Activity {
    /**
     * Passed with the consent intent, and the tests check that the started request carries it.
     * onActivityResult does not compare it, so any result is handled the same way.
     */
    public static final int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent consent = VpnService.prepare(this);
        if (consent != null) {
            startActivityForResult(consent, requestCode);
        } else {
            // the permission is already held
            onActivityResult(requestCode, RESULT_OK, null);
        }
    }

    @Override
    protected void onActivityResult(int request, int resultCode, Intent data) {
        super.onActivityResult(request, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (getIntent().getBooleanExtra("startService", false)) {
                // started in the foreground from Android 8, as VPNBroadcastReceiver does
                ContextCompat.startForegroundService(this, new Intent(this, DNSifyVPNService.class).putExtra("start_vpn", true));
            }
        } else {
            Toast.makeText(this, R.string.background_vpn_config_error, Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
