package fennotix.servicemanager.manager_activity;

import static fennotix.servicemanager.Backend.nextStarted;
import static fennotix.servicemanager.Backend.open;
import static fennotix.servicemanager.Backend.rowText;
import static fennotix.servicemanager.Backend.signedInAs;
import static fennotix.servicemanager.Backend.tapRow;
import static fennotix.servicemanager.Backend.text;
import static fennotix.servicemanager.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import adapter.TabPagerAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import fennotix.servicemanager.Backend;
import fennotix.servicemanager.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllJobsTest {
    All_Jobs allJobs;
    ListView list;

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        signedInAs("M1");
        allJobs = open(All_Jobs.class);
        list = (ListView) allJobs.findViewById(R.id.listView2);
        waitFor(() -> list.getAdapter() != null);
    }

    @Test
    public void listsSearchesAndOpensTheBranchsJobs() throws Exception {
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("Sharma Clinic", rowText(list, 0, R.id.textView135));
        assertEquals("9811100101", rowText(list, 0, R.id.textView138));

        allJobs.onQueryTextChange("lotus");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Lotus Hospital", rowText(list, 0, R.id.textView135));
        allJobs.onQueryTextChange("");
        waitFor(() -> list.getAdapter().getCount() == 12);

        tapRow(list, 3);
        Call_Detail detail = open(nextStarted());
        assertEquals("City Labs", text(detail, R.id.name));
        assertEquals("Accepted", text(detail, R.id.status));
        assertEquals("Amit Patil", text(detail, R.id.attendby));
        assertEquals("AN-10", text(detail, R.id.model));
    }

    @Test
    public void barAndGraphShowTheBranchsCountsPerDayWeekAndMonth() throws Exception {
        allJobs.findViewById(R.id.sig).performClick();
        BarActivity bars = open(nextStarted());
        float[] expected = {2, 1, 1, 3, 2, 2, 4, 2, 2};
        assertEquals(9, bars.BARENTRY.size());
        for (int i = 0; i < 9; i++) {
            assertEquals(expected[i], bars.BARENTRY.get(i).getVal(), 0f);
        }
        allJobs.findViewById(R.id.grap).performClick();
        ReportBarChart chart = open(nextStarted());
        assertEquals(4f, chart.mpen, 0f);
    }

    @Test
    public void pieShowsTheDailyAndWeeklyTabsWithTheBranchsCounts() throws Exception {
        allJobs.findViewById(R.id.imageView12).performClick();
        waitFor(() -> allJobs.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        ViewPager pager = (ViewPager) allJobs.findViewById(R.id.viewpager);
        assertEquals("Daily", pager.getAdapter().getPageTitle(0));
        assertEquals("Weekly", pager.getAdapter().getPageTitle(1));
        TabPagerAdapter tabs = (TabPagerAdapter) allJobs.getSupportFragmentManager().findFragmentById(R.id.container);
        List<Fragment> pies = tabs.getChildFragmentManager().getFragments();
        DailyReport daily = (DailyReport) pies.get(0);
        WeeklyReport weekly = (WeeklyReport) pies.get(1);
        assertEquals("2 1 1", daily.pen + " " + daily.acc + " " + daily.com);
        assertEquals("3 2 2", weekly.pen + " " + weekly.acc + " " + weekly.com);
    }
}
