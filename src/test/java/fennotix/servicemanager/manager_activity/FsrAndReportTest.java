/*
 * Covers the FSR screens and the status report for manager M1 against the stub backend. One path
 * goes from the engineer list through an engineer's calls to a closed call's details. The other
 * goes from each status entry in Report to its call list, then to a customer's calls, their
 * details, and the bar and pie charts. Replies are held while a detail screen opens so that its
 * empty state can be checked first. The last test closes both http and https and expects each
 * screen's failure toast.
 */
package fennotix.servicemanager.manager_activity;

import static fennotix.servicemanager.Backend.nextStarted;
import static fennotix.servicemanager.Backend.open;
import static fennotix.servicemanager.Backend.pickFromRowMenu;
import static fennotix.servicemanager.Backend.rowText;
import static fennotix.servicemanager.Backend.signedInAs;
import static fennotix.servicemanager.Backend.tapRow;
import static fennotix.servicemanager.Backend.text;
import static fennotix.servicemanager.Backend.volleyThreads;
import static fennotix.servicemanager.Backend.waitFor;
import static fennotix.servicemanager.Backend.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import backend.BackendStub;

import fennotix.servicemanager.Backend;
import fennotix.servicemanager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FsrAndReportTest {
    BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.fresh();
        signedInAs("M1");
    }

    @Test
    public void fsrListShowsAnEngineersCallsAndTheirFsr() throws Exception {
        // Only plain http goes to a closed port, so this path must work over https.
        Backend.unreachableOver("http");
        Fsr_list fsr = open(Fsr_list.class);
        ListView engineers = (ListView) fsr.findViewById(R.id.listView2);
        waitFor(() -> engineers.getAdapter() != null);
        assertEquals(3, engineers.getAdapter().getCount());
        // This is the dispatcher-thread baseline; after the search reply, the count must drop back
        // to it.
        long volleyThreads = volleyThreads();
        fsr.onQueryTextChange("sne");
        waitFor(() -> engineers.getAdapter().getCount() == 1);
        assertEquals("Sneha Joshi", rowText(engineers, 0, R.id.textView135));
        waitFor(() -> volleyThreads() <= volleyThreads);
        fsr.onQueryTextChange("");
        waitFor(() -> engineers.getAdapter().getCount() == 3);

        tapRow(engineers, 0);
        Fsr_sublist sublist = open(nextStarted());
        assertEquals("Amit Patil", text(sublist, R.id.name));
        // These are asserted without waiting, so the header is filled as soon as the screen opens,
        // unlike the call list below.
        assertEquals("Total jobs: 5", text(sublist, R.id.totjobs));
        ListView calls = (ListView) sublist.findViewById(R.id.listView2);
        waitFor(() -> calls.getAdapter().getCount() == 5);
        // In this list textView135 holds the call's phone number, not a customer name as it does
        // in the engineer list.
        assertEquals("9811100108", rowText(calls, 2, R.id.textView135));

        // This picks the first item of row 2's popup menu, which opens Call_Close_Detail.
        pickFromRowMenu(calls, 2, R.id.imageView73);
        backend.holdReplies();
        Call_Close_Detail detail = open(nextStarted());
        assertEquals("", text(detail, R.id.input_status));
        backend.releaseReplies();
        waitFor(() -> text(detail, R.id.input_status).length() > 0);
        assertEquals("Nova Dental", text(detail, R.id.input_Name));
        assertEquals("Completed", text(detail, R.id.input_status));
        assertEquals("Dental chair", text(detail, R.id.input_descrption));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager has three pages even though image3 is empty. image2 names the file for call
        // C108 with image index 2.
        assertEquals("http://203.0.113.10/servicemanager/fsr/C108-2.png", detail.image2);
        assertEquals("", detail.image3);
    }

    @Test
    public void reportListsTheCallsOfEachStatusOlderThanTheChosenHours() throws Exception {
        Report report = open(Report.class);
        // The weely choice is clicked before the status entries, and the counts below are the ones
        // shown after it.
        report.findViewById(R.id.weely).performClick();
        int[] entries = {R.id.not_assigned, R.id.no_technician, R.id.not_replaced, R.id.no_parts_available};
        int[] counts = {2, 1, 3, 1};
        ReportList list = null;
        for (int i = 0; i < entries.length; i++) {
            report.findViewById(entries[i]).performClick();
            ListView calls = (ListView) open(nextStarted()).findViewById(R.id.listView2);
            // The count is copied into a local because the lambda can only capture an effectively
            // final variable, and the loop index is not one.
            int count = counts[i];
            waitFor(() -> calls.getAdapter().getCount() == count);
            // A list view's context is its activity, so after the loop this holds the fourth list,
            // for parts not available.
            list = (ReportList) calls.getContext();
        }
        assertEquals("Parts Not Available List", list.getSupportActionBar().getTitle());
        assertEquals("Apex Care", rowText((ListView) list.findViewById(R.id.listView2), 0, R.id.textView135));

        tapRow((ListView) list.findViewById(R.id.listView2), 0);
        // The hold comes after the tap and before open(), so the customer list can be checked
        // while it has no adapter.
        backend.holdReplies();
        Calls_Close_List close = open(nextStarted());
        ListView customers = (ListView) close.findViewById(R.id.calllist);
        assertNull(customers.getAdapter());
        backend.releaseReplies();
        waitFor(() -> customers.getAdapter() != null);
        assertEquals("Apex Care", rowText(customers, 0, R.id.textView138));
        pickFromRowMenu(customers, 0, R.id.imageView73);
        Call_Close_Detail detail = open(nextStarted());
        waitFor(() -> text(detail, R.id.input_descrption).length() > 0);
        assertEquals("Ventilator", text(detail, R.id.input_descrption));

        report.findViewById(R.id.view_report).performClick();
        ReportBarChart chart = open(nextStarted());
        waitFor(() -> chart.BARENTRY.size() == 9);
        chart.findViewById(R.id.sig).performClick();
        // The bar chart's sig view leads to ReportPiaChart, which must contain the tab pager.
        ReportPiaChart pie = open(nextStarted());
        assertNotNull(pie.findViewById(R.id.viewpager));
    }

    @Test
    public void engineersAndCallsTellWhenTheBackendCannotBeReached() throws Exception {
        Backend.unreachableOver("http", "https");
        open(Fsr_list.class);
        waitForToast("Engineers not loaded ! try again");
        open(new Intent(RuntimeEnvironment.getApplication(), Call_Close_Detail.class).putExtra("callid", "C101"));
        waitForToast("Details not loaded ! try again");
        // Each screen is opened directly with a single extra. "Calls not loaded" is awaited three
        // times, and each wait needs a new toast because waitForToast clears the previous one.
        open(new Intent(RuntimeEnvironment.getApplication(), Calls_Close_List.class).putExtra("callid", "C101"));
        waitForToast("Calls not loaded ! try again");
        open(new Intent(RuntimeEnvironment.getApplication(), Fsr_sublist.class).putExtra("empid", "E1"));
        waitForToast("Calls not loaded ! try again");
        open(ReportList.class);
        waitForToast("Calls not loaded ! try again");
    }
}
