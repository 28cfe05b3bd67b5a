package app.garraria;

import androidx.fragment.app.Fragment;

/**
 * A screen of a line subscription; ConnectionFunction builds its subscription text with it.
 */
public abstract class LineSubscription extends Fragment {
}
