/*
 * Builds the home screen for users whose saved type is not "4". Each tile's view id is passed with
 * its target screen to Home's static helpers. The two leave-list tiles also pass a filter string:
 * empty for pending leaves and "approve" for approved ones. The performance tile is wired here
 * because it must carry extras, and the helper calls shown take none.
 */
package fennotix.servicemanager.other_user;

import adapter.UtilMethods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import fennotix.servicemanager.R;
import fennotix.servicemanager.manager_activity.Emp_Performance;
import fennotix.servicemanager.manager_activity.Home;

// The home of the users other than managers.
public class Other_User_Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_user_home);
        getSupportActionBar().setTitle("Home");
        Home.opens(this, R.id.leave_calendar, Leav_Calendar.class);
        Home.opens(this, R.id.leave_status, Leave_Status_List.class);
        Home.opens(this, R.id.apply_leave, Submit_Leave.class);
        Home.opens(this, R.id.leave_balance, Balance_Leave_Status.class);
        Home.opensLeaveList(this, R.id.pending_leaves, Emp_Leave_List.class, "");
        Home.opensLeaveList(this, R.id.approved_leaves, Emp_Approve_List.class, "approve");
        findViewById(R.id.performance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emp_Performance is given "empid" and "name" from the saved "userid" and "name"
                // preferences, so it opens on the signed-in user rather than on an engineer picked
                // from a list.
                Intent intent = new Intent(getApplicationContext(), Emp_Performance.class);
                intent.putExtra("empid", UtilMethods.getPreferenceString(Other_User_Home.this, "userid"));
                intent.putExtra("name", UtilMethods.getPreferenceString(Other_User_Home.this, "name"));
                startActivity(intent);
            }
        });
    }
}
