/*
 * Observer for a TariffOverviewFragment whose behaviour depends on kind. Kind 0 receives the
 * loading flag and shows the recycler view only when loading is false. Any other kind receives a
 * Connection and JourneyRequest pair, the shape TariffUpdateCallback sets, then rebuilds the
 * tariff groups and refreshes the connection view.
 */
package app.tariff;

import android.util.Pair;

import androidx.lifecycle.Observer;

import app.api.Connection;
import app.api.TariffDetails;
import app.connectionservice.JourneyRequest;
import app.format.ViewUtils;

import de.talnolor.tariff.TariffOverviewFragment;
import de.talnolor.tariff.TariffUtils;

import java.util.List;
import java.util.Objects;

public final class TariffObserver implements Observer {

    public final int kind;
    public final TariffOverviewFragment screen;

    public TariffObserver(TariffOverviewFragment screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void onChanged(Object it) {
        final TariffOverviewFragment fragment = screen;
        int id = kind;
        switch (id) {
            case 0:
                // A null value hides the list just as true does.
                ViewUtils.setVisible(fragment.recyclerView, (it != null && !((Boolean) it)));
                break;
            default:
                final Pair<Connection, JourneyRequest> pair = (Pair) it;
                final int i = TariffOverviewFragment.UNSET;
                Objects.requireNonNull(fragment);

                // A null pair or null connection leaves every view unchanged.
                if (pair == null) {
                    return;
                }

                final Connection connection = (Connection) pair.first;
                final JourneyRequest request = (JourneyRequest) pair.second;
                if (connection == null) {
                    return;
                }

                // Groups are rebuilt only when the recycler view, the adapter and the connection's
                // tariff all exist; the connection view below is updated even when they do not.
                if (fragment.recyclerView != null) {
                    if (fragment.adapter != null) {
                        final TariffDetails tariff = connection.getTariff();
                        if (tariff != null) {
                            final List<TariffUtils.TariffGroup> tariffs = TariffUtils.buildTariffGroups(fragment.requireContext(),
                                tariff, connection);
                            fragment.adapter.rebuildItems(tariffs, tariff.getAttributes());
                            fragment.adapter.notifyDataSetChanged();
                        }
                    }
                }

                if (fragment.connectionView != null) {
                    fragment.connectionView.setConnection(request, connection);
                }
        }
    }

}
