/*
 * Turns each incoming message into a system notification whose title and text come from the
 * "title" and "message" data keys. Tapping the notification opens SplashScreen. Each notification
 * uses id 0, so a new message replaces the one already shown.
 */
package adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fennotix.servicemanager.R;
import fennotix.servicemanager.manager_activity.SplashScreen;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {

        Intent intent = new Intent(this, SplashScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT makes this PendingIntent usable for a single launch.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);


        //Setting up Notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle(remoteMessage.getData().get("title"));
        notificationBuilder.setContentText(remoteMessage.getData().get("message"));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // This log line calls setSmallIcon again, so the icon in use is logomidel, not the
        // ic_launcher set just above.
        Log.e("ddd",notificationBuilder.setSmallIcon(R.drawable.logomidel)+"");
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        // Values are milliseconds alternating off and on, starting with a 1000 ms wait before the
        // first vibration.
        notificationBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        notificationBuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);



        notificationManager.notify(0, notificationBuilder.build());

    }
}
