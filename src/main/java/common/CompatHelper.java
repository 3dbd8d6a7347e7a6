/*
 * Static wrappers that keep no state. createChannel returns an unregistered channel, always under
 * the fixed id CHANNEL_ID, and applyChannelSettings then silences it. registerReceiverCompat
 * registers a receiver that other apps can't reach.
 */
package common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** Calls of newer Android versions; the callers check the version. */
public final class CompatHelper {
    /** The channel that createChannel makes and the service's notification builder posts to. */
    public static final String CHANNEL_ID = "01";

    private CompatHelper() {}

    /** Android 13+: a receiver needs an export flag; the system's broadcasts reach a private one. */
    public static void registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /** Its caller gives it no work. */
    public static void prepareChannels() {
    }

    /**
     * The channel takes effect only once it is passed to
     * NotificationManager.createNotificationChannel, and every call returns a channel with the
     * same id.
     */
    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** The channel makes no sound and no vibration, as the notification. */
    public static void applyChannelSettings(NotificationChannel channel) {
        channel.setSound(null, null);
        channel.enableVibration(false);
    }
}
