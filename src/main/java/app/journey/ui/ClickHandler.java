/*
 * Forwards a click to the camera result adapter's item-click callback, passing the string stored
 * at construction.
 */
package app.journey.ui;

import android.view.View;

public final class ClickHandler implements View.OnClickListener {
    public final CameraResultAdapter host;
    public final String value;

    @Override
    public final void onClick(View view) {
        host.getOnItemClick().invoke(value);
    }

    public ClickHandler(CameraResultAdapter cameraResultAdapter, String str) {
        this.host = cameraResultAdapter;
        this.value = str;
    }
}
