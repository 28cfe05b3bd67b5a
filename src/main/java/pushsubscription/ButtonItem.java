/*
 * Tree node that pairs a view type and text with a click listener, which the footer holder
 * attaches to its button.
 */
package pushsubscription;

import android.view.View;

import app.journey.ui.TreeAdapter;

public class ButtonItem extends TreeAdapter.TreeNode {
    public final View.OnClickListener clickListener;

    public ButtonItem(int viewType, CharSequence text, View.OnClickListener listener) {
        super(viewType, text);

        this.clickListener = listener;
    }
}
