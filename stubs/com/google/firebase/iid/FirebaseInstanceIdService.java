// Stand-in for Firebase's FirebaseInstanceIdService, not the real SDK: the push host calls
// onTokenRefresh() on the app's subclass when the registration token changes.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
