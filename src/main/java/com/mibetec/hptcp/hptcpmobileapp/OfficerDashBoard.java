/*
 * Shows the officer dashboard: six tiles with pending counts, a navigation drawer, and a
 * send-notification entry that is shown only for some privilege values. onCreate binds the views
 * and wires every click to either TakeActionLIstActivity, WebViewActivity or a fresh NavDrawer
 * helper. It then cancels whatever is still in the shared Volley queue, clears its cache and posts
 * one JSON request whose response fills the six count views and hides their spinners. Stored login
 * and officer values are read from CustomPreference each time they are needed. Back press cancels
 * tagged requests and returns to Landing_Screen, and pausing or resuming closes the drawer.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mibetec.hptcp.hptcpmobileapp.network_util.Url;
import com.mibetec.hptcp.hptcpmobileapp.network_util.VolleySingleton;
import com.mibetec.hptcp.hptcpmobileapp.utils.Common;
import com.mibetec.hptcp.hptcpmobileapp.utils.CustomPreference;
import com.mibetec.hptcp.hptcpmobileapp.utils.Encrypt;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficerDashBoard extends AppCompatActivity {

    /**
     * Read by openDrawer and hideDrawer, which both check it for null before use.
     */
    DrawerLayout drwlyt_Officer_Dashboard;
    LinearLayout linLayoutLogout;
    /**
     * The app-wide Volley queue from VolleySingleton; the stats request is added to it and
     * onBackPressed cancels by tag on it.
     */
    RequestQueue queue;


    TextView txtOfficerName, txtOfficerDesignation, txtAppversion;
    AppCompatImageView appimgUserPic;
    /**
     * One spinner per tile; all six are hidden together when the counts arrive.
     */
    ProgressBar regd_progress, application_loader, payment_loader, permission_loader,
            noc_loader, inspection_loader;


    ImageView img_Navigation_Drawer_Icon;

    /**
     * Count views for the six tiles, filled as text from the server response.
     */
    TextView 
            txtRegistrationStats,
            txtApplicationStats,
            txtPaymentStats,
            txtPermissionsStats,
            txtNocStats,
            txtInspectionStats;

    /**
     * Click targets for the tiles; sendnotification is the middle panel that opens the
     * notification page.
     */
    RelativeLayout layoutRegistration,
            layoutApplication,
            layoutPayment,
            layoutNoc,
            layoutPermission,
            layoutInspection,
            sendnotification;

    /**
     * These hold the same views as the tile fields above, since they are looked up by the same
     * ids.
     */
    RelativeLayout relLayoutRegistration,
            relLayoutApplication,
            relLayoutPayment,
            relLayoutNoc,
            relLayoutPermission,
            relLayoutInspection;

    RelativeLayout navLayoutInspection,
            navlayoutPaymentUpdate,
            navlayoutReports,
            navlayoutTakeAction;

    /**
     * Drawer items; the inspection, payment and reports items use the same ids as the navLayout
     * fields above.
     */
    RelativeLayout relNavLayoutInspection,
            relNavlayoutPaymentUpdate,
            relNavlayoutReports,
            relNavlayoutAppUti,
            relNavlayoutTakeAction;
    
    public static Activity fa;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officer_dash_board);


        drwlyt_Officer_Dashboard = (DrawerLayout)findViewById(R.id.drawer_layout_officer_dashboard);
        img_Navigation_Drawer_Icon = (ImageView)findViewById(R.id.nav_drawer_icon_officer_dashboard_imageView);

        img_Navigation_Drawer_Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDrawer();
            }
        });

        queue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();

        regd_progress = (ProgressBar)findViewById(R.id.registeration_loader);
        // Each loader's indeterminate drawable gets a white colour filter, with the blend mode
        // chosen per loader.
        regd_progress.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.DST);
        application_loader = (ProgressBar)findViewById(R.id.application_loader);
        application_loader.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        payment_loader = (ProgressBar)findViewById(R.id.payment_loader);
        payment_loader.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        permission_loader = (ProgressBar)findViewById(R.id.permission_loader);
        permission_loader.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        noc_loader = (ProgressBar)findViewById(R.id.noc_loader);
        noc_loader.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        inspection_loader = (ProgressBar)findViewById(R.id.inspection_loader);
        inspection_loader.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);



        layoutRegistration = (RelativeLayout)findViewById(R.id.btnRegistration);
        layoutApplication = (RelativeLayout)findViewById(R.id.btnApplication);
        // linLayoutLogout is looked up here and again below; both lookups return the same view.
        linLayoutLogout = (LinearLayout)findViewById(R.id.logout_layout_view_navigation_drawer_officerdashbaord);
        sendnotification = (RelativeLayout)findViewById(R.id.relativelayout_middle_officer_dashboard);

        // The panel shows only when admin_privilege is "1" or "0" (case-insensitive). A missing
        // key yields the empty default, which matches neither value, so the panel is hidden.
        if (CustomPreference.with(OfficerDashBoard.this).getString("admin_privilege", "").equalsIgnoreCase("1")
                || CustomPreference.with(OfficerDashBoard.this).getString("admin_privilege", "").equalsIgnoreCase("0"))
        {
            sendnotification.setVisibility(View.VISIBLE);
        }
        else
        {
            sendnotification.setVisibility(View.GONE);
        }

        layoutPermission = (RelativeLayout)findViewById(R.id.btnPermission);
        layoutPayment = (RelativeLayout)findViewById(R.id.btnPayment);
        layoutNoc = (RelativeLayout)findViewById(R.id.btnNoc);
        layoutInspection = (RelativeLayout)findViewById(R.id.btnInspection);



        // Same ids as the tile lookups above, so both sets of fields point at the same views.
        relLayoutRegistration = (RelativeLayout)findViewById(R.id.btnRegistration);
        relLayoutApplication = (RelativeLayout)findViewById(R.id.btnApplication);
        linLayoutLogout = (LinearLayout)findViewById(R.id.logout_layout_view_navigation_drawer_officerdashbaord);
        relLayoutPermission = (RelativeLayout)findViewById(R.id.btnPermission);
        relLayoutPayment = (RelativeLayout)findViewById(R.id.btnPayment);
        relLayoutNoc = (RelativeLayout)findViewById(R.id.btnNoc);
        relLayoutInspection = (RelativeLayout)findViewById(R.id.btnInspection);

        txtOfficerName = (TextView)findViewById(R.id.user_name_officer_dashboard_navigation_drawer_textView);
        txtOfficerDesignation = (TextView)findViewById(R.id.user_designation_officer_dashboard_navigation_drawer_textView);

        txtRegistrationStats = (TextView)findViewById(R.id.registration_currentstats_officer_dashboard_textview_dynamic_view);
        txtApplicationStats = (TextView)findViewById(R.id.applications_currentstats_officer_dashboard_textview_dynamic_view);
        txtPaymentStats = (TextView)findViewById(R.id.payment_currentstats_officer_dashboard_textview_dynamic_view);
        txtPermissionsStats = (TextView)findViewById(R.id.permissions_currentstats_officer_dashboard_textview_dynamic_view);
        txtNocStats = (TextView)findViewById(R.id.noc_currentstats_officer_dashboard_textview_dynamic_view);
        txtInspectionStats = (TextView)findViewById(R.id.inspections_currentstats_officer_dashboard_textview_dynamic_view);
        txtAppversion = (TextView)findViewById(R.id.app_version_navigation_drawer_officerdashboard_textview);


        appimgUserPic = (AppCompatImageView)findViewById(R.id.user_pic_officer_dashboard_navigation_drawer_imageView);



        navLayoutInspection = (RelativeLayout)findViewById(R.id.inspection_console_view_officer_dashboard_navigation_drawer);
        navlayoutPaymentUpdate = (RelativeLayout)findViewById(R.id.payment_update_view_officer_dashboard_navigation_drawer);
        navlayoutReports = (RelativeLayout)findViewById(R.id.reports_view_officer_dashboard_navigation_drawer);

        relNavLayoutInspection = (RelativeLayout)findViewById(R.id.inspection_console_view_officer_dashboard_navigation_drawer);
        relNavlayoutPaymentUpdate = (RelativeLayout)findViewById(R.id.payment_update_view_officer_dashboard_navigation_drawer);
        relNavlayoutReports = (RelativeLayout)findViewById(R.id.reports_view_officer_dashboard_navigation_drawer);
        relNavlayoutAppUti = (RelativeLayout)findViewById(R.id.app_uti__view_officer_dashboard_navigation_drawer);

        // The app-utilisation drawer item follows the same privilege rule as the send-notification
        // panel.
        if (CustomPreference.with(OfficerDashBoard.this).getString("admin_privilege", "").equalsIgnoreCase("1")
                || CustomPreference.with(OfficerDashBoard.this).getString("admin_privilege", "").equalsIgnoreCase("0"))
        {
            relNavlayoutAppUti.setVisibility(View.VISIBLE);
        }
        else
        {
            relNavlayoutAppUti.setVisibility(View.GONE);
        }


        // Each drawer item builds a new NavDrawer and passes this activity, so the helper holds no
        // state between clicks.
        relNavLayoutInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NavDrawer().performInspectionConsole(OfficerDashBoard.this);
            }
        });

        relNavlayoutPaymentUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            new NavDrawer().performPaymentUpdate(OfficerDashBoard.this);
            }
        });

        relNavlayoutReports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NavDrawer().performReports(OfficerDashBoard.this);
            }
        });

        relNavlayoutAppUti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NavDrawer().performAppUtiReport(OfficerDashBoard.this);
            }
        });

        sendnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pageUrl is a relative path for WebViewActivity. pageData is a form-encoded
                // string holding the stored user id and the MD5 hash of the stored password. Both
                // are empty-based if the preferences are missing, for example
                // "username=&password=" followed by the hash of an empty string.
                String pageUrl = "mobileSendAlert/1";
                String pageData = "username=" + CustomPreference.with(OfficerDashBoard.this).getString("officer_userid", "") + "&password=" + new Encrypt().encryptMD5(CustomPreference.with(OfficerDashBoard.this).getString("officer_password", ""));
                String pageHeader = "Send Notification";

                // WebViewActivity receives the three values as the extras pageUrl, pageData and
                // pageHeader; the dashboard stays open underneath.
                startActivity(new Intent(OfficerDashBoard.this, WebViewActivity.class).putExtra("pageUrl", pageUrl).putExtra("pageData", pageData).putExtra("pageHeader", pageHeader));

            }

        });




        try {
            // Looks up this app's own package to read versionName. If the lookup fails, the
            // version text keeps its layout default.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            txtAppversion.setText("App version: " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }





        // Logout is handled entirely by NavDrawer with this activity passed in.
        linLayoutLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
        new NavDrawer().performLogout(OfficerDashBoard.this);
            }
        });


// for side menu related to user and officer
        new NavDrawer().initialiseNavDrawer(this);



        // The Registration, Application, Permission and Noc tiles open the same list screen with a
        // different actionType extra, and finish the dashboard so it is not left on the back
        // stack.
        layoutRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OfficerDashBoard.this, TakeActionLIstActivity.class).putExtra("actionType", "Registration"));
                finish();
            }
        });



        layoutApplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OfficerDashBoard.this, TakeActionLIstActivity.class).putExtra("actionType", "Application"));
                finish();
            }
        });

        layoutPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OfficerDashBoard.this, TakeActionLIstActivity.class).putExtra("actionType", "Permission"));
                finish();
            }
        });

        layoutNoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OfficerDashBoard.this, TakeActionLIstActivity.class).putExtra("actionType", "Noc"));
                finish();
            }
        });

        // The Inspection and Payment tiles reuse the drawer actions instead of the list screen,
        // and do not call finish here.
        layoutInspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NavDrawer().performInspectionConsole(OfficerDashBoard.this);
            }
        });

        layoutPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new NavDrawer().performPaymentUpdate(OfficerDashBoard.this);
            }
        });


        // The filter returns true for every request, so every request pending in the shared queue
        // is cancelled, whatever its tag. Each request's tag is logged first. This runs before the
        // new stats request is added, so it does not cancel that request.
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                Log.d("DEBUG","request running: " + request.getTag().toString());
                return true;
            }
        });

        // Empties the whole Volley cache, not only this screen's entries, so the counts are
        // fetched fresh.
        VolleySingleton.getInstance(this).getRequestQueue().getCache().clear();


            // Request body: the method name plus five officer values from preferences, each sent
            // as an empty string when the key is missing. A JSONException leaves any puts after
            // the failing one out of the body.
            JSONObject jsonobjofficerParams = new JSONObject();
            try {
                jsonobjofficerParams.put("method", "getOfficerNotificationV2");
                jsonobjofficerParams.put("admin_hierarchy_id", CustomPreference.with(OfficerDashBoard.this).getString("admin_hierarchy_id", ""));
                jsonobjofficerParams.put("admin_desg_id", CustomPreference.with(OfficerDashBoard.this).getString("admin_desg_id", ""));
                jsonobjofficerParams.put("admin_office_id", CustomPreference.with(OfficerDashBoard.this).getString("admin_office_id", ""));
                jsonobjofficerParams.put("admin_user_id", CustomPreference.with(OfficerDashBoard.this).getString("admin_user_id", ""));
                jsonobjofficerParams.put("admin_privilege", CustomPreference.with(OfficerDashBoard.this).getString("admin_privilege", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i("log", "data sent to get officer dashboard current stats : " + jsonobjofficerParams);



            // Posts the JSON body to Url.strAppUrl. The listener fills the tiles on success; the
            // error listener only logs.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Url.strAppUrl, jsonobjofficerParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {


                        Log.i("log", "data : " + response);

                        // getString throws JSONException if any of the six keys is absent. When
                        // that happens the catch below skips the whole UI update, so the spinners
                        // keep turning and no counts are set. Each value is shown as text exactly
                        // as the server sends it.
                        final String appFormCount = response.getString("appFormCount");
                        final String regFormCount = response.getString("regFormCount");
                        final String nocFormCount = response.getString("nocFormCount");
                        final String inspectionCount = response.getString("inspectionCount");
                        final String paymentCount = response.getString("paymentCount");
                        // The Permissions tile is filled from IssueformCount, the only key here
                        // with a capital first letter.
                        final String issueFormCount = response.getString("IssueformCount");

                        // The view changes are posted to the UI thread, since views may only be
                        // changed on that thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                // The spinners are hidden first, then each count view is made
                                // visible and given its value, so a tile shows its count in place
                                // of its spinner.
                                regd_progress.setVisibility(View.GONE);
                                application_loader.setVisibility(View.GONE);
                                payment_loader.setVisibility(View.GONE);
                                permission_loader.setVisibility(View.GONE);
                                noc_loader.setVisibility(View.GONE);
                                inspection_loader.setVisibility(View.GONE);



                                txtRegistrationStats.setVisibility(View.VISIBLE);
                                txtRegistrationStats.setText(regFormCount);
                                txtApplicationStats.setVisibility(View.VISIBLE);
                                txtApplicationStats.setText(appFormCount);
                                txtNocStats.setVisibility(View.VISIBLE);
                                txtNocStats.setText(nocFormCount);

                                txtInspectionStats.setVisibility(View.VISIBLE);
                                txtInspectionStats.setText(inspectionCount);
                                txtPaymentStats.setVisibility(View.VISIBLE);
                                txtPaymentStats.setText(paymentCount);
                                txtPermissionsStats.setVisibility(View.VISIBLE);
                                txtPermissionsStats.setText(issueFormCount);


                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure nothing on screen changes: the spinners stay visible and the
                    // counts are not shown.
                    Log.i("log", "the request encountered a error. officerdashboard page , current stats request.");
                }
            });

            // The first argument is the initial timeout in milliseconds, here 0; the retry count
            // and backoff multiplier keep Volley's defaults.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            // Caching is off for this request, so each onCreate gets fresh counts.
            jsonObjectRequest.setShouldCache(false);
        // The shared tag lets onBackPressed cancel this request with queue.cancelAll.
        jsonObjectRequest.setTag(Common.strRequestTag);
            queue.add(jsonObjectRequest);

    }


///////////////////////drawer related START/////////////////////////
    public void openDrawer()
    {
        // The null check keeps a click before the drawer is bound from throwing.
        if(this.drwlyt_Officer_Dashboard !=null)
        {
            this.drwlyt_Officer_Dashboard.openDrawer(GravityCompat.START);
        }
    }

    public void hideDrawer()
    {
        if(this.drwlyt_Officer_Dashboard !=null){
            // Closes the drawer only if the start-side drawer is open; otherwise this does
            // nothing.
            if(this.drwlyt_Officer_Dashboard.isDrawerOpen(GravityCompat.START))
            {
                this.drwlyt_Officer_Dashboard.closeDrawer(Gravity.LEFT);
            }
        }
    }

/////////////////////////drawer related END//////////////////////////



    @Override
    public void onBackPressed() {
        // Cancels the pending requests carrying Common.strRequestTag, including the stats request,
        // so its listener does not run after this screen is finished.
        queue.cancelAll(Common.strRequestTag);

        // Back always goes to Landing_Screen as a new start instead of the previous back-stack
        // entry, and this activity is finished.
        startActivity(new Intent(OfficerDashBoard.this, Landing_Screen.class));
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closing the drawer on pause means it is not shown open when the user returns to this
        // screen.
        hideDrawer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closing again on resume covers returning from a screen that was opened while the drawer
        // was open.
        hideDrawer();
    }
}
