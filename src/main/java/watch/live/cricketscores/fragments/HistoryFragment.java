/*
 * Shows a fixed list of past final results: an embedded JSON string is parsed with Gson into
 * HistoryModel, and its MatchResult entries go into a RecyclerView through FeedAdapter. The
 * adapter and loadHistory share the one items list: loadHistory clears and refills it in place,
 * then tells the adapter to redraw. TextItem rows are mixed in at regular intervals and, depending
 * on whether a given package is installed, one more at the end. Pull-to-refresh is turned off;
 * tapping the error view just reruns loadHistory.
 */
package watch.live.cricketscores.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import watch.live.cricketscores.R;
import watch.live.cricketscores.adapters.FeedAdapter;
import watch.live.cricketscores.model.HistoryModel;
import watch.live.cricketscores.model.ListItem;
import watch.live.cricketscores.model.MatchResult;
import watch.live.cricketscores.model.TextItem;
import watch.live.cricketscores.utilities.CricketUtils;

public class HistoryFragment
  extends BaseScoreFragment
{
  /**
   * Handed to the adapter by reference, so it must be changed in place, never reassigned, or the
   * adapter keeps showing the old list.
   */
  List<ListItem> items = new ArrayList<>();
  /**
   * Eleven results, newest first, each with an id, year, headline, the two team codes, winner,
   * runner-up and player fields; parsed again on every loadHistory call.
   */
  String historyJson = "{\n" +
    "    \"history\": [\n" +
    "        {\n" +
    "            \"id\": \"2223\",\n" +
    "            \"year\": \"2015\",\n" +
    "            \"headline\": \"Aus won by 7 wkts\",\n" +
    "            \"team1_code\" : \"nz\",\n" +
    "            \"team2_code\" : \"aus\",\n" +
    "            \"winner\": \"Australia\",\n" +
    "            \"runnerup\": \"New Zealand\",\n" +
    "            \"mom\": \"Mitchell Starc\",\n" +
    "            \"mom_id\" : \"7710\"\n" +
    "        },\n" +
    "        {\n" +
    "            \"id\": \"228\",\n" +
    "            \"year\": \"2011\",\n" +
    "            \"headline\": \"India won by 6 wkts\",\n" +
    "            \"team1_code\" : \"ind\",\n" +
    "            \"team2_code\" : \"sl\",\n" +
    "            \"winner\": \"India\",\n" +
    "            \"runnerup\": \"Sri Lanka\",\n" +
    "            \"mom\": \"Yuvraj Singh\",\n" +
    "            \"mom_id\" : \"69\"\n" +
    "        },\n" +
    "        {\n" +
    "            \"id\": \"905\",\n" +
    "            \"year\": \"2007\",\n" +
    "            \"headline\": \"Australia won by 53 runs (D/L method)\",\n" +
    "            \"team1_code\" : \"aus\",\n" +
    "            \"team2_code\" : \"sl\",\n" +
    "            \"winner\": \"Australia\",\n" +
    "            \"runnerup\": \"Sri Lanka\",\n" +
    "            \"mom\": \"Glenn McGrath\",\n" +
    "            \"mom_id\" : \"41\"\n" +
    "        },\n" +
    "        {\n" +
    "            \"id\": \"796\",\n" +
    "            \"year\": \"2003\",\n" +
    "            \"headline\": \"Australia won by 125 runs\",\n" +
    "            \"team1_code\" : \"aus\",\n" +
    "            \"team2_code\" : \"ind\",\n" +
    "            \"winner\": \"Australia\",\n" +
    "            \"runnerup\": \"India\",\n" +
    "            \"mom\": \"Sachin Tendulkar\",\n" +
    "            \"mom_id\" : \"25\"\n" +
    "        },\n" +
    "        {\n" +
    "            \"id\": \"718\",\n" +
    "            \"year\": \"1999\",\n" +
    "            \"headline\": \"Australia won by 8 wickets (with 179 balls remaining)\",\n" +
    "            \"team1_code\" : \"aus\",\n" +
    "            \"team2_code\" : \"pak\",\n" +
    "            \"winner\": \"Australia\",\n" +
    "            \"runnerup\": \"Pakistan\",\n" +
    "            \"mom\": \"Shane Warne\",\n" +
    "            \"mom_id\" : \"135\"\n" +
    "        },\n" +
    "        {\n" +
    "            \"id\": \"653\",\n" +
    "            \"year\": \"1996\",\n" +
    "            \"headline\": \"Sri Lanka won by 7 wickets (with 22 balls remaining)\",\n" +
    "            \"team1_code\" : \"aus\",\n" +
    "            \"team2_code\" : \"sl\",\n" +
    "            \"winner\": \"Sri Lanka\",\n" +
    "            \"runnerup\": \"Australia\",\n" +
    "            \"mom\": \"Sanath Jayasuriya\",\n" +
    "            \"mom_id\" : \"102\"\n" +
    "        },\n" +
    "        {\n" +
    "            \"id\": \"596\",\n" +
    "            \"year\": \"1992\",\n" +
    "            \"headline\": \"Pakistan won by 22 runs\",\n" +
    "            \"team1_code\" : \"eng\",\n" +
    "            \"team2_code\" : \"pak\",\n" +
    "            \"winner\": \"Pakistan\",\n" +
    "            \"runnerup\": \"England\",\n" +
    "            \"mom\": \"Wasim Akram\",\n" +
    "            \"mom_id\" : \"3688\"\n" +
    "        },\n" +
    "        {\n" +
    "            \"id\": \"548\",\n" +
    "            \"year\": \"1987\",\n" +
    "            \"headline\": \"Australia won by 7 runs\",\n" +
    "            \"team1_code\" : \"aus\",\n" +
    "            \"team2_code\" : \"eng\",\n" +
    "            \"winner\": \"Australia\",\n" +
    "            \"runnerup\": \"England\",\n" +
    "            \"mom\": \"David Boon\",\n" +
    "            \"mom_id\" : \"4702\"\n" +
    "        },\n" +
    "        {\n" +
    "            \"id\": \"504\",\n" +
    "            \"year\": \"1983\",\n" +
    "            \"headline\": \"India won by 43 runs\",\n" +
    "            \"team1_code\" : \"ind\",\n" +
    "            \"team2_code\" : \"wi\",\n" +
    "            \"winner\": \"India\",\n" +
    "            \"runnerup\": \"Windies\",\n" +
    "            \"mom\": \"Mohinder Amarnath\",\n" +
    "            \"mom_id\" : \"3827\"\n" +
    "        },\n" +
    "        {\n" +
    "            \"id\": \"478\",\n" +
    "            \"year\": \"1979\",\n" +
    "            \"headline\": \"West Indies won by 92 runs\",\n" +
    "            \"team1_code\" : \"eng\",\n" +
    "            \"team2_code\" : \"wi\",\n" +
    "            \"winner\": \"Windies\",\n" +
    "            \"runnerup\": \"England\",\n" +
    "            \"mom\": \"Sir Viv Richards\",\n" +
    "            \"mom_id\" : \"4163\"\n" +
    "        },\n" +
    "        {\n" +
    "            \"id\": \"465\",\n" +
    "            \"year\": \"1975\",\n" +
    "            \"headline\": \"West Indies won by 17 runs\",\n" +
    "            \"team1_code\" : \"aus\",\n" +
    "            \"team2_code\" : \"wi\",\n" +
    "            \"winner\": \"Windies\",\n" +
    "            \"runnerup\": \"Australia\",\n" +
    "            \"mom\": \"Clive Lloyd\",\n" +
    "            \"mom_id\" : \"4158\"\n" +
    "        }\n" +
    "    ]\n" +
    "}";
  FeedAdapter adapter;
  RecyclerView recyclerView;

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // The base onCreateView already bound the views; this repeat is what sets recyclerView if it
    // were not set there.
    bindViews(view);
    // Switched off because the list comes from the embedded string and pulling would fetch nothing
    // new.
    swipeRefresh.setEnabled(false);
    // Created before loadHistory runs, since loadHistory calls notifyDataSetChanged on it and
    // would throw if it were still null.
    adapter = new FeedAdapter(getActivity(), items);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setAdapter(adapter);
    loadHistory();
    errorContainer.setOnClickListener(this::onRetryClicked);
  }

  private void onRetryClicked(View view)
  {
    loadHistory();
  }

  @Override
  public void bindViews(View view)
  {
    super.bindViews(view);
    recyclerView = view.findViewById(R.id.recyclerView);
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.row_list;
  }

  public void loadHistory()
  {
    // Clearing first keeps a retry from appending a second copy of every row.
    items.clear();
    // Without a view the list stays empty and the adapter is not notified.
    if (getView() != null) {
      Gson gson = new GsonBuilder().create();
      HistoryModel historyModel = gson.fromJson(historyJson, HistoryModel.class);
      List<MatchResult> history = historyModel.getHistory();
      // Say defaultSize is 4: rows go in before indices 4 and 8, so 11 results give 13 rows before
      // the optional last one. A defaultSize of 0 would throw ArithmeticException on the modulo.
      for (int i = 0; i < history.size(); i++) {
        // extra row after every CricketUtils.defaultSize entries
        if (i != 0 && (i % CricketUtils.defaultSize == 0)) {
          items.add(new TextItem(13));
        }
        items.add(history.get(i));
      }
      // extra row at the end while the package is not installed
      if (!CricketUtils.isPackageInstalled(Objects.requireNonNull(getActivity()), "fast.live.cricketscore")) {
        // Checked on every load, so installing or removing the package changes the tail row at the
        // next reload.
        items.add(new TextItem(2));
      }
      // A full refresh, because the list was rebuilt from scratch rather than edited item by item.
      adapter.notifyDataSetChanged();
    }
  }
}
