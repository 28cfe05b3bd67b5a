/*
 * Callback contract for objects that process an incoming Intent.
 */
package app.config;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
