package de.talnolor.tariff;

import android.content.Context;

import app.api.ConnectionMessage;

import java.util.List;

/**
 * The info boxes of a connection's tariff groups (the overview adapter) for the details screen.
 */
public class TariffAdapter extends TariffOverviewAdapter {

    public TariffAdapter(Context context, TariffItemListener listener) {
        super(context, listener);
    }

    /** Shows these groups (TariffUtils.TariffGroup) with the messages of the whole tariff. */
    public void setTariffs(List tariffs, List<ConnectionMessage> messages) {
        rebuildItems(tariffs, messages);
        notifyDataSetChanged();
    }
}
