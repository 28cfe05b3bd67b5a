package reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.Connection;
import app.api.ConnectionUtils;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.api.JourneySection;

import de.talnolor.android.R;
import de.talnolor.data.Stop;
import de.talnolor.notification.service.NotificationReceiver;

import notification.IdGenerator;
import notification.alert.ReminderSettings;
import notification.alert.StopAlert;

import service.MapService;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the connection reminders (one per connection) and sets their alarms. Each alarm is a
 * broadcast to NotificationReceiver: the stop alerts of a navigation reminder (type 2) go to
 * StopAlertHandler, those of other reminders and every check-out alert to CheckOutHandler. A
 * connection with a pending check-out alert is listed in the service "mapCheckOutReminders".
 */
public class ReminderManager {

    public static ReminderManager instance;

    public final Context context;
    public final ReminderStorage storage;
    public final MapService checkOutReminders;
    public final AlarmManager alarmManager;

    public ReminderManager(Context context) {
        // a screen that is already closed asks with no context: the app's context serves
        this.context = (context != null ? context : app.config.AppConfig.current.context).getApplicationContext();
        storage = new ReminderStorage(this.context);
        checkOutReminders = new MapService(this.context, "mapCheckOutReminders");
        ServiceLocator.register("mapCheckOutReminders", checkOutReminders);
        alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
    }

    public static synchronized ReminderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReminderManager(context);
        }
        return instance;
    }

    public synchronized List<ReminderSettings> getReminders() {
        return new ArrayList<>(storage.getAll());
    }

    /**
     * The stored reminder of the connection (same checksum), given for this connection object, or
     * null. Null for a null connection.
     */
    public synchronized ReminderSettings findSettings(Connection connection) {
        if (connection == null) {
            return null;
        }
        ReminderSettings stored = storage.getByChecksum(connection.getMessageText());
        if (stored == null || stored.connection == connection) {
            return stored;
        }
        return new ReminderSettings(connection, stored.request, stored.serialize());
    }

    public ReminderSettings findByConnection(Connection connection) {
        return findSettings(connection);
    }

    public ReminderSettings getReminder(Connection connection) {
        return findSettings(connection);
    }

    public boolean hasReminders(Connection connection) {
        return findSettings(connection) != null;
    }

    /**
     * Stores the reminder (replacing one of the same connection), sets its alarms and tells the
     * UI ("...NotificationAction.UPDATE_UI"), each when its flag is set.
     */
    public void add(ReminderSettings settings, boolean store, boolean schedule, boolean notifyUi) {
        if (store) {
            synchronized (this) {
                storage.put(settings);
            }
        }
        if (schedule) {
            scheduleAlerts(settings, -1, false);
            scheduleCheckOut(settings);
        }
        if (notifyUi) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("de.talnolor.notification.NotificationAction.UPDATE_UI"));
        }
    }

    /** Cancels the reminder's alarms and forgets it. */
    public void remove(ReminderSettings settings) {
        for (int[] alert : stopAlerts(settings)) {
            alarmManager.cancel(alarmIntent(settings, alert[0], alert[1] == 1, false, null));
        }
        alarmManager.cancel(alarmIntent(settings, settings.connection.getSectionCount() - 1, false, true, null));
        checkOutReminders.remove(settings.connection.getMessageText());
        removeSettings(settings);
    }

    public synchronized void removeSettings(ReminderSettings settings) {
        storage.remove(settings);
    }

    /**
     * Called when the stop alert of section legIndex (departure or arrival) is due. Stores the
     * settings (their connection may be newer) and sets the alarms of the stop alerts still ahead;
     * the due alert itself is left out when it was shown. False when no stop alert is left.
     */
    public boolean applyAlert(ReminderSettings settings, int legIndex, boolean isDeparture, boolean shown) {
        synchronized (this) {
            storage.put(settings);
            if (shown) {
                storage.markDone(settings, legIndex, isDeparture);
            }
        }
        return scheduleAlerts(settings, shown ? legIndex : -1, isDeparture) > 0;
    }

    /** Whether a stop alert of the reminder is still ahead (not shown yet, not past). */
    public boolean hasOtherAlerts(ReminderSettings settings) {
        long now = new DateTime().getLocalMillis();
        for (int[] alert : stopAlerts(settings)) {
            if (!storage.isDone(settings, alert[0], alert[1] == 1) && triggerMillis(settings, alert) > now) {
                return true;
            }
        }
        return false;
    }

    /**
     * The stop alerts of the reminder as {section index, 1 for departure, lead minutes}: board at
     * the first departure, change at the departure of every later ride, leave at the final arrival.
     */
    public final List<int[]> stopAlerts(ReminderSettings settings) {
        List<int[]> alerts = new ArrayList<>();
        Connection connection = settings.connection;
        int count = connection.getSectionCount();
        if (count == 0) {
            return alerts;
        }
        if (settings.boardFlag && settings.boardEnabled) {
            alerts.add(new int[]{0, 1, settings.boardMinutes});
        }
        if (settings.changeFlag && settings.changeEnabled) {
            for (int i = 1; i < count; i++) {
                if (connection.getSection(i) instanceof ExtendedJourney) {
                    alerts.add(new int[]{i, 1, settings.changeMinutes});
                }
            }
        }
        if (settings.leaveFlag && settings.leaveEnabled) {
            alerts.add(new int[]{count - 1, 0, settings.leaveMinutes});
        }
        return alerts;
    }

    public final long triggerMillis(ReminderSettings settings, int[] alert) {
        JourneySection section = settings.connection.getSection(alert[0]);
        return StopAlert.getAlertTime(settings.connection, section, alert[1] == 1, true).getLocalMillis() - alert[2] * 60000L;
    }

    /**
     * Sets the alarms of the stop alerts that are still ahead and not shown yet, except the one at
     * skipIndex / skipDeparture. Returns how many were set.
     */
    public final int scheduleAlerts(ReminderSettings settings, int skipIndex, boolean skipDeparture) {
        Connection connection = settings.connection;
        long now = new DateTime().getLocalMillis();
        int count = 0;
        for (int[] alert : stopAlerts(settings)) {
            boolean departure = alert[1] == 1;
            if ((alert[0] == skipIndex && departure == skipDeparture) || storage.isDone(settings, alert[0], departure)) {
                continue;
            }
            long trigger = triggerMillis(settings, alert);
            if (trigger <= now) {
                continue;
            }
            Stop stop = departure ? connection.getSection(alert[0]).getDepartureStop() : connection.getSection(alert[0]).getArrivalStop();
            int rtTime = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
            int time = departure ? stop.getDepartureTime() : stop.getArrivalTime();
            int delay = rtTime >= 0 && time >= 0 ? ConnectionUtils.minutesBetween(rtTime, time) : 0;
            boolean cancelled = departure ? stop.isDepartureCanceled() : stop.isArrivalCanceled();
            StopAlert stopAlert = new StopAlert(context, connection, alert[0], departure, delay, cancelled, rtTime >= 0,
                    true, alert[0] == 0 && departure, alert[0] == connection.getSectionCount() - 1 && !departure, settings.index);
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, alarmIntent(settings, alert[0], departure, false, stopAlert));
            count++;
        }
        return count;
    }

    /** Sets the check-out alert at the final arrival, checkOutMinutes before it. */
    public final void scheduleCheckOut(ReminderSettings settings) {
        Connection connection = settings.connection;
        if (!settings.checkOutFlag || !settings.checkOutEnabled || connection.getSectionCount() == 0) {
            return;
        }
        int last = connection.getSectionCount() - 1;
        long trigger = triggerMillis(settings, new int[]{last, 0, settings.checkOutMinutes});
        if (trigger <= new DateTime().getLocalMillis()) {
            return;
        }
        StopAlert stopAlert = new StopAlert(context, connection, last, false, 0, false, false, true, false, true, settings.index);
        checkOutReminders.put(connection.getMessageText());
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, alarmIntent(settings, last, false, true, stopAlert));
    }

    /**
     * The broadcast of one alert. Equal for equal reminder, section, direction and kind, so a new
     * alarm replaces the old one and cancel finds it; alert (the texts) may be null for that.
     */
    public final PendingIntent alarmIntent(ReminderSettings settings, int legIndex, boolean departure, boolean checkOut, StopAlert alert) {
        Connection connection = settings.connection;
        String checksum = connection.getMessageText();
        boolean navigation = settings.index == 2 && !checkOut;
        Intent intent = new Intent(navigation ? NotificationReceiver.ACTION_STOP_ALERT : NotificationReceiver.ACTION_CHECK_OUT)
                .setClass(context, NotificationReceiver.class)
                .putExtra("de.talnolor.android.notification.extra.CONNECTION_CHECKSUM", checksum)
                .putExtra("de.talnolor.android.notification.extra.IS_FOR_STOP", !checkOut)
                .putExtra("de.talnolor.android.notification.extra.SECTION_IDX", legIndex)
                .putExtra("de.talnolor.android.notification.extra.IS_DEPARTURE", departure)
                .putExtra("de.talnolor.android.notification.extra.RECONSTRUCTION_KEY", connection.getReconstructionKey());
        if (alert != null) {
            intent.putExtra("de.talnolor.android.notification.extra.ID", IdGenerator.nextId())
                    .putExtra("de.talnolor.android.notification.extra.TITLE", context.getString(R.string.haf_notification_reminder_title))
                    .putExtra("de.talnolor.android.notification.extra.TEXT", alert.arrivalText)
                    .putExtra("de.talnolor.android.notification.extra.TEXT_LONG", alert.departureText);
        }
        int requestCode = (checksum + "#" + legIndex + "#" + departure + "#" + checkOut).hashCode();
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
