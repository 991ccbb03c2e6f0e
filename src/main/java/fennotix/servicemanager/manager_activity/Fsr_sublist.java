/*
 * Shows one engineer's header from the Intent extras, then lists that engineer's calls fetched
 * from the server by empid. The list starts bound to the empty calls list. The background reply
 * appends rows to that list and tells the adapter to redraw, and the empty view covers both the
 * wait and a failed load.
 */
package fennotix.servicemanager.manager_activity;

import adapter.Constants;
import adapter.Fsr_Sub_Adapter;
import adapter.Item;
import adapter.JSONParser;
import adapter.ReplaceFont;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import fennotix.servicemanager.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// One engineer of the FSR list and the engineer's calls; a call's menu opens its FSR detail.
public class Fsr_sublist extends AppCompatActivity {
    ArrayList<Item> calls = new ArrayList<Item>();
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fsr_sublist);
        ReplaceFont replaceFont = new ReplaceFont(getAssets(), "roboto_light.ttf");
        // Fonts are replaced after setContentView so the inflated views exist; rows the adapter
        // creates later are not walked.
        replaceFont.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        Intent in = getIntent();
        getSupportActionBar().setTitle(in.getStringExtra("name"));
        ((TextView) findViewById(R.id.name)).setText(in.getStringExtra("name"));
        ((TextView) findViewById(R.id.address)).setText(in.getStringExtra("address"));
        ((TextView) findViewById(R.id.totjobs)).setText("Total jobs: " + in.getStringExtra("totjobs"));
        ((TextView) findViewById(R.id.totdenyjobs)).setText("Denied jobs: " + in.getStringExtra("totdenyjobs"));
        // A missing count extra prints as null, e.g. Total jobs: null; without an image URL the
        // layout's own image stays in place.
        String img = in.getStringExtra("img");
        if (img != null && img.length() != 0) {
            Picasso.with(getApplicationContext()).load(img).into((ImageView) findViewById(R.id.image));
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A missing empid extra is sent as an empty value by JSONParser.
        params.add(new BasicNameValuePair("empid", in.getStringExtra("empid")));
        // The request starts before listView is assigned, which works because the reply runs on
        // the main thread only after onCreate has returned.
        new JSONParser().getJSONInBackground(Constants.Employee_Sub_list, params, new JSONParser.Reply() {
            @Override
            public void onReply(JSONObject json) {
                try {
                    // A failed request gives a null reply, so this throws NullPointerException,
                    // which is caught along with the JSON errors.
                    JSONArray arr = json.getJSONArray("result");
                    for (int i = 0; i < arr.length(); i++) {
                        Item item = new Item();
                        // A row missing callid or cno ends the loop; rows already added stay and
                        // are shown by the notify below.
                        item.setId(arr.getJSONObject(i).getString("callid"));
                        item.setContactPhoneNumber(arr.getJSONObject(i).getString("cno"));
                        calls.add(item);
                    }
                } catch (JSONException | NullPointerException e) {
                    Toast.makeText(Fsr_sublist.this, "Calls not loaded ! try again", Toast.LENGTH_LONG).show();
                }
                ((Fsr_Sub_Adapter) listView.getAdapter()).notifyDataSetChanged();
            }
        });
        listView = (ListView) findViewById(R.id.listView2);
        listView.setAdapter(new Fsr_Sub_Adapter(getApplicationContext(), R.layout.fsr_list, calls));
        listView.setEmptyView(findViewById(R.id.emptyElement));
    }
}
