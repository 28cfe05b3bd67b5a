/*
 * A compact variant of SotView. Its hideTopDivider hides the bottom divider view, its header shows
 * a realtime text when operator info exists, and it always hides the position line. Each override
 * returns quietly when the view id is missing from the layout.
 */
package app.sot;

import android.view.View;
import android.widget.TextView;

import de.talnolor.common.R;

public class CompactSotView extends SotView {

    public CompactSotView(View view) {
        super(view);
    }

    @Override
    public void hideTopDivider() {
        final View dividerBottom = view.findViewById(R.id.sot_divi_bot);
        if (dividerBottom != null) {
            dividerBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateHeader() {
        final TextView headerView = (TextView) view.findViewById(R.id.sot_header);
        if (headerView == null)
            return;

        // sotInfo is set only by setSot with a non-null list, so setSot must be called with one
        // before this.
        if (this.sotInfo.journey != null) {
            headerView.setText(R.string.haf_sot_header_ontrain);
        } else if (this.sot.getOperatorInfo() != null) {
            headerView.setText(R.string.haf_sot_header_realtime);
        } else {
            headerView.setText(R.string.haf_sot_header_live);
        }
    }

    @Override
    public void updatePosition() {
        final TextView tv = (TextView) view.findViewById(R.id.sot_position);
        if (tv != null)
            tv.setVisibility(View.GONE);
    }
}
