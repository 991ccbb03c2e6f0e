/*
 * Runs when the Firebase registration token changes: it posts the new token to the app server and
 * keeps copies in preferences. sendToken blocks on the HTTP call before the token is written to
 * the FCM preference file. Only a call that finishes without an IOException also saves the token
 * under "token" through InsertToken.
 */
package adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import fennotix.servicemanager.R;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MyFirebaseInstanceIdService  extends FirebaseInstanceIdService {
    private static final String REG_TOKEN = "REG_TOKEN";

    String app_server_url ="https://crm-service.example/servicemanager/notification.php";

    SQLiteDatabase db=null;
    String req_str;
    @Override
    public void onTokenRefresh()
    {
        //Getting registration token
        String recent_token = FirebaseInstanceId.getInstance().getToken();

        sendToken(recent_token);



        // Written whether or not the send worked; commit() writes synchronously.
        SharedPreferences sharedPreferences= getApplicationContext().getSharedPreferences(getString(R.string.FCM_PREFERENCE),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(getString(R.string.FCM_TOKEN),recent_token);
        editor.commit();
        Log.d(REG_TOKEN, recent_token);
    }

    private void sendToken(final String newToken)
    {
        OkHttpClient client = new OkHttpClient();

        // The token is sent twice, in the query string and as the "Token" form field of the POST
        // body.
        req_str = app_server_url + "?fcm_token=" + newToken;


        RequestBody formBody = new FormBody.Builder()
                .add("Token", newToken)
                .build();

        Request request = new Request.Builder()

                .url(req_str)
                .post(formBody)
                .build();

        Log.e("ffff", request.toString());

        try {

            // execute() runs the call synchronously on the current thread; any HTTP status counts
            // as sent, since only an IOException skips InsertToken.
            Response response = client.newCall(request).execute();
            Log.e("fffdsf", response.toString());
            response.close();
            InsertToken(newToken);



        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    private void InsertToken(String newToken) {

        UtilMethods.savePreference(getBaseContext(), "token" , newToken );

        Log.e("ggg",newToken);
    }


}
