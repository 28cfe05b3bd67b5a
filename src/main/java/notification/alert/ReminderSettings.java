package notification.alert;

import android.content.Context;

import app.api.Connection;
import app.connectionservice.JourneyRequest;

import de.talnolor.common.R;


/**
 * Container class for the settings for a connection reminder
 */
public class ReminderSettings {

    /**
     * Alert type this reminder belongs to; serialize() writes it as the first field and the string
     * constructor reads it back from there.
     */
    public int index;
    public final Connection connection;
    public final JourneyRequest request;

    // Remind when departing from first stop
    public boolean boardFlag = true;
    // Remind when changing to a following train
    public boolean changeFlag = true;
    // Remind when leaving to arrive at the connection's final stop
    public boolean leaveFlag = true;
    // Remind when checking out from your final connection
    public boolean checkOutFlag = true;

    // Show board reminder setting
    public boolean boardEnabled = true;
    // Board reminder leadTime interval in minutes
    public int boardMinutes = 5;
    // Show board reminder on lock screen
    public boolean boardLockScreen = false;
    // Allow board reminder to bypass doNotDisturb
    public boolean boardBypassDnd = true;
    // Show board reminder as heads-up popup
    public boolean boardHeadsUp = false;

    // Default leadTime in minutes
    public int defaultMinutes = 5;

    // Show change reminder setting
    public boolean changeEnabled = true;
    // Change reminder leadTime interval in minutes
    public int changeMinutes = 5;
    // Show change reminder on lock screen
    public boolean changeLockScreen = true;

    // Show leave reminder setting
    public boolean leaveEnabled = true;
    // Leave reminder leadTime interval in minutes
    public int leaveMinutes = 5;

    // Show checkOut reminder setting
    public boolean checkOutEnabled = false;
    // CheckOut reminder leadTime interval in minutes
    public int checkOutMinutes = 0;

    /**
     * Both arguments are resource ids. Returns the element of the integer array arrayIndex at the
     * position held in the integer resource defaultIndex. A position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getMinutesFromResources(Context context, int arrayIndex, int defaultIndex) {
        return context.getResources().getIntArray(arrayIndex)[context.getResources().getInteger(defaultIndex)];
    }

    /**
     * Creates reminder settings with the lead times read from resources.
     * <p>
     * Each lead time is the value at the configured default index of its resource array.
     * A reminder is enabled if its lead time is greater than 0.
     *
     * @param context    A context
     * @param c          The connection these reminder settings belong to
     * @param r          The request that belongs to that connection
     * @param alertType  The alert type of this reminder
     * @return a new ReminderSettings instance filled from resources
     */
    public static ReminderSettings createFromDefaults(Context context, Connection c, JourneyRequest r, int alertType) {
        ReminderSettings settings = new ReminderSettings(c, r, alertType);

        int defaultBoardMinutes = getMinutesFromResources(context, R.array.haf_push_reminder_time_board_minutes, R.integer.haf_push_reminder_time_board_minutes_default_index);
        int defaultChangeMinutes = getMinutesFromResources(context, R.array.haf_push_reminder_time_change_minutes, R.integer.haf_push_reminder_time_change_minutes_default_index);
        int defaultLeaveMinutes = getMinutesFromResources(context, R.array.haf_push_reminder_time_leave_minutes, R.integer.haf_push_reminder_time_leave_minutes_default_index);
        int defaultCheckOutMinutes = getMinutesFromResources(context, R.array.haf_push_reminder_time_check_out_minutes, R.integer.haf_push_reminder_time_check_out_minutes_default_index);

        // A lead time of 0 or less turns the reminder off, but the minutes are still stored.
        settings.boardEnabled = defaultBoardMinutes > 0;
        settings.boardMinutes = defaultBoardMinutes;

        settings.changeEnabled = defaultChangeMinutes > 0;
        settings.changeMinutes = defaultChangeMinutes;

        settings.leaveEnabled = defaultLeaveMinutes > 0;
        settings.leaveMinutes = defaultLeaveMinutes;

        settings.checkOutEnabled = defaultCheckOutMinutes > 0;
        settings.checkOutMinutes = defaultCheckOutMinutes;

        // Only alert type 2 starts with the board reminder on. Leave is always on, and change and
        // check-out are off here, whatever their enabled values above.
        settings.boardFlag = (alertType == 2);
        settings.changeFlag = false;
        settings.leaveFlag = true;
        settings.checkOutFlag = false;

        // Defaults from resources turn off lock screen, do-not-disturb bypass and heads-up, even
        // where the field initializers turn them on.
        settings.boardLockScreen = false;
        settings.boardBypassDnd = false;
        settings.boardHeadsUp = false;
        settings.changeLockScreen = false;

        return settings;
    }

    public ReminderSettings(Connection c, JourneyRequest r, int alertType) {
        index = alertType;
        request = r;
        connection = c;
    }

    /**
     * Parses the output of serialize(). The string must split into at least 18 fields in exactly
     * that order. Fewer fields throw ArrayIndexOutOfBoundsException, and a non-numeric minutes
     * field throws NumberFormatException. A flag is true only for the exact text "1".
     */
    public ReminderSettings(Connection c, JourneyRequest r, String s) {
        connection = c;
        request = r;

        String[] field;
        field = s.split("#=#");

        index = de.talnolor.notification.data.ConnectionAlert.valueOf(field[0]);
        boardFlag = "1".equals(field[1]);
        changeFlag = "1".equals(field[2]);
        leaveFlag = "1".equals(field[3]);
        checkOutFlag = "1".equals(field[4]);

        boardEnabled = "1".equals(field[5]);
        boardMinutes = Integer.parseInt(field[6]);
        boardLockScreen = "1".equals(field[7]);
        boardBypassDnd = "1".equals(field[8]);
        boardHeadsUp = "1".equals(field[9]);

        defaultMinutes = Integer.parseInt(field[10]);
        changeEnabled = "1".equals(field[11]);
        changeMinutes = Integer.parseInt(field[12]);
        changeLockScreen = "1".equals(field[13]);

        leaveEnabled = "1".equals(field[14]);
        leaveMinutes = Integer.parseInt(field[15]);
        checkOutEnabled = "1".equals(field[16]);
        checkOutMinutes = Integer.parseInt(field[17]);
    }

    /**
     * Writes 18 fields joined by "#=#" in this order: the alert type, the four flags, the five
     * board settings, defaultMinutes, the three change settings, then leave and check-out with two
     * fields each. Booleans become "1" or "0". Any change here must be mirrored in the string
     * constructor.
     */
    public final String serialize(){
        int index = 0;
        // The array size must equal the number of fields written below. The local index is the
        // write position and shadows this.index.
        String[] reminders = new String[18];
        reminders[index++] = de.talnolor.notification.data.ConnectionAlert.nameOf(this.index);

        reminders[index++] = (this.boardFlag) ? "1" : "0";
        reminders[index++] = (this.changeFlag) ? "1" : "0";
        reminders[index++] = (this.leaveFlag) ? "1" : "0";
        reminders[index++] = (this.checkOutFlag) ? "1" : "0";

        reminders[index++] = (this.boardEnabled) ? "1" : "0";
        reminders[index++] = String.valueOf(this.boardMinutes);
        reminders[index++] = (this.boardLockScreen) ? "1" : "0";
        reminders[index++] = (this.boardBypassDnd) ? "1" : "0";
        reminders[index++] = (this.boardHeadsUp) ? "1" : "0";

        reminders[index++] = String.valueOf(this.defaultMinutes);
        reminders[index++] = (this.changeEnabled) ? "1" : "0";
        reminders[index++] = String.valueOf(this.changeMinutes);
        reminders[index++] = (this.changeLockScreen) ? "1" : "0";

        reminders[index++] = (this.leaveEnabled) ? "1" : "0";
        reminders[index++] = String.valueOf(this.leaveMinutes);
        reminders[index++] = (this.checkOutEnabled) ? "1" : "0";
        reminders[index++] = String.valueOf(this.checkOutMinutes);

        String s = "";

        for (String part : reminders) {
            // A separator is added only once something has been written, so the result never
            // starts with "#=#".
            if (s.length() > 0)
                s = s + "#=#";
            s = s + part;
        }
        return s;
    }
}
