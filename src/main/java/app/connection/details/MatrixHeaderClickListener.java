/*
 * Holds a connection result screen and a plain view click listener together as the matrix view's
 * header click listener; both are fixed at construction.
 */
package app.connection.details;

import android.view.View;

import de.talnolor.ui.planner.matrix.MatrixView;
import de.talnolor.ui.planner.screen.ConnectionResultScreen;

public class MatrixHeaderClickListener implements MatrixView.OnHeaderClickListener {
    public final View.OnClickListener clickListener;
    public final ConnectionResultScreen screen;

    public MatrixHeaderClickListener(ConnectionResultScreen connectionResultScreen, View.OnClickListener onClickListener) {
        this.screen = connectionResultScreen;
        this.clickListener = onClickListener;
    }
}
