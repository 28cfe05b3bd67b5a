/*
 * Static helpers for navigation screens. They compute day offsets and banner texts for a section,
 * test whether a connection's arrival has passed, show a yes/no stop or replace dialog, and check
 * whether the global navigation manager is running a connection.
 */
package navigation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.api.Connection;
import app.api.DateTime;
import app.api.ExtendedJourney;
import app.api.IndividualSection;
import app.api.JourneySection;
import app.talnolor.utils.TalnolorUiUtils;

import de.talnolor.common.R;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Product;

public class NavigationUtils {

  public interface StopDialogListener {

    void onCancel();

    void onConfirm();
  }

  public static int getDaysUntilSection(Connection connection, int sectionNumber, DateTime now) {
    // Positive when the section's time lies on a later day, 0 on the same day, and negative once
    // that day is past.
    DateTime arrival = TalnolorUiUtils.buildStopTime(connection, connection.getSection(sectionNumber), true);
    return arrival.toDayNumber() - now.toDayNumber();
  }

  public static String getBannerText(Context context, Connection connection, int sectionNumber, int connectionSectionNumber) {
    JourneySection section = connection.getSection(sectionNumber);
    Resources resources = context.getResources();
    String arrivalStation = section.getArrivalStop().getLocation().getName();

    if (section instanceof ExtendedJourney) {
      // For example, stopCount 6 and connectionSectionNumber 2 give 4, while
      // connectionSectionNumber 0 gives 5 after the extra decrement. The value selects the plural
      // form and fills the text.
      int changes = ((ExtendedJourney) section).getStopCount() - connectionSectionNumber;
      if (connectionSectionNumber == 0) {
        changes--;
      }

      return resources.getQuantityString(R.plurals.haf_naivgation_banner_notification_journey, changes, changes, arrivalStation);
    }

    // Any section that is not an ExtendedJourney is cast to IndividualSection here.
    TalnolorDataTypes.IVGisType type = ((IndividualSection) section).getType();
    String changeLine = null;
    switch (type) {
      case TRANSFER:
      case WALK:
      case DEVIATION:
        // The transfer text needs a following Product with a non-empty short name and a section
        // that is neither first nor last; otherwise the walk text with the arrival station is
        // used.
        if (sectionNumber < connection.getSectionCount() - 1 && connection.getSection(sectionNumber + 1) instanceof Product) {
          changeLine = ((Product) connection.getSection(sectionNumber + 1)).getIcon().getShortName();
        }

        if (sectionNumber != 0 && sectionNumber != connection.getSectionCount() - 1 && !TextUtils.isEmpty(changeLine)) {
          return resources.getString(R.string.haf_navigation_banner_notification_transfer, changeLine);
        }
        return resources.getString(R.string.haf_navigation_banner_notification_walk, arrivalStation);
      case BIKE:
      case CAR:
      case TAXI:
      case KISSRIDE:
      case PARKRIDE:
        return resources.getString(R.string.haf_navigation_banner_notification_drive, arrivalStation);
      default:
        return resources.getString(R.string.haf_navigation_banner_notification_walk, arrivalStation);
    }
  }

  public static boolean isConnectionOver(Connection connection) {
    // The end is the arrival time placed on the departure day number and compared by minute value,
    // so the connection counts as over from its arrival minute on.
    DateTime conEnd = new DateTime(connection.getDepartureTime().toDayNumber(), connection.getArrivalStop().getArrivalTime());
    DateTime now = new DateTime();
    return now.getMinutes() >= conEnd.getMinutes();
  }

  public static void showStopDialog(Context context, boolean replacementMode, final StopDialogListener listener) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(R.string.haf_navigation_stop_title);
    builder.setMessage(replacementMode ? R.string.haf_navigation_replace_message : R.string.haf_navigation_stop_message);
    // Both buttons dismiss the dialog before calling the listener, so the listener must not be
    // null once a button is pressed.
    builder.setPositiveButton(de.talnolor.android.R.string.haf_yes, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface p1, int p2) {
        p1.dismiss();
        listener.onConfirm();
      }
    });
    builder.setNegativeButton(de.talnolor.android.R.string.haf_no, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.onCancel();
      }
    });

    builder.show();
  }

  /** Whether the app's navigation runs for the connection. */
  public static boolean isActive(Connection connection) {
    guidance.BaseNavigationManager manager = de.talnolor.navigation.NavigationManagerProvider.manager;
    // False when no manager exists or it is not running; otherwise the connection must equal the
    // manager's connection.
    return manager != null && manager.isRunning() && connection.equals(manager.connection);
  }

  /** A connection that is over is not offered for navigation. */
  public static boolean isExcluded(Connection connection) {
    return isConnectionOver(connection);
  }
}
