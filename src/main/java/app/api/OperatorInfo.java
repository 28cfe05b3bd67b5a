/*
 * Describes an operator by name, code, label, URL, description and SotMode value.
 */
package app.api;

import de.talnolor.data.TalnolorDataTypes;

public interface OperatorInfo {

    String getName();

    String getCode();

    String getLabel();

    String getUrl();

    String getDescription();

    TalnolorDataTypes.SotMode getSotMode();
}
