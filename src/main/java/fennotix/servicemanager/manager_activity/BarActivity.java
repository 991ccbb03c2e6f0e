/*
 * Shows a bar chart of job counts for the saved branch, split into daily, weekly and monthly
 * pending, accepted and process figures. onCreate requests the counts with the branch as a
 * parameter and passes a callback. The callback reads the first object of each of the three arrays
 * into string fields, converts them to floats, then fills the entry and label lists and hands them
 * to the chart. Both list builders must run after the floats are set, and they pair bars with
 * labels by list position.
 */
package fennotix.servicemanager.manager_activity;

import adapter.JSONParser;
import adapter.ReplaceFont;
import adapter.UtilMethods;

import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import fennotix.servicemanager.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarActivity extends AppCompatActivity {
    BarChart chart ;
    ArrayList<BarEntry> BARENTRY ;
    ArrayList<String> BarEntryLabels ;
    BarDataSet Bardataset ;
    BarData BARDATA ;
    /**
     * Daily counts as received; the fields prefixed m and w below hold the monthly and weekly
     * counts.
     */
    String pending;
    String process;
    String accepted;

    /**
     * Daily counts as floats, parsed from the strings only after all nine strings were read.
     */
    float pen;
    float acc;
    float com_2;
    /**
     * Counts endpoint, queried with the saved branch.
     */
    String url="https://203.0.113.10//servicemanager/totalcallsbaar.php";
    JSONArray jsonArray,mjsonArray,wjsonArray;
    float mpen,macc,mcom,wpen,wacc,wcom;
    String mpending,mprocess,maccepted,wpending,wprocess,waccepted;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.content_bar);
        ReplaceFont replaceFont = new ReplaceFont(getAssets(), "roboto_light.ttf");
        replaceFont.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        chart = (BarChart) findViewById(R.id.chart1);
        getSupportActionBar().setTitle("Bar Chart");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Created before the request so the callback can append to it.
        BARENTRY = new ArrayList<>();


        String Branch = UtilMethods.getPreferenceString(BarActivity.this, "branch");
        BarEntryLabels = new ArrayList<String>();
        JSONParser jParser = new JSONParser();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("branch", Branch));

        // The chart is built only inside this reply, so it stays empty until the counts arrive,
        // and stays empty if loading fails.
        jParser.getJSONInBackground(url, params, new JSONParser.Reply() {
            @Override
            public void onReply(JSONObject json) {
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                    }
                    // Expects arrays named daily, monthly and weekly, each with a first object
                    // holding pending, process and accepted values as strings.
                    jsonArray= json.getJSONArray("daily");
                    mjsonArray=json.getJSONArray("monthly");
                    wjsonArray=json.getJSONArray("weekly");


                    pending=jsonArray.getJSONObject(0).getString("pending");
                    process=jsonArray.getJSONObject(0).getString("process");
                    accepted=jsonArray.getJSONObject(0).getString("accepted");

                    mpending=mjsonArray.getJSONObject(0).getString("pending");
                    mprocess=mjsonArray.getJSONObject(0).getString("process");
                    maccepted=mjsonArray.getJSONObject(0).getString("accepted");

                    wpending=wjsonArray.getJSONObject(0).getString("pending");
                    wprocess=wjsonArray.getJSONObject(0).getString("process");
                    waccepted=wjsonArray.getJSONObject(0).getString("accepted");

                    Log.e("dsa",jsonArray.getJSONObject(0).getString("pending"));
                    Log.e("dsa1",mjsonArray.getJSONObject(0).getString("process"));
                    Log.e("dsa2",wjsonArray.getJSONObject(0).getString("accepted"));




                } catch (JSONException | NullPointerException e)
                {
                    // A null reply or a missing array or key lands here and returns before any
                    // float parse, leaving the chart empty.
                    e.printStackTrace();
                    Toast.makeText(BarActivity.this, "Chart not loaded ! try again", Toast.LENGTH_LONG).show();
                    return;
                }


                // Example: daily pending "4" and accepted "7" become pen 4.0 and acc 7.0, the
                // heights of bars 0 and 1.
                pen=Float.parseFloat(pending);
                acc=Float.parseFloat(accepted);
                // com_2 holds the daily process count, and mcom and wcom likewise hold process
                // counts.
                com_2=Float.parseFloat(process);
                mpen=Float.parseFloat(mpending);
                macc=Float.parseFloat(maccepted);
                mcom=Float.parseFloat(mprocess);
                wpen=Float.parseFloat(wpending);
                wacc=Float.parseFloat(waccepted);
                wcom=Float.parseFloat(wprocess);



                AddValuesToBARENTRY();

                AddValuesToBarEntryLabels();

                // One data set covers all nine bars, so periods are told apart only by position.
                Bardataset = new BarDataSet(BARENTRY, "All Jobs");

                BARDATA = new BarData(BarEntryLabels, Bardataset);

                // Colours cycle through the template from one bar to the next.
                Bardataset.setColors(ColorTemplate.COLORFUL_COLORS);

                chart.setData(BARDATA);

                // At most 20 x-values are visible at once, a limit the nine bars stay within.
                chart.setVisibleXRangeMaximum(20);

                chart.moveViewToX(10);
                // Minimum zoom of 2 on x and 1 on y, so the chart opens zoomed in horizontally.
                chart.setScaleMinima(2, 1);
                // Bars grow upward over 3000 ms.
                chart.animateY(3000);
            }
        });



    }

    /**
     * Adds bars at x positions 0 to 8: daily pending, accepted and process, then weekly, then
     * monthly in the same order.
     */
    public void AddValuesToBARENTRY(){
        Log.e("pe",String.valueOf(pen));

        BARENTRY.add(new BarEntry(pen,0));

        BARENTRY.add(new BarEntry(acc,1));

        BARENTRY.add(new BarEntry(com_2,2));

        BARENTRY.add(new BarEntry(wpen,3));

        BARENTRY.add(new BarEntry(wacc,4));

        BARENTRY.add(new BarEntry(wcom,5));

        BARENTRY.add(new BarEntry(mpen,6));

        BARENTRY.add(new BarEntry(macc,7));

        BARENTRY.add(new BarEntry(mcom,8));


    }

    /**
     * Labels follow the same indexes as the entries; the three words repeat for each period, so
     * daily, weekly and monthly bars carry identical labels.
     */
    public void AddValuesToBarEntryLabels(){

        BarEntryLabels.add("Pending");

        BarEntryLabels.add("Accepted");

        BarEntryLabels.add("Process");

        BarEntryLabels.add("Pending");

        BarEntryLabels.add("Accepted");

        BarEntryLabels.add("Process");

        BarEntryLabels.add("Pending");

        BarEntryLabels.add("Accepted");

        BarEntryLabels.add("Process");

    }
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
}
