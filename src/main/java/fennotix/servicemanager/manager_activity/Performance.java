/*
 * Lists the engineers under the logged-in manager and opens a per-engineer screen from each row.
 * The list is bound to the empty engineers list first. The background reply appends to it and
 * notifies the adapter, and both listeners read engineers by the tapped position.
 */
package fennotix.servicemanager.manager_activity;

import adapter.Constants;
import adapter.Fsr_SubList_Adapter;
import adapter.Item;
import adapter.JSONParser;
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
import fennotix.servicemanager.other_user.Engineer_Leave_List;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The manager's engineers: a tap shows one's performance, a long press one's leaves.
public class Performance extends AppCompatActivity {
    ListView listView;
    ArrayList<Item> engineers = new ArrayList<Item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance);
        ReplaceFont replaceFont = new ReplaceFont(getAssets(), "roboto_light.ttf");
        replaceFont.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        getSupportActionBar().setTitle("Performance");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // With no saved userid the preference reads as an empty string, and mid is sent empty.
        params.add(new BasicNameValuePair("mid", UtilMethods.getPreferenceString(this, "userid")));
        // The reply runs on the main thread after onCreate returns, so listView is already set
        // when it is used.
        new JSONParser().getJSONInBackground(Constants.Employee_PERFORMANCE_LIST, params, new JSONParser.Reply() {
            @Override
            public void onReply(JSONObject json) {
                try {
                    // A failed request gives a null reply; the NullPointerException it causes is
                    // handled like a JSON error.
                    JSONArray arr = json.getJSONArray("result");
                    for (int i = 0; i < arr.length(); i++) {
                        Item item = new Item();
                        item.setId(arr.getJSONObject(i).getString("empid"));
                        // The engineer's name goes into title, which engineerIntent later sends as
                        // the name extra.
                        item.setTitle(arr.getJSONObject(i).getString("name"));
                        item.setAddress(arr.getJSONObject(i).getString("address"));
                        item.setEmailAddress(arr.getJSONObject(i).getString("email"));
                        item.setContactPhoneNumber(arr.getJSONObject(i).getString("mobile"));
                        // A row missing any of the five fields ends the loop and keeps the rows
                        // before it.
                        engineers.add(item);
                    }
                } catch (JSONException | NullPointerException e) {
                    Toast.makeText(Performance.this, "Engineers not loaded ! try again", Toast.LENGTH_LONG).show();
                }
                ((Fsr_SubList_Adapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });
        listView = (ListView) findViewById(R.id.listView2);
        listView.setAdapter(new Fsr_SubList_Adapter(getApplicationContext(), R.layout.performance_row, engineers));
        listView.setEmptyView(findViewById(R.id.emptyElement));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(engineerIntent(Emp_Performance.class, position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is committed to empid_rej before the leave screen starts, in addition to
                // being passed as the empid extra.
                UtilMethods.savePreference(Performance.this, "empid_rej", engineers.get(position).getId());
                startActivity(engineerIntent(Engineer_Leave_List.class, position));
                // Returning true consumes the long press, so the item click does not also open the
                // performance screen.
                return true;
            }
        });
    }

    /**
     * position indexes engineers directly, which holds because the adapter shows that same list
     * with no header rows.
     */
    private Intent engineerIntent(Class<?> screen, int position) {
        Intent intent = new Intent(getApplicationContext(), screen);
        intent.putExtra("empid", engineers.get(position).getId());
        intent.putExtra("name", engineers.get(position).getTitle());
        return intent;
    }
}
