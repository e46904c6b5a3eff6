/*
 * Checks the first launch of MainActivity: five tabs straight after setup, then loaded data.
 */
package watch.live.cricketscores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import watch.live.cricketscores.activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    @Before
    public void server() {
        AppRule.startServer();
    }

    @Test
    public void launcherOpensTheTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        // The tabs are asserted before any wait, since they must exist once setup() returns. Only
        // appConfig is awaited, so seriesMatches must be set no later than appConfig.
        AppRule.waitUntil(() -> MainActivity.appConfig != null);
        assertNotNull(MainActivity.seriesMatches);
    }
}
