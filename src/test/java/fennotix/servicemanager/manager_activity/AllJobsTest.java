/*
 * Drives the manager's All_Jobs screen, and the screens it opens, against the stub backend while
 * signed in as employee M1. Setup points plain http at a closed port, so these screens load only
 * over https. Where a screen's first state matters, the stub holds its replies while the screen
 * opens. The test checks the empty fields, then releases the replies and waits for the data. The
 * last test closes both schemes and expects one failure toast per screen.
 */
package fennotix.servicemanager.manager_activity;

import static fennotix.servicemanager.Backend.nextStarted;
import static fennotix.servicemanager.Backend.open;
import static fennotix.servicemanager.Backend.rowText;
import static fennotix.servicemanager.Backend.signedInAs;
import static fennotix.servicemanager.Backend.tapRow;
import static fennotix.servicemanager.Backend.text;
import static fennotix.servicemanager.Backend.volleyThreads;
import static fennotix.servicemanager.Backend.waitFor;
import static fennotix.servicemanager.Backend.waitForToast;
import static org.junit.Assert.assertEquals;

import adapter.TabPagerAdapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import backend.BackendStub;

import fennotix.servicemanager.Backend;
import fennotix.servicemanager.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllJobsTest {
    BackendStub backend;
    All_Jobs allJobs;
    ListView list;

    @Before
    public void setUp() throws Exception {
        backend = Backend.fresh();
        Backend.unreachableOver("http");
        signedInAs("M1");
        allJobs = open(All_Jobs.class);
        list = (ListView) allJobs.findViewById(R.id.listView2);
        // open() returns before the network reply, so each test starts only once the list has its
        // adapter.
        waitFor(() -> list.getAdapter() != null);
    }

    @Test
    public void listsSearchesAndOpensTheBranchsJobs() throws Exception {
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Sharma Clinic", rowText(list, 0, R.id.textView135));
        assertEquals("9811100101", rowText(list, 0, R.id.textView138));

        // This is the baseline count of Volley dispatcher threads. After the search reply, the
        // count must fall back to it, so threads started for the search must not keep running.
        long volleyThreads = volleyThreads();
        allJobs.onQueryTextChange("lotus");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Lotus Hospital", rowText(list, 0, R.id.textView135));
        waitFor(() -> volleyThreads() <= volleyThreads);
        allJobs.onQueryTextChange("");
        waitFor(() -> list.getAdapter().getCount() == 12);

        tapRow(list, 3);
        // The hold comes after the tap but before open(), because Call_Detail's request goes out
        // while open() sets the screen up.
        backend.holdReplies();
        Call_Detail detail = open(nextStarted());
        assertEquals("", text(detail, R.id.name));
        backend.releaseReplies();
        waitFor(() -> text(detail, R.id.name).length() > 0);
        assertEquals("City Labs", text(detail, R.id.name));
        assertEquals("Accepted", text(detail, R.id.status));
        assertEquals("Amit Patil", text(detail, R.id.attendby));
        assertEquals("AN-10", text(detail, R.id.model));
    }

    @Test
    public void barAndGraphShowTheBranchsCountsPerDayWeekAndMonth() throws Exception {
        allJobs.findViewById(R.id.sig).performClick();
        backend.holdReplies();
        BarActivity bars = open(nextStarted());
        assertEquals(0, bars.BARENTRY.size());
        backend.releaseReplies();
        // There are nine bars. The first three match the daily pie counts (2, 1, 1) and the next
        // three the weekly ones (3, 2, 2) from the pie test below.
        waitFor(() -> bars.BARENTRY.size() == 9);
        float[] expected = {2, 1, 1, 3, 2, 2, 4, 2, 2};
        for (int i = 0; i < 9; i++) {
            assertEquals(expected[i], bars.BARENTRY.get(i).getVal(), 0f);
        }
        allJobs.findViewById(R.id.grap).performClick();
        backend.holdReplies();
        ReportBarChart chart = open(nextStarted());
        assertEquals(0, chart.BARENTRY.size());
        backend.releaseReplies();
        waitFor(() -> chart.BARENTRY.size() == 9);
        // mpen must equal 4, the value of the seventh bar.
        assertEquals(4f, chart.mpen, 0f);
    }

    @Test
    public void pieShowsTheDailyAndWeeklyTabsWithTheBranchsCounts() throws Exception {
        // Replies are held before the click, so the tab fragments exist, with no counts yet,
        // before any reply arrives.
        backend.holdReplies();
        allJobs.findViewById(R.id.imageView12).performClick();
        waitFor(() -> allJobs.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        ViewPager pager = (ViewPager) allJobs.findViewById(R.id.viewpager);
        assertEquals("Daily", pager.getAdapter().getPageTitle(0));
        assertEquals("Weekly", pager.getAdapter().getPageTitle(1));
        TabPagerAdapter tabs = (TabPagerAdapter) allJobs.getSupportFragmentManager().findFragmentById(R.id.container);
        // The pie fragments are children of the container fragment, with daily at index 0 and
        // weekly at index 1.
        List<Fragment> pies = tabs.getChildFragmentManager().getFragments();
        DailyReport daily = (DailyReport) pies.get(0);
        WeeklyReport weekly = (WeeklyReport) pies.get(1);
        assertEquals(null, daily.pending);
        backend.releaseReplies();
        waitFor(() -> daily.pending != null && weekly.pending != null);
        assertEquals("2 1 1", daily.pen + " " + daily.acc + " " + daily.com);
        assertEquals("3 2 2", weekly.pen + " " + weekly.acc + " " + weekly.com);
    }

    @Test
    public void jobsChartsAndDetailsTellWhenTheBackendCannotBeReached() throws Exception {
        // Both schemes now go to a closed port, and this also affects the All_Jobs screen opened
        // in setUp.
        Backend.unreachableOver("http", "https");
        open(All_Jobs.class);
        waitForToast("Jobs not loaded ! try again");
        open(BarActivity.class);
        // waitForToast clears the toast it found, so this second wait for the same chart text
        // needs a fresh toast from ReportBarChart.
        waitForToast("Chart not loaded ! try again");
        open(ReportBarChart.class);
        waitForToast("Chart not loaded ! try again");
        allJobs.findViewById(R.id.imageView12).performClick();
        waitForToast("Report not loaded ! try again");
        // Call_Detail is opened directly with only a "callid" extra, and no row is tapped.
        open(new Intent(allJobs, Call_Detail.class).putExtra("callid", "C104"));
        waitForToast("Details not loaded ! try again");
    }
}
