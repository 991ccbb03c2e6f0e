/*
 * Shows the pie-chart report. It loads the activity_report_pia_chart layout, titles the action bar
 * "Pie Chart" and places a new TabPagerAdapter fragment in the container view.
 */
package fennotix.servicemanager.manager_activity;

import adapter.TabPagerAdapter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import fennotix.servicemanager.R;

public class ReportPiaChart extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_pia_chart);
        getSupportActionBar().setTitle("Pie Chart");
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new TabPagerAdapter()).commit();
    }
}
