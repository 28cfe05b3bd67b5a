package uiutils;

import app.talnolor.utils.TalnolorUiUtils;

/** The UI helpers under the name the tariff search uses (setLocationSearchParameters): see {@link TalnolorUiUtils}. */
public class LocationSearchUtils extends TalnolorUiUtils {
}
