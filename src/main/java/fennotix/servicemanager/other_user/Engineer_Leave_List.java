/*
 * Shows one user's leave requests in a list. onCreate reads the caller's extras and a stored
 * preference, then starts LoadList. On a worker thread, LoadList finds the ListView and fetches
 * the server's leave list, which is parsed into leave_item. The progress dialog is shown before
 * the fetch and dismissed after it. onPostExecute then binds leave_item through
 * Engineer_Leave_list_apdater, or shows a retry toast when leave_item is still null. Back and the
 * action-bar home button both finish this screen and open Performance.
 */
package fennotix.servicemanager.other_user;

import adapter.Engineer_Leave_list_apdater;
import adapter.Item;
import adapter.JSONParser;
import adapter.ReplaceFont;
import adapter.UtilMethods;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fennotix.servicemanager.R;
import fennotix.servicemanager.manager_activity.Performance;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Engineer_Leave_List extends AppCompatActivity {

    TextView emptyElement, eng_name;
    /**
     * empid comes from the launching Intent; empid_rej comes from preferences and is the value
     * sent to the server as uid.
     */
    String empid, empid_rej;
    ListView leave_list_view;
    /**
     * Stays null until parseJson manages to parse the response as a JSON object; onPostExecute
     * reads null as a failed load.
     */
    private ArrayList<Item> leave_item;
    /**
     * Created lazily by showProgressDialog and reused; null until the first load starts.
     */
    ProgressDialog pDialog;
    String name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // If an extra is absent, getStringExtra returns null and the name label ends up empty.
        empid   = intent.getStringExtra("empid");
        name    = intent.getStringExtra("name");


        // The request uses this stored value, not the empid extra, as the user id.
        empid_rej   =UtilMethods.getPreferenceString(getApplicationContext(),"empid_rej");
        setContentView(R.layout.activity_engineer__leave__list);
        ReplaceFont replaceFont = new ReplaceFont(this.getAssets(), "roboto_light.ttf");
        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        replaceFont.replaceFonts(view);

        getSupportActionBar().setTitle("Leaves List");

       emptyElement = (TextView) findViewById(R.id.emptyElement);

        eng_name     = (TextView)findViewById(R.id.eng_name);

        eng_name.setText(name);


        // Started after setContentView and the view lookups, because the task's steps read
        // emptyElement and the layout's ListView.
        new LoadList().execute();


    }

    /**
     * Creates the dialog only once, so later calls re-show the same instance; setCancelable(false)
     * keeps the user from closing it while loading.
     */
    private void showProgressDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Loading........");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
        pDialog.show();
    }


    /**
     * The null and isShowing checks make this do nothing when the dialog was never created or is
     * already hidden, so both onPostExecute and onDestroy can call it.
     */
    private void dismissProgressDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }


    @Override
    public void onDestroy() {
        // Closing the dialog before the window goes away avoids a leaked window if the load is
        // still running.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Called from doInBackground, so the ListView lookup and the network request both run on the
     * AsyncTask worker thread.
     */
    private void initViews() {
        leave_list_view = (ListView) findViewById(R.id.list_leave);
        LeaveResult();
    }




    //------------------------------------DOWNLOAD LEAVE LIST-------------------------------//

    private void LeaveResult() {
        // StrictMode thread policies apply only to the calling thread, so this relaxes checks for
        // the worker thread that makes the request.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        String url = "https://203.0.113.10/servicemanager/leave_list.php";
        JSONParser jParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", empid_rej));
        // If getJSONFromUrl returns null, toString below throws a NullPointerException, which
        // doInBackground catches, leaving leave_item null and leading to the retry toast.
        JSONObject json = jParser.getJSONFromUrl(url, params);
        String jsonString = json.toString();
        parseJson(jsonString);
    }


    /**
     * Builds a fresh list before reading result, so a valid object with no result key yields an
     * empty list and the empty view rather than the toast. If one entry lacks a field, the loop
     * stops and the entries read so far are kept. Only text that is not a JSON object leaves
     * leave_item null.
     */
    private void parseJson(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            leave_item = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                Item item = new Item();
                item.setId(jsonArray.getJSONObject(i).getString("id"));
                item.setName(jsonArray.getJSONObject(i).getString("from"));
                item.setCall_name(jsonArray.getJSONObject(i).getString("to"));
                item.setStatus(jsonArray.getJSONObject(i).getString("status"));
                item.setTag(jsonArray.getJSONObject(i).getString("leavetype"));
                item.setDescription(jsonArray.getJSONObject(i).getString("reason"));
                leave_item.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;

        // The home (up) button is routed through onBackPressed so both paths end on the same
        // screen.
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);

        }

        return result;
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, then Performance is started on top.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), Performance.class);
        startActivity(intent);
    }




    class LoadList extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Catches only RuntimeException, such as the NullPointerException from a null
            // response; JSON errors are handled inside parseJson.
            try {
                initViews();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Skips all view work when the activity was destroyed during the load, since onDestroy
            // has already dismissed the dialog.
            if (!isDestroyed()) {
                dismissProgressDialog();
                // onPostExecute already runs on the main thread, so runOnUiThread runs this block
                // immediately.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list means the fetch threw or the reply could not be parsed; an
                        // empty list is bound normally and shows emptyElement.
                        if (leave_item == null) {
                            Log.e("rst", "Not get Image");
                            Toast.makeText(getApplicationContext(), "Leaves not loaded ! try again", Toast.LENGTH_LONG).show();
                        } else {
                            leave_list_view.setAdapter(new Engineer_Leave_list_apdater(getApplicationContext(), R.layout.enginer_leave_list, leave_item));
                            leave_list_view.setEmptyView(emptyElement);

                        }
                    }
                });

            }
        }
    }
}
