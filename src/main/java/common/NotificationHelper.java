/*
 * The service uses this to post or remove its notification under one fixed id, so a later show
 * replaces the one before instead of adding a second.
 */
package common;

import android.app.Notification;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.ServiceCompat;

import com.melrovex.dnsifz.Services.DNSifyVPNService;

/** Posts and removes the service's notification, id 1. */
public class NotificationHelper {
    private static final int NOTIFICATION_ID = 1;

    private final DNSifyVPNService service;

    public NotificationHelper(DNSifyVPNService service) {
        this.service = service;
    }

    public void show(Notification notification) {
        NotificationManagerCompat.from(service).notify(NOTIFICATION_ID, notification);
    }

    /** Removes the notification, also when startForeground posted it. */
    public void cancel() {
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE);
        // Cancelling by id as well covers a notification that only show posted, while the service
        // was not in the foreground.
        NotificationManagerCompat.from(service).cancel(NOTIFICATION_ID);
    }
}
