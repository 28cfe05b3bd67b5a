/*
 * Shows the captured message through Notifier. The context comes from the controller's expandable
 * view, reached through the owning state when the runnable runs.
 */
package zalmelor;

import app.format.Notifier;

public class ShowMessageRunnable implements Runnable {
    public final ZalmeLorController.ZalmeLorState owner;
    public final CharSequence message;

    public ShowMessageRunnable(ZalmeLorController.ZalmeLorState zalmeLorState, CharSequence serverMessage) {
        this.owner = zalmeLorState;
        this.message = serverMessage;
    }

    @Override
    public void run() {
        Notifier.showMessage(owner.controller.expandableView.getContext(), message);
    }
}
