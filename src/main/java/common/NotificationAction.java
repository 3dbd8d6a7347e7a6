package common;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

/** A notification's action button. */
public class NotificationAction extends NotificationCompat.Action {
    public NotificationAction(int icon, CharSequence title, PendingIntent intent) {
        super(icon, title, intent);
    }
}
