package de.talnolor.tariff;

import android.content.Context;

/**
 * The ticket entry of the simple tariff layout (TARIFF_LAYOUT_MODE SIMPLE): a TariffEntryView
 * without the framed background.
 */
public class SimpleTariffEntryView extends TariffEntryView {
    public SimpleTariffEntryView(Context context) {
        super(context);
    }
}
