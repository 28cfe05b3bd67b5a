/*
 * Shows each attribute kept by the base class as an icon next to HTML-formatted text. getView
 * inflates one row per call, sets the icon from AttributeFormatter and takes the text from
 * getAttributeText, which builds a second formatter for the same attribute.
 */
package app.journey.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.Attribute;
import format.AttributeFormatter;
import app.talnolor.utils.TalnolorUiUtils;

import de.talnolor.common.R;
import de.talnolor.data.JourneyProperty;
import de.talnolor.data.JourneyPropertyList;

import java.util.List;

public class TextAttributeAdapter extends JourneyPropertyAdapter {

    public Context context;

    public boolean skipEmpty;

    public TextAttributeAdapter(Context context,
            JourneyPropertyList<Attribute> availableAttributeList,
            List<JourneyProperty<Attribute>> preferredAttributeList) {
        super(availableAttributeList, preferredAttributeList);
        this.context = context;
    }

    @Override
    public View createView(ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int pos, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.haf_view_complete_attribute, parent, false);
        JourneyProperty<Attribute> item = items.get(pos);

        ImageView iv = v.findViewById(R.id.attribute_icon);
        TextView tv = v.findViewById(R.id.attribute_text);

        // With skipEmpty set, an attribute whose id is null or empty gets its image view set to
        // GONE, so it takes no space. Otherwise the icon is drawn. The text is set in both cases.
        if (skipEmpty && TextUtils.isEmpty(item.getItem().getId())) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setImageDrawable(new AttributeFormatter(context, item.getItem()).getIcon());
        }

        TalnolorUiUtils.setHtmlText(tv, getAttributeText(pos));

        return v;
    }

    /**
     * Builds a new formatter on every call; pos indexes the filtered items exactly as in getView.
     */
    public String getAttributeText(int pos) {
        Attribute a = items.get(pos).getItem();
        AttributeFormatter ad = new AttributeFormatter(context, a);
        return ad.getText();
    }

}
