package common;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The service's notification as public fields, built on one channel by androidx.core's
 * NotificationCompat.Builder. The icon, when, sound, audio stream, audio attributes and flags are
 * set on {@link #notification}.
 */
public class NotificationBuilder {
    /** NotificationCompat.Builder cuts texts to this length. */
    private static final int MAX_TEXT_LENGTH = 5 * 1024;

    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence subText;
    public int priority;
    public PendingIntent contentIntent;
    public String category;
    public int visibility;
    public boolean usesChronometer;
    public final List<NotificationAction> actions = new ArrayList<>();

    private final Context context;
    private final String channelId;
    private NotificationCompat.Style style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** The text, cut to the length a notification allows; null stays null. */
    public static CharSequence safeText(CharSequence text) {
        if (text != null && text.length() > MAX_TEXT_LENGTH) {
            return text.subSequence(0, MAX_TEXT_LENGTH);
        }
        return text;
    }

    public void setFlag(int flag, boolean on) {
        if (on) {
            notification.flags |= flag;
        } else {
            notification.flags &= ~flag;
        }
    }

    public void setStyle(BigTextStyle bigTextStyle) {
        style = new NotificationCompat.BigTextStyle().bigText(bigTextStyle.bigText);
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setSound(notification.sound, notification.audioStreamType)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setPriority(priority)
                .setContentIntent(contentIntent)
                .setCategory(category)
                .setVisibility(visibility)
                .setUsesChronometer(usesChronometer)
                .setStyle(style);
        for (NotificationAction action : actions) {
            builder.addAction(action);
        }
        Notification built = builder.build();
        built.flags |= notification.flags;
        built.audioAttributes = notification.audioAttributes;
        return built;
    }
}
