package app.state;

import de.talnolor.app.ScreenHost;

/**
 * The screen a history or favourite entry was chosen on (a ScreenHost: every BaseScreen is one);
 * handed on to the screens the entry opens.
 */
public interface ScreenState extends ScreenHost {
}
