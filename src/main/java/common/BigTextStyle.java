package common;

/** The expanded text of a notification; NotificationBuilder.setStyle applies it. */
public class BigTextStyle {
    public CharSequence bigText;
}
