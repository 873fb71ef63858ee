package app.notification;

/**
 * The title and text of a notification.
 */
public class NotificationContent {
    /**
     * A plain holder without checks; both fields are null until set.
     */
    public String title;
    public String text;
}
