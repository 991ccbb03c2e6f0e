/*
 * Checks the two Firebase services under Robolectric. A data message with "title" and "message"
 * keys must post notification id 0 with that title and text. Its tap intent must target
 * SplashScreen, so opening it goes through the splash's routing. A token refresh must store the
 * instance token in two preference stores and add exactly one matching row to the stub backend's
 * tokens table.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import fennotix.servicemanager.Backend;
import fennotix.servicemanager.R;
import fennotix.servicemanager.manager_activity.SplashScreen;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messagePostsANotificationThatOpensTheApp() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("title", "New call");
        data.put("message", "Sharma Clinic needs a visit");
        // The service is built through Robolectric so that its context is attached before
        // onMessageReceived runs.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        Context app = RuntimeEnvironment.getApplication();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("New call", shadowOf(notification).getContentTitle());
        assertEquals("Sharma Clinic needs a visit", shadowOf(notification).getContentText());
        assertEquals(SplashScreen.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void tokenRefreshSendsAndSavesTheToken() throws Exception {
        // fresh() reloads the stub's data, so the row count at the end sees only the insert made
        // by this refresh.
        backend.BackendStub backend = Backend.fresh();
        Robolectric.buildService(MyFirebaseInstanceIdService.class).create().get().onTokenRefresh();

        String token = FirebaseInstanceId.getInstance().getToken();
        Context app = RuntimeEnvironment.getApplication();
        // The same token is expected both in the FCM_PREFERENCE file under the FCM_TOKEN key and
        // through UtilMethods under "token".
        assertEquals(token, app.getSharedPreferences(app.getString(R.string.FCM_PREFERENCE), Context.MODE_PRIVATE)
                .getString(app.getString(R.string.FCM_TOKEN), null));
        assertEquals(token, UtilMethods.getPreferenceString(app, "token"));
        assertEquals(1, backend.query("SELECT token FROM tokens WHERE token = ?", token).length());
    }
}
