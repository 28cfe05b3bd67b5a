/*
 * Handles a tap on the third action button. It collapses the expanded view through the controller,
 * then runs the third action. The listener must be a ConnectionActionHolder, because onClick casts
 * it, and the adapter argument is not kept.
 */
package zalmelor;

import android.view.View;

public class ExpandThirdActionClickListener implements View.OnClickListener {
    public final ZalmeLorAdapter.ConnectionActionListener listener;

    public ExpandThirdActionClickListener(ZalmeLorAdapter zalmeLorAdapter, ZalmeLorAdapter.ConnectionActionListener connectionActionListener) {
        listener = connectionActionListener;
    }

    @Override
    public void onClick(View view) {
        ZalmeLorController zalmeLorController = ((ZalmeLorController.ConnectionActionHolder) listener).controller;
        ZalmeLorController.setExpanded(zalmeLorController, false);

        zalmeLorController.actions.onThirdAction();
    }
}
