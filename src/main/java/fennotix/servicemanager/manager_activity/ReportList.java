/*
 * Requests the branch's calls for the status and hour passed in the Intent, shows them, and opens
 * Calls_Close_List for a tapped call. The branch comes from the preference Login saved. The list
 * is bound to the empty calls list, which the background reply fills before it notifies the
 * adapter.
 */
package fennotix.servicemanager.manager_activity;

import adapter.Constants;
import adapter.Item;
import adapter.JSONParser;
import adapter.New_Job_Adapter;
import adapter.ReplaceFont;
import adapter.UtilMethods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import fennotix.servicemanager.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The branch's calls of one status that are older than the chosen hours; a tap opens the call.
public class ReportList extends AppCompatActivity {
    ArrayList<Item> calls = new ArrayList<Item>();
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_list);
        ReplaceFont replaceFont = new ReplaceFont(getAssets(), "roboto_light.ttf");
        replaceFont.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        Intent in = getIntent();
        // The action bar title is whatever the caller passed as bar.
        getSupportActionBar().setTitle(in.getStringExtra("bar"));

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("branch", UtilMethods.getPreferenceString(this, "branch")));
        // A missing status or hour extra is sent as an empty value, because JSONParser sends null
        // values as empty.
        params.add(new BasicNameValuePair("status", in.getStringExtra("status")));
        params.add(new BasicNameValuePair("hour", in.getStringExtra("hour")));
        // The reply arrives on the main thread after onCreate has returned, so listView is set by
        // then.
        new JSONParser().getJSONInBackground(Constants.ALL_JOBS_LIST, params, new JSONParser.Reply() {
            @Override
            public void onReply(JSONObject json) {
                try {
                    // A failed request gives a null reply; the resulting NullPointerException
                    // shows the same toast as bad JSON.
                    JSONArray arr = json.getJSONArray("result");
                    for (int i = 0; i < arr.length(); i++) {
                        Item item = new Item();
                        item.setId(arr.getJSONObject(i).getString("callid"));
                        item.setTitle(arr.getJSONObject(i).getString("cname"));
                        item.setAddress(arr.getJSONObject(i).getString("caddress"));
                        item.setContactPhoneNumber(arr.getJSONObject(i).getString("cno"));
                        // sdate is kept through setGetStartDate; a row missing any of the six
                        // fields ends the loop and keeps the rows before it.
                        item.setGetStartDate(arr.getJSONObject(i).getString("sdate"));
                        item.setEnddate(arr.getJSONObject(i).getString("enddate"));
                        calls.add(item);
                    }
                } catch (JSONException | NullPointerException e) {
                    Toast.makeText(ReportList.this, "Calls not loaded ! try again", Toast.LENGTH_LONG).show();
                }
                ((New_Job_Adapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });
        listView = (ListView) findViewById(R.id.listView2);
        listView.setAdapter(new New_Job_Adapter(getApplicationContext(), R.layout.cll_close_list, calls));
        listView.setEmptyView(findViewById(R.id.emptyElement));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), Calls_Close_List.class);
                // Only the call id is passed on; position indexes calls directly because the
                // adapter shows that same list.
                i.putExtra("callid", calls.get(position).getId());
                startActivity(i);
            }
        });
    }
}
