/*
 * Shows the signed-in user's leave balances. onCreate fills the header from stored preferences and
 * starts LoadValues, which fetches a JSON report for the stored user id on a worker thread. Its
 * onPostExecute then copies the values into the balance text views on the UI thread. The view
 * fields and the parsed response are shared between onCreate and the task's callbacks, so the
 * views must be looked up before the task runs. A progress dialog covers the screen from
 * onPreExecute until onPostExecute has tried to fill the views.
 */
package fennotix.servicemanager.other_user;

import adapter.JSONParser;
import adapter.ReplaceFont;
import adapter.UtilMethods;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import fennotix.servicemanager.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Balance_Leave_Status extends AppCompatActivity {
    String UserName, UserId;
    JSONObject jsonobject;
    ProgressDialog mProgressDialog;
    String jsonString;
    /**
     * Looked up once in onCreate. name and deg show stored preferences; the others are written in
     * onPostExecute, each with one key of the response's result object.
     */
    TextView deg, name, e_per, c_per, si_per, com_per, e_day, c_day, all_leave, si_day, com_day,
            e_aa, si_aa, c_aa, com_aa, absent, assign, assign_year, carry, without_pay,
            meternity_leave, paternity_leaves;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance__leave__status);
        ReplaceFont replaceFont = new ReplaceFont(getAssets(), "roboto_regular.ttf");
        replaceFont.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        getSupportActionBar().setTitle("Leave Balance Status");

        // Both values come from preferences saved elsewhere in the app through UtilMethods, so the
        // header shows them before any network work starts.
        UserId = UtilMethods.getPreferenceString(getApplicationContext(), "userid");
        UserName = UtilMethods.getPreferenceString(getApplicationContext(), "name");
        name = (TextView) findViewById(R.id.name);
        all_leave = (TextView) findViewById(R.id.all_leave);
        e_per = (TextView) findViewById(R.id.e_per);
        c_per = (TextView) findViewById(R.id.c_per);
        si_per = (TextView) findViewById(R.id.si_per);
        com_per = (TextView) findViewById(R.id.com_per);
        e_day = (TextView) findViewById(R.id.e_day);
        c_day = (TextView) findViewById(R.id.c_day);
        si_day = (TextView) findViewById(R.id.si_day);
        com_day = (TextView) findViewById(R.id.com_day);
        e_aa = (TextView) findViewById(R.id.e_aa);
        si_aa = (TextView) findViewById(R.id.si_aa);
        c_aa = (TextView) findViewById(R.id.c_aa);
        com_aa = (TextView) findViewById(R.id.com_aa);
        absent = (TextView) findViewById(R.id.absent);
        assign = (TextView) findViewById(R.id.assign);
        assign_year = (TextView) findViewById(R.id.assign_year);
        carry = (TextView) findViewById(R.id.carry);
        without_pay = (TextView) findViewById(R.id.without_pay);
        meternity_leave = (TextView) findViewById(R.id.meternity_leave);
        paternity_leaves = (TextView) findViewById(R.id.paternity_leaves);

        name.setText(UserName);
        deg = (TextView) findViewById(R.id.deg);
        // setSelected(true) is what starts a marquee scroll on a TextView whose layout sets
        // ellipsize to marquee; otherwise it has no visible effect.
        deg.setSelected(true);
        deg.setText(UtilMethods.getPreferenceString(getApplicationContext(), "usertype"));
        // Started last, so every view field above is already assigned when onPostExecute writes to
        // it.
        new LoadValues().execute();
    }

    /**
     * The request runs in doInBackground and every view update in onPostExecute, because views may
     * only be touched on the UI thread.
     */
    private class LoadValues extends AsyncTask<Integer, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(Balance_Leave_Status.this);
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // Not cancelable, so a back press cannot dismiss it; only onPostExecute closes it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // On API levels above Gingerbread, gives the worker thread a StrictMode policy that
            // permits everything, so disk or network checks are not flagged for this thread.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            JSONParser jParser = new JSONParser();
            // Retrieve JSON Objects from the given URL address
            List<NameValuePair> params1 = new ArrayList<NameValuePair>();
            // The id is read from preferences again here instead of from the UserId field, and is
            // sent as the single name-value parameter uid.
            String userid = UtilMethods.getPreferenceString(getApplicationContext(), "userid");
            params1.add(new BasicNameValuePair("uid", userid));
            // The reply is kept in the shared field so onPostExecute, which runs later on the UI
            // thread, can read it; a null reply makes the read there throw, and the throw is
            // caught.
            jsonobject = jParser.getJSONFromUrl("https://203.0.113.10/servicemanager/leavebalancereport.php", params1);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Every value comes from the nested result object. A missing key makes getString
                // throw and skips the remaining setText calls, so the views after the failing key
                // keep their layout text.
                JSONObject balance = jsonobject.getJSONObject("result");
                e_per.setText(balance.getString("earn_leave_earn"));
                e_day.setText(balance.getString("earn_leave_used"));
                e_aa.setText(balance.getString("earn_leave_balance"));

                com_per.setText(balance.getString("comp_off_generated"));
                com_day.setText(balance.getString("comp_off_leave_used"));
                com_aa.setText(balance.getString("comp_off_leave_balance"));

                all_leave.setText(balance.getString("total_balance_leave"));

                assign_year.setText(balance.getString("assign_leave_this_year"));
                carry.setText(balance.getString("carry_forward_leave_from_last_year"));
                absent.setText(balance.getString("absent_or_half_day_details"));
                assign.setText(balance.getString("assign_leave"));
                without_pay.setText(balance.getString("leave_without_pay_this_year"));
                paternity_leaves.setText(balance.getString("pl_leave_used"));
                meternity_leave.setText(balance.getString("ml_leave_used"));

                Log.e("all", balance.getString("assign_leave"));
            } catch (Exception e) {
                // Any failure, including a null response, is only logged; the screen stays open
                // with whatever fields were already filled.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            // Placed outside the try, so the dialog closes whether parsing succeeded or not.
            mProgressDialog.dismiss();
        }
    }

}
