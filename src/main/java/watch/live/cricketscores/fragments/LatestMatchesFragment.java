/*
 * Shows a paged feed in the session language and appends each new page to one shared items list as
 * the user scrolls. loadPage makes every request: page 1 replaces the list and resets the scroll
 * listener, and later pages append after swapping out the footer row. The EndlessScrollListener
 * moves currentPage forward, while the floating button, swipe refresh and an error tap each
 * restart at page 1. pageInfo keeps the paging data of the last response and decides whether
 * another page exists.
 */
package watch.live.cricketscores.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import watch.live.cricketscores.R;
import watch.live.cricketscores.adapters.FeedAdapter;
import watch.live.cricketscores.model.HomeFeed;
import watch.live.cricketscores.model.ListItem;
import watch.live.cricketscores.model.Pagination;
import watch.live.cricketscores.model.TextItem;
import watch.live.cricketscores.network.EndlessScrollListener;
import watch.live.cricketscores.utilities.AdManager;
import watch.live.cricketscores.utilities.ApiClient;
import watch.live.cricketscores.utilities.CricketUtils;

public class LatestMatchesFragment
      extends BaseScoreFragment
{
   RecyclerView recyclerView;
   FloatingActionButton fab;
   /**
    * Set by each successful response, and scheduleLoad reads it, so the first page must arrive
    * before scrolling asks for more.
    */
   Pagination pageInfo;
   List<ListItem> items = new ArrayList<>();
   FeedAdapter adapter;
   /**
    * The page given to the next loadPage; every restart action sets it back to 1.
    */
   private int currentPage = 1;
   EndlessScrollListener scrollListener;


   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      bindViews(view);
      fab.setVisibility(View.VISIBLE);
      // The icon names the other language: "hindi" shows R.drawable.a and any other setting shows
      // R.drawable.hindia, the same mapping toggleLanguage uses.
      if(session.getLanguage().equals("hindi")){
         fab.setImageResource(R.drawable.a);
      } else {
         fab.setImageResource(R.drawable.hindia);
      }
      LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
      adapter = new FeedAdapter(getActivity(), items);
      recyclerView.setHasFixedSize(true);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
      recyclerView.setAdapter(adapter);
      scrollListener = new EndlessScrollListener(layoutManager)
      {
         @Override
         public void onLoadMore(final int page, final int totalItemsCount, final RecyclerView view)
         {
            // Posted so that the adapter insert in scheduleLoad runs outside the current scroll
            // callback, where RecyclerView does not accept adapter updates.
            recyclerView.post(() -> scheduleLoad(page));
         }


         private void scheduleLoad(int page)
         {
            // While current differs from total, a footer row is appended and the next page is
            // fetched after one second. On the last page only the footer is appended and nothing
            // is requested.
            if (!pageInfo.getCurrent().equals(pageInfo.getTotal()))
            {
               currentPage = page;
               if(!items.isEmpty()){
                  // This footer is the row that loadPage removes before it appends the next page.
                  items.add(new TextItem(7));
                  adapter.notifyItemInserted(items.size() - 1);
               }

               new Handler().postDelayed(this::loadNextPage, 1000);
            }
            else
            {
               if(!items.isEmpty()){
                  items.add(new TextItem(7));
                  adapter.notifyItemInserted(items.size() - 1);
               }
            }
         }


         private void loadNextPage()
         {
            loadPage(currentPage);
         }


         @Override
         public void onAboveThreshold()
         {}


         @Override
         public void onBelowThreshold()
         {}
      };
      // The first page is requested at once; its response sets pageInfo and the listener
      // threshold.
      showLoading();
      loadPage(currentPage);
      recyclerView.addOnScrollListener(scrollListener);
      fab.setOnClickListener(this::onFabClicked);
      errorContainer.setOnClickListener(LatestMatchesFragment.this::onLayoutClicked);
      swipeRefresh.setOnRefreshListener(this::reloadFirstPage);
   }


   private void onFabClicked(View view){
      // toggleLanguage goes to showInterstitial as a callback, so the language switch runs only
      // when AdManager calls it.
      AdManager.getInstance().showInterstitial(false, false, this::toggleLanguage);
   }


   private void toggleLanguage()
   {
      if(session.getLanguage().equals("hindi")){
         session.setLanguage("english");
         fab.setImageResource(R.drawable.hindia);
      } else {
         session.setLanguage("hindi");
         fab.setImageResource(R.drawable.a);
      }
      // Going back to page 1 makes loadPage clear the old-language rows when the new feed arrives.
      currentPage = 1;
      showLoading();
      loadPage(currentPage);
   }


   private void onLayoutClicked(View view)
   {
      // An error tap reloads page 1 without calling showLoading, unlike the language toggle.
      currentPage = 1;
      loadPage(currentPage);
   }


   private void reloadFirstPage()
   {
      currentPage = 1;
      loadPage(currentPage);
   }


   @Override
   public void bindViews(View view) {
      super.bindViews(view);
      recyclerView = view.findViewById(R.id.recyclerView);
      fab = view.findViewById(R.id.fab);
   }


   /**
    * Requests one page of the feed in the current language
    */
   public void loadPage(int page) {
      // Only a successful response with getView() non-null changes the list or pageInfo; any
      // other answer shows the error view, which reloads page 1 when tapped.
      ApiClient.getApiService().fetchNewsPage(session.getLanguage(), String.valueOf(page)).enqueue(new Callback<HomeFeed>()
      {
         @Override
         public void onResponse(Call<HomeFeed> call, Response<HomeFeed> response)
         {
            if (response.isSuccessful() && getView() != null)
            {
               hideLoading();
               // Stops the swipe spinner when this load came from reloadFirstPage.
               if(swipeRefresh.isRefreshing()){
                  swipeRefresh.setRefreshing(false);
               }
               HomeFeed feed = response.body();
               pageInfo = feed.getPage();
               // Page 1 empties the list and resets the listener, whose threshold becomes the
               // items count from the response's paging data.
               if(page == 1)
               {
                  items.clear();
                  adapter.notifyDataSetChanged();
                  scrollListener.setThreshold(pageInfo.getItems());
                  scrollListener.reset();
               }
               else if (!items.isEmpty())
               {
                  // Removes the footer that scheduleLoad added and puts a TextItem(13) in its
                  // place, the same row type that separates blocks within a page.
                  items.remove(items.size() - 1);
                  items.add(new TextItem(13));
               }
               // an ad row after every defaultSize entries
               for(int i = 0;i < feed.getData().size();i++){
                  if(i!=0 && i % CricketUtils.defaultSize == 0){
                     items.add(new TextItem(13));
                  }
                  items.add(feed.getData().get(i));
               }
               // Posted to the RecyclerView's queue, like the load trigger, so the full refresh
               // runs after this callback returns.
               recyclerView.post(this::finishLoading);
            }
            else
            {
               // Unsuccessful responses and responses that arrive after the view is gone both go
               // to onFailure; t is null here, and onFailure does not read it.
               onFailure(call, null);
            }
         }


         private void finishLoading()
         {
            adapter.notifyDataSetChanged();
            scrollListener.setLoading(true);
         }


         @Override
         public void onFailure(Call<HomeFeed> call, Throwable t)
         {
            if (getView() != null)
            {
               hideLoading();
               swipeRefresh.setRefreshing(false);
               errorContainer.setVisibility(View.VISIBLE);
            }
         }
      });
   }


   @Override
   public int getLayoutId()
   {
      return R.layout.row_list;
   }

}
