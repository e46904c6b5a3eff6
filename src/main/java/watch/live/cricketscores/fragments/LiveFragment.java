/*
 * Shows the live panel for one match: the batting team's score, run rates, target, partnership,
 * overs left, a man-of-the-match or status card, and batsman, bowler and commentary lists, or a
 * start countdown when there is no live data. The Match in the arguments gives the start time and
 * player names. Live data is read from the static LiveScroreActivity.commentaryMatch each time
 * updateScores runs. That happens once when the view is created and again on every matching
 * broadcast. Three banner views pass failures on to one another, and pendingAdLoad holds an ad
 * that is owed until live data can be drawn.
 */
package watch.live.cricketscores.fragments;

import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.LiveScroreActivity;
import watch.live.cricketscores.activities.ProfileActivity;
import watch.live.cricketscores.adapters.CommentaryAdapter;
import watch.live.cricketscores.adapters.PlayerStatAdapter;
import watch.live.cricketscores.nativeads.NativeAdFragment;
import watch.live.cricketscores.network.TimerListener;
import watch.live.cricketscores.network.UpdateListener;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.model.Team;
import watch.live.cricketscores.utilities.AdManager;
import watch.live.cricketscores.utilities.ApiClient;
import watch.live.cricketscores.utilities.CricketUtils;
import watch.live.cricketscores.utilities.DebugLog;
import watch.live.cricketscores.utilities.Prefs;
import watch.live.cricketscores.views.CircleImageView;

/**
 * The host activity must implement UpdateListener, and the arguments must hold a Match under
 * "team". Otherwise onAttach or onCreate fails with a cast or null error.
 */
public class LiveFragment extends android.support.v4.app.Fragment {
    TextView placeholderText;
    FrameLayout bannerContainer;
    LinearLayout miniScoreLayout;
    TextView matchText;
    TextView scoreText;
    TextView overText;
    TextView crrText;
    TextView rrText;
    LinearLayout highlightLayout;
    LinearLayout targetLayout;
    TextView targetText;
    TextView partnershipText;
    LinearLayout overLeftLayout;
    TextView overLeftText;
    CardView momCard;
    CardView statusCard;
    CircleImageView momImage;
    TextView momText;
    RecyclerView batsmanList;
    RecyclerView bowlerList;
    RecyclerView commentaryList;
    SwipeRefreshLayout refreshLayout;
    LinearLayout noLiveLayout;
    TextView timerText;
    RelativeLayout loaderContainer;
    AVLoadingIndicatorView loader;
    private View rootView;
    /**
     * Read once in onCreate and never replaced. Live values come from
     * LiveScroreActivity.commentaryMatch, while this object supplies the start time and the player
     * list used for name lookups.
     */
    private Match argumentMatch;
    com.google.android.gms.ads.AdView adMobBanner;
    com.google.android.gms.ads.AdView adMobAofBanner;
    com.facebook.ads.AdView facebookBanner;
    PlayerStatAdapter batsmanAdapter;
    PlayerStatAdapter bowlerAdapter;
    CommentaryAdapter commentaryAdapter;
    /**
     * Registered at the end of onViewCreated and unregistered in onDestroy. Each broadcast it
     * receives redraws the panel.
     */
    private ScoreReceiver receiver;
    private UpdateListener listener;
    /**
     * The countdown most recently handed back through onTimerStarted. updateScores cancels it
     * before any new countdown starts, so older timers stop writing to timerText.
     */
    private CountDownTimer refreshTimer;
    /**
     * Set from the flag passed to setUserVisibleHint; a true value means a banner or native ad is
     * still owed and gets loaded by the next full redraw.
     */
    private boolean pendingAdLoad = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement UpdateListener throws ClassCastException here, at attach
        // time.
        listener = (UpdateListener) context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getArguments() must be non-null and hold a serialized Match under "team". A missing
        // bundle or key fails here, before any view exists.
        argumentMatch = (Match) getArguments().getSerializable("team");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = layoutInflater.inflate(R.layout.live_fragment, viewGroup, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        placeholderText = rootView.findViewById(R.id.tv_placeholder);
        bannerContainer = rootView.findViewById(R.id.banner_container);
        miniScoreLayout = rootView.findViewById(R.id.ll_mini_score);
        matchText = rootView.findViewById(R.id.tv_live_match);
        scoreText = rootView.findViewById(R.id.tv_live_score);
        overText = rootView.findViewById(R.id.tv_live_over);
        crrText = rootView.findViewById(R.id.tv_live_crr);
        rrText = rootView.findViewById(R.id.tv_live_rr);
        highlightLayout = rootView.findViewById(R.id.ll_hightlight);
        targetLayout = rootView.findViewById(R.id.ll_target);
        targetText = rootView.findViewById(R.id.tv_live_target);
        partnershipText = rootView.findViewById(R.id.tv_live_pship);
        overLeftLayout = rootView.findViewById(R.id.ll_over_left);
        overLeftText = rootView.findViewById(R.id.tv_live_overleft);
        momCard = rootView.findViewById(R.id.cv_mom);
        statusCard = rootView.findViewById(R.id.cv_status);
        momImage = rootView.findViewById(R.id.civ_mom);
        momText = rootView.findViewById(R.id.tv_mom);
        // The batsman adapter is built with 0 and the bowler adapter with 1. updateScores later
        // fills them through setBatsmen and setBowlers respectively.
        batsmanAdapter = new PlayerStatAdapter(getActivity(), argumentMatch, 0);
        bowlerAdapter = new PlayerStatAdapter(getActivity(), argumentMatch, 1);
        commentaryAdapter = new CommentaryAdapter(getActivity(), argumentMatch);
        batsmanList = rootView.findViewById(R.id.rv_batsman);
        // Fixed size and no nested scrolling, the same as the other two lists. Each redraw
        // replaces the data but not the list's own dimensions.
        batsmanList.setHasFixedSize(true);
        batsmanList.setLayoutManager(new LinearLayoutManager(getActivity()));
        batsmanList.setNestedScrollingEnabled(false);
        batsmanList.setAdapter(batsmanAdapter);
        bowlerList = rootView.findViewById(R.id.rv_bowler);
        bowlerList.setHasFixedSize(true);
        bowlerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        bowlerList.setNestedScrollingEnabled(false);
        bowlerList.setAdapter(bowlerAdapter);
        commentaryList = rootView.findViewById(R.id.rv_commantary);
        commentaryList.setHasFixedSize(true);
        commentaryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentaryList.setNestedScrollingEnabled(false);
        commentaryList.setAdapter(commentaryAdapter);
        refreshLayout = rootView.findViewById(R.id.swipe2refresh);
        // A pull-to-refresh does not redraw directly. It asks the host through refreshScores, and
        // the redraw follows when the broadcast arrives.
        refreshLayout.setOnRefreshListener(this::refreshScores);
        noLiveLayout = rootView.findViewById(R.id.ll_noLive);
        timerText = rootView.findViewById(R.id.match_timer);
        loaderContainer = rootView.findViewById(R.id.rl_loader_container);
        loader = rootView.findViewById(R.id.loader);
    }

    /**
     * Delegates to the host's UpdateListener. The swipe spinner keeps spinning until updateScores
     * calls setRefreshing(false).
     */
    private void refreshScores() {
        listener.onUpdate();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The placeholder reserves the ad's height until an ad replaces it: the banner height when
        // isInnerBanner is set, or 310 dp for the native-ad layout otherwise.
        if (Prefs.getInstance().isInnerBanner()) {
            placeholderText.getLayoutParams().height = CricketUtils.getAdHeightPx(getActivity());
        } else {
            placeholderText.getLayoutParams().height = CricketUtils.dpToPx(getContext(), 310);
        }
        // The three banners are created once per view. Each one's onAdLoaded clears the slot and
        // adds itself, so at most the last loaded banner stays in bannerContainer.
        adMobBanner = new com.google.android.gms.ads.AdView(getActivity());
        adMobAofBanner = new com.google.android.gms.ads.AdView(getActivity());
        facebookBanner = new com.facebook.ads.AdView(getActivity(), Prefs.getInstance().getFbBanner(), CricketUtils.getAdSize(getContext()));
        // On failure, Facebook falls back to the AOF AdMob banner only when both isFbAds and
        // isAdsOnFail are set; otherwise the slot is cleared.
        facebookBanner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Clearing first removes the placeholder and any banner or native-ad view from an
                // earlier load, so the slot never holds two ads.
                clearBanner();
                bannerContainer.addView(facebookBanner);
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                if (Prefs.getInstance().isFbAds() && Prefs.getInstance().isAdsOnFail()) {
                    DebugLog.log("Facebook on Failed AOF Banner Load");
                    adMobAofBanner.loadAd(new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
                } else {
                    clearBanner();
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
            }
        });
        adMobBanner.setAdUnitId(getString(R.string.adMob_banner));
        // isBannerSize picks SMART_BANNER, which adapts to screen width, or the fixed BANNER size.
        // The AOF banner uses the same rule.
        adMobBanner.setAdSize(Prefs.getInstance().isBannerSize() ? com.google.android.gms.ads.AdSize.SMART_BANNER : com.google.android.gms.ads.AdSize.BANNER);
        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                clearBanner();
                bannerContainer.addView(adMobBanner);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (Prefs.getInstance().isAdsOnFail()) {
                    if (Prefs.getInstance().isAof()) {
                        adMobAofBanner.loadAd(new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
                    } else {
                        facebookBanner.loadAd();
                    }
                } else {
                    clearBanner();
                }
            }
        });
        adMobAofBanner.setAdUnitId(getString(R.string.adMob_aof_banner));
        adMobAofBanner.setAdSize(Prefs.getInstance().isBannerSize() ? com.google.android.gms.ads.AdSize.SMART_BANNER : com.google.android.gms.ads.AdSize.BANNER);
        adMobAofBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                clearBanner();
                bannerContainer.addView(adMobAofBanner);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                if (Prefs.getInstance().isAdsOnFail()) {
                    DebugLog.log("Ads on Failed Facebook Banner Load");
                    facebookBanner.loadAd();
                } else {
                    clearBanner();
                }
            }
        });
        // Draws from whatever data is already cached before the receiver is registered, so the
        // first frame doesn't wait for a broadcast.
        updateScores();
        receiver = new ScoreReceiver();
        // Senders must use the simple name of LiveScroreActivity as the action. The receiver is
        // unregistered in onDestroy().
        getActivity().registerReceiver(receiver, new IntentFilter(LiveScroreActivity.class.getSimpleName()));
    }

    /**
     * Hiding the placeholder also marks the slot as taken, because setUserVisibleHint treats a
     * visible placeholder as "no ad shown yet".
     */
    private void clearBanner() {
        try {
            placeholderText.setVisibility(View.GONE);
            if (bannerContainer.getChildCount() != 0) {
                // Children are removed from the last index down, so each removal leaves the
                // indices still to be visited unchanged.
                for (int i = (bannerContainer.getChildCount() - 1); i >= 0; i--) {
                    bannerContainer.removeViewAt(i);
                }
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Picks one of three outcomes. With no cached match, only the countdown runs. With a header
     * and a batting team, the whole panel is redrawn. Otherwise noLiveLayout and the countdown are
     * shown. The loader from showLoading is hidden only on the full-redraw path.
     */
    private void updateScores() {
        try {
            showLoading();
            Match match = LiveScroreActivity.commentaryMatch;
            // Stops the swipe spinner on every path, including the countdown-only ones.
            refreshLayout.setRefreshing(false);
            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
            if (match == null) {
                // The start time is kept as text and must parse as a long. It is passed to
                // startMatchCountdown unscaled.
                CricketUtils.startMatchCountdown(Long.parseLong(argumentMatch.getHeader().getStartTime()), new TimerListener() {
                    @Override
                    public void onMessage(String message) {
                        // When isDatePassed accepts the message, the timer row is GONE here. The
                        // no-live branch below uses INVISIBLE, which keeps its space.
                        if (CricketUtils.isDatePassed(message)) {
                            timerText.setVisibility(View.GONE);
                        } else {
                            timerText.setVisibility(View.VISIBLE);
                            timerText.setText(message);
                        }
                    }

                    @Override
                    public void onTimerStarted(CountDownTimer timer) {
                        refreshTimer = timer;
                    }
                });
            } else {
                if (match.getHeader() != null) {
                    Team battingTeam = match.getBatTeam();
                    if (battingTeam != null) {
                        // Set when the tab became visible before data could be drawn. The owed ad
                        // is a Facebook or AdMob banner under isInnerBanner, or a native-ad
                        // fragment otherwise. The flag is then cleared so one visibility change
                        // loads one ad.
                        if (pendingAdLoad) {
                            if (Prefs.getInstance().isInnerBanner()) {
                                if (Prefs.getInstance().isFbAds()) {
                                    facebookBanner.loadAd();
                                } else {
                                    adMobBanner.loadAd(new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
                                }
                            } else {
                                clearBanner();
                                // The native ad goes in through the platform FragmentManager into
                                // banner_container, with "view" set to 13. commitAllowingStateLoss
                                // avoids an exception when state has already been saved.
                                FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                                Bundle bundle = new Bundle();
                                bundle.putInt("view", 13);
                                transaction.add(R.id.banner_container, NativeAdFragment.newInstance(bundle));
                                transaction.commitAllowingStateLoss();
                            }
                            pendingAdLoad = false;
                        }
                        hideLoading();
                        // Only the first entry of the batting team's innings list is shown, so
                        // that list must not be empty.
                        Match.Innings currentInnings = battingTeam.getInnings().get(0);
                        matchText.setText(battingTeam.getName());
                        // For example, score 145 and wickets 3 give "145 / 3", and overs 18.2
                        // gives "( 18.2 )".
                        scoreText.setText(String.format("%s / %s", currentInnings.getScore(), currentInnings.getWickets()));
                        overText.setText(String.format("( %s )", currentInnings.getOvers()));
                        crrText.setText(String.format("CRR : %s", match.getCurrentRunRate()));
                        if (match.getBowTeam() != null) {
                            rrText.setVisibility(View.VISIBLE);
                            // The computed rate is floored at zero and shown to two places. A
                            // value of 7.456 gives "RR : 7.46", and -1.2 gives "RR : 0.00".
                            rrText.setText(String.format("RR : %.2f", (!(CricketUtils.calculateRequiredRate() <= 0.0) ? CricketUtils.calculateRequiredRate() : 0.00)));
                        } else {
                            rrText.setVisibility(View.GONE);
                        }
                        // A non-empty required run rate from the feed overwrites the computed RR
                        // text above and forces rrText visible, even when there is no bowling
                        // team.
                        if (TextUtils.isEmpty(match.getRequiredRunRate())) {
                            targetLayout.setVisibility(View.GONE);
                        } else {
                            rrText.setVisibility(View.VISIBLE);
                            targetLayout.setVisibility(View.VISIBLE);
                            rrText.setText(String.format("RR : %s", match.getRequiredRunRate()));
                            targetText.setText(match.getTarget());
                        }
                        // A null man-of-the-match list shows the highlights and status card.
                        // Otherwise only the first id is used, both for the name looked up in
                        // argumentMatch's players and for the image URL. For example, id 1413
                        // loads playerImageUrl followed by "1413.jpg".
                        List<?> playerIds = match.getHeader().getMom();
                        if (playerIds == null) {
                            highlightLayout.setVisibility(View.VISIBLE);
                            momCard.setVisibility(View.GONE);
                            statusCard.setVisibility(View.VISIBLE);
                        } else {
                            highlightLayout.setVisibility(View.GONE);
                            momCard.setVisibility(View.VISIBLE);
                            statusCard.setVisibility(View.GONE);
                            momText.setText(CricketUtils.findPlayerName(argumentMatch.getPlayers(), String.valueOf(playerIds.get(0))));
                            com.bumptech.glide.Glide.with(getActivity()).load(ApiClient.playerImageUrl + playerIds.get(0) + ".jpg").into(momImage);
                            // The interstitial is shown first, and the profile opens from its
                            // completion callback. The click listener is replaced on every redraw.
                            momCard.setOnClickListener(view -> {
                                AdManager.getInstance().showInterstitial(true, false, () -> {
                                    openProfile(playerIds, match);
                                });
                            });
                        }
                        // An empty partnership or overs-left string hides its row, so stale values
                        // from an earlier redraw don't stay visible.
                        if (TextUtils.isEmpty(match.getPartnership())) {
                            partnershipText.setVisibility(View.GONE);
                        } else {
                            partnershipText.setVisibility(View.VISIBLE);
                            partnershipText.setText(match.getPartnership());
                        }
                        if (TextUtils.isEmpty(match.getOversLeft())) {
                            overLeftLayout.setVisibility(View.GONE);
                        } else {
                            overLeftLayout.setVisibility(View.VISIBLE);
                            overLeftText.setText(match.getOversLeft());
                        }
                        // Each redraw hands all three adapters fresh lists and refreshes them in
                        // full, with no item-level diffing.
                        batsmanAdapter.setBatsmen(match.getBatsmen());
                        batsmanAdapter.notifyDataSetChanged();
                        bowlerAdapter.setBowlers(match.getBowlers());
                        bowlerAdapter.notifyDataSetChanged();
                        commentaryAdapter.setItems(match.getCommLines());
                        commentaryAdapter.notifyDataSetChanged();
                        // Returning here skips the no-live fallback below, which runs only when
                        // the header or the batting team is null.
                        return;
                    }
                }
                // Reached when the cached match has no header or no batting team. showLoading hid
                // this layout at the start, so it must be shown again here.
                noLiveLayout.setVisibility(View.VISIBLE);
                CricketUtils.startMatchCountdown(Long.parseLong(argumentMatch.getHeader().getStartTime()), new TimerListener() {
                    @Override
                    public void onMessage(String message) {
                        if (timerText != null) {
                            if (CricketUtils.isDatePassed(message)) {
                                timerText.setVisibility(View.INVISIBLE);
                            } else {
                                timerText.setVisibility(View.VISIBLE);
                                timerText.setText(message);
                            }
                        }
                    }

                    @Override
                    public void onTimerStarted(CountDownTimer timer) {
                        refreshTimer = timer;
                    }
                });
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * The extras are the first man-of-the-match id, that player's name, and a lowercased team
     * code. A null winning team id is sent to getTeamCode as 1234; any other id must parse as an
     * integer.
     */
    private void openProfile(List<?> playerIds, Match match) {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is added to an intent started from the activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", String.valueOf(playerIds.get(0)));
        intent.putExtra("title", CricketUtils.findPlayerName(argumentMatch.getPlayers(), String.valueOf(playerIds.get(0))));
        intent.putExtra("team", CricketUtils.getTeamCode(match.getHeader().getWinningTeamId() == null ? 1234 : Integer.valueOf(match.getHeader().getWinningTeamId())).toLowerCase());
        getActivity().startActivity(intent);
    }

    /**
     * Also hides noLiveLayout, so a "no live" state from an earlier redraw doesn't linger while
     * new data is drawn.
     */
    private void showLoading() {
        loader.smoothToShow();
        loaderContainer.setVisibility(View.VISIBLE);
        noLiveLayout.setVisibility(View.GONE);
    }

    /**
     * Leaves noLiveLayout alone. Only the no-live branch of updateScores changes it.
     */
    private void hideLoading() {
        loader.smoothToHide();
        loaderContainer.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        pendingAdLoad = isVisibleToUser;
        if (isVisibleToUser) {
            Match match = LiveScroreActivity.commentaryMatch;
            // This check needs the batsmen list, while the redraw in updateScores needs a batting
            // team, so the two paths can disagree on whether data is ready.
            if (match != null && match.getHeader() != null && match.getBatsmen() != null) {
                // A visible placeholder means no ad has replaced it yet, so repeat visibility
                // changes don't stack loads. Before the view exists the next full redraw loads it.
                if (placeholderText != null && placeholderText.getVisibility() == View.VISIBLE) {
                    if (Prefs.getInstance().isInnerBanner()) {
                        if (Prefs.getInstance().isFbAds()) {
                            DebugLog.log("onVisible Facebook Banner Load");
                            facebookBanner.loadAd();
                        } else {
                            DebugLog.log("onVisible Ads Banner Load");
                            adMobBanner.loadAd(new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
                        }
                    } else {
                        clearBanner();
                        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putInt("view", 13);
                        transaction.add(R.id.banner_container, NativeAdFragment.newInstance(bundle));
                        transaction.commitAllowingStateLoss();
                    }
                    pendingAdLoad = false;
                }
            }
        }
    }

    /**
     * Every broadcast whose action matches the filter causes a full redraw. The intent's extras
     * are not read.
     */
    public class ScoreReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateScores();
        }
    }
}
