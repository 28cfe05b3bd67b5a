package app.config;

/**
 * The options chosen for a navigation: push messages and reminders for its connection.
 */
public class NavigationSettings {

    public final boolean push;
    public final boolean reminder;

    public NavigationSettings(boolean push, boolean reminder) {
        this.push = push;
        this.reminder = reminder;
    }
}
