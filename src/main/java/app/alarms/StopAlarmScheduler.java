/*
 * Schedules exact wake-up alarms along a trip section and turns them into navigation events.
 * start() registers an inner broadcast receiver and stores the section and host. For an
 * ExtendedJourney it then arms an alarm at the next upcoming stop; for any other section it arms
 * one alarm at the arrival stop. When a next-stop alarm fires, the receiver recomputes the
 * upcoming stop, copies its index into the NavigationManager's skipCount and re-arms, until no
 * stop lies ahead and DESTINATION_REACHED is raised. cancel() and release() both unregister the
 * receiver.
 */
package app.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import navigation.NavigationManager;

import guidance.SectionHandler;
import guidance.NavigationEvent;
import guidance.NavigationHost;

import app.api.Connection;
import app.api.ConnectionUtils;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.api.JourneyDetails;
import app.api.JourneySection;

public class StopAlarmScheduler implements SectionHandler {
    /**
     * Null while unregistered; registerReceiver and unregisterReceiver test it so the receiver is
     * never registered twice or unregistered twice.
     */
    public StopAlarmReceiver receiver;
    public final AlarmManager alarmManager;
    public Connection planner;
    public final Context context;
    /**
     * Set by start; refresh, findNextStopIndex and the receiver branch on whether it is an
     * ExtendedJourney.
     */
    public JourneySection trip;
    /**
     * Cast to NavigationManager wherever skipCount is read or written.
     */
    public NavigationHost listener;

    public StopAlarmScheduler(Context context, Connection planner) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.planner = planner;
    }

    @Override
    public boolean refresh() {
        // Re-arms the same kind of alarm that start chose, keeping the stored trip and listener,
        // and reports true even when no stop lies ahead.
        if (trip instanceof ExtendedJourney) {
            updateNextStop();
        } else {
            scheduleWalkEnd();
        }
        return true;
    }

    /**
     * Returns the first stop whose time, placed on the departure day, is still after now; 0 for a
     * section that is not an ExtendedJourney, and -1 once every stop has passed. Example: stops at
     * 10:00, 10:05 and 10:12 with now at 10:07 give 2.
     */
    public final int findNextStopIndex() {
        if (!(trip instanceof ExtendedJourney)) {
            return 0;
        }

        JourneyDetails journeyDetails = (ExtendedJourney) trip;
        int now = new DateTime().getMinutes();
        int startIdx = Math.max(0, 0);
        for (int i = startIdx; i < journeyDetails.getLegCount(); i++) {
            // Selection reads the stop time with flag false, while scheduleNextStop reads the same
            // stop with true.
            int stopTime = ConnectionUtils.effectiveTime(journeyDetails.getStop(i), false);
            // Every stop is placed on the planner's departure day, so stop times are compared with
            // now in the same minute scale.
            int idx1Minutes = new DateTime(planner.getDepartureTime().toDayNumber(), stopTime).getMinutes();
            if (now < idx1Minutes) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Requires trip to be an ExtendedJourney and index to be a valid stop. The fixed request code
     * 0 and the same action give the same PendingIntent each time, so a new call replaces the
     * pending next-stop alarm instead of adding one.
     */
    public final void scheduleNextStop(int index) {
        int time =
                ConnectionUtils.effectiveTime(((ExtendedJourney) trip).getStop(index), true);
        DateTime trigger = new DateTime(planner.getDepartureTime().toDayNumber(), time);
        Intent intent = new Intent(StopAlarmReceiver.ACTION_NEXT_STOP);
        // RTC_WAKEUP with setExactAndAllowWhileIdle wakes the device at the exact wall-clock time,
        // even in idle mode.
        alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                trigger.getLocalMillis(),
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }

    /**
     * Request code 1 keeps this arrival alarm apart from the next-stop alarm on code 0. Always
     * returns true.
     */
    public final boolean scheduleWalkEnd() {
        registerReceiver();
        int time = ConnectionUtils.effectiveTime(trip
                .getArrivalStop(), false);
        DateTime destination = new DateTime(planner.getDepartureTime().toDayNumber(), time);
        Intent intent = new Intent(StopAlarmReceiver.ACTION_ARRIVE_DESTINATION);
        alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                destination.getLocalMillis(),
                PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return true;
    }

    /**
     * Touches the host only when the index actually changed, which avoids redundant
     * onSkipCountChanged calls. Returns false when no stop lies ahead, and start passes that
     * result on.
     */
    public final boolean updateNextStop() {
        registerReceiver();
        int interIdx = findNextStopIndex();
        if (interIdx != -1) {
            if (listener != null && interIdx != ((NavigationManager) listener)
                    .skipCount) {
                ((NavigationManager) listener).skipCount = interIdx;
                ((NavigationManager) listener).onSkipCountChanged();
            }

            scheduleNextStop(interIdx);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Safe to call repeatedly: a second call while registered does nothing.
     */
    public final void registerReceiver() {
        if (receiver == null) {
            receiver = new StopAlarmReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(StopAlarmReceiver.ACTION_NEXT_STOP);
            intentFilter.addAction(StopAlarmReceiver.ACTION_ARRIVE_DESTINATION);
            context.registerReceiver(receiver, intentFilter);
        }
    }

    public final void unregisterReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public boolean start(JourneySection trip, NavigationHost listener, @SuppressWarnings("unused") DateTime departureTime) {
        // Unregistering first makes every start begin with a freshly registered receiver instance.
        unregisterReceiver();
        registerReceiver();
        // Stored before scheduling, because findNextStopIndex, scheduleWalkEnd and the receiver
        // all read these fields.
        this.trip = trip;
        this.listener = listener;
        if (trip instanceof ExtendedJourney) {
            return updateNextStop();
        } else {
            return scheduleWalkEnd();
        }
    }

    @Override
    public void cancel() {
        unregisterReceiver();
    }

    @Override
    public void release() {
        unregisterReceiver();
    }

    /**
     * A non-static inner class, so it reads the scheduler's current trip and listener when an
     * alarm fires.
     */
    public class StopAlarmReceiver extends BroadcastReceiver {

        static final String ACTION_ARRIVE_DESTINATION = "de.talnolor.android.action.WALK_END";
        static final String ACTION_NEXT_STOP = "de.talnolor.android.action.NEXT_STOP";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action must return here, because a switch on a null String throws
            // NullPointerException.
            if (intent.getAction() == null) {
                return;
            }
            intent.getAction();

            switch (intent.getAction()) {
                // The arrival alarm only forwards DESTINATION_REACHED, and only when a host is
                // set.
                case ACTION_ARRIVE_DESTINATION:
                    if (listener != null) {
                        ((NavigationManager) listener).handleEvent(NavigationEvent.DESTINATION_REACHED);
                    }
                    break;
                case ACTION_NEXT_STOP:
                    // The index is recomputed when the alarm fires rather than reused, so a late
                    // alarm skips stops that have already passed.
                    int index = findNextStopIndex();
                    if (index == -1) {
                        ((NavigationManager) listener).handleEvent(NavigationEvent.DESTINATION_REACHED);
                    } else {
                        if (index != ((NavigationManager) listener).skipCount) {
                            ((NavigationManager) listener).skipCount = index;
                            ((NavigationManager) listener).onSkipCountChanged();
                        }

                        // Needed because findNextStopIndex returns 0, not -1, for other section
                        // types, and scheduleNextStop casts to ExtendedJourney.
                        if (trip instanceof ExtendedJourney) {
                            scheduleNextStop(index);
                        }
                    }
                    break;
            }
        }
    }

}
