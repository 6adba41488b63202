/*
 * Shows one of three lists in a single RecyclerView: matches grouped by date, series grouped by
 * month, or teams, each filled from JSON fetched through a Volley queue. loadDate and loadSeries
 * page in both directions: they add a placeholder row at the end or the start, request page N,
 * then swap the placeholder for the parsed rows and widen the min/max page bounds that stop repeat
 * or closed requests. The scroll listener, the tab buttons, onStart and setUserVisibleHint choose
 * which list is shown and which page to fetch next, all keyed on currentTab. onCreate must run
 * first because it finishes the URLs and builds the adapters; onPause cancels requests and trims
 * the lists, and the save/restore pair carries lists, bounds and flags across recreation.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MatchListFragment extends Fragment {

    /**
     * Declared before the URL fields below; Java runs field initializers in source order, so
     * dateUrl, seriesUrl and teamsUrl read a value that is already set.
     */
    String baseUrl = CipherClient.FixtureFragment_base_url();
    RecyclerView recyclerView;
    Button dateTab;
    Button seriesTab;
    Button teamsTab;
    /**
     * 0 is the date tab, 1 series and 2 teams. The scroll listener and the follow-up loads in each
     * response check it, so only the list on screen keeps paging.
     */
    int currentTab = 0;
    /**
     * Index of the placeholder row that loadDate added last. The response removes the row at this
     * index and inserts the new rows starting there.
     */
    int dateInsertAt = 0;
    String type = null;
    /**
     * Written by setUserVisibleHint and read in onStart, which reselects the current tab only
     * while the fragment is visible.
     */
    boolean userVisible;

    /**
     * Runs the selected tab's click handler, which reattaches the right adapter and starts or
     * extends loading. It relies on the buttons bound in onCreateView.
     */
    private void clickCurrentTab() {
        if (currentTab == 0) {
            dateTab.callOnClick();
        } else if (currentTab == 1) {
            seriesTab.callOnClick();
        } else if (currentTab == 2) {
            teamsTab.callOnClick();
        }
    }

    /* -------------- Date Values -------------- */
    boolean dateLoading = false;
    /**
     * Becomes true after the first date response. The date tab then extends the list it already
     * has instead of requesting page 0.
     */
    boolean dateLoaded = false;
    /**
     * onCreate appends the type and "&page=", so a request URL is this plus the page number; type
     * "all" and page -2 end in "type=all&page=-2".
     */
    String dateUrl = baseUrl + "?wise=date&type=";
    MatchListAdapter dateAdapter;
    ArrayList<MatchItem> dateItems = new ArrayList<>();
    /**
     * maxDateNext is the next forward page and minDateNext the next backward one; pages strictly
     * between them are already loaded. After page 0 returns matches the bounds are -1 and 1, and
     * after page 1 max becomes 2. A bound of 100000 or -100000 falls outside the ±99999 guard,
     * which closes that direction.
     */
    int maxDateNext = 0;
    int maxSeriesNext = 0;
    int minDateNext = 0;
    int minSeriesNext = 0;

    /**
     * Runs only for a page within ±99999, one that is not strictly between minDateNext and
     * maxDateNext, and when no date request is in flight. With bounds -1 and 1, page 0 is rejected
     * while 1 and -1 pass; at the start both bounds are 0, so page 0 passes.
     */
    public void loadDate(int dateNext) {
        if (!(dateNext > 99999 || dateNext < -99999) && !((minDateNext < dateNext && dateNext < maxDateNext)) && !dateLoading) {
            dateLoading = true;

            // Pages 0 and above extend the end of the list and negative pages extend the top, so
            // the placeholder goes where the new rows will appear.
            if (dateNext >= 0) {
                dateItems.add(new MatchItem());
                dateAdapter.notifyItemInserted(dateItems.size() - 1);
                dateInsertAt = dateItems.size() - 1;
            } else {
                dateItems.add(0, new MatchItem());
                dateAdapter.notifyItemInserted(0);
                dateInsertAt = 0;
            }
            // The listener turns the page into rows at dateInsertAt, updates the bounds, then may
            // request the next page if the screen is still not filled.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(dateUrl + dateNext, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject updateFixture) {
                    int itemCount = 0;
                    int addAfter = dateInsertAt;
                    // Only the first page jumps to the first match numbered "1"
                    boolean scroll = dateNext == 0;
                    boolean scrolled = false;

                    int scrollTo = 0;


                    // The size check avoids removing at an index the list no longer has.
                    if (dateItems != null && dateItems.size() > dateInsertAt) {
                        Log.d("matcher", dateItems.toString() + "    and " + dateInsertAt);
                        dateItems.remove(dateInsertAt);
                        dateAdapter.notifyItemRemoved(dateInsertAt);
                    }

                    // nextPosition is the next insert position. For example, dateInsertAt 5 and one
                    // date with 3 matches give a header at 5 and matches at 6 to 8, and nextPosition
                    // ends at 9.
                    int nextPosition = addAfter;

                    // Expected shape: an object keyed by date string, each value an object keyed
                    // by series name, and each of those an array of match objects. Rows follow the
                    // key order that JSONObject returns.
                    for (Iterator<String> iterator = updateFixture.keys(); iterator.hasNext(); ) {
                        JSONObject matchObject;
                        String dateString = iterator.next();
                        try {
                            matchObject = updateFixture.getJSONObject(dateString);
                        } catch (JSONException e) {
                            matchObject = null;
                            e.printStackTrace();
                        }

                        // A date header is added only for a date with at least one key under it.
                        // After the increment, nextPosition - 1 is its slot and nextPosition is where
                        // its first match goes.
                        if (matchObject.length() > 0) {
                            nextPosition++;
                            dateItems.add(nextPosition - 1, new MatchItem(dateString));
                        }

                        JSONArray matchList;
                        // Series names get no row of their own; each match row carries its
                        // seriesName instead.
                        for (Iterator<String> iterator2 = matchObject.keys(); iterator2.hasNext(); ) {
                            String seriesName = iterator2.next();
                            try {
                                matchList = matchObject.getJSONArray(seriesName);
                            } catch (JSONException e) {
                                matchList = null;
                                e.printStackTrace();
                            }

                            for (int i = 0; i < matchList.length(); i++) {
                                JSONObject matchItem;
                                try {
                                    matchItem = matchList.getJSONObject(i);
                                } catch (JSONException e) {
                                    matchItem = null;
                                    e.printStackTrace();
                                }

                                try {
                                    // Inserting at nextPosition keeps matches in response order
                                    // under their date header.
                                    dateItems.add(nextPosition, new MatchItem(
                                            matchItem.getString("match_number"),
                                            matchItem.getString("t20"),
                                            matchItem.getString("result"),
                                            matchItem.getString("status"),
                                            matchItem.getString("test"),
                                            matchItem.getString("odi"),
                                            seriesName,
                                            matchItem.getString("international"),
                                            matchItem.getString("league"),
                                            matchItem.getString("venue"),
                                            matchItem.getString("women"),
                                            matchItem.getString("domestic"),
                                            matchItem.getString("id"),
                                            matchItem.getString("men"),
                                            matchItem.getString("date_time"),
                                            matchItem.getString("team1"),
                                            matchItem.getString("team2"),
                                            matchItem.getString("team1_flag"),
                                            matchItem.getString("team2_flag"),
                                            matchItem.getString("f_key"),
                                            matchItem.getString("t1_short_name"),
                                            matchItem.getString("t2_short_name")
                                    ));
                                    nextPosition++;
                                    itemCount++;


                                    if (!scrolled) {

                                        // After nextPosition++ the match just added sits at
                                        // nextPosition - 1, so scrollTo is the row above it. Only the first match
                                        // numbered "1" on page 0 counts.
                                        if (scroll && dateItems.get(nextPosition - 1).matchNumber.trim().equals("1")) {
                                            scrolled = true;
                                            scrollTo = (nextPosition - 2);
                                        }


                                    }


                                } catch (JSONException e) {
                                    // A match missing any field is skipped on its own, and
                                    // nextPosition and itemCount are not advanced for it.
                                    continue;
                                }


                            }
                        }
                    }

                    // An empty page marks the end in that direction
                    if (itemCount != 0) {
                        // Only the bound on the side just read moves. Page 0 with matches sets max
                        // 1 and min -1, page 2 sets only max 3, and page -1 sets only min -2.
                        if (dateNext >= 0) {
                            maxDateNext = dateNext + 1;
                        }
                        if (dateNext <= 0) {
                            minDateNext = dateNext - 1;
                        }
                    } else {
                        // The 100000 values lie outside the ±99999 guard, so an empty page closes
                        // its direction; an empty page 0 closes both.
                        if (dateNext > 0) {
                            maxDateNext = 100000;
                        } else if (dateNext == 0) {
                            maxDateNext = 100000;
                            minDateNext = -100000;
                        } else {
                            minDateNext = -100000;
                        }
                    }

                    // dateLoading is cleared before the follow-up loadDate calls below, which
                    // would be rejected while it is still true.
                    dateLoaded = true;
                    dateLoading = false;
                    // Covers the header and match rows just added. With the placeholder at 5 and
                    // one date of 3 matches, nextPosition is 9 and rows 5 to 8 are reported.
                    dateAdapter.notifyItemRangeInserted(dateInsertAt, (nextPosition) - dateInsertAt);
                    // scrolled can only be true on page 0, and then scrollTo is the row just above
                    // the first match numbered "1".
                    if (scrolled && recyclerView != null && recyclerView.getLayoutManager() != null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(scrollTo, 0);
                    }


                    // When the last row is fully visible the list is shorter than the screen, so
                    // the next forward page is requested; otherwise a fully visible top row asks
                    // for the previous page. Each response repeats this check, so requests chain
                    // until the screen fills or both bounds close.
                    int nextDate = 0;

                    if (dateItems.size() != 0) {
                        if (recyclerView != null && recyclerView.getLayoutManager() != null && currentTab == 0) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (layoutManager.findLastCompletelyVisibleItemPosition() >= dateItems.size() - 1) {
                                nextDate = maxDateNext;
                                loadDate(nextDate);
                            } else {
                                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                                    nextDate = minDateNext;
                                    loadDate(nextDate);
                                }
                            }
                        }

                    } else {
                        // An empty list retries page 0. If page 0 came back empty, the bounds are
                        // -100000 and 100000 and this call is rejected, so no loop forms.
                        loadDate(nextDate);
                    }
                }
            }, new DateErrorListener(), (byte) 0);
            Log.d("called_fix", jsonObjectRequest.getUrl());

            // Tagging with the activity lets onPause cancel all of this fragment's requests
            // through requestQueue.cancelAll.
            jsonObjectRequest.setTag(getActivity());

            requestQueue.add(jsonObjectRequest);
        }
    }

    /**
     * Read from the "adsVisibility" argument in onCreate and passed to all three adapters.
     */
    boolean showAds;
    /* -------------- Series Values-------------- */
    SeriesByMonthAdapter seriesAdapter;
    /**
     * Index of the placeholder row that loadSeries added last, used like dateInsertAt.
     */
    int seriesInsertAt = 0;
    ArrayList<SeriesItem> seriesItems = new ArrayList<SeriesItem>();
    boolean seriesLoading = false;
    boolean seriesLoaded = false;
    /**
     * Gets the type and "&page=" appended in onCreate, the same way as dateUrl.
     */
    String seriesUrl = baseUrl + "?wise=series&type=";
    RequestQueue requestQueue;
    /* -------------- Teams Values -------------- */
    String teamsUrl = baseUrl + "?wise=teams&type=";
    /**
     * Loaded all at once by the teams tab and not paged.
     */
    ArrayList<ParcelableRecord> teamItems = new ArrayList<>();
    TeamListAdapter teamsAdapter;
    boolean teamsLoaded = false;

    /**
     * Uses the same guard as loadDate with the series bounds: within ±99999, outside the loaded
     * range, and no series request in flight.
     */
    public void loadSeries(int seriesNext) {
        if (!(seriesNext > 99999 || seriesNext < -99999) && !((minSeriesNext < seriesNext && seriesNext < maxSeriesNext)) && !seriesLoading) {
            seriesLoading = true;
            if (seriesNext >= 0) {
                seriesItems.add(new SeriesItem());
                seriesAdapter.notifyItemInserted(seriesItems.size() - 1);
                seriesInsertAt = seriesItems.size() - 1;
            } else {
                seriesItems.add(0, new SeriesItem());
                seriesAdapter.notifyItemInserted(0);
                seriesInsertAt = 0;
            }
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(seriesUrl + seriesNext, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject object) {
                    JSONArray monthSeries = null;
                    // addAfter starts at the placeholder slot and serves as the next insert
                    // position; after the loop, addAfter minus seriesInsertAt is the number of
                    // rows added.
                    int addAfter = seriesInsertAt;
                    int itemCount = 0;


                    if (seriesItems != null && seriesItems.size() > seriesInsertAt) {
                        Log.d("matcher", seriesItems.toString() + "    and " + seriesInsertAt);
                        seriesItems.remove(seriesInsertAt);
                        seriesAdapter.notifyItemRemoved(seriesInsertAt);
                    }

                    // Expected shape: an object keyed by month name, each value an array of
                    // objects with id, series_name and time_period. A month whose value is empty
                    // or not an array is skipped and gets no header.
                    for (Iterator<String> iter = object.keys(); iter.hasNext(); ) {
                        String monthName = iter.next();
                        try {
                            monthSeries = object.getJSONArray(monthName);
                            if (monthSeries.length() > 0) {
                                addAfter++;
                                seriesItems.add(addAfter - 1, new SeriesItem(monthName));
                            } else {
                                continue;
                            }
                        } catch (JSONException e) {
                            continue;
                        }
                        // A series entry with a missing field ends the rest of that month, but the
                        // month header and the earlier entries stay.
                        try {
                            for (int i = 0; i < monthSeries.length(); i++) {
                                JSONObject seriesObject = monthSeries.getJSONObject(i);
                                seriesItems.add(addAfter, new SeriesItem(
                                        seriesObject.getString("id"),
                                        seriesObject.getString("series_name"),
                                        seriesObject.getString("time_period")
                                ));
                                addAfter++;
                                itemCount++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    // An empty page marks the end in that direction
                    if (itemCount != 0) {
                        if (seriesNext >= 0) {
                            maxSeriesNext = seriesNext + 1;
                        }
                        if (seriesNext <= 0) {
                            minSeriesNext = seriesNext - 1;
                        }
                    } else {
                        if (seriesNext > 0) {
                            maxSeriesNext = 100000;
                        } else if (seriesNext == 0) {
                            maxSeriesNext = 100000;
                            minSeriesNext = -100000;
                        } else {
                            minSeriesNext = -100000;
                        }
                    }
                    // Cleared before the follow-up loadSeries calls, which check this flag.
                    seriesLoading = false;

                    seriesAdapter.notifyItemRangeInserted(seriesInsertAt, (addAfter) - seriesInsertAt);
                    // As with dates, this retry is rejected once an empty page 0 has closed both
                    // bounds.
                    if (seriesItems.size() == 0) {
                        loadSeries(0);
                    } else {
                        // Unlike the date path, both checks can fire here; when the first starts a
                        // request, seriesLoading is true and the second call is rejected.
                        if (recyclerView != null && recyclerView.getLayoutManager() != null && currentTab == 1) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int nextLoad = 0;
                            if (layoutManager.findLastCompletelyVisibleItemPosition() >= seriesItems.size() - 1) {
                                nextLoad = maxSeriesNext;
                                loadSeries(nextLoad);
                            }
                            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                                nextLoad = minSeriesNext;
                                loadSeries(nextLoad);
                            }
                        }
                    }

                    // Set only after the follow-ups, so the series tab sees seriesLoaded once this
                    // first response is fully handled.
                    seriesLoaded = true;
                }
            }, new SeriesErrorListener(), (byte) 0);
            Log.d("called_fix", jsonObjectRequest.getUrl());
            jsonObjectRequest.setTag(getActivity());
            requestQueue.add(jsonObjectRequest);
        }
    }

    /**
     * Finishes the URLs and builds the Volley queue and the three adapters over the item lists, so
     * it must run before any load or tab click. type stays "all" only when there are no arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        type = "all";
        if (extras != null) {
            type = extras.getString("type");
            showAds = extras.getBoolean("adsVisibility");
        }
        // Runs once per instance, since the field initializers rebuild the URL bases for each new
        // fragment.
        dateUrl = dateUrl + type + "&page=";

        teamsUrl = teamsUrl + type + "&page=";
        seriesUrl = seriesUrl + type + "&page=";
        requestQueue = Volley.newRequestQueue(getActivity());
        seriesAdapter = new SeriesByMonthAdapter(seriesItems, showAds);
        dateAdapter = new MatchListAdapter(dateItems, showAds);
        teamsAdapter = new TeamListAdapter(teamItems, showAds);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the tabs and the list, shows the date tab as selected and attaches dateAdapter. It
        // sends no request itself: loading starts from a tab click, from onStart,
        // setUserVisibleHint or the scroll listener.
        View rootView = inflater.inflate(R.layout.fragment_match_list, container, false);

        dateTab = rootView.findViewById(R.id.date_inact);
        seriesTab = rootView.findViewById(R.id.series_inact);
        teamsTab = rootView.findViewById(R.id.teams_inact);

        dateTab.setBackgroundResource(R.drawable.rounded_white);
        dateTab.setTextColor(Color.parseColor("#192832"));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recylerview);
        // Final so the scroll listener below can keep using it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(dateAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                {
                    // Loads ahead when three or fewer rows are left below the last visible one;
                    // with 20 rows and the last visible at 17, 20 <= 20 triggers the next page.
                    // The teams tab never pages here.
                    if (layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + 3) {

                        if (currentTab == 0) {
                            try {
                                loadDate(maxDateNext);
                            } catch (NoSuchElementException e) {
                                loadDate(0);
                            }
                        } else if (currentTab == 1) {
                            try {
                                loadSeries(maxSeriesNext);
                            } catch (NoSuchElementException e) {
                                loadSeries(0);
                            }
                        }
                        Log.d("scrolled", "scrolled");


                    }

                    // Loads backward when the first fully visible row index is below 3. On a short
                    // list both checks can fire in one event, and the loading flag makes the
                    // second call a no-op while the first request runs.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() < 3) {

                        if (currentTab == 0) {
                            try {
                                loadDate(minDateNext);
                            } catch (NoSuchElementException e) {
                                loadDate(0);
                            }
                        } else if (currentTab == 1) {
                            try {
                                loadSeries(minSeriesNext);
                            } catch (NoSuchElementException e) {
                                loadSeries(0);
                            }
                        }


                    }


                }

            }
        });


        seriesTab.setOnClickListener(new SeriesTabListener());

        teamsTab.setOnClickListener(new TeamsTabListener());

        // Restyles the tabs and shows the date list, then either requests page 0 on first use or
        // runs the same fill-the-screen check as the end of a date response.
        dateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTab.setBackgroundResource(R.drawable.rounded_white);
                teamsTab.setBackgroundResource(R.drawable.rounded_dark);
                seriesTab.setBackgroundResource(R.drawable.rounded_dark);
                dateTab.setTextColor(Color.parseColor("#192832"));
                seriesTab.setTextColor(getResources().getColor(R.color.Textwhite));
                teamsTab.setTextColor(getResources().getColor(R.color.Textwhite));

                // Swapping only when the adapter differs keeps the RecyclerView from resetting
                // when the tab is already shown.
                if (recyclerView.getAdapter() != dateAdapter) {
                    recyclerView.setAdapter(dateAdapter);
                }

                currentTab = 0;
                if (dateLoaded) {

                    int nextDate = 0;

                    if (dateItems.size() != 0) {
                        if (recyclerView != null && recyclerView.getLayoutManager() != null && currentTab == 0) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            if (layoutManager.findLastCompletelyVisibleItemPosition() >= dateItems.size() - 1) {
                                nextDate = maxDateNext;
                                loadDate(nextDate);
                            } else {
                                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                                    nextDate = minDateNext;
                                    loadDate(nextDate);
                                }
                            }
                        }
                    } else {
                        loadDate(nextDate);
                    }
                } else {
                    loadDate(0);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancelled requests deliver no callback, so the loading flags are reset by hand;
        // otherwise loadDate and loadSeries would refuse every later call.
        requestQueue.cancelAll(getActivity());
        dateLoading = false;
        seriesLoading = false;

        // Removes a flagged first and last row from each list (isHeader for dates, isSpacer for
        // series, enabled for teams), then the adapters are fully refreshed because the removed
        // positions are not reported one by one.
        if (dateItems.size() > 0 && dateItems.get(0).isHeader)
            dateItems.remove(0);

        if (dateItems.size() > 0 && dateItems.get(dateItems.size() - 1).isHeader)
            dateItems.remove(dateItems.size() - 1);

        if (seriesItems.size() > 0 && seriesItems.get(0).isSpacer)
            seriesItems.remove(0);

        if (seriesItems.size() > 0 && seriesItems.get(seriesItems.size() - 1).isSpacer)
            seriesItems.remove(seriesItems.size() - 1);


        if (teamItems.size() > 0 && teamItems.get(0).enabled)
            teamItems.remove(0);

        if (teamItems.size() > 0 && teamItems.get(teamItems.size() - 1).enabled)
            teamItems.remove(teamItems.size() - 1);

        seriesAdapter.notifyDataSetChanged();
        dateAdapter.notifyDataSetChanged();
        teamsAdapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Above these sizes nothing is written, so onViewStateRestored finds no "minSeriesNext"
        // key and leaves the current state as it is.
        if (teamItems.size() > 250 || dateItems.size() > 180 || seriesItems.size() > 250)
            return;

        outState.putInt("minSeriesNext", minSeriesNext);
        outState.putInt("maxSeriesNext", maxSeriesNext);

        outState.putInt("minDateNext", minDateNext);
        outState.putInt("maxDateNext", maxDateNext);

        outState.putBoolean("dateStartLoaded", dateLoaded);
        outState.putBoolean("seriesStartLoaded", seriesLoaded);
        // The keys "dateAddAfter" and "seriesAddAfter" hold dateInsertAt and seriesInsertAt, and
        // "currentFragment" holds currentTab.
        outState.putInt("dateAddAfter", dateInsertAt);
        outState.putInt("seriesAddAfter", seriesInsertAt);
        outState.putInt("currentFragment", currentTab);

        // putParcelableArrayList needs an ArrayList of Parcelable items, so MatchItem, SeriesItem
        // and ParcelableRecord must stay Parcelable.
        outState.putParcelableArrayList("series", seriesItems);
        outState.putParcelableArrayList("date", dateItems);
        outState.putParcelableArrayList("teams", teamItems);
        outState.putBoolean("teamsLoaded", teamsLoaded);
    }

    @Override
    public void onStart() {
        super.onStart();

        // On start, a visible fragment reselects its tab, which reattaches the adapter and loads
        // if needed.
        if (userVisible) {
            clickCurrentTab();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Runs only when onSaveInstanceState wrote its keys. It restores bounds, flags, insert
     * positions and the current tab. A list is replaced only when the current one is empty;
     * flagged edge rows are trimmed as in onPause, and a new adapter is built over the restored
     * list. These adapters are attached later by a tab click, for example through clickCurrentTab
     * in onStart, because each click compares the RecyclerView's adapter with them.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);


        if (savedInstanceState != null && savedInstanceState.containsKey("minSeriesNext")) {

            currentTab = savedInstanceState.getInt("currentFragment");
            minSeriesNext = savedInstanceState.getInt("minSeriesNext");
            maxSeriesNext = savedInstanceState.getInt("maxSeriesNext");
            minDateNext = savedInstanceState.getInt("minDateNext");
            maxDateNext = savedInstanceState.getInt("maxDateNext");
            dateLoaded = savedInstanceState.getBoolean("dateStartLoaded", false);

            seriesLoaded = savedInstanceState.getBoolean("seriesStartLoaded", false);
            dateInsertAt = savedInstanceState.getInt("dateAddAfter");
            seriesInsertAt = savedInstanceState.getInt("seriesAddAfter");
            teamsLoaded = savedInstanceState.getBoolean("teamsLoaded", false);

            if (seriesItems == null || seriesItems.size() == 0) {
                seriesItems = savedInstanceState.getParcelableArrayList("series");
                if (seriesItems != null && seriesItems.size() != 0 && seriesItems.get(seriesItems.size() - 1).isSpacer)
                    seriesItems.remove(seriesItems.size() - 1);

                if (seriesItems != null && seriesItems.size() != 0 && seriesItems.get(0).isSpacer)
                    seriesItems.remove(0);
                seriesAdapter = new SeriesByMonthAdapter(seriesItems, showAds);

            }
            if (dateItems == null || dateItems.size() == 0) {
                dateItems = savedInstanceState.getParcelableArrayList("date");
                if (dateItems != null && dateItems.size() != 0 && dateItems.get(dateItems.size() - 1).isHeader)
                    dateItems.remove(dateItems.size() - 1);

                if (dateItems != null && dateItems.size() != 0 && dateItems.get(0).isHeader)
                    dateItems.remove(0);

                dateAdapter = new MatchListAdapter(dateItems, showAds);
            }

            if (teamItems == null || teamItems.size() == 0) {
                teamItems = savedInstanceState.getParcelableArrayList("teams");

                if (teamItems != null && teamItems.size() != 0 && teamItems.get(teamItems.size() - 1).enabled)
                    teamItems.remove(teamItems.size() - 1);

                if (teamItems != null && teamItems.size() != 0 && teamItems.get(0).enabled)
                    teamItems.remove(0);
                teamsAdapter = new TeamListAdapter(teamItems, showAds);
            }


        }

    }

    /**
     * Before onResume this only records visibility for onStart; once resumed, becoming visible
     * reselects the current tab so its list loads.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        userVisible = isVisibleToUser;

        if (!isResumed()) {
            return;
        }

        if (userVisible) {
            clickCurrentTab();
        }
    }


    /**
     * Only clears dateLoading, so a later scroll or tab click can run loadDate again; the bounds
     * are unchanged, so the same page stays requestable.
     */
    final class DateErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError requestError) {
            dateLoading = false;
        }
    }

    /**
     * Clears seriesLoading so later loadSeries calls pass the guard; the series bounds stay as
     * they were.
     */
    final class SeriesErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError requestError) {
            seriesLoading = false;
        }

    }

    /**
     * Shows the series list, then requests page 0 on first use or runs the same fill-the-screen
     * check as the end of a series response, where both directions may be tried.
     */
    final class SeriesTabListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {
            seriesTab.setBackgroundResource(R.drawable.rounded_white);
            teamsTab.setBackgroundResource(R.drawable.rounded_dark);
            dateTab.setBackgroundResource(R.drawable.rounded_dark);
            seriesTab.setTextColor(Color.parseColor("#192832"));
            dateTab.setTextColor(getResources().getColor(R.color.Textwhite));
            teamsTab.setTextColor(getResources().getColor(R.color.Textwhite));


            if (recyclerView.getAdapter() != seriesAdapter) {
                recyclerView.setAdapter(seriesAdapter);
            }

            currentTab = 1;

            if (seriesLoaded) {
                if (seriesItems.size() == 0) {
                    loadSeries(0);
                } else {
                    if (recyclerView != null && recyclerView.getLayoutManager() != null && currentTab == 1) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int nextLoad = 0;
                        if (layoutManager.findLastCompletelyVisibleItemPosition() >= seriesItems.size() - 1) {
                            nextLoad = maxSeriesNext;
                            loadSeries(nextLoad);
                        }
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            nextLoad = minSeriesNext;
                            loadSeries(nextLoad);
                        }
                    }
                }
            } else {
                loadSeries(0);
            }
        }
    }

    /**
     * Expects an array of objects with team_name, flag and id. Clearing first drops the
     * placeholder added by the tab click and any earlier rows; an entry missing a field is skipped
     * while the others are kept.
     */
    final class TeamsResponseListener implements Response.Listener<JSONArray> {

        @Override
        public void onResponse(JSONArray teamsObject) {
            teamItems.clear();
            for (int i = 0; i < teamsObject.length(); i++) {
                JSONObject teamObject = null;
                try {
                    teamObject = teamsObject.getJSONObject(i);
                    teamItems.add(new ParcelableRecord(teamObject.getString("team_name"),
                            teamObject.getString("flag"),
                            teamObject.getString("id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            teamsLoaded = true;
            teamsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves teamsLoaded false, so the next teams tab click sends the request again.
     */
    final class TeamsErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError requestError) {

        }


    }

    /**
     * Shows the teams list. Until a response sets teamsLoaded, each click adds a placeholder row
     * and requests the full list, tagged so onPause can cancel it.
     */
    final class TeamsTabListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {
            teamsTab.setBackgroundResource(R.drawable.rounded_white);
            dateTab.setBackgroundResource(R.drawable.rounded_dark);
            seriesTab.setBackgroundResource(R.drawable.rounded_dark);


            teamsTab.setTextColor(Color.parseColor("#192832"));
            dateTab.setTextColor(getResources().getColor(R.color.Textwhite));
            seriesTab.setTextColor(getResources().getColor(R.color.Textwhite));

            if (recyclerView.getAdapter() != teamsAdapter) {
                recyclerView.setAdapter(teamsAdapter);
            }

            if (!teamsLoaded) {
                teamItems.add(new ParcelableRecord());
                teamsAdapter.notifyItemInserted(teamItems.size() - 1);

                // Teams come as one JSON array from page 0; there are no further pages or bounds
                // for this list.
                JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(teamsUrl + 0, new TeamsResponseListener(), new TeamsErrorListener());
                jsonObjectRequest.setTag(getActivity());
                requestQueue.add(jsonObjectRequest);
            }
            currentTab = 2;


        }


    }
}
