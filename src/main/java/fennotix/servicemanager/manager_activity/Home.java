/*
 * Wires each tile of the layout to the screen it opens. The two leave tiles first store
 * leave_type: an empty value for pending leaves and approve for approved ones.
 */
package fennotix.servicemanager.manager_activity;

import adapter.UtilMethods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import fennotix.servicemanager.R;
import fennotix.servicemanager.other_user.Emp_Approve_List;
import fennotix.servicemanager.other_user.Emp_Leave_List;
import fennotix.servicemanager.other_user.Leav_Calendar;

// The manager's (type 4) home.
public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getSupportActionBar().setTitle("Home");
        // These calls must come after setContentView: each looks its view up by id, and an id
        // absent from the layout gives null and fails on setOnClickListener.
        opens(this, R.id.all_jobs, All_Jobs.class);
        opens(this, R.id.fsr_list, Fsr_list.class);
        opens(this, R.id.report, Report.class);
        opens(this, R.id.performance, Performance.class);
        opens(this, R.id.leave_calendar, Leav_Calendar.class);
        opensLeaveList(this, R.id.pending_leaves, Emp_Leave_List.class, "");
        opensLeaveList(this, R.id.approved_leaves, Emp_Approve_List.class, "approve");
    }

    public static void opens(final Activity activity, int viewId, final Class<?> screen) {
        activity.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, screen));
            }
        });
    }

    // EmpLeaveListAdapter offers approve and reject unless leave_type is "approve"
    public static void opensLeaveList(final Activity activity, int viewId, final Class<?> screen, final String leaveType) {
        activity.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is committed before the screen starts, so it is in place when that
                // screen reads it; each tap overwrites the value left by the previous one.
                UtilMethods.savePreference(activity, "leave_type", leaveType);
                activity.startActivity(new Intent(activity, screen));
            }
        });
    }
}
