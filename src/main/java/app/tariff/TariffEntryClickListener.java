/*
 * Forwards a click on a tariff entry to its LinkListener. Types 0 and 1 pass the product's link
 * tagged tariff-selected, and any other type passes the product's external info link tagged
 * tariffinfo-selected.
 */
package app.tariff;

import android.view.View;

import de.talnolor.data.ExternalLink;
import de.talnolor.tariff.TariffEntryView;
import de.talnolor.tariff.TariffUtils;

public final class TariffEntryClickListener implements View.OnClickListener {

    public final int type;
    public final TariffEntryView entryView;
    public final TariffEntryView.LinkListener listener;

    /**
     * type is stored as given; every value other than 0 and 1 selects the info-link branch.
     */
    public TariffEntryClickListener(TariffEntryView entryView, TariffEntryView.LinkListener listener, int type) {
        this.type = type;
        this.entryView = entryView;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                final TariffEntryView view = entryView;
                final TariffEntryView.LinkListener listener = this.listener;

                // The product is read at click time, so a view without a product ignores the
                // click.
                TariffUtils.TariffProduct it = view.product;
                if (it != null) {
                    listener.onLinkSelected(it.link, "tariff-selected");
                }
                return;
            }
            case 1: {
                final TariffEntryView view = entryView;
                final TariffEntryView.LinkListener listener = this.listener;

                TariffUtils.TariffProduct it = view.product;
                if (it != null) {
                    listener.onLinkSelected(it.link, "tariff-selected");
                }
                return;
            }
            default: {
                final TariffEntryView view = entryView;
                final TariffEntryView.LinkListener listener = this.listener;

                TariffUtils.TariffProduct it = view.product;
                if (it != null) {
                    ExternalLink infoLink = it.externalLink;
                    // An entry whose product has no external info link ignores the click.
                    if (infoLink != null) {
                        listener.onLinkSelected(infoLink, "tariffinfo-selected");
                    }
                }
                return;
            }
        }
    }
}
