package compat;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

public final class ForegroundServices {
    private ForegroundServices() {}

    /** Starts the service as a foreground service, as Android 8+ requires from the background. */
    public static void startForeground(Context context, Intent intent) {
        ContextCompat.startForegroundService(context, intent);
    }
}
