/*
 * Fills the text views of an info box from one tariff option through TariffEntryView.setText,
 * which hides each view whose text is empty. The views are looked up on every call, so the box's
 * children must already carry these ids.
 */
package de.talnolor.tariff;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The box of one tariff option (info box): title, description, the part of the route it covers,
 * details and the price with its prefix and suffix.
 */
public class TariffInfoBoxView extends LinearLayout {

    public TariffInfoBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTariffInfoBox(TariffUtils.TariffOption option) {
        TariffEntryView.setText((TextView) findViewById(de.talnolor.common.R.id.text_tariff_infobox_title), option.title);
        TariffEntryView.setText((TextView) findViewById(de.talnolor.common.R.id.text_tariff_infobox_description), option.description);
        // A route shows only when both ends are named, for example A and B give "A - B"; if either
        // end is missing the route is hidden.
        String route = option.startName != null && option.endName != null ? option.startName + " - " + option.endName : null;
        TariffEntryView.setText((TextView) findViewById(de.talnolor.common.R.id.text_tariff_infobox_route), route);
        TariffEntryView.setText((TextView) findViewById(de.talnolor.common.R.id.text_tariff_infobox_details), option.details);
        // An empty price hides the whole price line, even when a prefix or suffix exists.
        String price = TextUtils.isEmpty(option.priceText) ? null
                : join(option.pricePrefix, option.priceText, option.priceSuffix);
        TariffEntryView.setText((TextView) findViewById(de.talnolor.common.R.id.text_tariff_infobox_price), price);
    }

    /**
     * Joins the non-empty parts with single spaces: "from", "4.50" and null give "from 4.50", and
     * all-empty parts give the empty string.
     */
    public static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(part);
            }
        }
        return text.toString();
    }
}
