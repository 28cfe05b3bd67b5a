/*
 * A message source that also exposes its child message sources through getItems.
 */
package app.api;

import java.util.List;

public interface Container extends MessageSource {
    public List<? extends MessageSource> getItems();
}
