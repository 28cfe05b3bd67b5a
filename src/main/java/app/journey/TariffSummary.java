/*
 * A Container that can also format its price and give summary text.
 */
package app.journey;

import app.api.Container;

public interface TariffSummary extends Container {
    String formatPrice(boolean flag);

    String getSummaryText();
}
