/*
 * Tracks an optional event, then shows a link that has content either as a web screen pushed onto
 * the given navigation or through AppUtils.viewUrl.
 */
package de.talnolor.tariff;

import android.app.Activity;
import android.os.Bundle;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.ContentType;
import de.talnolor.data.ExternalLink;
import de.talnolor.tracking.Webbug;
import de.talnolor.utils.AppUtils;

import web.WebScreen;

/**
 * Opens a tariff link: an internal link (or HTML) in the app's web screen, any other URL outside
 * the app.
 */
public final class TariffLinkLauncher {

    private TariffLinkLauncher() {
    }

    public static void open(Activity activity, ExternalLink link, ScreenNavigation navigation, String trackingEvent) {
        // Tracking happens before the content check, so a link without content is still counted.
        if (trackingEvent != null) {
            Webbug.trackEvent(trackingEvent);
        }
        String content = link.getContent();
        if (content == null) {
            return;
        }
        // Internal URLs and HTML fall back to viewUrl when no navigation is given.
        if ((link.getType() == ContentType.URL_INT || link.getType() == ContentType.HTML) && navigation != null) {
            WebScreen screen = new WebScreen();
            Bundle args = new Bundle();
            args.putString(WebScreen.ARG_URL, content);
            // The link's text becomes the title argument of the web screen.
            args.putString(WebScreen.ARG_TITLE, link.getText());
            screen.setArguments(args);
            navigation.showScreen(screen, 7);
        } else {
            AppUtils.viewUrl(activity, content, 0);
        }
    }
}
