/*
 * Shows the splash layout for two seconds, then replaces itself with the first real screen, which
 * firstScreen picks from the saved preferences.
 */
package fennotix.servicemanager.manager_activity;

import adapter.UtilMethods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import fennotix.servicemanager.R;
import fennotix.servicemanager.other_user.Other_User_Home;

public class SplashScreen extends AppCompatActivity {
    private static final int SPLASH_TIME_OUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreen.this, firstScreen(SplashScreen.this)));
                // finish() takes the splash off the back stack, so Back from the next screen does
                // not return to it.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    // Login when no user is saved, else the manager's (type 4) or the other users' home
    static Class<?> firstScreen(Context context) {
        if (UtilMethods.getPreferenceString(context, "userid").equals("")) {
            return Login.class;
        }
        // The saved values are compared as strings: a type of "4" opens Home, and any other value,
        // such as "2", opens Other_User_Home.
        return UtilMethods.getPreferenceString(context, "type").equals("4") ? Home.class : Other_User_Home.class;
    }
}
