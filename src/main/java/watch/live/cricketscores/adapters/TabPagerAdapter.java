/*
 * Supplies a ViewPager with fragments and tab titles kept in two parallel lists that only
 * addFragment fills. Position i maps to the i-th fragment and the i-th title, and the fragment
 * list sets the page count.
 */
package watch.live.cricketscores.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * tab pager
 * set fragments and titles and convert to tabs
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Appends to both lists together so fragment and title indexes stay aligned.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
