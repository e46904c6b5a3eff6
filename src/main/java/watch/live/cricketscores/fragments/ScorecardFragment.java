/*
 * Shows the innings of one match, fetched as JSON under the "board" tag. onViewCreated sets up
 * ScorecardAdapter and runs the first loadScorecard, and a receiver registered on the host
 * activity repeats it. Each response either fills the adapter with innings or, when there are
 * none, shows the no-live view with a countdown. That countdown's timer is kept in refreshTimer so
 * the next response can cancel it.
 */
package watch.live.cricketscores.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.LiveScroreActivity;
import watch.live.cricketscores.adapters.ScorecardAdapter;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.network.DataListener;
import watch.live.cricketscores.network.TimerListener;
import watch.live.cricketscores.network.UpdateListener;
import watch.live.cricketscores.utilities.ApiClient;
import watch.live.cricketscores.utilities.AppController;
import watch.live.cricketscores.utilities.CricketUtils;

/**
 * Loads innings for the argument match from the match scorecard endpoint. Swipe refresh asks the
 * host for an update, and host broadcasts reload the data.
 */
public class ScorecardFragment
      extends BaseScoreFragment
{
   RecyclerView recyclerView;
   ScorecardAdapter adapter;
   private Match match;
   private ScorecardReceiver receiver;


   @Override
   public void onAttach(Context context)
   {
      super.onAttach(context);
      // The host context must implement UpdateListener, or this cast fails.
      updateListener = (UpdateListener) context;
   }


   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // The match from the "team" argument supplies the URL id, the adapter's data and the
      // countdown start time.
      match = (Match) getArguments().getSerializable("team");
   }


   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      bindViews(view);
      // The adapter is built from the argument match before any innings arrive; loadScorecard
      // supplies those later.
      adapter = new ScorecardAdapter(getActivity(), match);
      swipeRefresh.setOnRefreshListener(ScorecardFragment.this::onSwipeRefresh);
      recyclerView.setHasFixedSize(true);
      recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
      recyclerView.setAdapter(adapter);
      showLoading();
      loadScorecard();
      receiver = new ScorecardReceiver();
      // Paired with unregisterReceiver in onDestroy().
      getActivity().registerReceiver(receiver, new IntentFilter(LiveScroreActivity.class.getSimpleName()));
   }


   private void onSwipeRefresh()
   {
      updateListener.onUpdate();
   }


   public class ScorecardReceiver
         extends BroadcastReceiver
   {
      @Override
      public void onReceive(final Context context, final Intent intent)
      {
         loadScorecard();
      }
   }


   @Override
   public void bindViews(View view)
   {
      super.bindViews(view);
      recyclerView = view.findViewById(R.id.rv_scorecard);
   }


   /**
    * Method to load scorecard
    */
   private void loadScorecard()
   {
      // Shown on every load, including broadcast-triggered ones. Both callbacks clear it only when
      // getView() is non-null.
      swipeRefresh.setRefreshing(true);
      // The id comes from the argument match, or from LiveScroreActivity.selectedMatch when that
      // id is empty. It replaces "MATCHID" in matchUrl and "/scorecard" is appended, so an id of
      // 123 gives matchUrl with 123 in place of MATCHID, then "/scorecard".
      CricketUtils.requestJson("board", ApiClient.matchUrl.replace("MATCHID", (TextUtils.isEmpty(match.getMatchId()) ? LiveScroreActivity.selectedMatch : match).getMatchId()) + "/scorecard", new DataListener()
      {
         @Override
         public void onData(String response, Gson gson)
         {
            // The previous countdown is cancelled on every response, even when getView() is null.
            if(refreshTimer != null){
               refreshTimer.cancel();
            }
            if(getView() != null){
               hideLoading();
               swipeRefresh.setRefreshing(false);
               Match scorecard = gson.fromJson(response, Match.class);
               // Null, missing or empty innings mean no score yet. The countdown uses the argument
               // match's start time, not the parsed one.
               if (scorecard == null || scorecard.getInnings() == null || scorecard.getInnings().size() <= 0)
               {
                  noLiveContainer.setVisibility(View.VISIBLE);
                  CricketUtils.startMatchCountdown(Long.parseLong(match.getHeader().getStartTime()), new TimerListener()
                  {
                     @Override
                     public void onMessage(final String message)
                     {
                        if(matchTimer != null){
                           // When isDatePassed accepts the message, the timer is hidden and its
                           // text is left as it was; otherwise the timer is shown with the new
                           // message.
                           if(CricketUtils.isDatePassed(message)){
                              matchTimer.setVisibility(View.INVISIBLE);
                           } else {
                              matchTimer.setVisibility(View.VISIBLE);
                              matchTimer.setText(message);
                           }
                        }
                     }


                     @Override
                     public void onTimerStarted(final CountDownTimer timer)
                     {
                        // Kept so the next onData can cancel this countdown before anything else
                        // happens.
                        refreshTimer = timer;
                     }
                  });
               }
               else
               {
                  // The parsed innings replace the adapter's data, and a full refresh follows.
                  adapter.setInnings(scorecard.getInnings());
                  adapter.notifyDataSetChanged();
               }
            }
         }


         @Override
         public void onEmpty()
         {
            if (getView() != null)
            {
               hideLoading();
               // An empty response shows the error view and stops the spinner that loadScorecard
               // started.
               errorContainer.setVisibility(View.VISIBLE);
               swipeRefresh.setRefreshing(false);
            }
         }
      });
   }


   @Override
   public void onDestroy()
   {
      // The tag matches the one given to requestJson. The receiver is released before
      // super.onDestroy().
      AppController.getInstance().cancelPendingRequests("board");
      getActivity().unregisterReceiver(receiver);
      super.onDestroy();
   }


   @Override
   public int getLayoutId()
   {
      return R.layout.scorecard_activity;
   }
}
