package de.talnolor.tariff;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import api.ContentObject;
import api.ExternalContent;

import app.api.TariffDetails;
import app.screen.NavigationHost;

import de.talnolor.app.ScreenHost;
import de.talnolor.app.ScreenNavigator;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.ContentType;
import de.talnolor.data.ExternalLink;

/**
 * Links of a tariff: an external content becomes an ExternalLink (its text, type and content),
 * and a link opens outside the app or, for internal pages, in the app's web screen (see
 * TariffLinkLauncher). No purchase happens in the app. TariffLinkController and
 * ExternalLinkController are the names other callers use for these.
 */
public class TariffLinks {

    /**
     * The content types the app can open: web pages, app links and the web tariff shop (also the
     * ticket context of an XBOOK tariff). WITHOUT_CONTENT, APP_CTX and the tariff of a ticketing
     * library are not.
     */
    public static boolean isSupportedType(ContentType type) {
        if (type == null) {
            return false;
        }
        switch (type) {
            case HTML:
            case URL_APP:
            case URL_EXT:
            case URL_INT:
            case URL_UNIVERSAL:
            case TARIFF_WITH_WEB:
            case TARIFF_XBOOK:
                return true;
            default:
                return false;
        }
    }

    /**
     * The link of an external content: its own content when the app supports that type, else the
     * first supported alternative, else its own content as it is. A missing content gives a link
     * of type WITHOUT_CONTENT. The tariff is not needed to build the link.
     */
    public static ExternalLink createLink(Context context, ExternalContent content, TariffDetails tariff) {
        ExternalLink link = new ExternalLink();
        link.type = ContentType.WITHOUT_CONTENT;
        if (content == null) {
            return link;
        }
        link.text = content.getText();
        ContentObject chosen = content.getContent();
        if (chosen == null || !isSupportedType(chosen.getType())) {
            Iterable<ContentObject> alternatives = content.getContentAlt();
            if (alternatives != null) {
                for (ContentObject alternative : alternatives) {
                    if (alternative != null && isSupportedType(alternative.getType())) {
                        chosen = alternative;
                        break;
                    }
                }
            }
        }
        if (chosen != null) {
            link.type = chosen.getType() != null ? chosen.getType() : ContentType.WITHOUT_CONTENT;
            link.content = chosen.getContent();
        }
        return link;
    }

    /**
     * Opens the link: internal pages in the web screen of the navigation (the given one, else the
     * activity's), any other URL outside the app.
     */
    public static void openLink(Activity activity, ExternalLink link, ScreenNavigator navigator, String trackingEvent) {
        if (link == null) {
            return;
        }
        ScreenNavigation navigation = navigator instanceof ScreenNavigation ? (ScreenNavigation) navigator
                : activity instanceof NavigationHost ? ((NavigationHost) activity).getNavigation() : null;
        TariffLinkLauncher.open(activity, link, navigation, trackingEvent);
    }

    /**
     * Opens the link of a tariff result. A link that leaves the app is started for a result with
     * the request code, so the screen hears when the user comes back; internal pages open as in
     * openLink. The last argument (whether this is the outward trip) does not change how it opens.
     */
    public static void openLink(Activity activity, ExternalLink link, ScreenHost screen, String trackingEvent, int requestCode, boolean outward) {
        if (link == null || link.getContent() == null) {
            return;
        }
        if (link.getType() == ContentType.URL_INT || link.getType() == ContentType.HTML) {
            openLink(activity, link, (ScreenNavigator) null, trackingEvent);
            return;
        }
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(link.getContent())), requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            // no app to show the link: nothing to open
        }
    }

    /**
     * Opens the link of a tariff info box or product, tracked under the given event.
     */
    public static void openExternalLink(Activity activity, ExternalLink link, ScreenNavigator navigator, String trackingEvent) {
        openLink(activity, link, navigator, trackingEvent);
    }
}
