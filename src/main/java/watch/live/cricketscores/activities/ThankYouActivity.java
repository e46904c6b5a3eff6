/*
 * Serves two purposes, chosen by the "isLast" extra: a brief thank-you screen that closes itself,
 * or a past match's commentary hosted in a container built in code. It wraps its context for
 * Calligraphy itself because it extends AppCompatActivity directly rather than BaseActivity.
 */
package watch.live.cricketscores.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import watch.live.cricketscores.R;
import watch.live.cricketscores.fragments.CommentaryFragment;
import watch.live.cricketscores.model.MatchResult;

public class ThankYouActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isLast = getIntent().getBooleanExtra("isLast", false);
        if (isLast) {
            setContentView(R.layout.activity_thankyou);
            getSupportActionBar().hide();

            Handler handler = new Handler();
            // finish runs 800 ms after creation, so this screen only flashes before closing.
            handler.postDelayed(this::finish, 800L);
        } else {
            // This branch reads a MatchResult under "history"; its id and year drive the fragment
            // and the title.
            MatchResult result = (MatchResult) getIntent().getSerializableExtra("history");
            getSupportActionBar().setTitle("Cricket World Cup, " + result.getYear());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The id set on this container is the same one passed to add below, which is how the
            // transaction finds it.
            FrameLayout frameLayout = new FrameLayout(this);

            // Set ID at runtime
            frameLayout.setId(10101010);
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Sets FrameLayout as the content view
            setContentView(frameLayout, params);

            // On recreation the fragment manager restores the existing fragment, so adding only on
            // a fresh start avoids a second copy.
            if (savedInstanceState == null) {
                Bundle bundle = new Bundle();
                bundle.putString("id", result.getId());
                bundle.putBoolean("win", true);

                Fragment fragment = new CommentaryFragment();
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                        .add(10101010, fragment)
                        .commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Every item is reported as handled, not just Up.
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
