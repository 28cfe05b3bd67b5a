package uiutils;

import app.talnolor.utils.TalnolorUiUtils;

/** The UI helpers under the name the option builder uses: see {@link TalnolorUiUtils}. */
public class UiUtils extends TalnolorUiUtils {
}
