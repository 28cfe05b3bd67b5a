package homemodule;

import android.view.View;

import app.itemactions.TakeMeThereHandler;

import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.ui.takemethere.view.TakeMeThereView;

/**
 * A tap on a destination of the home screen's take-me-there module: the handler starts the trip.
 */
public class TakeMeClickListener implements TakeMeThereView.TakeMeThereListener {

    public final HomeModuleTakeMeView module;
    public final TakeMeThereHandler handler;

    public TakeMeClickListener(HomeModuleTakeMeView module, TakeMeThereHandler handler) {
        this.module = module;
        this.handler = handler;
    }

    @Override
    public void onTakeMeThere(View view, TakeMeThereItem item) {
        handler.onTakeMeThere(view, item);
    }
}
