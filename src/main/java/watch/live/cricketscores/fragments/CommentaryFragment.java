/*
 * Builds a list of matches for one id, with an optional sponsor row at the top and a TextItem row
 * between blocks of matches. onViewCreated reads the id, shares the items list with the adapter
 * and starts loadCommentary, and tapping the error view repeats that load. Each path in
 * loadCommentary clears items, appends rows and then calls notifyDataSetChanged on the same
 * adapter. Network callbacks touch views only while getView() is non-null, and onDestroy cancels
 * pending "lists" requests.
 */
package watch.live.cricketscores.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import watch.live.cricketscores.R;
import watch.live.cricketscores.activities.MainActivity;
import watch.live.cricketscores.adapters.FeedAdapter;
import watch.live.cricketscores.model.ListItem;
import watch.live.cricketscores.model.Match;
import watch.live.cricketscores.model.Promotion;
import watch.live.cricketscores.model.ScoreResponse;
import watch.live.cricketscores.model.TextItem;
import watch.live.cricketscores.network.DataListener;
import watch.live.cricketscores.utilities.ApiClient;
import watch.live.cricketscores.utilities.AppController;
import watch.live.cricketscores.utilities.CricketUtils;

/**
 * Lists matches for the "id" argument. The saved match id uses the static MainActivity.seriesMatches
 * cache. Any other id always fetches, and the result is shown in reverse order.
 */
public class CommentaryFragment
      extends BaseScoreFragment
{
   RecyclerView recyclerView;
   FeedAdapter adapter;
   /**
    * The adapter holds this same list, so a change here shows only after a notify call on the
    * adapter.
    */
   List<ListItem> items = new ArrayList<>();
   /**
    * Read once from the "id" argument; loadCommentary compares it with session.getSeries() to
    * choose the cached or the fetched path.
    */
   private String matchId;


   @Override
   public void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);
      bindViews(view);
      matchId = getArguments().getString("id");
      // Pull-to-refresh is turned off, so tapping the error view is the only way to reload.
      swipeRefresh.setEnabled(false);
      adapter = new FeedAdapter(getActivity(), items);
      recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
      recyclerView.setHasFixedSize(true);
      recyclerView.setAdapter(adapter);
      showLoading();
      loadCommentary();
      assert errorContainer != null;
      // A retry shows the loading state again and reruns the whole load, which begins by clearing
      // items.
      errorContainer.setOnClickListener(this::onRetryClicked);
   }


   private void onRetryClicked(View view)
   {
      showLoading();
      loadCommentary();
   }


   @Override
   public void bindViews(View view)
   {
      super.bindViews(view);
      recyclerView = view.findViewById(R.id.recyclerView);
   }


   /**
    * Fills the list for the match id, reusing the cached summary when the id is the saved one
    */
   public void loadCommentary()
   {
      // Cleared first so that a retry rebuilds the list instead of appending to the earlier rows.
      items.clear();
      if(matchId.equalsIgnoreCase(session.getSeries())){
         // A one-element array lets the anonymous listener write the index, because captured
         // locals must be effectively final. It stays -1 when no Match has a header status.
         int[] scrollIndex = {-1};
         // The first load for the saved id fetches and fills the static cache; later loads for
         // that id read the cache without a request.
         if (MainActivity.seriesMatches == null) {
            CricketUtils.requestJson("lists", ApiClient.listsUrl.replace("MATCHID", matchId), new DataListener()
            {
               @Override
               public void onData(String response, Gson gson)
               {
                  if(getView() != null){
                     hideLoading();
                     // Stored before the loop runs, so later loads take the cached branch.
                     MainActivity.seriesMatches = gson.fromJson(response, ScoreResponse.class);
                     for (int i = 0; i < MainActivity.seriesMatches.getMatches().size(); i++) {
                        // The sponsor is considered only at i == 0, when enabled and its package
                        // is not installed. It then goes in before match 0, which still follows it.
                        if(MainActivity.sponsor != null && i == 0){
                           Promotion sponsor = MainActivity.sponsor;
                           if(session.isPromo() && !CricketUtils.isPackageInstalled(getActivity(), sponsor.getPackageName())){
                              items.add(i, sponsor);
                           }
                        }
                        // If defaultSize were 5, then i = 5 and i = 10 each get a TextItem before
                        // their match. Twelve matches give m0..m4, T, m5..m9, T, m10, m11, after
                        // the sponsor when it was added.
                        if(i!=0 && i % CricketUtils.defaultSize == 0){
                           items.add(new TextItem(12));
                        }
                        items.add(MainActivity.seriesMatches.getMatches().get(i));
                     }
                     adapter.notifyDataSetChanged();
                     // Scans the finished list, so its indices count the sponsor and TextItem rows
                     // too. Each Match with a non-empty header status moves the target to the row
                     // after it, and the last such match wins. Status on items 3 and 8 gives 9.
                     for(int i = 0; i < items.size(); i++){
                        if(items.get(i) instanceof Match){
                           Match match = (Match) items.get(i);
                           if(match.getHeader() != null && !TextUtils.isEmpty(match.getHeader().getStatus())){
                              scrollIndex[0] = i+1;
                           }
                        }
                     }
                     recyclerView.scrollToPosition(scrollIndex[0]);
                  }
               }


               @Override
               public void onEmpty()
               {
                  if (getView() != null)
                  {
                     hideLoading();
                     errorContainer.setVisibility(View.VISIBLE);
                  }
               }
            });
         } else {
            // Runs at once with no request, yet still checks getView(); it builds the same rows
            // and scroll target as the fetch path.
            if(getView() != null){
               hideLoading();
               for (int i = 0; i < MainActivity.seriesMatches.getMatches().size(); i++) {
                  if(MainActivity.sponsor != null && i == 0){
                     Promotion sponsor = MainActivity.sponsor;
                     if(session.isPromo() && !CricketUtils.isPackageInstalled(getActivity(), sponsor.getPackageName())){
                        items.add(i, sponsor);
                     }
                  }
                  if(i!=0 && i % CricketUtils.defaultSize == 0){
                     items.add(new TextItem(12));
                  }
                  items.add(MainActivity.seriesMatches.getMatches().get(i));
               }
               adapter.notifyDataSetChanged();
               for(int i = 0; i < items.size(); i++){
                  if(items.get(i) instanceof Match){
                     Match match = (Match) items.get(i);
                     if(match.getHeader() != null && !TextUtils.isEmpty(match.getHeader().getStatus())){
                        scrollIndex[0] = i+1;
                     }
                  }
               }
               recyclerView.scrollToPosition(scrollIndex[0]);
            }
         }
      } else {
         // Any other id is fetched on every call and never cached.
         CricketUtils.requestJson("lists", ApiClient.listsUrl.replace("MATCHID", matchId), new DataListener()
         {
            @Override
            public void onData(String response, Gson gson)
            {
               if(getView() != null){
                  hideLoading();
                  ScoreResponse result = gson.fromJson(response, ScoreResponse.class);
                  // Reversed in place before the loop, so index 0, which can get the sponsor and
                  // the selection below, holds the last match of the response.
                  Collections.reverse(result.getMatches());
                  for (int i = 0; i < result.getMatches().size(); i++) {
                     if(MainActivity.sponsor != null && i == 0){
                        Promotion sponsor = MainActivity.sponsor;
                        if(session.isPromo() && !CricketUtils.isPackageInstalled(getActivity(), sponsor.getPackageName())){
                           items.add(i, sponsor);
                        }
                     }
                     if(i!=0 && i % CricketUtils.defaultSize == 0){
                        items.add(new TextItem(12));
                     }
                     Match match = result.getMatches().get(i);
                     // Only row 0 after the reversal can be selected, and only when the "win"
                     // argument is true; every other match is set to false.
                     match.setSelected(getArguments().getBoolean("win", false) && i == 0);
                     items.add(match);
                  }
                  adapter.notifyDataSetChanged();
               }
            }


            @Override
            public void onEmpty()
            {
               if (getView() != null)
               {
                  hideLoading();
                  // Unlike the saved-id path, this callback checks errorContainer for null before
                  // showing it.
                  if(errorContainer != null){
                     errorContainer.setVisibility(View.VISIBLE);
                  }
               }
            }
         });
      }
   }


   @Override
   public void onDestroy()
   {
      // Cancels any request still pending under the "lists" tag that both requestJson calls use.
      AppController.getInstance().cancelPendingRequests("lists");
      super.onDestroy();
   }


   @Override
   public int getLayoutId()
   {
      return R.layout.row_list;
   }
}
