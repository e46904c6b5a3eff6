/*
 * Shows a team screen with Squads and Matches tabs, and publishes the intent's team and squad
 * extras through two static fields.
 */
package watch.live.cricketscores.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import watch.live.cricketscores.R;
import watch.live.cricketscores.adapters.TabPagerAdapter;
import watch.live.cricketscores.fragments.lists.MatchesFragment;
import watch.live.cricketscores.fragments.lists.SquadFragment;

public class TeamActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * These are static, so the values outlive this activity and are overwritten by each new
     * TeamActivity; a missing extra leaves them null.
     */
    public static String teamName;
    public static String squadName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bindViews();

        String title = getIntent().getStringExtra("title");

        teamName = getIntent().getStringExtra("team");

        getSupportActionBar().setTitle(title);
        // Zero elevation keeps the action bar flush with the tab strip below it.
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Both statics are set before setupViewPager creates the fragments.
        squadName = getIntent().getStringExtra("squad");

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        loadAds();
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_teams;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    /**
     * Tab order follows addFragment order: index 0 is Squads and index 1 is Matches.
     */
    private void setupViewPager(ViewPager pager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new SquadFragment(), "Squads");
        adapter.addFragment(new MatchesFragment(), "Matches");
        pager.setAdapter(adapter);
    }
}
