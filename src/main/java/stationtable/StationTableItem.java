package stationtable;

/**
 * A row of the station board list, shown with its layout.
 */
public interface StationTableItem {

    int getLayout();
}
