/*
 * Shows the pending leave entries returned for the signed-in user's id. onCreate reads the id from
 * preferences and checks for an active network connection. Only when connected does it run
 * DownloadJSON, which fetches a JSON reply on a worker thread and builds one User per element of
 * its result array. onPostExecute then binds those Users to the ListView through
 * EmpLeaveListAdapter, falling back to no_emp when there are none. The back key and the up button
 * both finish the screen and start a home activity picked from the stored user type.
 */
package fennotix.servicemanager.other_user;

import adapter.NewJSONParser;
import adapter.ReplaceFont;
import adapter.User;
import adapter.UtilMethods;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fennotix.servicemanager.R;
import fennotix.servicemanager.manager_activity.EmpLeaveListAdapter;
import fennotix.servicemanager.manager_activity.Home;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Emp_Leave_List extends AppCompatActivity {

    JSONObject jsonObject, json;
    JSONArray jsonArray;

    ListView leave_listView;
    /**
     * Assigned only once the result array has been read, so a null value in onPostExecute means
     * the reply could not be parsed.
     */
    ArrayList<User> leave_ArrayList;
    ProgressDialog pDialog;
    BottomSheetDialog bottomSheetDialog;
    ProgressDialog mProgressDialog;
    TextView no_emp;
    String userid, branch, empid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp__leave__list);

        ReplaceFont replaceFont = new ReplaceFont(getAssets(), "roboto_light.ttf");
        replaceFont.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        getSupportActionBar().setTitle("Pending Leave List");

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        no_emp = (TextView) findViewById(R.id.no_emp);

        userid = UtilMethods.getPreferenceString(getApplicationContext(), "userid");
        branch = UtilMethods.getPreferenceString(getApplicationContext(), "branch");

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // Both checks are needed because getActiveNetworkInfo returns null when no network is
        // active; with no connection only the toast appears and no request is made.
        if (networkInfo != null && networkInfo.isConnected()) {
            new DownloadJSON().execute();
        } else {
            Toast.makeText(this, "No Internet Connection! Check Connection...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Routes the up button through onBackPressed, so both ways of leaving end on the same
            // home screen.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The call to super finishes this screen; the following intent then starts a new home
        // activity instead of returning to whatever was below it on the back stack.
        super.onBackPressed();

        String type = UtilMethods.getPreferenceString(getApplicationContext(), "type");

        Log.e("dsfds", type);
        // Only the stored type "4" leads to Home; "5" and any other value lead to Other_User_Home.
        if (type.equals("4")) {
            Intent intent = new Intent(getApplicationContext(), Home.class);
            startActivity(intent);
        } else if (type.equals("5")) {
            Intent intent = new Intent(getApplicationContext(), Other_User_Home.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), Other_User_Home.class);
            startActivity(intent);
        }
    }

    public class DownloadJSON extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The loading dialog actually shown is this one, built fresh for each task run;
            // pDialog from onCreate is not displayed here.
            mProgressDialog = new ProgressDialog(Emp_Leave_List.this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        protected Void doInBackground(Integer... params) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            // The id travels inside the query string as mid rather than as a separate parameter,
            // and the parsed reply lands in the json field.
            NewJSONParser jParser = new NewJSONParser();

            // Getting JSON from URL
            json = jParser.getJSONFromUrl("https://203.0.113.10/servicemanager/pending_leave_list.php?mid=" + userid);

            // For each json object
            try {
                // If the reply is null or has no result array, control jumps to a catch before the
                // list exists, leaving leave_ArrayList unassigned so the retry toast appears.
                JSONArray jsonArray = json.getJSONArray("result");

                leave_ArrayList = new ArrayList<User>();

                // Per element, from is kept as state, to as city, reason as mobile and leavetype
                // as user type, alongside eid, empname and id. A key missing in, say, the fourth
                // of five elements ends the loop, so the first three Users are still shown.
                for (int i = 0; i < jsonArray.length(); i++) {
                    User leave = new User();
                    leave.setEid(jsonArray.getJSONObject(i).getString("eid"));
                    leave.setName(jsonArray.getJSONObject(i).getString("empname"));
                    leave.setId(jsonArray.getJSONObject(i).getString("id"));
                    leave.setState(jsonArray.getJSONObject(i).getString("from"));
                    leave.setCity(jsonArray.getJSONObject(i).getString("to"));
                    leave.setMobile(jsonArray.getJSONObject(i).getString("reason"));
                    leave.setUserType(jsonArray.getJSONObject(i).getString("leavetype"));

                    Log.e("idd", jsonArray.getJSONObject(i).getString("eid"));
                    leave_ArrayList.add(leave);
                }

            } catch (JSONException e) {

                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Only a failed read of the result array reaches this branch; an empty array gives an
            // empty list that still goes to the adapter.
            if (leave_ArrayList == null) {
                mProgressDialog.dismiss();
                Toast.makeText(Emp_Leave_List.this, "Leaves not loaded ! try again", Toast.LENGTH_LONG).show();
                return;
            }
            leave_listView = (ListView) findViewById(R.id.performance_list);
            leave_listView.setAdapter(new EmpLeaveListAdapter(getApplicationContext(), R.layout.emp_leave_list, leave_ArrayList));
            // When the adapter has no rows, the ListView hides itself and no_emp is displayed
            // instead.
            leave_listView.setEmptyView(no_emp);
            mProgressDialog.dismiss();
        }
    }

}
