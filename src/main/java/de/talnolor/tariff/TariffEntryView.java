package de.talnolor.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.format.ViewUtils;
import app.tariff.TariffEntryClickListener;

import de.talnolor.data.ExternalLink;

/**
 * One ticket of the fare list: its name, description, details, price and the button that opens
 * its link (outside the app); an info button opens the product's info link.
 */
public class TariffEntryView extends FrameLayout {

    /** Hears which link of an entry was chosen. */
    public interface LinkListener {
        void onLinkSelected(ExternalLink link, String trackingEvent);
    }

    /** Hears the ticket and info links of the entries of a fare list. */
    public interface TariffClickListener extends LinkListener {
    }

    public TariffUtils.TariffProduct product;
    public final TextView nameText;
    public final TextView descriptionText;
    public final TextView detailsText;
    public final TextView priceText;
    public final Button buyButton;
    public final Button infoButton;

    public TariffEntryView(Context context) {
        super(context);
        setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(de.talnolor.common.R.layout.haf_view_tariff_entry, this, true);
        nameText = findViewById(de.talnolor.common.R.id.text_tariff_name);
        descriptionText = findViewById(de.talnolor.common.R.id.text_tariff_description);
        detailsText = findViewById(de.talnolor.common.R.id.text_tariff_details);
        priceText = findViewById(de.talnolor.common.R.id.text_tariff_price);
        buyButton = findViewById(de.talnolor.common.R.id.button_tariff_buy);
        infoButton = findViewById(de.talnolor.common.R.id.button_tariff_info);
    }

    /**
     * Shows the product. The info button shows only with showInfo and an info link of the
     * product; the buy button only for a link with content.
     */
    public void setTariffDefinition(TariffUtils.TariffProduct product, boolean showInfo) {
        this.product = product;
        nameText.setText(product.name);
        setText(descriptionText, product.description);
        setText(detailsText, product.details);
        setText(priceText, product.price);
        buyButton.setText(product.buyLabel);
        ViewUtils.setVisible(buyButton, product.link != null && product.link.getContent() != null);
        ViewUtils.setVisible(infoButton, showInfo && product.externalLink != null);
    }

    public void setTariffClickListener(TariffClickListener listener) {
        TariffEntryClickListener click = listener == null ? null : new TariffEntryClickListener(this, listener, 0);
        buyButton.setOnClickListener(click);
        setOnClickListener(listener == null ? null : new TariffEntryClickListener(this, listener, 1));
    }

    public void setAdditionalInfoClickListener(TariffClickListener listener) {
        infoButton.setOnClickListener(listener == null ? null : new TariffEntryClickListener(this, listener, 2));
    }

    public static void setText(TextView view, String text) {
        view.setText(text);
        ViewUtils.setVisible(view, !TextUtils.isEmpty(text));
    }
}
