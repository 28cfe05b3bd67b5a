/*
 * Guides the user step by step through the sections of one connection. start picks the next
 * section that begins in the future and hands it to a handler chosen by section type. It also sets
 * exact alarms for the following section and the trip start, plus a data update broadcast every
 * three minutes. FINISH_SECTION events and fired next-section alarms both go through
 * advanceSection, and lastNotifiedIndex keeps a late alarm from advancing twice. stop cancels
 * these receivers and alarms so start can run again, and replaceConnection resets progress for a
 * new connection.
 */
package navigation;

import app.alarms.StopAlarmScheduler;
import app.api.Connection;
import app.api.DataLoader;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.api.IndividualSection;
import app.api.JourneySection;
import app.config.NavigationSettings;
import app.connectionservice.JourneyRequest;
import app.talnolor.utils.TalnolorUiUtils;
import app.networkmap.AdvanceSectionTask;

import logging.LogFactory;
import logging.NavigationLog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import de.talnolor.data.Subscription;
import de.talnolor.utils.AppUtils;

import guidance.BaseNavigationManager;
import guidance.ListenerNotifier;
import guidance.NavigationEvent;
import guidance.NavigationHost;
import guidance.NavigationListener;
import guidance.SectionHandler;
import guidance.SettingsCallback;

import updates.UpdateReceiver;

/**
 * Kapselt die Navigationssteuerung.
 */
public class NavigationManager extends BaseNavigationManager implements NavigationHost {

  // Zurzeit verwendete Section-Handler und Section-Index:
  public int sectionIndex = 0;
  /**
   * Each handler starts as a NullSectionHandler, whose start returns false and whose cancel does
   * nothing, so a manager built with a null connection can still be stopped or advanced.
   */
  public SectionHandler trainHandler = new NullSectionHandler();
  public SectionHandler transferHandler = new NullSectionHandler();
  public SectionHandler walkHandler = new NullSectionHandler();
  public SectionHandler bikeHandler = new NullSectionHandler();
  public SectionHandler currentHandler = new NullSectionHandler();
  /**
   * Index of the section last reported finished through FINISH_SECTION, where -1 means none yet;
   * NextSectionReceiver compares its alarm index against it.
   */
  public int lastNotifiedIndex = -1;

  public final AlarmManager alarmManager;

  public BroadcastReceiver sectionReceiver;
  public PendingIntent nextSectionIntent;
  public UpdateReceiver updateReceiver;
  public PendingIntent updateIntent;
  public PendingIntent tripStartIntent;
  public TripStartReceiver tripStartReceiver;

  public int skipCount = 0;
  public final NavigationLog log = LogFactory.getLog("simplenavigationmanager");

  public NavigationManager(Context context, Connection connection, JourneyRequest request) {
    super(context, connection, request);
    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (connection != null) {
      initHandlers();
      sectionIndex = findNextSectionIndex();
    }
  }

  @Override
  public boolean isTripDue() {
    boolean isTalnolorTripDue = false;
    //the trip is due once its first section starts today and has already begun
    if (connection != null) {
      DateTime leg0StartTime = TalnolorUiUtils.buildStopTime(connection, connection.getSection(0), true);
      DateTime now = new DateTime();
      // Due means the first section's time falls on today's day number and its minute value is not
      // after now. For example, a start at minute 600 today is due from minute 600 on, while the
      // same time tomorrow is not.
      isTalnolorTripDue = (now.toDayNumber() - leg0StartTime.toDayNumber()) == 0 && leg0StartTime.getMinutes() <= now.getMinutes();
    }
    return isTalnolorTripDue;
  }

  /**
   * Startet die Navigation mit dem nächsten noch ausstehenden Abschnitt.
   * Bei Erfolg wird zusätzlich der Update Receiver registriert und per Alarm regelmäßig ausgelöst.
   */
  @Override
  public boolean start() {
    if (connection != null && !NavigationUtils.isConnectionOver(connection)) {
      // Searches from the current sectionIndex, so a restart after stop, which resets it to 0,
      // scans from the first section.
      sectionIndex = findNextSectionIndex();
      boolean started;
      // -1 means no remaining section starts later than now, so nothing is started.
      if (sectionIndex < 0) {
        started = false;
      } else {
        running = true;
        started = startCurrentSection();
      }
      if (started) {
        if (!isTripDue()) {
          //if trip is due now, the first section is started immediately (above),
          //else we have to schedule the tripStartAlarm.
          scheduleTripStart();
        }
        log.debug("udpatepushsid", "navigate_update_push");
        if (updateReceiver == null) {
          updateReceiver = new UpdateReceiver(context, this, "navigate_update_push");
        }
        updateReceiver.context.registerReceiver(updateReceiver, new IntentFilter("de.talnolor.notification.NotificationAction.UPDATE_DATA"));
        Intent intent = new Intent("de.talnolor.notification.NotificationAction.UPDATE_DATA", null)
                .putExtra(Subscription.INTENT_EXTRA_SID, "navigate_update_push");
        updateIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // update every three minutes
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 180000L, 180000L, updateIntent);
      }
      return started;
    }
    return false;
  }

  /**
   * Stoppt die Navigation. Nach dieser Operation kann die Navigation mit der aktuellen Reise
   * gleich wieder gestartet werden.
   */
  @Override
  public void stop() {
    // Order: the next-section alarm, the active handler, the update receiver and its repeating
    // alarm, then the trip-start alarm. Each field is nulled, so a second stop skips the
    // unregister calls.
    clearNextSectionAlarm();
    if (currentHandler != null) {
      currentHandler.cancel();
    }
    if (updateReceiver != null) {
      updateReceiver.context.unregisterReceiver(updateReceiver);
    }
    updateReceiver = null;

    if (updateIntent != null) {
      alarmManager.cancel(updateIntent);
    }
    updateIntent = null;

    clearTripStartAlarm();
    sectionIndex = 0;
    stopped = true;
  }

  @Override
  public void replaceConnection(Connection connection, JourneyRequest journeyRequest, NavigationSettings navigationSettings) {
    finished = false;
    arrived = false;
    // Progress is reset before the handlers are rebuilt, so findNextSectionIndex at the end scans
    // the new connection from section 0.
    sectionIndex = 0;
    skipCount = 0;
    lastNotifiedIndex = -1;
    this.connection = connection;
    request = journeyRequest;
    // the section handlers follow the new connection
    initHandlers();
    onConnectionChanged();
    execute(new SettingsCallback(this, navigationSettings));
    sectionIndex = findNextSectionIndex();
  }

  public final void clearNextSectionAlarm() {
    if (sectionReceiver != null) {
      context.unregisterReceiver(this.sectionReceiver);
      alarmManager.cancel(this.nextSectionIntent);
      sectionReceiver = null;
      nextSectionIntent = null;
    }
  }

  public final void clearTripStartAlarm() {
    if (tripStartReceiver != null) {
      context.unregisterReceiver(tripStartReceiver);
    }
    tripStartReceiver = null;
    if (tripStartIntent != null) {
      alarmManager.cancel(tripStartIntent);
    }
    tripStartIntent = null;
  }

  /**
   * Creates the section handlers for the current connection.
   */
  public void initHandlers() {
    trainHandler = new StopAlarmScheduler(context, connection);
    transferHandler = new StopAlarmScheduler(context, connection);
    walkHandler = new StopAlarmScheduler(context, connection);
    bikeHandler = new StopAlarmScheduler(context, connection);
  }

  /**
   * Returns the first index from sectionIndex onward whose section is not zero-duration and whose
   * start minute is strictly later than now, or -1. For example, with starts at minutes 600, 620
   * and 640 and now at 620, it returns 2.
   */
  public final int findNextSectionIndex() {
    int index = -1;
    DateTime now = new DateTime();
    for (int i = Math.max(0, sectionIndex); i < connection.getSectionCount(); i++) {
      JourneySection section = connection.getSection(i);
      if (isZeroDuration(section)) {
        continue;
      }
      DateTime sectionStart = TalnolorUiUtils.buildStopTime(connection, section, false);
      if (now.getMinutes() < sectionStart.getMinutes()) {
        index = i;
        break;
      }
    }

    return index;
  }

  public final boolean isZeroDuration(JourneySection section) {
    return section.getDepartureStop().getDepartureTime() == section.getArrivalStop().getArrivalTime();
  }

  /**
   * Handles navigation events: UPDATE notifies the listeners, FINISH_SECTION advances
   * to the next section, all other events are passed on.
   */
  public void handleEvent(NavigationEvent event) {
    switch (event) {
      case FINISH_SECTION:
        // Recorded before advancing, so a next-section alarm set for this section is later ignored
        // by NextSectionReceiver.
        lastNotifiedIndex = sectionIndex;
        boolean foundNext = advanceSection();
        // advanceSection returns false past the last section, and the finish is then posted to the
        // UI thread.
        if (!foundNext) {
          // Navigation fertig!
          AppUtils.runOnUiThread(new AdvanceSectionTask(this, true));
        }
        break;
      case UPDATE:
        // Listeners are iterated under their lock, each notification is posted to the UI thread,
        // and the updating flag is cleared afterwards.
        synchronized (listeners) {
          for (NavigationListener listener : listeners) {
            AppUtils.runOnUiThread(new ListenerNotifier(listener, 1));
          }
        }
        setUpdating(false);
        break;
      default:
        dispatchEvent(event);
        break;
    }
  }


  public final void scheduleTripStart() {
    clearTripStartAlarm();
    tripStartReceiver = new TripStartReceiver();
    context.registerReceiver(tripStartReceiver, new IntentFilter("de.talnolor.android.actions.TRIP_START"));
    Intent intent = new Intent("de.talnolor.android.actions.TRIP_START");
    tripStartIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    PendingIntent pendingIntent = tripStartIntent;
    AlarmManager alarm = alarmManager;
    // Exact wall-clock alarm at the local millis of the first section's time, allowed to fire
    // while the device is idle.
    alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, TalnolorUiUtils.buildStopTime(connection, connection.getSection(0), true).getLocalMillis(), pendingIntent);
  }

  public final boolean startCurrentSection() {
    JourneySection section = connection.getSection(sectionIndex);

    // ExtendedJourney uses trainHandler. A loaded IndividualSection uses bikeHandler if reachable
    // and transferHandler otherwise, and an unloaded one uses walkHandler. An IndividualSection
    // must also be a DataLoader or the cast fails, and any other type throws.
    if (section instanceof ExtendedJourney) {
      currentHandler = trainHandler;
    } else if (section instanceof IndividualSection) {
      if (((DataLoader) section).isLoaded()) {
        currentHandler = ((IndividualSection)section).isReachable() ? bikeHandler : transferHandler;
      } else {
        currentHandler = walkHandler;
      }
    } else {
      throw new IllegalArgumentException("Ungültiger ConSection-Typ: " + section);
    }

    notifySectionChanged();
    SectionHandler handle = currentHandler;
    JourneySection current = connection.getSection(sectionIndex);
    DateTime next = (sectionIndex < connection.getSectionCount() - 1) ? TalnolorUiUtils.buildStopTime(connection, connection.getSection(sectionIndex + 1), true) : null;

    boolean started = handle.start(current, this, next);

    if (started) {
      // Only a successful start replaces the pending next-section alarm; after a failed start the
      // earlier alarm remains.
      clearNextSectionAlarm();
      if (sectionIndex < connection.getSectionCount() - 1) {
        sectionReceiver = new NextSectionReceiver();
        context.registerReceiver(this.sectionReceiver, new IntentFilter("de.talnolor.android.actions.START_NEXT_SECTION"));
        // Fires 1000 ms after the next section's time. The extra carries the current index, so
        // NextSectionReceiver can tell whether this section was already finished.
        long nextStop = TalnolorUiUtils.buildStopTime(connection, connection.getSection(sectionIndex + 1), true).getLocalMillis() + 1000;
        Intent intent = new Intent("de.talnolor.android.actions.START_NEXT_SECTION").putExtra("de.talnolor.android.extras.NEXT_SECTION_INDEX", sectionIndex);
        // Request code 0 is shared with the other PendingIntents here; their different actions
        // keep them distinct, and FLAG_UPDATE_CURRENT refreshes the index extra.
        nextSectionIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntent = this.nextSectionIntent;

        AlarmManager alarm = alarmManager;
        alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextStop, pendingIntent);
      }
    }
    return started;
  }

  /**
   * Versucht die Navigation um einen Abschnitt voranzuschreiten.
   *
   * @return Gibt false zurück, wenn die Navigation am Ende ist.
   */
  public final synchronized boolean advanceSection() {
    currentHandler.cancel();
    if (connection == null) {
      return false;
    }
    skipCount = 0;
    // Skips zero-duration sections. With four sections and section 2 zero-duration, advancing from
    // 1 starts section 3, and advancing from 3 returns false.
    do {
      sectionIndex++;
      if ( sectionIndex >= connection.getSectionCount() || sectionIndex < 0) {
        return false;
      }
    } while (isZeroDuration(connection.getSection(sectionIndex)));

    return startCurrentSection();
  }

  public class NextSectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      int sectionIndex = intent.getIntExtra("de.talnolor.android.extras.NEXT_SECTION_INDEX", -1);

      // Alarm index 1 with lastNotifiedIndex 2 is ignored, since the user already moved past it.
      // Index 2 with lastNotifiedIndex 1 advances. Equal values do nothing.
      if (lastNotifiedIndex > sectionIndex) {
        //Der User hat diese Section schon beendet
        return;
      }

      if (sectionIndex > lastNotifiedIndex) {
        //Die Section wurde noch nicht beendet: zur nächsten wechseln
        advanceSection();
      }
    }
  }

  public class TripStartReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      dispatchEvent(NavigationEvent.TRIP_START);
    }
  }

  /**
   * Placeholder that never starts, is never active or completed, and ignores cancel.
   */
  public static class NullSectionHandler implements SectionHandler {

    @Override
    public boolean isCompleted() {
      return false;
    }

    @Override
    public boolean start(final JourneySection section, final NavigationHost navigationHost, final DateTime nextStartTime) {
      return false;
    }

    @Override
    public boolean isActive() {
      return false;
    }

    @Override
    public void cancel() {

    }
  }
}
