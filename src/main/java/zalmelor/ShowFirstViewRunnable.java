/*
 * Sets the visibility of the adapter's first button to the flag given at construction. The button
 * is read when the runnable runs.
 */
package zalmelor;

import app.format.ViewUtils;

public class ShowFirstViewRunnable implements Runnable {
    public final ZalmeLorAdapter expandView;
    public final boolean expanded;

    public ShowFirstViewRunnable(ZalmeLorAdapter zalmeLorAdapter, boolean z) {
        expandView = zalmeLorAdapter;
        expanded = z;
    }

    @Override
    public void run() {
        ViewUtils.setVisible(expandView.firstButton, expanded);
    }
}
