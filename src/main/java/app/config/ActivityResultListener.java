/*
 * Callback contract for receiving an activity's result and its request code.
 */
package app.config;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
