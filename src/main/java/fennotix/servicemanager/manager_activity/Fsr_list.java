/*
 * Lists the service engineers of the branch stored in the "branch" preference, lets the user
 * search them, and opens a chosen one in Fsr_sublist. LoadList fetches the full list in the
 * background through initViews and Employee_List_Result, parseJson fills employee_item, and
 * onPostExecute binds it to the list view. searchPrepareList instead sends a Volley GET with the
 * keyword and rebuilds employee_item and the adapter in its response callback. Both paths share
 * employee_item and employee_list_view, and the list view reference is only set in initViews, so
 * searches rely on a LoadList run having reached that step. Full loads use progressDialog,
 * searches use pDialog, and clearing the search box reloads the full list.
 */
package fennotix.servicemanager.manager_activity;

import adapter.Item;
import adapter.JSONParser;
import adapter.New_Jobs_Adapter;
import adapter.ReplaceFont;
import adapter.UtilMethods;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import fennotix.servicemanager.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fsr_list extends AppCompatActivity implements android.widget.SearchView.OnQueryTextListener{
    /**
     * Raw JSON text of the last full-list response, handed on to parseJson.
     */
    String jsonString;
    ListView employee_list_view;
    /**
     * Rows shown in the list; null until the first parse, then replaced by a new list on each load
     * or search rather than appended to.
     */
    private ArrayList<Item> employee_item;
    /**
     * Dialog used only by searches; built once in onCreate and reused.
     */
    private ProgressDialog pDialog;
    TextView emptyElement;
    /**
     * Dialog used only by LoadList; created lazily by showProgressDialog.
     */
    private ProgressDialog progressDialog;
    //////////////////////Global variable//////////////
    String Branch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fsr);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("FSR LIST");
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        ReplaceFont replacer = new ReplaceFont(getAssets(), "roboto_light.ttf");
        replacer.replaceFonts((ViewGroup)findViewById(android.R.id.content));
        emptyElement = (TextView) findViewById(R.id.emptyElement);
        new LoadList().execute();

    }


    /**
     * Builds the dialog on first use and reuses it afterwards.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading........");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Dismisses only a dialog that exists and is showing, so a call before any show does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Runs on creation and whenever the search text is cleared; its background step fetches and
     * parses, and its UI step binds the adapter.
     */
    class LoadList extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            try {
                // Any RuntimeException, such as a null response, is caught so onPostExecute still
                // runs. Because the fetch comes before findViewById, a failure also skips
                // assigning the list view.
                initViews();
            }
            catch (RuntimeException e)
            {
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
            // Skips all UI work if the activity was destroyed while the request ran.
            if(!isDestroyed()) {
                // dismiss the dialog after loading the list
                dismissProgressDialog();
                // Null means no parse ever created a list. A reply without "result" gives an empty
                // list instead, which reaches the adapter and shows the empty view.
                if (employee_item == null) {
                    Toast.makeText(Fsr_list.this, "Engineers not loaded ! try again", Toast.LENGTH_LONG).show();
                    return;
                }

                // updating UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        employee_list_view.setAdapter(new New_Jobs_Adapter(getApplicationContext(), R.layout.fsr_list, employee_item));
                        // emptyElement is shown in place of rows whenever employee_item has no
                        // items.
                        employee_list_view.setEmptyView(emptyElement);
                        employee_list_view.setTextFilterEnabled(true);
                        employee_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1,
                                                    int position, long arg3) {

                                ConnectivityManager cm =
                                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                // Opening an engineer requires an active connection; otherwise
                                // only a toast is shown.
                                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                                if (isConnected) {

                                    Item item = (Item) arg0.getItemAtPosition(position);
                                    Intent intent = new Intent(getApplicationContext(), Fsr_sublist.class);
                                    // Item fields map to extras as id to "empid", title to "name",
                                    // image to "img", address to "address", tag to "totjobs" and
                                    // tagLine to "totdenyjobs".
                                    intent.putExtra("empid", item.getId());
                                    intent.putExtra("name", item.getTitle());
                                    intent.putExtra("img", item.getImage());
                                    intent.putExtra("address", item.getAddress());
                                    intent.putExtra("totjobs", item.getTag());
                                    intent.putExtra("totdenyjobs", item.getTagLine());

                                    startActivity(intent);
                                } else {
                                    Toast.makeText(Fsr_list.this, "No Connection\nPlease check your internet connectivity and try again.",
                                            Toast.LENGTH_SHORT).show();
                                }


                            }
                        });
                    }
                });
            }
        }

    }

    /**
     * Fetch first, then look up the list view; an exception in the fetch leaves employee_list_view
     * unassigned.
     */
    private void initViews() {
        Employee_List_Result();
        employee_list_view = (ListView) findViewById(R.id.listView2);
    }

    private void Employee_List_Result() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        String url = "https://203.0.113.10/servicemanager/employeelist.php";

        // The stored branch is the only filter sent for the full list.
        Branch = UtilMethods.getPreferenceString(Fsr_list.this, "branch");
        Log.e("fd", Branch);
        JSONParser jParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("branch", Branch));
// Getting JSON from URL
        JSONObject json = jParser.getJSONFromUrl(url,params);

        // The parsed object is turned back into text and reparsed by parseJson; a null response
        // throws here and is caught in doInBackground.
        jsonString = json.toString();
        parseJson(jsonString);
    }

    /**
     * Creates the new list before reading the array, so a missing "result" key leaves an empty
     * list. An element missing a field stops the loop: with five elements and the third lacking
     * "img", the list keeps two items.
     */
    private void parseJson(String jsonString) {

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            employee_item = new ArrayList<Item>();
            JSONArray arr = jsonObject.getJSONArray("result");

            for (int i = 0; i < arr.length(); i++) {

                Item item = new Item();
                item.setId(arr.getJSONObject(i).getString("empid"));
                item.setTitle(arr.getJSONObject(i).getString("name"));

                item.setImage(arr.getJSONObject(i).getString("img"));
                item.setAddress(arr.getJSONObject(i).getString("address"));
                item.setTag(arr.getJSONObject(i).getString("totjobs"));
                item.setTagLine(arr.getJSONObject(i).getString("totdenyjobs"));

                employee_item.add(item);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the Up button is handled and consumed; every other item returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and replaces the default transition with the side_out and
        // slide_out_down animations.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.side_out, R.anim.slide_out_down);
    }
    /*
   Search View menu
    */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
// Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        // The shared home menu is reused with settings hidden and the search item shown and
        // already expanded.
        MenuItem item1=menu.findItem(R.id.action_settings);
        item1.setVisible(false);
        MenuItem item =menu.findItem(R.id.searchbrand);
        item.setVisible(true);
        item.expandActionView();
        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.searchbrand).getActionView();
        // Search configuration comes from this activity's own component, and query callbacks come
        // back to this class.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint("Search Service Engineer");
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);
        return true;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting searches even a one-character query, which typing alone does not do.
        searchPrepareList(query);
        Log.i("welldxsa", query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Two or more characters search on every keystroke, an empty box reloads the full list,
        // and exactly one character does nothing, so typing "a" leaves the current list unchanged.
        if (newText.length() > 1) {
            searchPrepareList(newText);
            Log.i("well", newText);
        }else if(newText.length()==0)
        {
            Log.i("wellsza", newText);
            new LoadList().execute();

        }

        return true;
    }


    private void searchPrepareList(final String keyword) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        String url = "https://203.0.113.10/servicemanager/employeelist.php";
        // A fresh queue is made for each search and stopped in both the success and error
        // callbacks.
        final RequestQueue queue = Volley.newRequestQueue(this);
        Branch = UtilMethods.getPreferenceString(Fsr_list.this, "branch");
        String req_str = null;
        try {
            // The keyword is trimmed and URL-encoded as UTF-8 while Branch is appended as is; a
            // keyword of " ram kumar " is sent as "ram+kumar".
            req_str = url + "?branch="+Branch+"&keyword=" + URLEncoder.encode(keyword.trim(), "utf-8");
            Log.e("dsadf", req_str);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Shown before the request is queued and hidden in whichever callback fires.
        showDialog();

        // Request a string response from the provided URL.
        StringRequest sr = new StringRequest(
                Request.Method.GET, req_str,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hidden and stopped before parsing, so both happen even when the reply
                        // cannot be parsed.
                        hideDialog();
                        queue.stop();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without "result" throws right after this, leaving
                            // employee_item empty while the adapter still shows the previous rows.
                            employee_item = new ArrayList<Item>();
                            JSONArray arr = jsonObject.getJSONArray("result");
                            // An empty result shows a toast and also binds an empty adapter, so
                            // the empty view set by LoadList appears.
                            if (arr.length() == 0) {
                                Toast.makeText(getApplicationContext(), "No result Found", Toast.LENGTH_LONG).show();
                            }
                            for (int i = 0; i < arr.length(); i++) {
                                Item item = new Item();
                                item.setId(arr.getJSONObject(i).getString("empid"));
                                item.setTitle(arr.getJSONObject(i).getString("name"));
                                item.setImage(arr.getJSONObject(i).getString("img"));
                                item.setAddress(arr.getJSONObject(i).getString("address"));
                                item.setTag(arr.getJSONObject(i).getString("totjobs"));
                                item.setTagLine(arr.getJSONObject(i).getString("totdenyjobs"));
                                employee_item.add(item);
                            }

                            // The adapter is rebuilt from the new list; the empty view set earlier
                            // by LoadList stays attached to the list view.
                            employee_list_view.setAdapter(new New_Jobs_Adapter(getApplicationContext(), R.layout.fsr_list, employee_item));
                            employee_list_view.setTextFilterEnabled(true);
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Search failed ! try again", Toast.LENGTH_LONG).show();
                        }
                        // The click listener is attached again after every reply, including one
                        // that failed to parse.
                        employee_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1,
                                                    int position, long arg3) {

                                ConnectivityManager cm =
                                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                                if (isConnected) {

                                    Item item = (Item) arg0.getItemAtPosition(position);
                                    Intent intent = new Intent(getApplicationContext(), Fsr_sublist.class);
                                    intent.putExtra("empid", item.getId());
                                    intent.putExtra("name", item.getTitle());
                                    intent.putExtra("img", item.getImage());
                                    intent.putExtra("address", item.getAddress());
                                    intent.putExtra("totjobs", item.getTag());
                                    intent.putExtra("totdenyjobs", item.getTagLine());

                                    startActivity(intent);
                                } else {
                                    Toast.makeText(Fsr_list.this, "No Connection\nPlease check your internet connectivity and try again.",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the list keeps its previous contents and no message is
                // shown.
                Log.e("HttpClient", "error: " + error.toString());
                hideDialog();
                queue.stop();
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only a Content-Type header is sent, since the keyword and branch travel in the
                // query string.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };
        // Waits up to 30 seconds with zero retries, so each search makes a single attempt.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        queue.add(sr);
    }

    //progressbar
    private void showDialog() {
        // Guards keep overlapping searches from stacking dialogs; the first reply to arrive hides
        // the dialog even while later requests are still pending.
        if (!pDialog.isShowing())
            pDialog.show();
    }
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
