/*
 * Header row item for one product group in the station table. For a real group index, the
 * constructor loads the station-table product groups and takes the name and icon at that index.
 * Integer.MAX_VALUE selects the default group name and the default product icon instead. The
 * chosen drawable is passed through GraphicUtils.prepareDrawable before it is kept.
 */
package stationtable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.android.stationtable.R;
import de.talnolor.utils.GraphicUtils;

import app.format.ProductGroupLoader;
import app.format.ProductIcon;

import compat.AppResources;

public class GroupHeaderItem implements StationTableItem {

    public final CharSequence title;
    public final int group;
    public final Drawable icon;

    public GroupHeaderItem(Context context, int group) {
        this.group = group;
        int drawableRes;
        if (this.group != Integer.MAX_VALUE) {
            ProductGroupLoader groupLoader = new ProductGroupLoader(context, R.array.haf_prodgroups_stationtable);
            // group must be a valid index into the loaded names, or the array access throws.
            title = groupLoader.getNames()[group];
            context.getString(R.string.haf_descr_header_suffix, groupLoader.getNames()[group]);
            drawableRes = groupLoader.getIconRes(group);
        } else {
            title = context.getText(R.string.haf_stationtable_group_default_name);
            context.getString(R.string.haf_descr_header_suffix, context.getString(R.string.haf_stationtable_group_default_name));
            final ProductIcon productIcon = new ProductIcon(context, context.getResources().getString(de.talnolor.common.R.string.haf_prodkey_default));
            drawableRes = productIcon.getDrawableResId();
        }
        Object lock = AppResources.LOCK;
        icon = GraphicUtils.prepareDrawable(context.getDrawable(drawableRes));
    }

    @Override
    public int getLayout() {
        return R.layout.haf_view_stationtable_entry_group_header;
    }
}
