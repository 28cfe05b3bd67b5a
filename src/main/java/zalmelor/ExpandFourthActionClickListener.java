/*
 * Handles a tap on the fourth action button. It collapses the expanded view through the
 * controller, then runs the fourth action. The listener must be a ConnectionActionHolder, because
 * onClick casts it, and the adapter argument is not kept.
 */
package zalmelor;

import android.view.View;

public class ExpandFourthActionClickListener implements View.OnClickListener {
    public final ZalmeLorAdapter.ConnectionActionListener listener;

    public ExpandFourthActionClickListener(ZalmeLorAdapter zalmeLorAdapter, ZalmeLorAdapter.ConnectionActionListener connectionActionListener) {
        listener = connectionActionListener;
    }

    @Override
    public void onClick(View view) {
        ZalmeLorController controller = ((ZalmeLorController.ConnectionActionHolder) listener).controller;
        ZalmeLorController.setExpanded(controller, false);
        controller.actions.onFourthAction();
    }
}
