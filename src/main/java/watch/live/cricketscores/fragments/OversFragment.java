/*
 * Shows over-by-over commentary from the static LiveScroreActivity.miniCommentary and makes no
 * request of its own. Swipe refresh goes to the host's UpdateListener, while a broadcast receiver
 * and each return to view call loadOvers to redraw from that field. With no commentary it shows
 * the no-live view and a countdown to the match start, and keeps the timer in refreshTimer so the
 * next load can cancel it.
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
import android.view.View;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.LiveScroreActivity;
import watch.live.cricketscores.adapters.OverAdapter;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.network.TimerListener;
import watch.live.cricketscores.network.UpdateListener;
import watch.live.cricketscores.utilities.CricketUtils;

public class OversFragment
      extends BaseScoreFragment
{
   OverAdapter adapter;
   RecyclerView recyclerView;
   private Match match;
   private OversReceiver receiver;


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
      // The "team" argument must hold a serialized Match; it feeds the adapter and the countdown
      // start time.
      match = (Match) getArguments().getSerializable("team");
   }


   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      bindViews(view);

      adapter = new OverAdapter(getActivity(), match);
      recyclerView.setHasFixedSize(true);
      recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
      recyclerView.setAdapter(adapter);
      showLoading();
      loadOvers();
      swipeRefresh.setOnRefreshListener(OversFragment.this::onSwipeRefresh);
      receiver = new OversReceiver();
      // Listens for the action named after LiveScroreActivity's simple class name. It is
      // unregistered in onDestroy(), so the two calls must stay paired.
      getActivity().registerReceiver(receiver, new IntentFilter(LiveScroreActivity.class.getSimpleName()));
   }


   private void onSwipeRefresh()
   {
      // Refresh asks the host for an update instead of reloading here; the spinner is cleared the
      // next time loadOvers runs.
      updateListener.onUpdate();
   }


   public class OversReceiver
         extends BroadcastReceiver
   {
      @Override
      public void onReceive(final Context context, final Intent intent)
      {
         loadOvers();
      }
   }


   @Override
   public void bindViews(View view)
   {
      super.bindViews(view);
      recyclerView = view.findViewById(R.id.rv_overs);
   }


   /**
    * Method to load overs
    */
   private void loadOvers()
   {
      // The loading state and the swipe spinner are cleared first, because this method waits on no
      // network call.
      hideLoading();
      swipeRefresh.setRefreshing(false);
      // Cancels the countdown from an earlier load before a new one can start.
      if(refreshTimer != null){
         refreshTimer.cancel();
      }
      // Commentary is shown only when the static holder and its line list both exist and the list
      // has at least one entry.
      if(LiveScroreActivity.miniCommentary != null && LiveScroreActivity.miniCommentary.getCommLines() != null && LiveScroreActivity.miniCommentary.getCommLines().size() != 0){
         adapter.setOvers(LiveScroreActivity.miniCommentary.getCommLines());
         adapter.notifyDataSetChanged();
      } else {
         noLiveContainer.setVisibility(View.VISIBLE);
         // The start time is parsed as a long, and onTimerStarted keeps the timer so the next
         // loadOvers can cancel it.
         CricketUtils.startMatchCountdown(Long.parseLong(match.getHeader().getStartTime()), new TimerListener()
         {
            @Override
            public void onMessage(final String message)
            {
               if(matchTimer != null){
                  matchTimer.setText(message);
               }
            }


            @Override
            public void onTimerStarted(final CountDownTimer timer)
            {
               refreshTimer = timer;
            }
         });
      }
   }


   @Override
   public void setUserVisibleHint(boolean isVisibleToUser)
   {
      super.setUserVisibleHint(isVisibleToUser);
      // Reloads on every return to view, picking up commentary that changed while the page was
      // hidden. Before the view exists, onViewCreated makes the first load.
      if(isVisibleToUser && getView() != null){
         loadOvers();
      }
   }


   @Override
   public void onDestroy()
   {
      getActivity().unregisterReceiver(receiver);
      super.onDestroy();
   }


   @Override
   public int getLayoutId()
   {
      return R.layout.activity_over;
   }
}
