/*
 * Hosts a row of seven tabs over a pager, each page a MatchListFragment filtered by a match type
 * string. onCreateView builds TabPagerAdapter on the child fragment manager, adds one tab per page
 * title, and links the two widgets both ways. The pager's TabLayoutOnPageChangeListener moves the
 * tab indicator, and TabSelectListener moves the pager. Both listeners also set user-visible hints
 * on fragments obtained from adapter.getItem.
 */
package unnamed;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallero.cricketline.cricketapp.livescoreline.Activities.HomeActivity;

public final class MatchTabsFragment extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    TabPagerAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_match_tabs, container, false);
        tabLayout = (TabLayout) layout.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) layout.findViewById(R.id.pager);
        adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Tabs are added in adapter order so that tab i matches page i; changing getCount or the
        // title switch changes both.
        for (int i = 0; i < adapter.getCount(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(adapter.getPageTitle(i)));
        }
        // The first listener keeps the tab strip in step with swipes, and the second sets the
        // visible hint for the selected page.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new PageChangeListener());
        tabLayout.addOnTabSelectedListener(new TabSelectListener());
        return layout;
    }

    final class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public final void onPageSelected(int position) {
            adapter.getItem(position).setUserVisibleHint(true);
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public final void onPageScrollStateChanged(int state) {

        }
    }

    final class TabSelectListener implements TabLayout.OnTabSelectedListener {
        @Override
        public final void onTabSelected(TabLayout.Tab tab) {
            // Selecting a tab scrolls the pager to the same index.
            viewPager.setCurrentItem(tab.getPosition());
            adapter.getItem(tab.getPosition()).setUserVisibleHint(true);
        }

        @Override
        public final void onTabUnselected(TabLayout.Tab tab) {
            // The tab being left has its fragment marked as not visible to the user.
            adapter.getItem(tab.getPosition()).setUserVisibleHint(false);
        }

        @Override
        public final void onTabReselected(TabLayout.Tab tab) {
        }
    }

    final class TabPagerAdapter extends FragmentStatePagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // Each call returns a new fragment whose arguments carry the type filter and the ads
            // flag, read at that moment from HomeActivity.showAds.
            MatchListFragment listFragment = new MatchListFragment();
            Bundle bundle = new Bundle();
            String type;
            // Maps position to type: 0 all, 1 international, 2 odi, 3 t20, 4 league, 5 women, 6
            // test; positions outside 0 to 6 return null.
            switch (position) {
                case 0:
                    type = "all";
                    break;
                case 1:
                    type = "international";
                    break;
                case 2:
                    type = "odi";
                    break;
                case 3:
                    type = "t20";
                    break;
                case 4:
                    type = "league";
                    break;
                case 5:
                    type = "women";
                    break;
                case 6:
                    type = "test";
                    break;
                default:
                    return null;
            }
            bundle.putString("type", type);
            bundle.putBoolean("adsVisibility", HomeActivity.showAds);
            listFragment.setArguments(bundle);
            return listFragment;
        }

        @Override
        public final int getCount() {
            // Must stay equal to the number of cases in getItem and getPageTitle.
            return 7;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Titles are the upper-case forms of the type strings that getItem uses at the same
            // position; positions out of range get an empty title.
            switch (position) {
                case 0:
                    return "ALL";
                case 1:
                    return "INTERNATIONAL";
                case 2:
                    return "ODI";
                case 3:
                    return "T20";
                case 4:
                    return "LEAGUE";
                case 5:
                    return "WOMEN";
                case 6:
                    return "TEST";
            }
            return "";
        }
    }
}
