/*
 * Shows the officer's reports as a list of titled groups, loaded from the server, on a screen with
 * a navigation drawer. onCreate sets up the toolbar, drawer and list, then calls
 * getDataFromService only when a network is connected, and wires each drawer row to a NavDrawer
 * action. getDataFromService shows a spinner, cancels every request in the VolleySingleton queue,
 * clears its cache, and posts a JSON body naming the "getOfficerReports" method and the stored
 * admin office id. The response's "arrRow" array is parsed into GroupDataReports objects, each
 * holding SingleDataReports items, and passed to RecyclerViewAdapterReportsActivity. The drawer is
 * closed whenever the screen pauses or resumes.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mibetec.hptcp.hptcpmobileapp.adapter.RecyclerViewAdapterReportsActivity;
import com.mibetec.hptcp.hptcpmobileapp.models.GroupDataReports;
import com.mibetec.hptcp.hptcpmobileapp.models.SingleDataReports;
import com.mibetec.hptcp.hptcpmobileapp.network_util.Url;
import com.mibetec.hptcp.hptcpmobileapp.network_util.VolleySingleton;
import com.mibetec.hptcp.hptcpmobileapp.utils.Common;
import com.mibetec.hptcp.hptcpmobileapp.utils.CustomPreference;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportsActivity extends AppCompatActivity {
    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    RequestQueue requestQueue;
    /**
     * Holds the parsed groups that the adapter is built from; it is replaced by a fresh list on
     * each successful response.
     */
    ArrayList<GroupDataReports> arylistAllReports;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null when the theme gives no action bar. The home button
        // shows a menu icon, and tapping it reaches the android.R.id.home case in
        // onOptionsItemSelected, which opens the drawer.
        if(actionBar != null ) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_reports);

        recyclerView = (RecyclerView) findViewById(R.id.reports_recycler_view);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // a full re-layout.
        recyclerView.setHasFixedSize(true);

        arylistAllReports = new ArrayList<>();

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // Data is fetched only when a connected network exists. Otherwise a toast is shown, the
        // list stays empty, and this class makes no later retry.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            getDataFromService();

        } else {
            Toast.makeText(this, "No network connection detected", Toast.LENGTH_SHORT).show();
        }

        // Each drawer row creates its own NavDrawer and passes this activity to it. The reports
        // row only closes the drawer, because this screen already shows reports.
        NavDrawer navDrawer = new NavDrawer();
        navDrawer.initialiseNavDrawer(ReportsActivity.this);
        RelativeLayout inspectionConsoleViewNavDrawerLayout = (RelativeLayout) findViewById(R.id.inspection_console_view_officer_dashboard_navigation_drawer);
        inspectionConsoleViewNavDrawerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NavDrawer navDrawer = new NavDrawer();
                navDrawer.performInspectionConsole(ReportsActivity.this);
            }
        });
        RelativeLayout paymentUpdateNavDrawerLayout = (RelativeLayout) findViewById(R.id.payment_update_view_officer_dashboard_navigation_drawer);
        paymentUpdateNavDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavDrawer navDrawer = new NavDrawer();
                navDrawer.performPaymentUpdate(ReportsActivity.this);
            }
        });

        RelativeLayout reportsNavDrawerLayout = (RelativeLayout) findViewById(R.id.reports_view_officer_dashboard_navigation_drawer);
        reportsNavDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.LEFT);

                }
            }
        });
        LinearLayout logoutLayout = (LinearLayout) findViewById(R.id.logout_layout_view_navigation_drawer_officerdashbaord);
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavDrawer navDrawer = new NavDrawer();
                navDrawer.performLogout(ReportsActivity.this);
            }
        });
    }

    void getDataFromService()
    {
        // Declared final so the anonymous success and error listeners can dismiss it. Both dismiss
        // it first, so it closes even if parsing later fails.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("please wait");
        progressDialog.show();
        //Clearing Cache and Request
        requestQueue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();
        // The filter returns true for every request, so every pending request in the queue from
        // VolleySingleton is cancelled, and each one's tag is logged first.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                Log.i("log", "request running: " + request.getTag().toString());
                return true;
            }
        });

        // Clearing the cache, together with setShouldCache(false) below, means this response is
        // always fetched from the network.
        VolleySingleton.getInstance(ReportsActivity.this).getRequestQueue().getCache().clear();
        //Clearing Cache and Request

        //Creating json obj for reports service
        JSONObject jsonobjReports = new JSONObject();

        // A failure here is only logged, and the request below is still sent with whatever fields
        // were already added.
        try
        {
            jsonobjReports.put("method", "getOfficerReports");
            // Reads the office id from stored preferences and falls back to "" when none has been
            // saved.
            jsonobjReports.put("admin_office_id",CustomPreference.with(this).getString("admin_office_id",""));
            Log.i("log","the data being sent for reports to srvice are : "+jsonobjReports);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.i("log","exception at putting values to json object for reports. error : "+e.toString());
        }

        Log.i("log","url used for reports is : "+ Url.strAppUrl);
        //Making json obj for reports service

        //Building and running request
        JsonObjectRequest jsonObjectRequestReports = new JsonObjectRequest(Request.Method.POST, Url.strAppUrl, jsonobjReports, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                progressDialog.dismiss();
                Log.i("log", "response got from reports service : " + response.toString());

                //parse response and insert data in list
                arylistAllReports = new ArrayList<>();
                try {
                    // Expected shape: {"arrRow":[{"headText":..., "portletContent":[{"name":...,
                    // "count":..., "url":...}]}]}. A missing key throws JSONException, which stops
                    // parsing at that point. Groups already added stay in the list, and any
                    // adapter already set remains.
                    JSONArray jsonaryOuterArray = response.getJSONArray("arrRow");
                    for (int i = 0; i < jsonaryOuterArray.length(); i++) {
                        JSONObject outerjsonobj = (JSONObject) jsonaryOuterArray.get(i);
                        GroupDataReports groupDataReports = new GroupDataReports();
                        groupDataReports.setStrTitle(outerjsonobj.getString("headText"));

                        JSONArray innerjsonary = outerjsonobj.getJSONArray("portletContent");
                        ArrayList<SingleDataReports> arylistsingledatareports = new ArrayList<>();

                        for (int j = 0; j < innerjsonary.length(); j++) {

                            JSONObject innerjsonobj = (JSONObject) innerjsonary.get(j);
                            SingleDataReports singleDataReport = new SingleDataReports();
                            singleDataReport.setStrHeading(innerjsonobj.getString("name"));
                            // getString also turns a numeric count into text, so a count of 5 is
                            // stored as "5".
                            singleDataReport.setStrCount(innerjsonobj.getString("count"));
                            singleDataReport.setStrUrl(innerjsonobj.getString("url"));


                            arylistsingledatareports.add(singleDataReport);

                        }

                        groupDataReports.setAllItemsInSection(arylistsingledatareports);
                        arylistAllReports.add(groupDataReports);


                        // The adapter is rebuilt and set after each group is added. With three
                        // groups it is set three times, and the last one shows all three. If
                        // "arrRow" is empty, no adapter is ever set and the list stays blank.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RecyclerViewAdapterReportsActivity adapter = new RecyclerViewAdapterReportsActivity(ReportsActivity.this, arylistAllReports);
                                recyclerView.setLayoutManager(new LinearLayoutManager(ReportsActivity.this, LinearLayoutManager.VERTICAL, false));
                                recyclerView.setAdapter(adapter);
                            }
                        });


                    }


                } catch (JSONException e) {
                    // A parse error is only printed, and the user sees no message.
                    e.printStackTrace();

                }
                //parse response and insert data in list
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the spinner closes and the error is only logged, so
                // the list keeps its previous state.
                progressDialog.dismiss();
                Log.i("log", "error in reports response : " + error.toString());
            }
        });

        // Timeout 0 ms and Volley's default single retry. The default multiplier keeps the retry's
        // timeout the same as the first try.
        jsonObjectRequestReports.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonObjectRequestReports.setShouldCache(false);
        // The shared tag marks this request so that code filtering the queue by tag can find it.
        jsonObjectRequestReports.setTag(Common.strRequestTag);
        requestQueue.add(jsonObjectRequestReports);
        //Building and running request

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is only one case and no break, so after the drawer opens the call still falls
        // through to the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on both pause and resume, so the screen never comes back with the drawer left open.
     */
    public void hideDrawer() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideDrawer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideDrawer();
    }
}
