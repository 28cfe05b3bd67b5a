/*
 * Callback that receives a collection of BaseScreen items in one deliver call.
 */
package app.scope;

import java.util.Collection;

import app.base.BaseScreen;

public interface ItemsCallback {
    void deliver(Collection<? extends BaseScreen> collection);
}
