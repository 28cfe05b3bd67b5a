/*
 * Fills a tariff RecyclerView for a connection details screen whenever observed data changes, with
 * mode deciding both the data type and the adapter. Mode 0 expects a TariffList and builds its
 * adapter through TariffAdapterFactory, using the configured display option. It then rebinds the
 * quickaction state. Any other mode expects a plain List and builds a TariffAdapter from the
 * connection's tariff definitions.
 */
package app.connection.details;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import de.talnolor.app.MainConfig;
import de.talnolor.tariff.TariffAdapter;
import de.talnolor.tariff.TariffAdapterFactory;
import de.talnolor.tariff.TariffItemListener;
import de.talnolor.tariff.TariffUtils;
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen;

import java.util.List;

public final class TariffAdapterObserver implements Observer {

    public final int mode;
    public final ConnectionDetailsScreen screen;
    public final RecyclerView list;

    public TariffAdapterObserver(ConnectionDetailsScreen screen, RecyclerView list, int mode) {
        this.mode = mode;
        this.screen = screen;
        this.list = list;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (mode) {
            case 0: {
                // The cast throws ClassCastException if mode 0 is used with an observable that
                // emits anything other than a TariffList.
                TariffUtils.TariffList tariffList = (TariffUtils.TariffList) obj;
                list.setAdapter(TariffAdapterFactory.createAdapter(screen.requireActivity(), screen.getNavigator(), tariffList, false, null, MainConfig.instance.tariffDisplayOption()));
                screen.quickactions.bindState(screen.quickactionState);
                break;
            }
            default: {
                List tariffs = (List) obj;
                // With a null list or a connection without a tariff, nothing is set and the
                // RecyclerView keeps its current adapter.
                if (tariffs != null && screen.connection.getTariff() != null) {
                    TariffAdapter adapter = new TariffAdapter(screen.getContext(),
                            new TariffItemListener(screen.requireActivity(), screen.getNavigator(), screen.connection, screen.connectionContext));
                    adapter.setTariffs(tariffs, screen.connection.getTariff().getDefinitions());
                    list.setAdapter(adapter);
                }
            }
        }
    }
}
