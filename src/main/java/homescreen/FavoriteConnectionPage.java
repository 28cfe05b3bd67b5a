/*
 * A fragment page that inflates its layout, gives the root the fixed PAGE_ID, shows its request in
 * a header view and passes that request to the listener on a tap. The request, listener and other
 * values come through the constructor, not through fragment arguments. refresh() redraws the
 * header, but only once the view exists.
 */
package homescreen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.config.AppEnvironment;
import app.connectionservice.JourneyRequest;
import homeconfig.HomeModuleConfig;
import homeui.FavoritePagerState;

import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;

/**
 * A page of the favourite connections pager: the start and target of one favourite; a tap hands
 * the favourite to the listener.
 */
public class FavoriteConnectionPage extends Fragment {

    /** The id of a page's root view. */
    public static final int PAGE_ID = de.talnolor.common.R.id.favorite_connection_page;

    public final AppEnvironment host;
    public final JourneyRequest request;
    public final HomeModuleConfig.ConnectionPageListener listener;
    public final FavoritePagerState state;
    public final boolean scrollToFirst;
    /**
     * Set in onCreateView and null until the view has been created.
     */
    public ConnectionOverviewHeaderView header;

    public FavoriteConnectionPage(AppEnvironment host, JourneyRequest request, HomeModuleConfig.ConnectionPageListener listener,
                                  FavoritePagerState state, boolean scrollToFirst) {
        this.host = host;
        this.request = request;
        this.listener = listener;
        this.state = state;
        this.scrollToFirst = scrollToFirst;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.haf_fragment_favorite_connection_page, container, false);
        page.setId(PAGE_ID);
        header = page.findViewById(de.talnolor.common.R.id.favorite_connection_header);
        header.setRequest(request);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reports the same request the header shows.
                listener.onConnectionPageSelected(request);
            }
        });
        return page;
    }

    /** Shows the favourite again. */
    public void refresh() {
        // refresh() may be called before onCreateView has run, while header is still null; it then
        // does nothing.
        if (header != null) {
            header.refresh();
        }
    }
}
