package app.shortcuts;

import app.base.BaseScreen;

/**
 * The screen of the app's shortcuts.
 */
public class ShortcutScreen extends BaseScreen {
}
