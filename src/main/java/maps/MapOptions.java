package maps;

/**
 * Options for a map built from data (TalnolorUiUtils.createMapData); none are read yet.
 */
public class MapOptions {
}
