package account.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.config.AppEnvironment;
import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;
import app.base.BaseScreen;
import app.format.SimpleTextWatcher;
import app.format.ViewUtils;

/**
 * Screen to log in to an account.
 */
public class LoginScreen extends BaseScreen implements View.OnClickListener {

    /**
     * The view is inflated once and reused. LoginRunnable reads progressDialog and ToastRunnable
     * reads rootView, so both must stay reachable from outside.
     */
    public ViewGroup rootView;
    public EditText usernameInput;
    public EditText passwordInput;
    public TextInputLayout usernameLayout;
    public TextInputLayout passwordLayout;
    public ProgressDialog progressDialog;

    public LoginScreen(AppEnvironment environment) {
        super();
        customScreen = true;
    }

    /**
     * The `onClick` function is called when the user clicks the login button.
     * It checks if the username and password fields are empty, and if they are not, it displays a progress dialog
     * and starts the login.
     * If they are empty, it sets an error message in the `TextInputLayout`
     *
     * @param view current view
     */
    @Override
    public void onClick(final View view) {
        // Only one error is shown per click. With an empty username the password is not checked,
        // so its error appears only once a username is entered.
        String username = ViewUtils.getText(usernameInput);
        String password = ViewUtils.getText(passwordInput);
        // The keyboard is hidden before validation, so it also closes when validation fails.
        View focus = requireActivity().getCurrentFocus();
        if (focus != null) {
            AppUtils.hideKeyboard(getContext(), focus);
        }
        boolean check = true;
        if (TextUtils.isEmpty(username)) {
            check = false;
            // A missing layout only skips the error text. The login is still blocked because check
            // is already false.
            if (null != usernameLayout) {
                usernameLayout.setError(getString(R.string.haf_error_username_empty));
            }
        } else if (TextUtils.isEmpty(password)) {
            check = false;
            if (null != passwordLayout) {
                passwordLayout.setError(getString(R.string.haf_error_password_empty));
            }
        }
        if (check) {
            // The dialog is created on the first attempt and shown again on later ones.
            // LoginRunnable dismisses it when the login ends.
            if (null == progressDialog) {
                progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.haf_process_authenticate), true);
            } else {
                progressDialog.show();
            }
            // AccountManager.login runs on its own thread, never on the UI thread.
            new Thread(new LoginRunnable(this, username, password)).start();
        }
    }

    /**
     * Inflates the login layout once and sets up the listeners on the inputs and the login button.
     *
     * @param inflater           layout inflater
     * @param container          root container
     * @param savedInstanceState saved state
     * @return the inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the first call inflates and wires the view. Later calls return the cached view.
        if (null == rootView) {
            Button button;
            rootView = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_login, container, false);
            usernameInput = rootView.findViewById(R.id.input_username);
            usernameLayout = rootView.findViewById(R.id.input_layout_username);
            // Each watcher clears its field's error as soon as the user edits that field.
            if (usernameInput != null && usernameLayout != null) {
                usernameInput.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        usernameLayout.setError(null);
                    }
                });
            }
            passwordInput = rootView.findViewById(R.id.input_password);
            passwordLayout = rootView.findViewById(R.id.input_layout_password);
            if (passwordInput != null && passwordLayout != null) {
                passwordInput.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        passwordLayout.setError(null);
                    }
                });
            }
            // The layout must contain button_login; its result is used without a null check.
            button = rootView.findViewById(R.id.button_login);
            button.setOnClickListener(this);
        } else if (rootView.getParent() != null) {
            // the cached view is reused, so detach it from its previous parent
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }
}
