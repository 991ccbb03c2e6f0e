/*
 * Checks the two fields and posts them with Volley. On a success reply it saves userid, name,
 * type, usertype and branch to preferences, then replaces itself with the screen
 * SplashScreen.firstScreen returns. Other screens read those saved values: Performance sends
 * userid as mid, and ReportList sends branch. The progress dialog is shared between the click and
 * the two Volley callbacks, and both callbacks dismiss it.
 */
package fennotix.servicemanager.manager_activity;

import adapter.Constants;
import adapter.ReplaceFont;
import adapter.UtilMethods;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import fennotix.servicemanager.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    EditText username, password;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ReplaceFont replaceFont = new ReplaceFont(getAssets(), "roboto_light.ttf");
        replaceFont.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        getSupportActionBar().setTitle("Login");

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Signing in...");
        // Not cancelable, so the dialog stays up and blocks the login button until a reply or an
        // error arrives.
        pDialog.setCancelable(false);
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        Button login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is trimmed, so an all-space name is refused; the password is
                // checked and sent untrimmed, so spaces in it count.
                if (username.getText().toString().trim().length() == 0) {
                    Toast.makeText(Login.this, "Enter your user name", Toast.LENGTH_SHORT).show();
                } else if (password.getText().toString().length() == 0) {
                    Toast.makeText(Login.this, "Enter your password", Toast.LENGTH_SHORT).show();
                } else {
                    signIn(username.getText().toString().trim(), password.getText().toString());
                }
            }
        });
    }

    private void signIn(final String user, final String pass) {
        pDialog.show();
        // Volley delivers both listeners on the main thread, so they can dismiss the dialog and
        // show toasts.
        StringRequest sr = new StringRequest(Request.Method.POST, Constants.USER_LOGIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a success field equal to success logs in, and any other value shows the
                    // wrong-password toast; a missing field or a reply that is not JSON goes to
                    // the catch.
                    if (jsonObject.getString("success").equals("success")) {
                        // Only the first element of result is used; an empty array throws
                        // JSONException.
                        JSONObject result = jsonObject.getJSONArray("result").getJSONObject(0);
                        // Keys are saved one at a time, so if a later key is missing the earlier
                        // ones are already stored when the catch runs.
                        for (String key : new String[]{"userid", "name", "type", "usertype", "branch"}) {
                            UtilMethods.savePreference(Login.this, key, result.getString(key));
                        }
                        startActivity(new Intent(Login.this, SplashScreen.firstScreen(Login.this)));
                        // finish takes the login screen off the back stack.
                        finish();
                    } else {
                        Toast.makeText(Login.this, "Wrong user name or password", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(Login.this, "Login failed ! try again", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(Login.this, "No Connection\nPlease check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", user);
                params.put("password", pass);
                return params;
            }
        };
        // A 30-second timeout with zero retries, so the login POST is sent once.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(sr);
    }
}
