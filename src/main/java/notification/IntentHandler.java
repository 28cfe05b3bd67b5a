/*
 * Contract shared by the notification handlers: react to one delivered Intent using a Context.
 */
package notification;

import android.content.Context;
import android.content.Intent;

public interface IntentHandler {
  void handle(Context context, Intent intent);
}
