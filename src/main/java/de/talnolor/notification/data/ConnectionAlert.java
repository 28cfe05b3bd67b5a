package de.talnolor.notification.data;

/**
 * Alert types of connection reminders. ReminderSettings and StopAlert keep the type as a number
 * (1 for the first type) and store it by name.
 */
public final class ConnectionAlert {

    public enum AlertType {
        CONNECTION, NAVIGATION, REMINDER
    }

    private ConnectionAlert() {
    }

    /** The stored name of the type number, e.g. 2 gives "NAVIGATION". */
    public static String nameOf(int type) {
        return AlertType.values()[type - 1].name();
    }

    /** The type number of a stored name, e.g. "NAVIGATION" gives 2. */
    public static int valueOf(String name) {
        return AlertType.valueOf(name).ordinal() + 1;
    }
}
