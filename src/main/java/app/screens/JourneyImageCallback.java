/*
 * Holds the JourneyDetailsScreen for the image view's loading callback, which the screen passes
 * when a journey image starts loading.
 */
package app.screens;

import de.talnolor.ui.view.JourneyDetailsImageView;

public class JourneyImageCallback implements JourneyDetailsImageView.ImageLoadingCallback {

    public final JourneyDetailsScreen screen;

    public JourneyImageCallback(JourneyDetailsScreen journeyDetailsScreen) {
        this.screen = journeyDetailsScreen;
    }
}
