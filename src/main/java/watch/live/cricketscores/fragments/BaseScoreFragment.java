/*
 * Abstract base for the score screens: it inflates the layout a subclass names through
 * getLayoutId, then bindViews looks up the shared swipe-refresh, loader, error, empty-state and
 * timer views by fixed ids. Subclasses override bindViews, call super first and add their own
 * lookups. The Prefs singleton lands in session only in onViewCreated, so session is null before
 * that. showLoading and hideLoading flip the loader against the error and empty views and assume
 * the loader, its container and the error container exist in every layout.
 */
package watch.live.cricketscores.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.Objects;

import watch.live.cricketscores.R;
import watch.live.cricketscores.network.UpdateListener;
import watch.live.cricketscores.utilities.CricketUtils;
import watch.live.cricketscores.utilities.Prefs;

public abstract class BaseScoreFragment
  extends Fragment
{
  public UpdateListener updateListener;
  public SwipeRefreshLayout swipeRefresh;
  RelativeLayout loaderContainer;
  AVLoadingIndicatorView loader;
  public LinearLayout errorContainer;
  LinearLayout noLiveContainer;
  public LinearLayout noDataContainer;
  public TextView noDataText;
  public CountDownTimer refreshTimer;
  /**
   * Null until onViewCreated runs, so any code reading it must run after super.onViewCreated.
   */
  Prefs session;
  TextView matchTimer;

  public abstract int getLayoutId();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(getLayoutId(), container, false);
    // Runs before onViewCreated, so the fields are set by the time subclasses use them there; an
    // id absent from the layout leaves its field null.
    bindViews(view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    session = Prefs.getInstance();
  }

  public void bindViews(View view)
  {
    swipeRefresh = view.findViewById(R.id.swipe2refresh);
    loaderContainer = view.findViewById(R.id.rl_loader_container);
    loader = view.findViewById(R.id.loader);
    errorContainer = view.findViewById(R.id.ll_error_container);
    noDataContainer = view.findViewById(R.id.ll_noFound);
    noDataText = view.findViewById(R.id.tv_noFound);
    noLiveContainer = view.findViewById(R.id.ll_noLive);
    matchTimer = view.findViewById(R.id.match_timer);
  }

  public int dpToPx(int dp)
  {
    // Throws NullPointerException when the fragment is not attached to an activity.
    return CricketUtils.dpToPx(Objects.requireNonNull(getActivity()), dp);
  }

  public void showLoading()
  {
    loader.smoothToShow();
    loaderContainer.setVisibility(View.VISIBLE);
    errorContainer.setVisibility(View.GONE);
    // The no-live and no-data views are null-checked because a layout may omit them.
    if (noLiveContainer != null) {
      noLiveContainer.setVisibility(View.GONE);
    }
  }

  public void hideLoading()
  {
    // Unlike showLoading, this also hides the no-data view, so a later call that shows it must
    // come after this one.
    loader.smoothToHide();
    loaderContainer.setVisibility(View.GONE);
    errorContainer.setVisibility(View.GONE);
    if (noLiveContainer != null) {
      noLiveContainer.setVisibility(View.GONE);
    }
    if (noDataContainer != null) {
      noDataContainer.setVisibility(View.GONE);
    }
  }
}
