/*
 * Switches the transition layout when the observed Boolean changes: true selects layout 2 and
 * false selects layout 1. The value is unboxed, so it must not be null.
 */
package app.navigate;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.MagicalTransitionLayout;

public final class MagicalLayoutObserver<T> implements Observer<Boolean> {
    public final MagicalTransitionLayout layout;

    public MagicalLayoutObserver(MagicalTransitionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onChanged(Boolean expanded) {
        layout.setCurrentLayout(expanded.booleanValue() ? 2 : 1);
    }
}
