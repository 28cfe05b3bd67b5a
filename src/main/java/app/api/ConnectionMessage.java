/*
 * A message attached to a connection, with single title, text and subtitle plus per-index title
 * and text, display values such as colour, priority, severity and style, and a tag set.
 */
package app.api;

import de.talnolor.data.TalnolorDataTypes;

import java.util.Set;

public interface ConnectionMessage {

    public String getTitle();
    String getTitleAt(int index);
    public String getText();
    public String getSubtitle();
    String getTextAt(int index);

    public int getColor();
    public int getPriority();

    public boolean isImportant();
    public boolean isVisible();

    public int getSeverity();

    public String getIconName();

    public TalnolorDataTypes.MessageStyleType getStyleType();
    public String getSummary();

    public Set<String> getTags();

    public String getId();

    public int getEndIndex();
}
