/*
 * Read-only view of a product: identifiers, category, names, line and journey numbers, operator,
 * product class, icon and line statistics, with getMessage and getMessageCount taken from
 * MessageSource.
 */
package de.talnolor.data;

import app.api.ConnectionMessage;
import app.api.LineInfo;
import app.api.MessageSource;
import app.api.NamedItem;
import app.api.RouteDescriptor;

public interface Product extends MessageSource {
    String getAdminCode();
    String getCategory();
    RouteDescriptor getIcon();
    String getId();
    String getJourneyNumber();
    String getLineId();
    String getLineNumber();
    @Override
    ConnectionMessage getMessage(int messageIndex);
    @Override
    int getMessageCount();
    String getName();
    NamedItem getOperator();
    int getProductClass();
    String getShortName();
    LineInfo getStatistics();
}
