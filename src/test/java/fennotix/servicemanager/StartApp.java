/*
 * Launches the app as a user would and reports where it lands. After reaching that screen it
 * prints the class and title. It then walks the content view depth-first, printing each visible
 * text view's text, or its hint in brackets when the text is empty.
 */
package fennotix.servicemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does (README): the manifest's launcher, with the stub backend running and
 * the proxy set, then prints the screen it reaches. Run on its own: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.fresh();
        Context app = RuntimeEnvironment.getApplication();
        Activity screen = Backend.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Three simulated seconds pass the splash's 2000 ms delay, so its posted Runnable runs and
        // starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = Backend.nextStarted();
        // When nothing was started, the launcher screen itself is the one printed.
        if (next != null) {
            screen = Backend.open(next);
        }
        // This cast assumes the reached screen is an AppCompatActivity with a support action bar.
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " - " + ((AppCompatActivity) screen).getSupportActionBar().getTitle());
        print(screen.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // Visibility is tested only on leaf views, so a visible text view inside a hidden group is
        // still printed. EditText and Button count as TextView here.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
    }
}
