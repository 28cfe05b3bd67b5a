/*
 * Replaces the details screen's content with a reconstruction-failed view. It hides every existing
 * child of the root view and stops the refresh indicator. It then inflates the failure layout into
 * the root and wires up its new-request button.
 */
package app.connection.details;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.emergencycontact.ClickDispatcher;
import de.talnolor.android.R;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

public class ReconstructionFailedTask implements Runnable {
    public final ConnectionDetailsScreen screen;

    public ReconstructionFailedTask(ConnectionDetailsScreen connectionDetailsScreen) {
        this.screen = connectionDetailsScreen;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.screen.rootView.getChildCount(); ++i) {
            this.screen.rootView.getChildAt(i).setVisibility(View.GONE);
        }

        // Run inline with false, this clears the swipe refresh spinner and hides the overlay.
        new RefreshStateTask(screen, false, 0).run();
        LayoutInflater layoutInflater = LayoutInflater.from(this.screen.getContext());
        View view = layoutInflater.inflate(R.layout.haf_zvv_screen_reconstruction_failed, this.screen.rootView, false);
        this.screen.rootView.addView(view);

        // The lookup runs after addView so that the button from the inflated layout can be found.
        // Its clicks go to a ClickDispatcher that is given this task.
        Button reloadButton = this.screen.rootView.findViewById(R.id.button_new_request);
        reloadButton.setOnClickListener(new ClickDispatcher(this));
    }
}
