/*
 * Shows or hides the adapter's header and footer together, using the flag fixed at construction.
 * Both views are looked up through the controller when it runs, not when it is created.
 */
package zalmelor;

import app.format.ViewUtils;

public class ShowExtraViewsRunnable implements Runnable {
    public final ZalmeLorController controller;
    public final boolean visible;

    public ShowExtraViewsRunnable(ZalmeLorController zalmeLorController, boolean visible) {
        this.controller = zalmeLorController;
        this.visible = visible;
    }

    @Override
    public void run() {
        ZalmeLorAdapter adapter = controller.adapter;
        ViewUtils.setVisible(adapter.headerView, visible);
        ViewUtils.setVisible(adapter.footerView, visible);
    }
}
