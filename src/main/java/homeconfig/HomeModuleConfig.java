package homeconfig;

import android.content.Context;

import app.connectionservice.JourneyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One module of the home screen as the app's config lists it (HOME_MODULE, the names of Type):
 * its type, caption (string resource "haf_home_caption_" + lower-case name, if there is one) and
 * tracking name (the lower-case name).
 */
public class HomeModuleConfig {

    /** The module types; HomeModuleAdapter switches on their order. */
    public enum Type {
        TAKEME, MAP, CUSTOMER_LINK, NEARBY_DEPARTURES, FAVORITE_CONNECTIONS, CONNECTION_REQUEST,
        PLANNED_CONNECTIONS, ONE_FIELD_SEARCH, SIMPLE_SEARCH, TICKET_LINK_LIST, ACTIVE_CONNECTION,
        SHORTCUTS, RSS_TABS, RSS_0, RSS_1, RSS_2, RSS_3, NEARBY_POI, EOS_TICKETS
    }

    /** Told when a page of the favourite connections pager is chosen. */
    public interface ConnectionPageListener {
        void onConnectionPageSelected(JourneyRequest request);
    }

    public final Type type;
    public final CharSequence caption;
    public final String trackingName;

    public HomeModuleConfig(Type type, CharSequence caption, String trackingName) {
        this.type = type;
        this.caption = caption;
        this.trackingName = trackingName;
    }

    /** The modules of the given names, in their order; unknown names are left out. */
    public static List<HomeModuleConfig> fromNames(Context context, String[] names) {
        List<HomeModuleConfig> configs = new ArrayList<>();
        for (String name : names) {
            Type type;
            try {
                type = Type.valueOf(name.trim());
            } catch (IllegalArgumentException e) {
                continue;
            }
            String lowerName = type.name().toLowerCase(Locale.ROOT);
            int captionRes = context.getResources().getIdentifier("haf_home_caption_" + lowerName, "string", context.getPackageName());
            configs.add(new HomeModuleConfig(type, captionRes != 0 ? context.getText(captionRes) : null, lowerName));
        }
        return configs;
    }
}
