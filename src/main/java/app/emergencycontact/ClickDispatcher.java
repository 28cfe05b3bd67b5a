package app.emergencycontact;

import android.view.View;

import app.screens.LineFilterScreen;

/**
 * Click handlers of several screens, chosen by the constructor: kind 0 resets the line filter
 * (clears the typed lines); kinds 1 to 3 are actions of the connection details screen.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher(LineFilterScreen screen) {
        this.kind = 0;
        this.target = screen;
    }

    // Kinds 1 to 3: clicks of the connection details screen.

    /** Kind 1: the barrier-free (BAIM) button of the details screen tells the request's setting. */
    public ClickDispatcher(de.talnolor.ui.planner.screen.ConnectionDetailsScreen screen) {
        this.kind = 1;
        this.target = screen;
    }

    /** Kind 2: "undo" after removing a connection from my trips saves it again. */
    public ClickDispatcher(de.talnolor.ui.planner.screen.ConnectionDetailsScreen.SaveClickListener listener) {
        this.kind = 2;
        this.target = listener;
    }

    /** Kind 3: "new request" after a failed reconstruction leaves the details for the request. */
    public ClickDispatcher(app.connection.details.ReconstructionFailedTask task) {
        this.kind = 3;
        this.target = task;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                de.talnolor.ui.planner.screen.ConnectionDetailsScreen screen = (de.talnolor.ui.planner.screen.ConnectionDetailsScreen) target;
                Object baim = screen.connectionContext == null ? null : screen.connectionContext.getOptionValue("baim", true);
                app.format.Notifier.showText(screen.requireContext(), String.valueOf(baim));
                break;
            }
            case 2:
                ((de.talnolor.ui.planner.screen.ConnectionDetailsScreen.SaveClickListener) target).saveConnection();
                break;
            case 3:
                ((app.connection.details.ReconstructionFailedTask) target).screen.closeScreen();
                break;
            default:
                ((LineFilterScreen) target).filterInput.setText("");
        }
    }
}
