/*
 * Shows one employee's month-to-date and year-to-date service figures, fetched from a server by
 * employee id. onCreate reads the "empid" and "name" extras and binds the text views. When a
 * network connection is active it starts LoadValues. The background step posts the id, copies
 * twelve string fields from the first element of the "result" array into activity fields, and
 * onPostExecute writes those fields into the views. The activity fields are the only channel
 * between the background and UI steps. Home and back navigation choose the next screen from the
 * stored "type" preference.
 */
package fennotix.servicemanager.manager_activity;

import adapter.JSONParser;
import adapter.ReplaceFont;
import adapter.UtilMethods;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import fennotix.servicemanager.R;
import fennotix.servicemanager.other_user.Other_User_Home;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Emp_Performance extends AppCompatActivity {
    String empid,name;
    TextView user_name;
    /**
     * Figures written by doInBackground and read by onPostExecute; each stays null until the
     * server answer has been parsed up to that field.
     */
    String totmonthcalls,totyearcalls,totbd48monthcalls,totbd48yearcalls,totmonthatten,totyearatten;
    String totbdmonthcalls,totbdyearcalls,mtdeffic,ytdeffic,mtdsla,ytdsla;
    TextView home,ytd,mtd,mtd1,ytd1,mdow,ydoy,msdow,ysdow;
    TextView tol_call,tol_att;
    TextView tol_call1,tol_att1;
    TextView tol_call2,tol_att2;
    TextView tol_call3,tol_att3;
    TextView t1,t2,t3,t4;
    /**
     * Created in onPreExecute and dismissed on both exits of onPostExecute, the failure toast and
     * the normal fill.
     */
    ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp__performance);
        ReplaceFont replacer = new ReplaceFont(getAssets(), "roboto_light.ttf");
        replacer.replaceFonts((ViewGroup)findViewById(android.R.id.content));
        getSupportActionBar().setTitle("Performance");
        Intent intent = getIntent();
        // Sent to the server as the "uid" parameter; it is null if the launching intent carried no
        // "empid" extra.
        empid = intent.getStringExtra("empid");
        name = intent.getStringExtra("name");
        home = (TextView)findViewById(R.id.home);
        user_name = (TextView)findViewById(R.id.user_name);

        mtd = (TextView)findViewById(R.id.mtd);
        ytd = (TextView)findViewById(R.id.ytd);
        mtd1 = (TextView)findViewById(R.id.mtd1);
        ytd1 = (TextView)findViewById(R.id.ytd1);
        mdow = (TextView)findViewById(R.id.mdow);
        ydoy = (TextView)findViewById(R.id.ydow);
        msdow = (TextView)findViewById(R.id.msdow);
        ysdow = (TextView)findViewById(R.id.ysdow);

        tol_call = (TextView)findViewById(R.id.tol_cal);
        tol_att = (TextView)findViewById(R.id.tol_att);

        tol_call1 = (TextView)findViewById(R.id.tol_call1);
        tol_att1 = (TextView)findViewById(R.id.tol_att1);

        tol_call2 = (TextView)findViewById(R.id.tol_call2);
        tol_att2 = (TextView)findViewById(R.id.tol_att2);

        tol_call3 = (TextView)findViewById(R.id.tol_call3);
        tol_att3 = (TextView)findViewById(R.id.tol_att3);

        t1 = (TextView)findViewById(R.id.t1);
        t2 = (TextView)findViewById(R.id.t2);
        t3 = (TextView)findViewById(R.id.t3);
        t4 = (TextView)findViewById(R.id.t4);

        // Selected state lets these labels run a marquee when their layout enables one.
        t1.setSelected(true);
        t2.setSelected(true);
        t3.setSelected(true);
        t4.setSelected(true);

        user_name.setText(name);
        Typeface type = Typeface.createFromAsset(getAssets(), "roboto_regular.ttf");
        mtd.setTypeface(type);
        ytd.setTypeface(type);
        mtd1.setTypeface(type);
        ytd1.setTypeface(type);
        mdow.setTypeface(type);
        ydoy.setTypeface(type);
        msdow.setTypeface(type);
        ysdow.setTypeface(type);
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts as connected only when an active network exists and reports itself connected;
        // otherwise no request is made and the figures stay blank.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (isConnected) {

            new LoadValues().execute();
        }
        else {
            Toast.makeText(this, "No Internet Connection! Check Connection...", Toast.LENGTH_SHORT).show();
        }


        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A type of "4" opens Home; any other value, "5" included, opens Other_User_Home.
                String type = UtilMethods.getPreferenceString(Emp_Performance.this.getApplicationContext(), "type");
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
        });
    }

    /**
     * Every action-bar item, not only Up, is routed through onBackPressed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed finishes this screen first, then a new screen is opened: "4" goes to
        // Performance, every other type to Other_User_Home.
        String type = UtilMethods.getPreferenceString(getApplicationContext(), "type");
        if (type.equals("4")) {
            Intent intent = new Intent(getApplicationContext(), Performance.class);
            startActivity(intent);
        } else if (type.equals("5")) {
            Intent intent = new Intent(getApplicationContext(), Other_User_Home.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), Other_User_Home.class);
            startActivity(intent);
        }
    }

    /**
     * Loads the figures off the main thread and fills the views afterwards; one instance is
     * started from onCreate.
     */
    private class LoadValues extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create a progressdialog
            mProgressDialog = new ProgressDialog(Emp_Performance.this);
            // Set progressdialog message
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        @Override
        protected Void doInBackground(Integer... args) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }

            JSONParser jParser = new JSONParser();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", empid));

// Getting JSON from URL
            JSONObject json = jParser.getJSONFromUrl("https://203.0.113.10/servicemanager/empperformance.php", params);
            // If the request yields no object, json is null and the NullPointerException below is
            // caught, leaving every field null.
            try {

                JSONArray arr = json.getJSONArray("result");
                // Only element 0 is read. An empty array throws JSONException. A failure partway
                // leaves the earlier fields set and ytdsla still null.
                totmonthcalls = arr.getJSONObject(0).getString("totmonthcalls");
                totyearcalls = arr.getJSONObject(0).getString("totyearcalls");
                totmonthatten = arr.getJSONObject(0).getString("totmonthatten");
                totyearatten = arr.getJSONObject(0).getString("totyearatten");

                totbd48monthcalls = arr.getJSONObject(0).getString("totbd48monthcalls");
                totbd48yearcalls = arr.getJSONObject(0).getString("totbd48yearcalls");
                totbdmonthcalls = arr.getJSONObject(0).getString("totbdmonthcalls");
                totbdyearcalls = arr.getJSONObject(0).getString("totbdyearcalls");

                mtdeffic = arr.getJSONObject(0).getString("mtdeffic");
                ytdeffic = arr.getJSONObject(0).getString("ytdeffic");
                mtdsla = arr.getJSONObject(0).getString("mtdsla");
                ytdsla = arr.getJSONObject(0).getString("ytdsla");

                Log.e("dsfs",totmonthcalls+totmonthatten);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // ytdsla is read last: null when the figures could not be read
            if (ytdsla == null) {
                mProgressDialog.dismiss();
                Toast.makeText(Emp_Performance.this, "Performance not loaded ! try again", Toast.LENGTH_LONG).show();
                return;
            }
            // Efficiency values are shown as received; SLA values get a percent sign, so a ytdsla
            // of "92" shows as "92%".
            mdow.setText(mtdeffic);
            ydoy.setText(ytdeffic);
            msdow.setText(mtdsla+"%");
            ysdow.setText(ytdsla+"%");

            // Month totals fill the first call and attendance pair and year totals fill the
            // second.
            tol_call.setText(totmonthcalls);
            tol_att.setText(totmonthatten);

            tol_call1.setText(totyearcalls);
            tol_att1.setText(totyearatten);

            // The third and fourth pairs show the bd48 count over the bd count, for the month and
            // then for the year.
            tol_call2.setText(totbd48monthcalls);
            tol_att2.setText(totbdmonthcalls);

            tol_call3.setText(totbd48yearcalls);
            tol_att3.setText(totbdyearcalls);
            mProgressDialog.dismiss();

        }
    }
}
