/*
 * Runs the other-user screens signed in as E1, on a backend reset before each test, and checks
 * what they show against the backend's data. It covers the leave calendar and the balance report
 * it opens, applying a leave and cancelling it from the status list, the user's own performance
 * screen, and the calendar's toast when the backend can't be reached. Screens load asynchronously,
 * so each check first waits for a view to fill or a toast to appear.
 */
package fennotix.servicemanager.other_user;

import static fennotix.servicemanager.Backend.nextStarted;
import static fennotix.servicemanager.Backend.open;
import static fennotix.servicemanager.Backend.row;
import static fennotix.servicemanager.Backend.rowText;
import static fennotix.servicemanager.Backend.signedInAs;
import static fennotix.servicemanager.Backend.text;
import static fennotix.servicemanager.Backend.waitFor;
import static fennotix.servicemanager.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adapter.UtilMethods;

import android.widget.EditText;
import android.widget.ListView;

import backend.BackendStub;

import fennotix.servicemanager.Backend;
import fennotix.servicemanager.R;
import fennotix.servicemanager.manager_activity.Emp_Performance;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherUserTest {
    /**
     * Kept from setUp so a test can read the database behind the replies directly with query.
     */
    BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.fresh();
        signedInAs("E1");
    }

    @Test
    public void calendarShowsAttendanceLeaveStatusAndBalance() throws Exception {
        Leav_Calendar calendar = open(Leav_Calendar.class);
        waitFor(() -> text(calendar, R.id.tolatt).length() > 0);
        assertEquals("Amit Patil", text(calendar, R.id.name_text));
        // The four values are joined with spaces so one assertion covers them; 26 is also the
        // total balance the report below shows first.
        assertEquals("FD-18 20 Out of 22 days 26", text(calendar, R.id.fd) + " " + text(calendar, R.id.tolatt) + " "
                + text(calendar, R.id.wd) + " " + text(calendar, R.id.tol_bal_leave));
        // Only the prefix is checked because the rest of this text carries leave dates; the full
        // text serves as the failure message.
        assertTrue(text(calendar, R.id.leave_txt), text(calendar, R.id.leave_txt).startsWith("Sick leave"));

        calendar.findViewById(R.id.help).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        calendar.findViewById(R.id.lea_report).performClick();
        Balance_Leave_Status balance = open(nextStarted());
        waitFor(() -> text(balance, R.id.all_leave).length() > 0);
        assertEquals("26 12 0 12 30", text(balance, R.id.all_leave) + " " + text(balance, R.id.e_per) + " "
                + text(balance, R.id.e_day) + " " + text(balance, R.id.e_aa) + " " + text(balance, R.id.assign));
    }

    private static void fill(Submit_Leave form, String type, String from, String to, String reason) {
        ((EditText) form.findViewById(R.id.leavetype)).setText(type);
        ((EditText) form.findViewById(R.id.from)).setText(from);
        ((EditText) form.findViewById(R.id.to)).setText(to);
        ((EditText) form.findViewById(R.id.reason)).setText(reason);
        form.findViewById(R.id.submit).performClick();
    }

    @Test
    public void appliedLeaveIsListedAndCanBeCancelled() throws Exception {
        Backend.unreachableOver("http");
        // Dates 30 and 31 days ahead keep the leave in the future whenever the test runs; passing
        // them swapped below makes the end fall before the start.
        String from = LocalDate.now().plusDays(30).toString();
        String to = LocalDate.now().plusDays(31).toString();
        Submit_Leave form = open(Submit_Leave.class);
        fill(form, "Casual", from, to, "");
        // An empty reason is refused by the form itself, so its toast is read without waiting.
        assertEquals("Enter your reason", ShadowToast.getTextOfLatestToast());
        // With from after to, the backend's applyleave inserts no row and answers failed, which
        // the screen reports as not applied.
        fill(form, "Casual", to, from, "Wedding");
        waitForToast("Leave not applied ! try again");
        fill(form, "Casual", from, to, "Wedding");
        waitForToast("Leave applied");
        assertEquals("reject_a", UtilMethods.getPreferenceString(RuntimeEnvironment.getApplication(), "my_leave"));

        Leave_Status_List status = open(nextStarted());
        ListView list = (ListView) status.findViewById(R.id.list_leave);
        waitFor(() -> list.getAdapter() != null);
        // The new leave is expected in row 0 because leave_list orders by fromdate, latest first,
        // and its dates are a month ahead.
        assertEquals("From " + from, rowText(list, 0, R.id.status_date));
        assertEquals("PENDING", rowText(list, 0, R.id.status));
        row(list, 0).findViewById(R.id.can_leave).performClick();
        // Confirming the cancel dialog with no reason chosen is refused with a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView17).performClick();
        assertEquals("Select reason first", ShadowToast.getTextOfLatestToast());
        Backend.answerDialog("Plans changed", R.id.textView17);
        waitForToast("Leave Successfully reject");
        // The backend writes REJECTED only for status "3" and stores the given reason as mreason,
        // so this row shows the cancel went through with its reason.
        JSONObject leave = backend.query("SELECT status, mreason FROM leaves WHERE uid = 'E1' AND reason = 'Wedding'").getJSONObject(0);
        assertEquals("REJECTED Plans changed", leave.getString("status") + " " + leave.getString("mreason"));
        assertEquals(Leav_Calendar.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeShowsTheUsersOwnPerformance() throws Exception {
        Other_User_Home home = open(Other_User_Home.class);
        home.findViewById(R.id.performance).performClick();
        Emp_Performance performance = open(nextStarted());
        waitFor(() -> text(performance, R.id.tol_cal).length() > 0);
        assertEquals("Amit Patil 5", text(performance, R.id.user_name) + " " + text(performance, R.id.tol_cal));
    }

    @Test
    public void calendarTellsWhenTheBackendCannotBeReached() throws Exception {
        // With both http and https passed to unreachableOver, the calendar's attendance load is
        // expected to fail with a toast.
        Backend.unreachableOver("http", "https");
        open(Leav_Calendar.class);
        waitForToast("Attendance not loaded ! try again");
    }
}
