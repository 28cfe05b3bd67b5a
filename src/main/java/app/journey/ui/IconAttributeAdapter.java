/*
 * Shows the attributes kept by JourneyPropertyAdapter as icons only. Each getView call inflates
 * one image view and fills it with the icon that AttributeFormatter derives from that attribute,
 * using the context set in the constructor.
 */
package app.journey.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.api.Attribute;
import format.AttributeFormatter;

import de.talnolor.android.R;
import de.talnolor.data.JourneyProperty;
import de.talnolor.data.JourneyPropertyList;

import java.util.List;

public class IconAttributeAdapter extends JourneyPropertyAdapter {

    public Context context;

    public IconAttributeAdapter(Context context, JourneyPropertyList<Attribute> availableAttributeList, List<JourneyProperty<Attribute>> preferredAttributeList) {
        super(availableAttributeList, preferredAttributeList);
        this.context = context;
    }

    @Override
    public View createView(ViewGroup parent) {
        return null;
    }

    @Override
    public View getView(int pos, ViewGroup parent) {
        // pos indexes the filtered items list, so it must be below getCount(). A new image view is
        // inflated on every call; no earlier view is reused.
        ImageView iv = (ImageView) LayoutInflater.from(context).inflate(R.layout.haf_view_iconized_attribute, parent, false);
        JourneyProperty<Attribute> item = items.get(pos);

        iv.setImageDrawable(new AttributeFormatter(context, item.getItem()).getIcon());
        return iv;
    }

}
