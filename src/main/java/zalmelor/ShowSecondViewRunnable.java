/*
 * Sets the visibility of the adapter's second button to the flag given at construction. The button
 * is read when the runnable runs.
 */
package zalmelor;

import app.format.ViewUtils;

public class ShowSecondViewRunnable implements Runnable {
    public final ZalmeLorAdapter expandView;
    public final boolean expanded;

    public ShowSecondViewRunnable(ZalmeLorAdapter zalmeLorAdapter, boolean z) {
        expandView = zalmeLorAdapter;
        expanded = z;
    }

    @Override
    public void run() {
        ViewUtils.setVisible(expandView.secondButton, expanded);
    }
}
