/*
 * Exercises the splash and login screens under Robolectric against a backend reset before each
 * test. The splash screen is checked for where it leads with nobody signed in, as M1 and as E3.
 * The login form is checked for its empty-password toast and its wrong-credentials toast, and, on
 * success, for the Home intent and the userid, branch and type it saves to preferences.
 */
package fennotix.servicemanager.manager_activity;

import static fennotix.servicemanager.Backend.nextStarted;
import static fennotix.servicemanager.Backend.open;
import static fennotix.servicemanager.Backend.signedInAs;
import static fennotix.servicemanager.Backend.waitFor;
import static fennotix.servicemanager.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import adapter.UtilMethods;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import fennotix.servicemanager.Backend;
import fennotix.servicemanager.R;
import fennotix.servicemanager.other_user.Other_User_Home;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    /**
     * Opens a new splash screen and advances the main looper's clock two seconds, so anything it
     * posted with a delay up to that long runs, then returns the class name of the activity it
     * started.
     */
    private static String screenAfterSplash() throws Exception {
        open(SplashScreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void splashGoesToLoginThenToTheUsersHome() throws Exception {
        assertEquals(Login.class.getName(), screenAfterSplash());
        signedInAs("M1");
        assertEquals(Home.class.getName(), screenAfterSplash());
        signedInAs("E3");
        assertEquals(Other_User_Home.class.getName(), screenAfterSplash());
    }

    private static void logIn(Login login, String user, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    @Test
    public void loginSavesTheUserAndOpensHome() throws Exception {
        Login login = open(Login.class);
        // The empty-password toast is asserted at once, without waitForToast, because the test
        // expects it from the form itself rather than from a backend reply.
        logIn(login, "manager", "");
        assertEquals("Enter your password", ShadowToast.getTextOfLatestToast());
        logIn(login, "manager", "wrong");
        waitForToast("Wrong user name or password");
        // A rejected sign-in must not start any screen.
        assertNull(nextStarted());

        logIn(login, "manager", "manager123");
        // A lambda may only read effectively final locals, so this one-element array carries the
        // intent the wait found out to the checks below.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(Home.class.getName(), next[0].getComponent().getClassName());
        assertEquals("M1", UtilMethods.getPreferenceString(RuntimeEnvironment.getApplication(), "userid"));
        assertEquals("Pune", UtilMethods.getPreferenceString(RuntimeEnvironment.getApplication(), "branch"));
        assertEquals("4", UtilMethods.getPreferenceString(RuntimeEnvironment.getApplication(), "type"));
    }
}
