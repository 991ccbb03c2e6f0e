/*
 * Loads and shows the details of one call. The callid from the launching Intent is posted to a
 * details endpoint, and the first entries of the customer, equipment, call-info and employee
 * arrays in the reply are copied into fields and then straight into the text views. A parse
 * failure shows a toast and leaves unread values blank.
 */
package fennotix.servicemanager.manager_activity;

import adapter.JSONParser;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import fennotix.servicemanager.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Call_Detail extends AppCompatActivity {
    /**
     * callid is the only request parameter. The other strings stay null until the reply fills
     * them.
     */
    String callid, name, address, mobile, email;
    TextView closed, des, emai, engineer, mob, nam, alter, mod, attended, status, add, equipment;
    String url = "https://203.0.113.10/servicemanager/leaddetails.php";
    JSONArray jsonArray = null;
    JSONArray jsonArray1 = null;
    JSONArray jsonArray2 = null;
    JSONArray jsonArray3 = null;
    JSONArray jsonArray4 = null;
    JSONArray jsonArray5 = null;
    /**
     * Values read from the reply. Each stays null if parsing stops before it is reached.
     */
    String statuss, model, alternate, attend, close, descrption, equipe, serviceengg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call__close__detail);
        // Lifts StrictMode thread checks on API levels above Gingerbread, as the other activities
        // here also do.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        getSupportActionBar().setTitle(" Detail Page ");


        Intent in = getIntent();
        callid = in.getStringExtra("callid");
        nam = (TextView) findViewById(R.id.name);
        mob = (TextView) findViewById(R.id.mobile);
        add = (TextView) findViewById(R.id.address);
        emai = (TextView) findViewById(R.id.email);
        attended = (TextView) findViewById(R.id.adop);
        closed = (TextView) findViewById(R.id.cdop);
        engineer = (TextView) findViewById(R.id.attendby);
        status = (TextView) findViewById(R.id.status);
        mod = (TextView) findViewById(R.id.model);
        alter = (TextView) findViewById(R.id.serial);
        des = (TextView) findViewById(R.id.descrption);
        // Started only after every TextView has been looked up, because the reply callback writes
        // into them.
        AllDetailShow();
    }

    /**
     * Posts callid, reads element 0 of each reply array, then copies the values into the views.
     */
    private void AllDetailShow() {

        JSONParser jParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("callid", callid));
        jParser.getJSONInBackground(url, params, new JSONParser.Reply() {
            @Override
            public void onReply(JSONObject json) {
                // Description comes from callinfo's "pdesc", the dates from "sdate" and "enddate",
                // and the engineer from employ's "empname". A missing key or empty array stops the
                // reads at that point.
                try {
                    jsonArray = json.getJSONArray("customer");
                    jsonArray4 = json.getJSONArray("callinfo");
                    jsonArray3 = json.getJSONArray("employ");
                    jsonArray1 = json.getJSONArray("equipment");
                    jsonArray2 = json.getJSONArray("customer");
                    jsonArray5 = json.getJSONArray("fsrinfo");

                    name = jsonArray2.getJSONObject(0).getString("cname");
                    address = jsonArray2.getJSONObject(0).getString("clocation");
                    mobile = jsonArray2.getJSONObject(0).getString("cmobile");
                    email = jsonArray2.getJSONObject(0).getString("cemail");
                    model = jsonArray1.getJSONObject(0).getString("emodel");
                    alternate = jsonArray1.getJSONObject(0).getString("eserialno");
                    descrption = jsonArray4.getJSONObject(0).getString("pdesc");
                    attend = jsonArray4.getJSONObject(0).getString("sdate");
                    close = jsonArray4.getJSONObject(0).getString("enddate");
                    serviceengg = jsonArray3.getJSONObject(0).getString("empname");
                    statuss = jsonArray4.getJSONObject(0).getString("status");
                    Log.e("ee", statuss);
                } catch (JSONException | NullPointerException e) {
                    Toast.makeText(Call_Detail.this, "Details not loaded ! try again", Toast.LENGTH_LONG).show();
                }
                // Views are set with no fallback text. A field still null after a failed parse
                // leaves its view empty, because TextView treats null text as empty.
                status.setText(statuss);
                closed.setText(close);
                nam.setText(name);
                mob.setText(mobile);
                add.setText(address);
                emai.setText(email);
                attended.setText(attend);
                engineer.setText(serviceengg);
                mod.setText(model);
                alter.setText(alternate);
                des.setText(descrption);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item triggers Back and returns true. Every other item returns false so the
        // framework can still handle it.
        boolean returnvalue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnvalue = false;
        }
        return returnvalue;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
