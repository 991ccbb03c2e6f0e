/*
 * Shows the saved branch's job list, loaded from a server endpoint, and lets the user search it,
 * open a job's details or open chart screens. On creation a LoadList task shows a progress dialog,
 * fetches and parses the list into new_job_item in its background step, then binds it to the list
 * view in its post step. A search sends a Volley GET with the branch and keyword, rebuilds
 * new_job_item from the reply and rebinds the list directly. Both paths share new_job_item and
 * new_job_list_view, and the list view is looked up only in the load path, so a load must have run
 * before search results can be shown. Every navigation action first checks for an active
 * connection and shows a toast when there is none.
 */
package fennotix.servicemanager.manager_activity;

import adapter.Item;
import adapter.JSONParser;
import adapter.New_Job_Adapter;
import adapter.ReplaceFont;
import adapter.TabPagerAdapter;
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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

public class All_Jobs extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /**
     * Dialog for full-list loads, created on first show and reused afterwards; pDialog covers
     * searches.
     */
    private ProgressDialog progressDialog;
    /**
     * Endpoint for the full job list; searchPrepareList builds its own copy of the same address
     * with query parameters appended.
     */
    String alllist_url="https://203.0.113.10/servicemanager/leads.php";
    String jsonString;
    //new job entity
    private ArrayList<Item> new_job_item;
    /**
     * Looked up in initViews, so it stays null until the first LoadList has run its background
     * step.
     */
    ListView new_job_list_view;
    /**
     * Search-request dialog, built once in onCreate and toggled by showDialog and hideDialog.
     */
    private ProgressDialog pDialog;
    /**
     * Shown by the list view when its adapter has no rows; it is attached only in the load path.
     */
    TextView emptyElement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all__jobs);
        ReplaceFont replaceFont = new ReplaceFont(getAssets(), "roboto_light.ttf");
        replaceFont.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        getSupportActionBar().setTitle(" All Jobs List");

        // Built before any search can start, since showDialog and hideDialog use it without a null
        // check.
        pDialog = new ProgressDialog(All_Jobs.this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        emptyElement=(TextView)findViewById(R.id.emptyElement);

        // Starts the first load, whose result fills new_job_item and binds the list.
        new LoadList().execute();
        Button  bar    = (Button)findViewById(R.id.sig);
        Button pie    = (Button)findViewById(R.id.imageView12);

        Button grap    = (Button)findViewById(R.id.grap);
        // Each of the three buttons repeats the same active-network check before acting.
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager conmgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netinfo = conmgr.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, so both checks are
                // needed before opening the chart screen.
                if (netinfo != null && netinfo.isConnected()) {
                    Intent i = new Intent(getApplicationContext(), BarActivity.class);
                    startActivity(i);                }
                else
                {
                    Toast.makeText(All_Jobs.this, "No Connection\nPlease check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();

                }
            }
        });
        grap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager conmgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netinfo = conmgr.getActiveNetworkInfo();
                if (netinfo != null && netinfo.isConnected()) {
                    Intent i = new Intent(getApplicationContext(), ReportBarChart.class);
                    startActivity(i);                }
                else
                {
                    Toast.makeText(All_Jobs.this, "No Connection\nPlease check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();

                }


            }
        });

        pie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager conmgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netinfo = conmgr.getActiveNetworkInfo();
                if (netinfo != null && netinfo.isConnected()) {
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Replaces whatever fragment sits in the container view with the tab fragment;
                    // commit schedules the change rather than running it at once.
                    ft.replace(R.id.container, new TabPagerAdapter()).commit();
                }
                else
                {
                    Toast.makeText(All_Jobs.this, "No Connection\nPlease check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();

                }

            }
        });



    }
    /**
     * Creates the dialog once and shows the same instance again on later loads, such as the reload
     * after the search box is cleared.
     */
    private void showProgressDialog() {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(All_Jobs.this);
            progressDialog.setMessage("Loading........");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }
    /**
     * Guarded so a call when the dialog was never created or is already hidden does nothing.
     */
    private void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }


    /**
     * Three-step load: onPreExecute shows the dialog on the UI thread, doInBackground fetches and
     * parses, onPostExecute binds the result; an AsyncTask runs only once, so every caller creates
     * a new instance.
     */
    class LoadList extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {

                // A RuntimeException from the fetch or parse is only logged, so the post step sees
                // whatever new_job_item held before.
                initViews();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            // The result string is unused; the data travels through the new_job_item field
            // instead.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Skips all work when the activity was destroyed while the fetch ran, so no dialog or
            // adapter touches a dead window.
            if (isDestroyed()) {
                return;
            }
            dismissProgressDialog();
            // If the reply was not valid JSON the field keeps its old value, so it is null here
            // only when nothing has loaded yet; a reply without a result array leaves an empty
            // list and the empty view shows.
            if (new_job_item == null) {
                Toast.makeText(All_Jobs.this, "Jobs not loaded ! try again", Toast.LENGTH_LONG).show();
                return;
            }
            // onPostExecute already runs on the UI thread, where runOnUiThread runs the block at
            // once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Builds a fresh adapter over the shared list on each load, using the same row
                    // layout as the search path.
                    new_job_list_view.setAdapter(new New_Job_Adapter(getApplicationContext(), R.layout.cll_close_list, new_job_item));
                    new_job_list_view.setTextFilterEnabled(true);
                    // Set only here, so it stays in effect after a search rebinds the adapter.
                    new_job_list_view.setEmptyView(emptyElement);
                    new_job_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            ConnectivityManager conmgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo netinfo = conmgr.getActiveNetworkInfo();
                            if (netinfo != null && netinfo.isConnected()) {
                                Intent i = new Intent(getApplicationContext(), Call_Detail.class);
                                // Passes the tapped row's id as the callid extra;
                                // getItemAtPosition goes through the adapter, so the id matches
                                // the row shown.
                                i.putExtra("callid", ((Item) parent.getItemAtPosition(position)).getId());
                                startActivity(i);
                            }
                            else
                            {
                                Toast.makeText(All_Jobs.this, "No Connection\nPlease check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();

                            }

                        }
                    });
                }
            });
        }
    }


    /**
     * Runs on the background thread from doInBackground, and the view lookup happens there before
     * the fetch.
     */
    private void initViews() {
        new_job_list_view = (ListView) findViewById(R.id.listView2);
        All_Jobs_List_Result();
    }

    private void All_Jobs_List_Result()
    {
        // The policy applies per thread, so this lets the blocking fetch below run on whichever
        // thread calls it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // The branch comes from saved preferences and is the only request parameter, so the list
        // covers that branch alone.
        String Branch = UtilMethods.getPreferenceString(All_Jobs.this, "branch");

        JSONParser jParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("branch", Branch));

        // Blocking fetch; a null return makes the next line throw, and LoadList's catch logs it.
        JSONObject json = jParser.getJSONFromUrl(alllist_url, params);

        String jsonString = json.toString();
        parseJson(jsonString);
    }

    /**
     * Rebuilds new_job_item from a reply shaped like {"result":[{...}]}; each element needs all
     * six string keys, and the first element missing one stops the loop, keeping only the items
     * added before it.
     */
    private void parseJson(String jsonString) {
        JSONArray jsonArray;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            // Assigned only after the text parses as an object, so invalid JSON leaves the
            // previous list in place.
            new_job_item = new ArrayList<Item>();
            jsonArray = jsonObject.getJSONArray("result");

            // Example: a result array of two objects yields two Items in server order, each taking
            // its id from callid and its title from cname.
            for (int i = 0; i < jsonArray.length(); i++) {
                Item item = new Item();
                item.setId(jsonArray.getJSONObject(i).getString("callid"));
                item.setTitle(jsonArray.getJSONObject(i).getString("cname"));
                item.setAddress(jsonArray.getJSONObject(i).getString("caddress"));
                item.setContactPhoneNumber(jsonArray.getJSONObject(i).getString("cno"));
                item.setGetStartDate(jsonArray.getJSONObject(i).getString("sdate"));
                item.setEnddate(jsonArray.getJSONObject(i).getString("enddate"));
                new_job_item.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }





    /**
     * Only the home button is handled; returning false passes any other item on to default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                break;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Closes this screen and plays the slide-out animations in place of the default
        // transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.side_out, R.anim.slide_out_down);
    }
    //Search functionality........
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the shared menu with its settings entry hidden and its search entry shown and
        // expanded.
        getMenuInflater().inflate(R.menu.home, menu);
        MenuItem register = menu.findItem(R.id.action_settings);
        register.setVisible(false);
        MenuItem item = menu.findItem(R.id.searchbrand);
        item.setVisible(true);
        item.expandActionView();
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.searchbrand).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint("Search New JObs");
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);

        return true;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
            // Submit always searches, even for a one-letter query that typing alone ignores.
            searchPrepareList(query);
            Log.i("welldxsa", query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing searches from two characters up, clearing the box reloads the full list, and
        // exactly one character does nothing. Example: typing a, then ab, then deleting both runs
        // nothing, a search for ab, nothing, then a full reload.
        if (newText.length() > 1)
        {
            searchPrepareList(newText);
            Log.i("well", newText);
        }
        else if (newText.length() == 0)
        {
            Log.i("wellsza", newText);
            new LoadList().execute();

        }

        return true;
    }
    /**
     * Runs an asynchronous server search and rebinds the list when the reply arrives, without
     * going through LoadList.
     */
    private void searchPrepareList(String keyword)
    {



        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        String url="https://203.0.113.10/servicemanager/leads.php";
        // A new queue for each search; both listeners stop it once their single request has
        // finished.
        final RequestQueue queue = Volley.newRequestQueue(this);
        String Branch = UtilMethods.getPreferenceString(All_Jobs.this, "branch");
        String req_str=null;
        try {
            // Both values are URL-encoded and the keyword is trimmed, so a keyword of " ac unit "
            // is sent as keyword=ac+unit.
            req_str = url +"?"+"branch"+"="+URLEncoder.encode(Branch, "utf-8") +"&"+"keyword"+"="+ URLEncoder.encode(keyword.trim(), "utf-8");
            Log.e("dsadf",req_str);
        } catch (UnsupportedEncodingException e1) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            e1.printStackTrace();
        }
        // Shows the search dialog; each listener hides it again.
        showDialog();
        StringRequest sr = new StringRequest(Request.Method.GET,req_str, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                hideDialog();
                queue.stop();
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    // Replaced before the array is read, so a reply without result empties the
                    // list, while a reply that is not valid JSON leaves it unchanged and shows the
                    // failure toast.
                    new_job_item = new ArrayList<Item>();
                    JSONArray jsonArray = jsonObject.getJSONArray("result");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        Item item = new Item();
                        item.setId(jsonArray.getJSONObject(i).getString("callid"));
                        item.setTitle(jsonArray.getJSONObject(i).getString("cname"));
                        item.setAddress(jsonArray.getJSONObject(i).getString("caddress"));
                        item.setContactPhoneNumber(jsonArray.getJSONObject(i).getString("cno"));
                        item.setGetStartDate(jsonArray.getJSONObject(i).getString("sdate"));
                        item.setEnddate(jsonArray.getJSONObject(i).getString("enddate"));
                        new_job_item.add(item);
                    }
                    // Volley delivers responses on the main thread, so the adapter can be swapped
                    // here directly.
                    new_job_list_view.setAdapter(new New_Job_Adapter(getApplicationContext(), R.layout.cll_close_list, new_job_item));
                    new_job_list_view.setTextFilterEnabled(true);
                    new_job_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            ConnectivityManager conmgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo netinfo = conmgr.getActiveNetworkInfo();
                            if (netinfo != null && netinfo.isConnected()) {
                                Intent i = new Intent(getApplicationContext(), Call_Detail.class);
                                i.putExtra("callid", ((Item) parent.getItemAtPosition(position)).getId());
                                startActivity(i);
                            }
                            else
                            {
                                Toast.makeText(All_Jobs.this, "No Connection\nPlease check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();

                            }


                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(All_Jobs.this, "Search failed ! try again", Toast.LENGTH_LONG).show();
                }

            }
        } , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list keeps its previous contents; only the dialog and the queue
                // are cleaned up.
                Log.e("HttpClient", "error: " + error.toString());
                hideDialog();
                queue.stop();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds this header to the GET, while the query itself travels in the URL.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");

                return params;
            }

        };
        int socketTimeout = 30000;//30 seconds
        // One attempt with a 30-second timeout and zero retries, so a server that does not answer
        // reaches the error listener after about 30 seconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        // Adding request to request queue
        queue.add(sr);
    }
    private void showDialog() {
        // Guarded so overlapping searches don't show the dialog twice.
        if (!pDialog.isShowing())
            pDialog.show();
    }
    private void hideDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

}
