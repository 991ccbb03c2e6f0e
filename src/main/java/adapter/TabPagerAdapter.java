/*
 * A fragment that inflates a pager holding two report pages and links a TabLayout to it, so
 * tapping a tab and swiping both switch between the same pages.
 */
package adapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fennotix.servicemanager.R;
import fennotix.servicemanager.manager_activity.DailyReport;
import fennotix.servicemanager.manager_activity.WeeklyReport;

// The report tabs: the daily and the weekly pie of the branch's calls.
public class TabPagerAdapter extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_pager, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages are fragments nested in this one;
        // FragmentPagerAdapter calls getItem only for a page it does not already hold.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new DailyReport() : new WeeklyReport();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // setupWithViewPager builds one tab per page from these titles: position 0 gives
                // Daily and 1 gives Weekly.
                return position == 0 ? "Daily" : "Weekly";
            }
        });
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        return view;
    }
}
