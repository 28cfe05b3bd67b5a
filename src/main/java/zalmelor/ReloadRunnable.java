/*
 * Wraps a refresh of the controller's expandable view in a Runnable, so the refresh can be posted
 * or run later.
 */
package zalmelor;

public class ReloadRunnable implements Runnable {
    public final ZalmeLorController controller;

    public ReloadRunnable(ZalmeLorController zalmeLorController) {
        this.controller = zalmeLorController;
    }

    @Override
    public void run() {
        controller.expandableView.refresh();
    }
}
