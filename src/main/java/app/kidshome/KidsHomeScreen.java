package app.kidshome;

import app.base.BaseScreen;

/**
 * The home screen of the kids app.
 */
public class KidsHomeScreen extends BaseScreen {
}
