/*
 * Stores a message in the connection list, hides the loading view, replaces the adapter's expanded
 * view list and refreshes the expandable view so the new list is shown.
 */
package zalmelor;

import android.view.View;

import java.util.ArrayList;

public class UpdateMessagesRunnable implements Runnable {
    public final ZalmeLorController.ZalmeLorState owner;
    public final CharSequence message;

    public UpdateMessagesRunnable(ZalmeLorController.ZalmeLorState zalmeLorState, CharSequence serverMessage) {
        this.owner = zalmeLorState;
        this.message = serverMessage;
    }

    @Override
    public void run() {
        owner.controller.connections.setMessage(message);
        owner.controller.adapter.setLoadingVisible(false);
        ArrayList<View> adapterViews = new ArrayList<>(1);
        adapterViews.add(owner.controller.connections.messageView);
        // The list is handed over before the loading view goes in at index 0. Since it is the same
        // object, the adapter ends up with the loading view followed by the message view, and
        // getExpandedViews later adds the messages list, header and footer around them.
        owner.controller.adapter.expandViews = adapterViews;
        adapterViews.add(0, owner.controller.adapter.loadingView);
        owner.controller.expandableView.refresh();
    }
}
