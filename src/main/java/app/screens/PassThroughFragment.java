/*
 * Screen made of one empty full-size view, tagged so that touches pass through it to whatever lies
 * beneath.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseScreen;
import de.talnolor.common.R;

public final class PassThroughFragment extends BaseScreen {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getContext());
        // The tag tells other code that touches on this view should pass through rather than be
        // consumed.
        view.setTag(R.id.tag_pass_touches_through, Boolean.TRUE);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so the view covers
        // its whole container.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return view;
    }
}
