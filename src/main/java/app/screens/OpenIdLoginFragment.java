/*
 * Screen that only inflates the OpenID login layout without attaching it to the container; the
 * layout and BaseScreen supply everything else.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseScreen;
import de.talnolor.android.R;

public final class OpenIdLoginFragment extends BaseScreen {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.haf_screen_openid_login, container, false);
    }
}
