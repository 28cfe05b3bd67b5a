package app.pushmodel;

import androidx.arch.core.util.Function;

/** The global pause switch can be used once the pause state is known. */
public final class SwitchStateMapper implements Function<Boolean, Boolean> {
    public static final SwitchStateMapper INSTANCE = new SwitchStateMapper();

    @Override
    public Boolean apply(Boolean paused) {
        return paused != null;
    }
}
