/*
 * Click listener that opens an action menu for the connection stored under the result screen's
 * scope name, and loads that connection in the background when storage has none.
 */
package app.connection.details;

import android.content.Context;
import android.view.View;

import de.talnolor.ui.planner.screen.ConnectionResultScreen;
import lookup.ActionMenu;
import lookup.ConnectionLookupTask;
import app.favorites.ConnectionStorage;
import storage.StoredConnection;

public class ConnectionLookupClickListener implements View.OnClickListener {

    public final ConnectionResultScreen screen;

    public ConnectionLookupClickListener(ConnectionResultScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        Context context = this.screen.getContext();
        ActionMenu actionMenu = new ActionMenu(context);
        StoredConnection storedConnection = ConnectionStorage.findConnection(this.screen.scopeName);
        // When there is no stored entry, or the entry holds no connection, ConnectionLookupTask
        // runs on a new thread with the menu and a ConnectionCallback; otherwise the menu opens
        // directly on the stored connection.
        if (storedConnection == null || storedConnection.getConnection() == null) {
            Thread thread = new Thread(
                    new ConnectionLookupTask(actionMenu, context, this.screen.scopeName,
                            this.screen.new ConnectionCallback()));
            thread.start();
        } else {
            actionMenu.open(storedConnection.getConnection(), this.screen.new ConnectionCallback());
        }
        // Both controls are disabled right away on either path, before any background lookup has
        // finished.
        this.screen.reconstructionListener.setEnabled(false);
        this.screen.detailsRequest.setEnabled(false);
    }
}
