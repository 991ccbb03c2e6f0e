/*
 * Lists the customer entries returned for one call id and opens Call_Detail when a row is tapped.
 * After applying a Roboto Light font to the screen, the activity posts callid to the endpoint and
 * turns each entry of the reply's customer array into a CallList row for Call_List_Adapter. It
 * then wires a click handler that checks network connectivity before starting Call_Detail with
 * that row's values and the call id.
 */
package fennotix.servicemanager.manager_activity;

import adapter.CallList;
import adapter.Call_List_Adapter;
import adapter.JSONParser;
import adapter.ReplaceFont;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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

public class Calls_Close_List extends AppCompatActivity {
    /**
     * Comes from the launching Intent. It is sent as the request parameter and passed on to
     * Call_Detail when a row is tapped.
     */
    String callid;
    ListView calllist;
    /**
     * Same endpoint Call_Detail posts to, here read as a list through its "customer" array.
     */
    private String url = "https://203.0.113.10/servicemanager/leaddetails.php";
    JSONArray jsonArray = null;

    /**
     * Rebuilt on every reply. The click handler reads rows from it by list position.
     */
    ArrayList<CallList> callarraylist;
    TextView emptyElement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calls__close__list);
        emptyElement = (TextView) findViewById(R.id.emptyElement);
        // Replaces fonts on the whole content view tree once, before any list rows exist.
        final ReplaceFont replaceFont = new ReplaceFont(getAssets(), "roboto_light.ttf");
        ViewGroup v = (ViewGroup) findViewById(android.R.id.content);
        replaceFont.replaceFonts(v);
        getSupportActionBar().setTitle("Call Close List");

        Intent in = getIntent();
        callid = in.getStringExtra("callid");
        calllist = (ListView) findViewById(R.id.calllist);
        // Runs the request only after the list view and the empty view are looked up, because the
        // reply callback uses both.
        IntiCallList();

    }

    private void IntiCallList() {
        // Lifts StrictMode thread checks on API levels above Gingerbread before the request is
        // started.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        JSONParser jParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("callid", callid));

        jParser.getJSONInBackground(url, params, new JSONParser.Reply() {
            @Override
            public void onReply(JSONObject json) {
                try {

                    // Each customer entry becomes one CallList holding nine string values. A
                    // missing key in any entry throws, so the adapter is never set and a toast
                    // shows instead.
                    jsonArray = json.getJSONArray("customer");
                    callarraylist = new ArrayList<CallList>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        CallList cld = new CallList();
                        cld.setId(jsonArray.getJSONObject(i).getString("cid"));
                        cld.setName(jsonArray.getJSONObject(i).getString("cname"));
                        cld.setMobile(jsonArray.getJSONObject(i).getString("cmobile"));
                        cld.setProduct(jsonArray.getJSONObject(i).getString("productCode"));
                        cld.setVisit(jsonArray.getJSONObject(i).getString("visitTime"));
                        cld.setIndetail(jsonArray.getJSONObject(i).getString("inDetail"));
                        cld.setReason(jsonArray.getJSONObject(i).getString("reason"));
                        cld.setStatus(jsonArray.getJSONObject(i).getString("status"));
                        cld.setCity(jsonArray.getJSONObject(i).getString("ccity"));
                        callarraylist.add(cld);
                    }
                    // The adapter is set only after the whole loop succeeds. An empty customer
                    // array gives an empty adapter, and the list then shows emptyElement.
                    calllist.setAdapter(new Call_List_Adapter(getApplicationContext(), R.layout.cll_close_list, callarraylist));
                    calllist.setEmptyView(emptyElement);
                    calllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Connectivity is checked at tap time. With no active or connected
                            // network, a toast shows and no screen is opened.
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                                // The row's values and this screen's callid go out as extras.
                                // Call_Detail fetches its data using the callid extra.
                                Intent i = new Intent(getApplicationContext(), Call_Detail.class);
                                i.putExtra("cid", callarraylist.get(position).getId());
                                i.putExtra("callid", callid);
                                i.putExtra("cname", callarraylist.get(position).getName());
                                i.putExtra("cmobile", callarraylist.get(position).getMobile());
                                i.putExtra("productCode", callarraylist.get(position).getProduct());
                                i.putExtra("visitTime", callarraylist.get(position).getVisit());
                                i.putExtra("inDetail", callarraylist.get(position).getIndetail());
                                i.putExtra("reason", callarraylist.get(position).getReason());
                                i.putExtra("status", callarraylist.get(position).getStatus());
                                i.putExtra("ccity", callarraylist.get(position).getCity());
                                startActivity(i);
                            } else{
                                Toast.makeText(Calls_Close_List.this,"No Connection\nPlease check your internet connectivity and try again.",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                } catch (JSONException | NullPointerException e) {
                    Toast.makeText(Calls_Close_List.this, "Calls not loaded ! try again", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
