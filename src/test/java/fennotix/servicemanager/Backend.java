package fennotix.servicemanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import adapter.UtilMethods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import backend.BackendStub;

import com.android.volley.NetworkDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.time.Duration;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The stub backend for tests and the start command, and the steps the tests share. */
public final class Backend {
    private static BackendStub stub;

    /**
     * Starts the stub once and points the JVM's proxy settings (and its trust store, for the https
     * host) at it, so the app's URLs stay as written; each call reloads the stub's data.
     */
    public static synchronized BackendStub fresh() throws Exception {
        if (stub == null) {
            stub = new BackendStub().start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyHost", "127.0.0.1");
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("backend", stub.certificate());
            File file = File.createTempFile("backend-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                trust.store(out, "changeit".toCharArray());
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        System.setProperty("http.proxyPort", String.valueOf(stub.httpProxyPort()));
        System.setProperty("https.proxyPort", String.valueOf(stub.httpsProxyPort()));
        stub.reset();
        return stub;
    }

    /** Points the proxy settings of these schemes at a closed port: the backend can't be reached that way (until fresh()). */
    public static void unreachableOver(String... schemes) throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        for (String scheme : schemes) {
            System.setProperty(scheme + ".proxyPort", String.valueOf(closed));
        }
    }

    /** Volley's dispatcher threads that are running. */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    /** Waits for a toast with that text, then forgets it. */
    public static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Saves the preferences that Login saves, for the employee of that id. */
    public static void signedInAs(String empid) throws Exception {
        JSONObject user = stub.query("SELECT empid AS userid, name, type, usertype, branch FROM employee WHERE empid = ?", empid).getJSONObject(0);
        Context context = RuntimeEnvironment.getApplication();
        for (String key : new String[]{"userid", "name", "type", "usertype", "branch"}) {
            UtilMethods.savePreference(context, key, user.getString(key));
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds (network replies and background tasks post to it). */
    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The next activity the app started, from any context. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts, as Android would, the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The list's row at that position, as laid out on the screen. */
    public static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static String rowText(ListView list, int position, int viewId) {
        return ((TextView) row(list, position).findViewById(viewId)).getText().toString();
    }

    /** Taps the list's row at that position. */
    public static void tapRow(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    /** Opens a row's popup menu (the view that shows it) and picks its item. */
    public static void pickFromRowMenu(ListView list, int position, int menuViewId) {
        row(list, position).findViewById(menuViewId).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
    }

    /** Types the reason into the latest dialog and taps its view of that id. */
    public static void answerDialog(String reason, int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.reason)).setText(reason);
        dialog.findViewById(buttonId).performClick();
    }

    public static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** Starts the screen with no extras. */
    public static <T extends Activity> T open(Class<T> screen) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }
}
