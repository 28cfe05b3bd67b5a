package app.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.utils.GraphicUtils;

/**
 * Provides icons for a single location
 */
public class LocationIcons {

    public final Context context;
    public final Location location;

    /**
     * @param context  The context to use to retrieve the drawables
     * @param location The location to retrieve icons for
     */
    public LocationIcons(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    /**
     * Generates the icon used in dropdowns etc.
     *
     * @return {@link Drawable} for the location
     */
    public Drawable getIcon() {
        return GraphicUtils.prepareDrawable(loadIcon(false));
    }

    /**
     * Generates the icon used on the map.
     *
     * @return {@link Drawable} for the location
     */
    public Drawable getMapIcon() {
        return GraphicUtils.prepareDrawable(loadIcon(true));
    }

    public Bitmap getBitmap() {
        return GraphicUtils.toBitmap(getMapIcon());
    }

    /**
     * The lookup order is: generic stop icon, then an icon named after the location, then a
     * generic icon for the location type.
     */
    public final Drawable loadIcon(boolean mapIcon) {

        // Get resources from the application
        Drawable icon = null;

        // Use the generic stop icon unless product icons are configured for stations
        if (location.getType() == 1) {
            String prodIconCfg = MainConfig.instance.settings.getString("SHOW_PRODUCT_ICON_FOR_STATIONS", null);
            if (!"ALWAYS".equals(prodIconCfg) && (!mapIcon || !"MAPONLY".equals(prodIconCfg)) && (mapIcon || !"NOMAP".equals(prodIconCfg))) {
                int id = mapIcon ? R.drawable.haf_map_halt : R.drawable.haf_loc_stop;
                icon = context.getDrawable(id);
            }
        }

        // If icon was not found get icon name from location
        if (icon == null && location.getIconName() != null) {
            // Find valid icon id
            int icon_id = 0;

            // Do we need a specific map icon? Some invalid icon names can then be resolved
            if (mapIcon)
                icon_id = GraphicUtils.getDrawableId(context, "haf_map_" + location.getIconName());

            // If map icon wasn't found, fetch icon from main pack
            if (icon_id == 0)
                icon_id = GraphicUtils.getDrawableId(context, "haf_" + location.getIconName());

            // Get drawable
            if (icon_id != 0)
                icon = context.getDrawable(icon_id);
        }

        // Use a generic icon for the location type instead
        if (icon == null) {
            int resId;
            // Any type not listed gets haf_ic_clear, so a non-null drawable id is always
            // requested.
            switch (location.getType()) {
                case 1:
                    resId = R.drawable.haf_loc_stop;
                    break;
                case 2:
                    resId = R.drawable.haf_loc_addr;
                    break;
                case 3:
                    resId = R.drawable.haf_loc_poi;
                    break;
                case 4:
                    resId = R.drawable.haf_loc_coord;
                    break;
                case 8:
                    resId = R.drawable.haf_loc_hail;
                    break;
                case 95:
                    resId = R.drawable.haf_loc_poi;
                    break;
                case 96:
                    resId = R.drawable.haf_ic_nearby;
                    break;
                case 97:
                    resId = R.drawable.haf_ic_mytrain;
                    break;
                case 98:
                    resId = R.drawable.haf_ic_currpos;
                    break;
                case 101:
                    resId = R.drawable.haf_loc_addr;
                    break;
                case 102:
                    resId = R.drawable.haf_map_poi_indoor;
                    break;
                case 105:
                    resId = R.drawable.haf_map_map_inactive;
                    break;
                default:
                    resId = R.drawable.haf_ic_clear;
                    break;
            }
            icon = context.getDrawable(resId);
        }
        return icon;
    }
}
