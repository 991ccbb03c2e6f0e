/*
 * Lets a user apply for leave. The submit button checks the four text fields, and only when all
 * are filled does applyLeave POST them with the saved user id. A blocking progress dialog stays up
 * from the send until either Volley listener dismisses it. If the reply's "success" field reads
 * "success", the screen saves a "my_leave" preference, opens Leave_Status_List and closes itself.
 * Any other reply, or a failed connection, leaves the form as typed and shows a toast.
 */
package fennotix.servicemanager.other_user;

import adapter.ReplaceFont;
import adapter.UtilMethods;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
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

public class Submit_Leave extends AppCompatActivity {
    EditText leavetype, from, to, reason;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_leave);
        ReplaceFont replaceFont = new ReplaceFont(getAssets(), "roboto_light.ttf");
        // This runs after setContentView because only then does the content view hold the layout's
        // views whose fonts are replaced.
        replaceFont.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        getSupportActionBar().setTitle("Apply Leave");

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Applying...");
        // The dialog is not cancelable, so Back can't hide it while the request is in flight; only
        // the two listeners dismiss it.
        pDialog.setCancelable(false);
        leavetype = (EditText) findViewById(R.id.leavetype);
        from = (EditText) findViewById(R.id.from);
        to = (EditText) findViewById(R.id.to);
        reason = (EditText) findViewById(R.id.reason);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order and only the first blank one is reported. trim()
                // makes whitespace-only input count as blank, so "  " in the leave type shows
                // "Enter the leave type".
                if (leavetype.getText().toString().trim().length() == 0) {
                    Toast.makeText(Submit_Leave.this, "Enter the leave type", Toast.LENGTH_SHORT).show();
                } else if (from.getText().toString().trim().length() == 0 || to.getText().toString().trim().length() == 0) {
                    Toast.makeText(Submit_Leave.this, "Enter the leave dates", Toast.LENGTH_SHORT).show();
                } else if (reason.getText().toString().trim().length() == 0) {
                    Toast.makeText(Submit_Leave.this, "Enter your reason", Toast.LENGTH_SHORT).show();
                } else {
                    applyLeave();
                }
            }
        });
    }

    private void applyLeave() {
        String url = "https://203.0.113.10/servicemanager/applyleave.php";
        pDialog.show();
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    // getString throws JSONException when "success" is missing, and JSONObject
                    // throws on a non-JSON body. Both cases end in the catch and fall through to
                    // the failure toast, as does any other value of the field.
                    if (new JSONObject(response).getString("success").equals("success")) {
                        UtilMethods.savePreference(Submit_Leave.this, "my_leave", "reject_a");
                        Toast.makeText(Submit_Leave.this, "Leave applied", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(getApplicationContext(), Leave_Status_List.class));
                        finish();
                        // Returning skips the failure toast below, which every other path reaches.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(Submit_Leave.this, "Leave not applied ! try again", Toast.LENGTH_LONG).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(Submit_Leave.this, "No Connection\nPlease check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while it builds the POST body, so the trimmed field values are
                // read at send time, not when the button was tapped.
                Map<String, String> params = new HashMap<String, String>();
                params.put("uid", UtilMethods.getPreferenceString(Submit_Leave.this, "userid"));
                params.put("leavetype", leavetype.getText().toString().trim());
                params.put("from", from.getText().toString().trim());
                params.put("to", to.getText().toString().trim());
                params.put("reason", reason.getText().toString().trim());
                return params;
            }
        };
        // A 30-second timeout with zero retries: Volley sends the POST once and reports a timeout
        // to the error listener instead of sending the same leave again.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(sr);
    }
}
