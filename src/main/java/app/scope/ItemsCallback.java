package app.scope;

import java.util.Collection;

import ui.BaseScreen;

/**
 * Elements may be any BaseScreen subtype.
 */
public interface ItemsCallback {
    void deliver(Collection<? extends BaseScreen> collection);
}
