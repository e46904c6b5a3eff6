/*
 * Hosts a two-tab pager of leaderboards, each tab an OversFragment2 that receives its list kind
 * through a "type" argument.
 */
package watch.live.cricketscores.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import watch.live.cricketscores.R;
import watch.live.cricketscores.adapters.TabPagerAdapter;
import watch.live.cricketscores.fragments.OversFragment2;

public class StatsActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();

        // Zero elevation removes the action bar's shadow so it sits flush with the tab strip.
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setupViewPager(viewPager);
        // The tabs take their labels from the adapter, so the pager needs its adapter before this
        // call.
        tabLayout.setupWithViewPager(viewPager);

        loadAds();
    }


    @Override
    int getLayoutId() {
        // Reuses the team screen's layout, which supplies the tabLayout and viewPager ids that
        // bindViews expects.
        return R.layout.activity_teams;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    private void setupViewPager(ViewPager pager) {
        // tabTypes and tabTitles are parallel arrays. Index i pairs a fragment's "type" argument with
        // its tab label, so both must keep the same length and order.
        String[] tabTypes = {"mostRuns", "mostWickets"};
        String[] tabTitles = {"Most Runs", "Most Wickets"};
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < tabTypes.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("type", tabTypes[i]);
            // Each iteration builds a new Bundle, so each fragment keeps its own type value.
            OversFragment2 fragment = OversFragment2.newInstance(bundle);
            adapter.addFragment(fragment, tabTitles[i]);
        }
        pager.setAdapter(adapter);
    }
}
