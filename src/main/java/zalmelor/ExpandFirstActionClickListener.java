/*
 * Handles a tap on the first action button. It collapses the expanded view through the controller,
 * then runs the first action. The listener must be a ConnectionActionHolder, because onClick casts
 * it, and the adapter argument is not kept.
 */
package zalmelor;

import android.view.View;

public class ExpandFirstActionClickListener implements View.OnClickListener {
    public final ZalmeLorAdapter.ConnectionActionListener listener;

    public ExpandFirstActionClickListener(ZalmeLorAdapter zalmeLorAdapter, ZalmeLorAdapter.ConnectionActionListener connectionActionListener) {
        listener = connectionActionListener;
    }

    @Override
    public void onClick(View view) {
        ZalmeLorController controller = ((ZalmeLorController.ConnectionActionHolder) listener).controller;
        ZalmeLorController.setExpanded(controller, false);
        controller.actions.onFirstAction();
    }
}
