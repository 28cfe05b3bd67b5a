/*
 * Keeps the connection being navigated as the first item of a shared favorite list and reacts when
 * it is replaced. setConnection stores the new connection with its request. When it differs from
 * the stored one, setConnection clears reminders tagged 2, runs subscribe and dialog tasks in the
 * background, and may add an automatic reminder. canSubscribeTo checks the push feature,
 * subscription state, request, favorites and section types before a subscription is offered.
 */
package navigation;

import app.api.Connection;
import app.api.IndividualSection;
import app.config.AppConfig;
import app.config.AppSettings;
import app.connectionservice.JourneyRequest;
import app.favorites.ConnectionCache;
import app.favorites.FavoriteConnectionList;
import app.favorites.SharedStore;
import app.format.BackgroundTasks;
import app.push.abo.Favorites;
import android.content.Context;

import de.talnolor.data.TalnolorDataTypes;

import java.util.ArrayList;

import notification.alert.ReminderSettings;

import tasks.SubscribeTask;

import reminder.ReminderManager;

import dialogs.PushDialogTask;

public class NavigationController {

  public final Context context;

  public final FavoriteConnectionList connectionHolder;

  public NavigationController(Context argContext) {
    context = argContext;
    connectionHolder = SharedStore.getNavigationConnections();
  }

  /**
   * Returns null when the shared list is empty; otherwise casts the first item's data to
   * Connection.
   */
  public Connection getCurrentConnection() {
    return (connectionHolder.firstItem() != null) ? (Connection) connectionHolder.firstItem().getData() : null;
  }

  public final void clearAutoReminders() {
    ReminderManager manager =  ReminderManager.getInstance(context);
    // The raw double cast lets the list returned by getReminders be iterated as ReminderSettings.
    ArrayList<ReminderSettings> reminders = (ArrayList<ReminderSettings>) (ArrayList) manager.getReminders();
    for (ReminderSettings reminder : reminders) {
      // 2 marks the reminders created automatically for a navigation
      if (reminder.index == 2) {
        manager.remove(reminder);
      }
    }
  }

  public void setConnection(Connection argConnection, JourneyRequest argJourneyRequest) {
    if (argConnection == null) {
      throw new IllegalArgumentException("provided connection must not be null!");
    }
    Connection old = getCurrentConnection();
    // With no stored connection, old is null and equals returns false under its usual contract, so
    // a first connection counts as different.
    boolean isDifferent = ! argConnection.equals(old);
    if (old != null && isDifferent) {
      clearAutoReminders(); 
      // The holder is updated only further down, so this still reads the previous connection, and
      // that is what the dialog task receives.
      Connection newConnection = getCurrentConnection();
      if (newConnection != null) {
        PushDialogTask task = new PushDialogTask(this, newConnection);
        BackgroundTasks.executor.execute(task);
      }
    }
    connectionHolder.putStored(new ConnectionCache.StoredConnection(argJourneyRequest, argConnection, null));
    if (isDifferent) {
      SubscribeTask reyTask = new SubscribeTask(this, argConnection, argJourneyRequest);
      BackgroundTasks.executor.execute(reyTask);
      if (AppSettings.instance.getBoolean("NAVIGATION_WITH_AUTO_REMINDERS", false) &&
          ReminderManager.getInstance(context).findByConnection(argConnection) == null) {
        // Skips connections made of exactly one individual section; a connection with zero
        // sections passes, and short-circuiting then avoids calling getSection(0).
        if (argConnection.getSectionCount() != 1 || ! (argConnection.getSection(0) instanceof IndividualSection)) {
          ReminderSettings autoReminder = ReminderSettings.createFromDefaults(
              context,
              argConnection,
              argJourneyRequest,
              2
              );
          ReminderManager.getInstance(context).add(autoReminder, true, true, false);
        }
      }
    }
  }



  public boolean canSubscribeTo(Connection argConnection, JourneyRequest argJourneyRequest){
    boolean canSubscribe;

    /* Considered conditions:
     * Feature enabled in the app configuration
     * Connection can be subscribed
     * Request available
     * Connection not yet among the favorites
     */
    if (AppConfig.current.isPushSupported(1) &&
        argConnection.isSubscribable() != TalnolorDataTypes.SubscriptionState.NO &&
        argJourneyRequest != null &&
        !Favorites.getInstance().contains(argConnection))
    {
      //At least one section must not be an individual section
      canSubscribe = false;
      // Once a non-individual section has been seen, canSubscribe stays true. For example,
      // sections walk, train, walk give false, true, true. With no sections the result stays
      // false.
      for (int i = 0; i < argConnection.getSectionCount(); ++i) {
        boolean hasNonIndividualSection = canSubscribe || !(argConnection.getSection(i) instanceof IndividualSection);
        canSubscribe = hasNonIndividualSection;
      }
    } else {
      canSubscribe = false;
    }
    return canSubscribe;
  }
}
