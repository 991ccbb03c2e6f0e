/*
 * Checks the engineer performance screens and leave handling for manager M1 against the stub
 * backend. Each leave action is confirmed by reading the leaves table back through leaveStatus,
 * not only through the toasts. The pending-leaves test approves one leave, follows the app to the
 * approved list, then reopens the pending list and rejects another. The pending count therefore
 * goes from 3 to 2, tracking the approval. The last test closes http and https and expects each
 * screen's failure toast.
 */
package fennotix.servicemanager.manager_activity;

import static fennotix.servicemanager.Backend.answerDialog;
import static fennotix.servicemanager.Backend.nextStarted;
import static fennotix.servicemanager.Backend.open;
import static fennotix.servicemanager.Backend.row;
import static fennotix.servicemanager.Backend.rowText;
import static fennotix.servicemanager.Backend.signedInAs;
import static fennotix.servicemanager.Backend.tapRow;
import static fennotix.servicemanager.Backend.text;
import static fennotix.servicemanager.Backend.waitFor;
import static fennotix.servicemanager.Backend.waitForToast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.BackendStub;

import fennotix.servicemanager.Backend;
import fennotix.servicemanager.R;
import fennotix.servicemanager.other_user.Emp_Approve_List;
import fennotix.servicemanager.other_user.Emp_Leave_List;
import fennotix.servicemanager.other_user.Engineer_Leave_List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PerformanceAndLeavesTest {
    BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.fresh();
        signedInAs("M1");
    }

    private String leaveStatus(int id) throws Exception {
        // Reads one row's status straight from the stub's data; getJSONObject(0) throws if no
        // leave has that id.
        return backend.query("SELECT status FROM leaves WHERE id = ?", id).getJSONObject(0).getString("status");
    }

    private static ListView loadedList(android.app.Activity screen, int listId) throws Exception {
        ListView list = (ListView) screen.findViewById(listId);
        // The list is returned only once it has an adapter, so callers can read its rows right
        // away.
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void performanceShowsAnEngineersFiguresAndLeaves() throws Exception {
        // Plain http goes to a closed port, so the performance and leave requests must reach the
        // stub over https.
        Backend.unreachableOver("http");
        Performance performance = open(Performance.class);
        ListView engineers = (ListView) performance.findViewById(R.id.listView2);
        waitFor(() -> engineers.getAdapter().getCount() == 3);
        assertEquals("amit@example.com", rowText(engineers, 0, R.id.dj));

        tapRow(engineers, 0);
        Emp_Performance figures = open(nextStarted());
        waitFor(() -> text(figures, R.id.tol_cal).length() > 0);
        assertEquals("Amit Patil", text(figures, R.id.user_name));
        // The six figures are joined with spaces so that one assertion checks them all, in order.
        assertEquals("5 2 1 3 40 33%", text(figures, R.id.tol_cal) + " " + text(figures, R.id.tol_att) + " "
                + text(figures, R.id.tol_call2) + " " + text(figures, R.id.tol_att2) + " "
                + text(figures, R.id.mdow) + " " + text(figures, R.id.msdow));

        // A long click, not a tap, opens that engineer's leave list.
        row(engineers, 1).performLongClick();
        Engineer_Leave_List leaves = open(nextStarted());
        ListView list = loadedList(leaves, R.id.list_leave);
        assertEquals("Ravi Kumar", text(leaves, R.id.eng_name));
        assertEquals("PENDING", rowText(list, 0, R.id.status));
        row(list, 0).findViewById(R.id.manage_leave).performClick();
        answerDialog("", R.id.per);
        // An empty reason is refused at once with a prompt toast, which is read directly without
        // waiting. Its text, including the trailing space, must match exactly.
        assertEquals("submit your reason ", ShadowToast.getTextOfLatestToast());
        answerDialog("Audit week", R.id.per);
        waitForToast("Leave Successfully reject");
        // Leave 3 is this engineer's pending leave, so its stub row must now read REJECTED.
        assertEquals("REJECTED", leaveStatus(3));
    }

    @Test
    public void pendingLeavesAreApprovedOrRejected() throws Exception {
        Home home = open(Home.class);
        home.findViewById(R.id.pending_leaves).performClick();
        Emp_Leave_List pending = open(nextStarted());
        ListView list = loadedList(pending, R.id.performance_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Amit Patil", rowText(list, 0, R.id.name));
        row(list, 0).findViewById(R.id.con_leave).performClick();
        // Approving goes through with an empty reason, unlike the reject in the first test.
        answerDialog("", R.id.per);
        waitForToast("Leave Successfully Apporved");
        assertEquals("GRANTED", leaveStatus(2));

        // After approving, the app itself starts Emp_Approve_List, and nextStarted returns that
        // intent.
        Emp_Approve_List approved = open(nextStarted());
        ListView approvedList = loadedList(approved, R.id.performance_list);
        assertEquals(3, approvedList.getAdapter().getCount());
        // Rows in the approved list hide both the approve and the reject controls.
        assertEquals(View.GONE, row(approvedList, 0).findViewById(R.id.con_leave).getVisibility());
        assertEquals(View.GONE, row(approvedList, 0).findViewById(R.id.manage_leave).getVisibility());

        home.findViewById(R.id.pending_leaves).performClick();
        pending = open(nextStarted());
        list = loadedList(pending, R.id.performance_list);
        // The leave approved above, id 2, has left the pending list, so its 3 rows are now 2.
        assertEquals(2, list.getAdapter().getCount());
        row(list, 0).findViewById(R.id.manage_leave).performClick();
        answerDialog("Short of staff", R.id.per);
        waitForToast("Leave Successfully Rejected");
        assertEquals("REJECTED", leaveStatus(4));
    }

    @Test
    public void performanceAndLeaveListsTellWhenTheBackendCannotBeReached() throws Exception {
        Backend.unreachableOver("http", "https");
        // Emp_Performance is opened with only an "empid" extra.
        open(new Intent(RuntimeEnvironment.getApplication(), Emp_Performance.class).putExtra("empid", "E1"));
        waitForToast("Performance not loaded ! try again");
        open(Performance.class);
        waitForToast("Engineers not loaded ! try again");
        open(Emp_Leave_List.class);
        waitForToast("Leaves not loaded ! try again");
    }
}
