/*
 * Builds a report menu in which four mutually exclusive check boxes pick a time window and five
 * tappable rows open result screens for that window. Each box click stores the string 24, 48, 72
 * or 96 in hour and unticks the other boxes, so together they behave like a radio group. Each row
 * first checks for an active, connected network. If there is one, it starts ReportList with hour
 * plus a fixed status and bar text, or ReportBarChart with hour alone. Otherwise it shows a toast.
 * Back navigation finishes this screen and then starts Home.
 */
package fennotix.servicemanager.manager_activity;

import adapter.ReplaceFont;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import fennotix.servicemanager.R;

public class Report extends AppCompatActivity {
    TextView hidden;
    /**
     * Used as the extra key for the selected window, so receivers read the value under "hour";
     * ReportBarChart looks it up with that literal string, so changing this constant would break
     * that lookup.
     */
    private static String TAG = "hour";
    /**
     * Holds the selected window as text. It is set to 24 during onCreate, replaced by each box
     * click, and copied into every outgoing intent at the moment a row is tapped.
     */
    private String hour;
    private String callid;
    private String status;
    RelativeLayout not_assigned,no_parts,no_tech,inprocess,view_report;
    RadioButton day,week,month;
    CheckBox one,two,three,four;
    TextView emptyElement;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Allow network calls on the main thread
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);}
        // Fonts are swapped after setContentView because the replacement walks the already
        // inflated content view; run earlier, it would find no children.
        ReplaceFont replaceFont = new ReplaceFont(getAssets(), "roboto_light.ttf");
        replaceFont.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        getSupportActionBar().setTitle(" Report ");
        not_assigned =  (RelativeLayout)findViewById(R.id.not_assigned);
        no_parts =  (RelativeLayout)findViewById(R.id.not_replaced);
        no_tech=(RelativeLayout)findViewById(R.id.no_technician);
        view_report =(RelativeLayout)findViewById(R.id.view_report);
        inprocess = (RelativeLayout) findViewById(R.id.no_parts_available);
        hidden = (TextView) findViewById(R.id.hidden);
        one = (CheckBox) findViewById(R.id.daily);
        two = (CheckBox) findViewById(R.id.weely);
        three = (CheckBox) findViewById(R.id.month);
        four= (CheckBox) findViewById(R.id.month1);

        // Starts with the first box ticked so a row tapped before any box click still sends hour
        // 24; the isChecked test that follows is therefore true at this point.
        one.setChecked(true);
        if(one.isChecked()){
            hour = "24";
        }
        // Each box handler sets hour and then forces its own box on and the others off. Re-ticking
        // itself matters because a tap on an already ticked box toggles it off before onClick
        // runs, which would otherwise leave no box shown as selected.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = "24";
                two.setChecked(false);
                three.setChecked(false);
                four.setChecked(false);
                one.setChecked(true);

            }
        });

        // The four handlers map boxes one to four onto 24, 48, 72 and 96 in that order; a tap on
        // the second box, for example, makes every later row send hour 48.
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hour = "48";
                two.setChecked(true);
                three.setChecked(false);
                four.setChecked(false);
                one.setChecked(false);

            }
        });

        three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hour = "72";
                two.setChecked(false);
                three.setChecked(true);
                four.setChecked(false);
                one.setChecked(false);
            }
        });
        four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hour = "96";
                two.setChecked(false);
                three.setChecked(false);
                four.setChecked(true);
                one.setChecked(false);
            }
        });



        // All five row handlers share one shape: look up the active network, which is null when
        // none exists, and launch only when it is also connected; both tests are needed because a
        // null check alone would pass a network that is still connecting.
        not_assigned.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.isConnected()) {


                    // Opens the list with status Pending and the current hour; after ticking the
                    // third box, for example, this sends hour 72 and status Pending.
                    Intent i3=new Intent(getApplicationContext(), ReportList.class);
                    i3.putExtra(TAG, hour);
                    i3.putExtra("status", "Pending");
                    i3.putExtra("bar","Not Accepted List");
                    startActivity(i3);
                    overridePendingTransition(R.anim.side_in, R.anim.slide_out_up);
                }else{
                    // The same toast text is repeated in every row handler, so a wording change
                    // has to be made in each.
                    Toast.makeText(Report.this,"No Connection\nPlease check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Requests the list with status Accepted, and unlike the first row also passes callid
        // under the key callid.
        no_tech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.isConnected()) {
                Intent i2 = new Intent(getApplicationContext(), ReportList.class);
                    i2.putExtra(TAG, hour);
                    i2.putExtra("callid", callid);
                    i2.putExtra("status", "Accepted");
                    i2.putExtra("bar","Not Attended List");



                startActivity(i2);
                overridePendingTransition(R.anim.side_in, R.anim.slide_out_up);
            }else{
                Toast.makeText(Report.this,"No Connection\nPlease check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();
            }
            }
        });

        // Requests the list with status Completed and the bar text Parts Not Replaced List,
        // passing callid and hour as well.
        no_parts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                Intent intent1=new Intent(getApplicationContext(), ReportList.class);

                    intent1.putExtra("callid", callid);
                    intent1.putExtra(TAG, hour);
                    intent1.putExtra("status", "Completed");
                    intent1.putExtra("bar"," Parts Not Replaced List");

                startActivity(intent1);
                overridePendingTransition(R.anim.side_in, R.anim.slide_out_up);
            }else{
                Toast.makeText(Report.this,"No Connection\nPlease check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();
            }
            }
        });

        // The inprocess field is bound to the no_parts_available row; this handler requests status
        // Process with the Parts Not Available List bar text.
        inprocess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.isConnected()) {
                    Intent intent4=new Intent(getApplicationContext(), ReportList.class);

                intent4.putExtra("callid", callid);
                intent4.putExtra(TAG, hour);
                intent4.putExtra("status", "Process");
                intent4.putExtra("bar","Parts Not Available List");

                startActivity(intent4);
                overridePendingTransition(R.anim.side_in, R.anim.slide_out_up);
            }else{
                Toast.makeText(Report.this,"No Connection\nPlease check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();
            }
            }
        });
        // Opens the chart screen with hour only; that screen forwards the same value again when
        // its own chart button is tapped.
        view_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
                final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    Intent intent4=new Intent(getApplicationContext(), ReportBarChart.class);

                intent4.putExtra(TAG, hour);
                startActivity(intent4);
                overridePendingTransition(R.anim.side_in, R.anim.slide_out_up);
            }else{
                Toast.makeText(Report.this,"No Connection\nPlease check your internet connectivity and try again.", Toast.LENGTH_SHORT).show();
            }
            }
        });

    }

    /**
     * Handles only the action bar home item by routing it through onBackPressed, so both back
     * paths behave the same; it returns true for that item and false for every other item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                flag = true;
                break;

            default:
                break;
        }
        return flag;
    }


    /**
     * Runs the default back handling, which finishes this activity, and then explicitly starts
     * Home, so leaving the report always opens Home rather than whatever screen was underneath.
     */
    @Override
    public void onBackPressed() {


        super.onBackPressed();
        Intent intent=new Intent(getApplicationContext(), Home.class);
        startActivity(intent);

    }
}
