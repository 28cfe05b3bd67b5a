package app.connection.details;

import android.view.View;

import de.talnolor.ui.planner.screen.PlannerScreen;

/**
 * Reset/clear request input click listener.
 *
 * @see PlannerScreen
 * @see #onClick(View)
 */
public class ClearInputClickListener implements View.OnClickListener {

    /**
     * inputController is read at click time, so clear acts on whatever controller the planner
     * holds then.
     */
    public final PlannerScreen planner;

    /**
     * @param planner The planner screen.
     */
    public ClearInputClickListener(PlannerScreen planner) {
        this.planner = planner;
    }

    /**
     * Clear the input controller.
     *
     * @see PlannerScreen#inputController
     */
    @Override
    public void onClick(View v) {
        this.planner.inputController.clear();
    }
}
