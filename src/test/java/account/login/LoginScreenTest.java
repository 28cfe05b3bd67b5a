/*
 * Robolectric tests that drive LoginScreen inside TalnolorApp against a local SignInServer that
 * knows one account, anna with password secret. setUp starts the server, writes its address into
 * the "config" preferences and only then builds the activity, so the app reaches this server. The
 * server answers off the main thread, so the tests that need a reply poll with waitFor, which
 * idles the main looper between checks. The checks cover input validation, a failed and then a
 * successful login, and the logout dialog.
 */
package account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import account.AccountManager;
import de.talnolor.main.TalnolorApp;
import de.talnolor.stubs.SignInServer;

/** Login and logout against the sign-in stand-in; LoginScreen has no route and is shown in the host. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    SignInServer server;
    TalnolorApp app;
    LoginScreen screen;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and getPort reads back the one actually used.
        server = SignInServer.start(0, Collections.singletonMap("anna", "secret"));
        // commit writes synchronously, so the address is stored before the activity below is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit()
                .putString("ACCOUNT_SERVER_URL", "http://localhost:" + server.getPort() + "/account/").commit();
        // A static flag, cleared so that account state from an earlier test in the same JVM is not
        // reused.
        AccountManager.initialized = false;
        app = Robolectric.buildActivity(TalnolorApp.class).setup().get();
        screen = new LoginScreen(null);
        app.getNavigation().showScreen(screen, 7);
        // Runs the work the screen posted, so rootView and the inputs exist before a test touches
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void emptyFieldsShowTheirErrorOneAtATime() {
        // With both fields empty only the user name error is set; the password error stays null
        // until the name is filled in.
        screen.rootView.findViewById(de.talnolor.common.R.id.button_login).performClick();
        assertEquals("Please enter your user name", String.valueOf(screen.usernameLayout.getError()));
        assertNull(screen.passwordLayout.getError());
        screen.usernameInput.setText("anna");
        // Typing into the field clears its error without another click.
        assertNull(screen.usernameLayout.getError());
        screen.rootView.findViewById(de.talnolor.common.R.id.button_login).performClick();
        assertEquals("Please enter your password", String.valueOf(screen.passwordLayout.getError()));
        // No progress dialog means no login request was started while an input was missing.
        assertNull(screen.progressDialog);
    }

    @Test
    public void loginShowsTheResult() throws Exception {
        // The wrong password comes first, so the server must have no logged-in user before the
        // correct login is tried on the same screen.
        login("anna", "wrong");
        waitFor(() -> findText(app.getWindow().getDecorView(), "Login failed"));
        assertTrue(server.loggedInUsers().isEmpty());

        login("anna", "secret");
        waitFor(() -> findText(app.getWindow().getDecorView(), "You are logged in"));
        // The progress dialog is the one created by this login, and it has been closed by the time
        // the result text shows.
        assertFalse(screen.progressDialog.isShowing());
        assertEquals(Collections.singletonList("anna"), server.loggedInUsers());
    }

    @Test
    public void logoutDialogEndsTheSessionAndCloses() throws Exception {
        login("anna", "secret");
        // preferences can be null until the account code sets it up, so the null test keeps the
        // condition from throwing while it polls.
        waitFor(() -> AccountManager.preferences != null && AccountManager.preferences.getString("token", null) != null);
        LogoutDialog dialog = new LogoutDialog(app);
        dialog.show();
        // The dialog closes itself once logout has finished; after that both the server session
        // and the stored token must be gone.
        waitFor(() -> !dialog.isShowing());
        assertTrue(server.loggedInUsers().isEmpty());
        assertNull(AccountManager.preferences.getString("token", null));
    }

    /**
     * The progress dialog is checked right after the click, so the request must start
     * synchronously on the click.
     */
    void login(String user, String password) {
        screen.usernameInput.setText(user);
        screen.passwordInput.setText(password);
        screen.rootView.findViewById(de.talnolor.common.R.id.button_login).performClick();
        assertNotNull(screen.progressDialog);
    }

    /**
     * Up to 200 rounds of idling and a 25 ms sleep, about 5 seconds; the condition is checked
     * after each idle so posted results count at once.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Depth-first search of the view tree; contentEquals compares the whole CharSequence, so
     * styled text matches as well and a partial text does not.
     */
    static boolean findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (findText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
