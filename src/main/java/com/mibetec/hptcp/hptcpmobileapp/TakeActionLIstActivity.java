/*
 * Shows an officer a list of pending items, loaded a page at a time from a JSON POST service
 * through the shared Volley queue, for the list type named by the "actionType" intent extra.
 * onCreate maps that extra to a type code and starts the first load. loadActionListData checks
 * connectivity and hands off to getActionList, whose response merges new rows into
 * takeActionModelList, updates the count badge and replaces the form filter lists. A scroll
 * listener asks for the next page when the list end is reached and stays detached until the reply
 * arrives, while swipe-to-refresh and the search dialog empty the list and restart at offset 0.
 * strItemSelected and strApplicantName hold the search filters and are sent with every later page
 * and reload.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mibetec.hptcp.hptcpmobileapp.adapter.TakeActionListAdapter;
import com.mibetec.hptcp.hptcpmobileapp.models.TakeActionModel;
import com.mibetec.hptcp.hptcpmobileapp.network_util.Url;
import com.mibetec.hptcp.hptcpmobileapp.network_util.VolleySingleton;
import com.mibetec.hptcp.hptcpmobileapp.utils.Common;
import com.mibetec.hptcp.hptcpmobileapp.utils.CustomPreference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TakeActionLIstActivity extends AppCompatActivity {

    public static Activity fa;
    AlertDialog dialogSearchDialog;
    DrawerLayout drawerLayout;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Rows handed to the adapter in onCreate; code here only appends to it or clears it and then
     * calls notifyDataSetChanged, so rows appear in server order across pages.
     */
    private List<TakeActionModel> takeActionModelList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private TakeActionListAdapter takeActionListAdapter;
    private SwipeRefreshLayout ViewSwipe;
    /**
     * Page size sent as page_count, and also the last-page test: a reply with fewer rows than
     * this, such as 7 when it is 10, turns paging off.
     */
    private int page_count = 10;
    /**
     * Base offset for paging; it starts at 0 and is only ever set back to 0 on refresh, so the
     * next-page offset works out to the number of rows already loaded.
     */
    private int row_id = 0;
    /**
     * True while more pages may exist; the scroll listener loads only when it is set, and each
     * reply sets it again from its row count.
     */
    private boolean page_count_refresh = true;
    private ContentLoadingProgressBar progressBar;
    private String LoadStatus = "DEFAULT";
    private LinearLayout error_layout;
    private AppCompatImageView error_icon;
    private AppCompatTextView error_msg;
    private AppCompatButton tryAgain;
    /**
     * Type code of the current list (2 Registration, 1 Application, 4 Permission, 3 Noc), reused
     * by the scroll listener to build next-page requests.
     */
    int intCurrentActionType;
    String strCurrentActionType;
    /**
     * Last total count received, kept so onCreateOptionsMenu can draw the badge when the menu is
     * built after the first reply.
     */
    int hot_number;
    AppCompatTextView textCount;
    /**
     * Read from the "refreshType" extra; "Y" makes back navigation also finish the dashboard
     * activity held in OfficerDashBoard.fa. Without the extra it stays empty and nothing extra is
     * finished.
     */
    String refreshType = "";

    // search dropdown lists
    ArrayList<String> formName = new ArrayList<>();
    /**
     * Parallel to formName: the id at index i belongs to the name at index i. Both are swapped for
     * new lists after each successful reply.
     */
    ArrayList<String> formId = new ArrayList<>();
    /**
     * Tab codes parallel to actionName, so spinner position p sends actionId.get(p); for example
     * position 2, "Provisionally Approved", sends "3".
     */
    ArrayList<String> actionId = new ArrayList<>(Arrays.asList("2", "1", "3", "4"));
    ArrayList<String> actionName = new ArrayList<>(Arrays.asList("Take Action", "Under Processing", "Provisionally Approved", "Permission Issued"));

    /**
     * Form id chosen in the search dialog; null until a form is picked, and sent as form_id with
     * every request.
     */
    String strItemSelected;
    String strApplicantName;
    /**
     * Tab type sent for Application lists, next pages and searches; "2" is index 0 of actionId, so
     * the search spinner opens on "Take Action".
     */
    String strActionType = "2";

    RequestQueue queue;

    //********** INITIALISE GLOBAL VARIABLES ********//
    protected Handler loadMorehandler;
    /**
     * Kept in a field so the very same instance can be removed while a page loads and added back
     * afterwards.
     */
    RecyclerView.OnScrollListener mRecyclerViewOnScrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_action_list);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // The raw extra is used as the screen title, so the title reads e.g. "Registration".
        getSupportActionBar().setTitle(getIntent().getStringExtra("actionType"));

        queue = VolleySingleton.getInstance(getApplicationContext()).
                getRequestQueue();

        // refreshType is left as "" when the extra is absent, so the equalsIgnoreCase check in
        // onBackPressed never meets null.
        Bundle params = getIntent().getExtras();
        if (null != params) {
            if (params.containsKey("refreshType")) {
                refreshType = params.getString("refreshType");
            }
        }


        ViewSwipe = (SwipeRefreshLayout) findViewById(R.id.viewSwipe);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.progress);
        error_layout = (LinearLayout) findViewById(R.id.error_layout);
        error_icon = (AppCompatImageView) findViewById(R.id.error_icon);
        error_msg = (AppCompatTextView) findViewById(R.id.error_message);
        tryAgain = (AppCompatButton) findViewById(R.id.btn_try_again);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_takeaction);


        loadMorehandler = new Handler();
        Log.d("Params sent : ", "" + getIntent().getStringExtra("actionType"));
        // Each branch records the type code for paging and loads the first page at offset 0. If
        // the extra is missing, getStringExtra returns null, equalsIgnoreCase throws, the empty
        // catch swallows it and no load starts. The error views used by the offline path were
        // found above, so this must come after them.
        try {
            if (getIntent().getStringExtra("actionType").equalsIgnoreCase("Registration")) {
                intCurrentActionType = 2;
                strCurrentActionType = getIntent().getStringExtra("actionType");

                // Starting the load before the RecyclerView and adapter exist works because Volley
                // delivers replies on the main thread, which is still inside onCreate, so the
                // reply is handled only after the adapter is set below.
                loadActionListData("2", row_id, page_count, "0");

            } else if (getIntent().getStringExtra("actionType").equalsIgnoreCase("Application")) {
                intCurrentActionType = 1;
                strCurrentActionType = getIntent().getStringExtra("actionType");

                // Application is the only type whose first page sends the tab type field; the
                // others send "0".
                loadActionListData("1", row_id, page_count, strActionType);
            } else if (getIntent().getStringExtra("actionType").equalsIgnoreCase("Permission")) {
                intCurrentActionType = 4;
                strCurrentActionType = getIntent().getStringExtra("actionType");

                loadActionListData("4", row_id, page_count, "0");

            } else if (getIntent().getStringExtra("actionType").equalsIgnoreCase("Noc")) {
                intCurrentActionType = 3;
                strCurrentActionType = getIntent().getStringExtra("actionType");

                loadActionListData("3", row_id, page_count, "0");

            }
        } catch (Exception e) {

        }


        mRecyclerView = (RecyclerView) findViewById(R.id.action_list);
        mRecyclerView.setHasFixedSize(true);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // The adapter gets the raw actionType extra as well as the row list.
        takeActionListAdapter = new TakeActionListAdapter(mRecyclerView, this, takeActionModelList, getIntent().getStringExtra("actionType"));
        mRecyclerView.setAdapter(takeActionListAdapter);

        // RecyclerView listener for dynamic loading
        mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = mLinearLayoutManager.getChildCount();
                int totalItemCount = mLinearLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();


                Log.i("log", "new page : " + visibleItemCount + " : total item : " + totalItemCount + " firstvispos : " + firstVisibleItemPosition);


                // Only downward scrolls count (dy > 0), and only while page_count_refresh says
                // more pages may exist.
                if (dy > 0 && page_count_refresh == true) //check for scroll down
                {
                    // Last-row test: with 6 rows visible starting at position 4 and 10 rows
                    // loaded, 6 + 4 >= 10, so the next page is requested.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        Log.v("log", " Reached Last Item");


                        findViewById(R.id.loadingProgressbarContainer).setVisibility(View.VISIBLE);
                        mRecyclerView.scrollToPosition(mLinearLayoutManager.getItemCount() - 1);
                        // The listener is detached before the request so that further scroll
                        // events can't queue the same page again while it loads. It is added back
                        // only after a response or an error arrives.
                        mRecyclerView.removeOnScrollListener(mRecyclerViewOnScrollListener);

                        // The offset is row_id (0) plus the rows already loaded, so after 10 rows
                        // it asks for row_id 10. Every list type sends intCurrentActionType and
                        // the current strActionType here.
                        loadActionListData(intCurrentActionType + "", row_id + totalItemCount, page_count, strActionType);


                    }
                }
            }
        };

        mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);
        ViewSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The offset is reset and the list emptied before reloading; otherwise the merge
                // in getActionList would drop the fresh rows as duplicates of the ones still
                // shown.
                row_id = 0;
                LoadStatus = "DEFAULT";
                error_layout.setVisibility(View.GONE);
                clearData();

                try {
                    if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Registration")) {
                        loadActionListData("2", row_id, page_count, "0");

                    } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Application")) {
                        loadActionListData("1", row_id, page_count, strActionType);

                    } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Permission")) {
                        loadActionListData("4", row_id, page_count, "0");

                    } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Noc")) {
                        loadActionListData("3", row_id, page_count, "0");

                    }
                } catch (Exception e) {

                }
            }
        });


        //**********  INITIALISE NAV DRAWER ********//
        NavDrawer nd = new NavDrawer();
        // The drawer helper sets up the navigation drawer for this activity; the click handlers
        // below each make a new NavDrawer and pass this activity to it.
        nd.initialiseNavDrawer(TakeActionLIstActivity.this);


        //********** CALL INSPECTION CONSOLE ********//
        RelativeLayout inspection_console = (RelativeLayout) findViewById(R.id.inspection_console_view_officer_dashboard_navigation_drawer);
        inspection_console.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavDrawer nd = new NavDrawer();
                nd.performInspectionConsole(TakeActionLIstActivity.this);
            }
        });

        //********** CALL PAYMENT UPDATE ********//
        RelativeLayout payment_update = (RelativeLayout) findViewById(R.id.payment_update_view_officer_dashboard_navigation_drawer);
        payment_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavDrawer nd = new NavDrawer();
                nd.performPaymentUpdate(TakeActionLIstActivity.this);
            }
        });

        //********** CALL REPORTS ********//
        RelativeLayout reports = (RelativeLayout) findViewById(R.id.reports_view_officer_dashboard_navigation_drawer);
        reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavDrawer nd = new NavDrawer();
                nd.performReports(TakeActionLIstActivity.this);
            }
        });

        //********** PERFORM ON LOGOUT CLICK ********//
        final LinearLayout logout_layout = (LinearLayout) findViewById(R.id.logout_layout_view_navigation_drawer_officerdashbaord);
        logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavDrawer nd = new NavDrawer();
                nd.performLogout(TakeActionLIstActivity.this);
            }
        });

    }

    /**
     * Loads one page of the given type at the given offset and page size. It goes through
     * getActionList only when an active network reports connected; otherwise it shows the error
     * panel. The parameters hide the fields of the same names, so a retry keeps the values of this
     * call.
     */
    void loadActionListData(final String actionType, final int row_id, final int page_count, final String strActionType) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();


        if (activeNetwork != null && activeNetwork.isConnected() == true) {
            getActionList(actionType, strItemSelected, strApplicantName, page_count, row_id, strActionType);
        } else {
            // Offline path: no request is made and the visible list is left as it is; only the
            // error panel and its retry button change.
            error_layout.setVisibility(View.VISIBLE);
            error_msg.setText("Check your network connection and try again");

            // The retry goes straight to getActionList with no second connectivity check. It
            // reuses this call's type, offset, page size and tab, but reads strItemSelected and
            // strApplicantName from the fields when clicked.
            tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActionList(actionType, strItemSelected, strApplicantName, page_count, row_id, strActionType);
                }
            });
        }
    }

    /**
     * Empties the shared row list and tells the adapter at once, so the screen never shows rows
     * that the list no longer holds.
     */
    public void clearData() {
        takeActionModelList.clear();
        takeActionListAdapter.notifyDataSetChanged();
    }

    /**
     * Posts one list request and handles its reply on the main thread. On success it merges new
     * rows into takeActionModelList, sets page_count_refresh, updates the badge from totalRecords,
     * replaces formName and formId, and later adds the scroll listener back. On failure it shows a
     * retry panel. Parameters, not fields, decide type, offset, page size and tab, so retry
     * handlers built here repeat the same request.
     */
    void getActionList(final String actionType, final String formType, final String strApplicantName, final int page_count, final int row_id, final String strActionType) {
        final ArrayList<String> listFormName = new ArrayList<>();
        final ArrayList<String> listFormId = new ArrayList<>();


        // The filter returns true for every request, so anything still queued or running is
        // cancelled and only the newest page or search reply reaches the list.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {

                Log.d("DEBUG", "request running: " + request.getTag().toString());
                return true;
            }
        });


        // Clears Volley's response cache; with setShouldCache(false) below, no reply for this list
        // is served from cache.
        VolleySingleton.getInstance(this).getRequestQueue().getCache().clear();

        // Request body: the service method name, list type, officer identity and privilege,
        // filters and paging. A put failure is only printed, and the request is still sent with
        // whatever keys went in.
        JSONObject params = new JSONObject();
        try {
            params.put("method", "getRAPlistV2");
            params.put("type", actionType);
            // Officer fields come from saved preferences and fall back to "" if none were saved.
            params.put("admin_hierarchy_id", CustomPreference.with(this).getString("admin_hierarchy_id", ""));
            params.put("admin_desg_id", CustomPreference.with(this).getString("admin_desg_id", ""));
            params.put("admin_office_id", CustomPreference.with(this).getString("admin_office_id", ""));
            params.put("officerID", CustomPreference.with(this).getString("officerID", ""));
            params.put("admin_privilege", CustomPreference.with(this).getString("admin_privilege", ""));
            params.put("form_id", formType);
            // Before any search, formType and strApplicantName are null, and org.json's put with a
            // null value leaves the key out of the body.
            params.put("applicant_name", strApplicantName);
            params.put("row_id", row_id);
            params.put("page_count", page_count);
            params.put("tab_type", strActionType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("log", params + "");

        // POST to the app's single service URL, with the JSON body built above.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Url.strAppUrl, params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("log", response + "-----uu");
                        // A reply of any kind hides the previous error panel; the branches below
                        // may show it again.
                        error_layout.setVisibility(View.GONE);
                        try {

                            // totalRecords is read before the arrays, so a reply that lacks
                            // "RAPlistResult" still updates the badge. A non-numeric count throws
                            // into the catch below and the page is skipped.
                            updateHotCount(Integer.parseInt(response.getString("totalRecords")));

                            JSONArray jsonArray = response.getJSONArray("RAPlistResult");
                            JSONArray jsonArrayDropDownList = response.getJSONArray("dropListResult");

                            Gson converter = new Gson();
                            Type type = new TypeToken<List<TakeActionModel>>() {
                            }.getType();
                            // Gson maps the JSON array onto TakeActionModel objects through the
                            // TypeToken, which keeps the List element type at run time.
                            List<TakeActionModel> tempArrayList = converter.fromJson(String.valueOf(jsonArray), type);

                            if (tempArrayList.size() == 0) {
                                Log.d("log", tempArrayList.size() + " 7777777");
                                // An empty page after full ones ends paging; the message is only for an empty list.
                                page_count_refresh = false;
                                error_layout.setVisibility(takeActionModelList.isEmpty() ? View.VISIBLE : View.GONE);
                                error_msg.setText("No records found");
                                tryAgain.setText("reload");
                                // Reload repeats the request that came back empty, with the same
                                // offset and page size, and does not clear the list first.
                                tryAgain.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Registration")) {
                                                loadActionListData("2", row_id, page_count, "0");

                                            } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Application")) {
                                                loadActionListData("1", row_id, page_count, strActionType);

                                            } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Permission")) {
                                                loadActionListData("4", row_id, page_count, "0");

                                            } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Noc")) {
                                                loadActionListData("3", row_id, page_count, "0");

                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            } else {
                                // Page merge: each new row is appended unless the list already
                                // holds an equal one.
                                Log.d("log", tempArrayList.size() + "-----" + page_count);

                                for (int i = 0; i < tempArrayList.size(); i++) {

                                    // The test gives the same result on every pass: with
                                    // page_count 10, a 10-row reply keeps paging on, while a 7-row
                                    // reply marks this as the last page.
                                    if (page_count > tempArrayList.size()) {
                                        page_count_refresh = false;
                                    } else
                                        page_count_refresh = true;

                                    // contains uses TakeActionModel's equals, so what counts as a
                                    // duplicate depends on that method.
                                    if (!takeActionModelList.contains(tempArrayList.get(i))) {
                                        Log.i("log", "adding data.");
                                        takeActionModelList.add(tempArrayList.get(i));
                                    } else {
                                        Log.i("log", "Duplicate found.");
                                    }
                                }
                            }

                            // Sets up the empty-state panel whenever nothing is shown after the
                            // merge, binding reload to this request's parameters.
                            if (takeActionModelList.isEmpty()) {
                                error_layout.setVisibility(View.VISIBLE);
                                error_msg.setText("No records found");
                                tryAgain.setText("reload");
                                tryAgain.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Registration")) {
                                                loadActionListData("2", row_id, page_count, "0");

                                            } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Application")) {
                                                loadActionListData("1", row_id, page_count, strActionType);

                                            } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Permission")) {
                                                loadActionListData("4", row_id, page_count, "0");

                                            } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Noc")) {
                                                loadActionListData("3", row_id, page_count, "0");

                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                            }


                            // Full refresh of the adapter after all rows are merged, instead of
                            // one notification per row.
                            takeActionListAdapter.notifyDataSetChanged();

                            // Hides the footer spinner that the scroll listener showed before
                            // asking for this page.
                            findViewById(R.id.loadingProgressbarContainer).setVisibility(View.GONE);


                            // re-attach the paging listener after a short delay
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        Thread.sleep(700);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);
                                        }
                                    });
                                }
                            });

                            thread.start();


                            // Each entry of dropListResult supplies a name and an id, added at the
                            // same index so the two lists stay parallel.
                            if (jsonArrayDropDownList.length() > 0) {
                                for (int i = 0; i < jsonArrayDropDownList.length(); i++) {
                                    listFormName.add(jsonArrayDropDownList.getJSONObject(i).getString("name"));
                                    listFormId.add(jsonArrayDropDownList.getJSONObject(i).getString("id"));
                                }
                            }

                            // New lists replace the fields rather than adding to them, so the
                            // search spinner always shows the latest reply's forms. An empty
                            // dropListResult leaves both empty, and the menu search then only
                            // shows its wait toast.
                            TakeActionLIstActivity.this.formName = listFormName;
                            TakeActionLIstActivity.this.formId = listFormId;

                            // The centre progress bar is hidden on both the success path and the
                            // parse-failure path.
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Log.d("log", "" + e);

                            progressBar.setVisibility(View.GONE);
                        }
                        // Stops the swipe spinner after any reply, whether parsing succeeded or
                        // not.
                        ViewSwipe.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("log", error + "-----");
                progressBar.setVisibility(View.GONE);
                findViewById(R.id.loadingProgressbarContainer).setVisibility(View.GONE);
                ViewSwipe.setRefreshing(false);
                mRecyclerView.addOnScrollListener(mRecyclerViewOnScrollListener);
                error_layout.setVisibility(View.VISIBLE);
                error_msg.setText("Some error occurred. \nClick below button to try again");
                // This retry goes through loadActionListData, so it checks connectivity again, and
                // it keeps this request's offset and page size.
                tryAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Registration")) {
                                loadActionListData("2", row_id, page_count, "0");
                            } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Application")) {
                                loadActionListData("1", row_id, page_count, strActionType);
                            } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Permission")) {
                                loadActionListData("4", row_id, page_count, "0");
                            } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Noc")) {
                                loadActionListData("3", row_id, page_count, "0");
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        }
        );

        // Volley's DefaultRetryPolicy takes the initial timeout in milliseconds, here 0, followed
        // by the retry count and backoff multiplier, both left at Volley's defaults.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        jsonObjectRequest.setShouldCache(false);

        // Every list request carries this tag, and the cancelAll filter above logs the tag of each
        // request it cancels.
        jsonObjectRequest.setTag(Common.strRequestTag);

        queue.add(jsonObjectRequest);
    }


    @Override
    public void onBackPressed() {
        Log.d("log", refreshType + "------------------------");

        // With refreshType "Y", the older dashboard instance held in OfficerDashBoard.fa is
        // finished first, so only the one started below stays on the back stack.
        if (refreshType.equalsIgnoreCase("Y")) {
            OfficerDashBoard.fa.finish();
        }
        if (CustomPreference.with(TakeActionLIstActivity.this).getBoolean("is_officer_logged_in", false) == true) {
            startActivity(new Intent(TakeActionLIstActivity.this, OfficerDashBoard.class));
        } else {
            startActivity(new Intent(TakeActionLIstActivity.this, Login.class).putExtra("type_of_login", "officer"));
        }


        // Finished last, after the next screen has been started.
        TakeActionLIstActivity.this.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.takeactionlist, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // Replaces the search icon with the custom layout; the badge text view is looked up inside
        // it.
        MenuItemCompat.setActionView(item, R.layout.menu_layout);
        View notif = MenuItemCompat.getActionView(item);
        textCount = (AppCompatTextView) notif.findViewById(R.id.hotlist_hot);
        textCount.setVisibility(View.INVISIBLE);
        // Applies any count that arrived before the menu existed, since updateHotCount does
        // nothing while textCount is null.
        updateHotCount(hot_number);
        // The listener attaches itself to the action view; taps run onClick below and long presses
        // show the "Notification" hint. Unlike onOptionsItemSelected, this path opens the dialog
        // without checking that formName has entries.
        new MyMenuItemStuffListener(notif, "Notification") {
            @Override
            public void onClick(View v) {
                LayoutInflater inflaterSearch = LayoutInflater.from(TakeActionLIstActivity.this);
                View viewSearchView = inflaterSearch.inflate(R.layout.activity_search_actitivity, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TakeActionLIstActivity.this);
                alertDialogBuilder.setView(viewSearchView);
                final EditText edtApplicantName = (EditText) viewSearchView.findViewById(R.id.search_names_edittext);


                final RelativeLayout layout = (RelativeLayout) viewSearchView.findViewById(R.id.actionLayout);
                final Spinner spnraction = (Spinner) viewSearchView.findViewById(R.id.actionType);
                final ArrayAdapter<String> spinneractionArrayAdapter = new ArrayAdapter<String>(TakeActionLIstActivity.this, android.R.layout.simple_spinner_item, actionName);
                spinneractionArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnraction.setAdapter(spinneractionArrayAdapter);
                // Preselects the spinner row for the current tab; "2" is at index 0 of actionId.
                spnraction.setSelection(actionId.indexOf(strActionType));

                final Spinner spnrFormNumber = (Spinner) viewSearchView.findViewById(R.id.form_number_spinner);
                final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(TakeActionLIstActivity.this, android.R.layout.simple_spinner_item, formName);
                spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnrFormNumber.setAdapter(spinnerArrayAdapter);
                try {
                    // The saved "position" is shared between dialogs and between runs; any
                    // exception from setSelection is ignored and the spinner keeps its default
                    // row.
                    spnrFormNumber.setSelection(CustomPreference.with(TakeActionLIstActivity.this).getInt("position", 0));
                } catch (Exception e) {

                }
                final AppCompatButton btnSearch = (AppCompatButton) viewSearchView.findViewById(R.id.search_button);
                final AppCompatButton btnCancel = (AppCompatButton) viewSearchView.findViewById(R.id.cancel_button);
                dialogSearchDialog = alertDialogBuilder.create();
                // Not cancelable, so the dialog closes only through its Cancel or Search buttons.
                dialogSearchDialog.setCancelable(false);
                dialogSearchDialog.show();
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogSearchDialog != null) {
                            dialogSearchDialog.dismiss();
                        }
                    }
                });


                // Spinners call onItemSelected for their first selection after layout, so
                // strActionType is set from the preset row even if the user changes nothing.
                spnraction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {


                        strActionType = actionId.get(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        Log.i("log", "nothing selected.");
                    }
                });

                spnrFormNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
                        Log.i("log", "item selected : " + position);
                        // Saves the index so the next dialog opens on the same form;
                        // strItemSelected takes the form id at that same index of formId.
                        CustomPreference.with(TakeActionLIstActivity.this).save("position", position);

                        strItemSelected = formId.get(position);

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        Log.i("log", "nothing selected.");
                    }
                });

                // Search starts a fresh first page: the list is cleared, the typed name is kept
                // for later pages, and the request uses page_count and the row_id field (0) with
                // the chosen form and tab.
                btnSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        error_layout.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                        if (activeNetwork != null) {
                            if (activeNetwork.isConnected()) {
                                try {
                                    // Clearing first stops the merge from dropping matching rows
                                    // that were already shown.
                                    clearData();
                                    strApplicantName = edtApplicantName.getText().toString();
                                    Log.i("log", "data sending : " + edtApplicantName.getText().toString() + " , " + strItemSelected);
                                    if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Registration")) {
                                        getActionList("2", strItemSelected, edtApplicantName.getText().toString(), page_count, row_id, strActionType);

                                    } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Application")) {
                                        getActionList("1", strItemSelected, edtApplicantName.getText().toString(), page_count, row_id, strActionType);

                                    } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Permission")) {
                                        getActionList("4", strItemSelected, edtApplicantName.getText().toString(), page_count, row_id, strActionType);

                                    } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Noc")) {
                                        getActionList("3", strItemSelected, edtApplicantName.getText().toString(), page_count, row_id, strActionType);

                                    }
                                } catch (Exception e) {

                                }
                            } else {
                                Toast.makeText(TakeActionLIstActivity.this, "the device is not connected to network", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(TakeActionLIstActivity.this, "the device is not connected to network", Toast.LENGTH_LONG).show();
                        }

                        // The dialog closes whether or not a request was sent; offline, only a
                        // toast is shown and the list is left as it was.
                        dialogSearchDialog.dismiss();

                    }
                });


            }
        };
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Log.d("URLName", "xxxx");


        switch (item.getItemId()) {

            case R.id.action_search:

                // An empty formName means no successful reply has filled the form list yet, so the
                // form spinner would have nothing to offer.
                if (formName.size() > 0) {
                    LayoutInflater inflaterSearch = LayoutInflater.from(this);
                    View viewSearchView = inflaterSearch.inflate(R.layout.activity_search_actitivity, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setView(viewSearchView);
                    final EditText edtApplicantName = (EditText) viewSearchView.findViewById(R.id.search_names_edittext);


                    final Spinner spnraction = (Spinner) viewSearchView.findViewById(R.id.actionType);
                    final ArrayAdapter<String> spinneractionArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, actionName);
                    spinneractionArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnraction.setAdapter(spinneractionArrayAdapter);
                    spnraction.setSelection(actionId.indexOf(strActionType));

                    final Spinner spnrFormNumber = (Spinner) viewSearchView.findViewById(R.id.form_number_spinner);
                    final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, formName);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnrFormNumber.setAdapter(spinnerArrayAdapter);
                    try {
                        spnrFormNumber.setSelection(CustomPreference.with(this).getInt("position", 0));
                    } catch (Exception e) {

                    }
                    final AppCompatButton btnSearch = (AppCompatButton) viewSearchView.findViewById(R.id.search_button);
                    final AppCompatButton btnCancel = (AppCompatButton) viewSearchView.findViewById(R.id.cancel_button);
                    dialogSearchDialog = alertDialogBuilder.create();
                    dialogSearchDialog.setCancelable(false);
                    dialogSearchDialog.show();
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialogSearchDialog != null) {
                                dialogSearchDialog.dismiss();
                            }
                        }
                    });


                    spnraction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {


                            strActionType = actionId.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Log.i("log", "nothing selected.");
                        }
                    });

                    spnrFormNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, final View view, final int position, long id) {
                            Log.i("log", "item selected : " + position);
                            CustomPreference.with(TakeActionLIstActivity.this).save("position", position);

                            strItemSelected = formId.get(position);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            Log.i("log", "nothing selected.");
                        }
                    });

                    btnSearch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            error_layout.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                            if (activeNetwork != null) {
                                if (activeNetwork.isConnected()) {
                                    try {
                                        clearData();
                                        strApplicantName = edtApplicantName.getText().toString();
                                        Log.i("log", "data sending : " + edtApplicantName.getText().toString() + " , " + strItemSelected);
                                        if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Registration")) {
                                            getActionList("2", strItemSelected, edtApplicantName.getText().toString(), page_count, row_id, strActionType);

                                        } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Application")) {
                                            getActionList("1", strItemSelected, edtApplicantName.getText().toString(), page_count, row_id, strActionType);

                                        } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Permission")) {
                                            getActionList("4", strItemSelected, edtApplicantName.getText().toString(), page_count, row_id, strActionType);

                                        } else if (TakeActionLIstActivity.this.getIntent().getStringExtra("actionType").equalsIgnoreCase("Noc")) {
                                            getActionList("3", strItemSelected, edtApplicantName.getText().toString(), page_count, row_id, strActionType);

                                        }
                                    } catch (Exception e) {

                                    }
                                } else {
                                    Toast.makeText(TakeActionLIstActivity.this, "the device is not connected to network", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(TakeActionLIstActivity.this, "the device is not connected to network", Toast.LENGTH_LONG).show();
                            }

                            dialogSearchDialog.dismiss();

                        }
                    });
                } else {
                    Toast.makeText(this, "Please wait..data is being populating", Toast.LENGTH_LONG).show();
                }
                break;


        }
        // The home button shows the menu icon set in onCreate and opens the navigation drawer
        // instead of going back.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(Gravity.START);
        }

        // Always passes on to the superclass, including after handling the search and home items.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the start drawer if it is open; drawerLayout is null only if onCreate has not found
     * it yet.
     */
    public void hideDrawer() {
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        }
    }


    @Override
    protected void onPause() {
        // Drawer is closed on pause and again on resume, so returning to this screen never shows
        // it left open.
        super.onPause();
        hideDrawer();
    }


    @Override
    protected void onResume() {
        super.onResume();
        hideDrawer();
    }

    /**
     * The number is stored even before the menu exists. A response can arrive before
     * onCreateOptionsMenu has found the badge view; the menu then draws the stored number. Zero hides
     * the badge instead of showing "0".
     */
    public void updateHotCount(final int new_hot_number) {
        hot_number = new_hot_number;
        if (textCount == null) return;
        // runOnUiThread runs at once when called on the UI thread and posts otherwise, so any
        // thread may call this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (new_hot_number == 0) {
                    textCount.setVisibility(View.INVISIBLE);
                } else {
                    textCount.setVisibility(View.VISIBLE);
                    textCount.setText(Integer.toString(new_hot_number));
                }

            }
        });
    }

    /**
     * Click and long-click handler for a menu action view. Subclasses supply only onClick; a long
     * press shows the hint as a toast near the view.
     */
    static abstract class MyMenuItemStuffListener implements View.OnClickListener, View.OnLongClickListener {
        private String hint;
        private View view;

        MyMenuItemStuffListener(View view, String hint) {
            this.view = view;
            this.hint = hint;
            // Registering in the constructor means creating the object is enough to wire it up;
            // the caller doesn't need to keep a reference.
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        abstract public void onClick(View v);

        // shows the hint as a toast positioned near the action view
        public boolean onLongClick(View v) {
            final int[] screenPos = new int[2];
            final Rect displayFrame = new Rect();
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);
            final Context context = view.getContext();
            final int width = view.getWidth();
            final int height = view.getHeight();
            // Vertical centre of the view on screen, used to decide whether the toast goes near
            // the top or at the bottom.
            final int midy = screenPos[1] + height / 2;
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
            // Views whose centre lies within the visible frame get a top-right toast whose right
            // edge sits under the view's centre. With screenWidth 1080, x 960 and width 96, the x
            // offset is 1080 - 960 - 48 = 72, and the y offset of height puts it just below the
            // view.
            if (midy < displayFrame.height()) {
                cheatSheet.setGravity(Gravity.TOP | Gravity.RIGHT,
                        screenWidth - screenPos[0] - width / 2, height);
            } else {
                // Otherwise the toast is centred horizontally at the bottom, raised by the view's
                // height.
                cheatSheet.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, height);
            }
            cheatSheet.show();
            return true;
        }
    }
}
