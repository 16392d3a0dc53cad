/*
 * Shows the take-action detail layout with a toolbar and a navigation drawer. Its only logic is
 * wiring the drawer: each row hands this activity to a new NavDrawer to open inspection console,
 * payment update or reports, or to log out. The drawer opens from the home button and is closed
 * again on every pause and resume.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class TakeActionDetailActivity extends AppCompatActivity {
    DrawerLayout drawerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_action_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Guards against themes that have no action bar. The home button then shows a menu icon,
        // which opens the drawer through the android.R.id.home case below.
        if(actionBar != null ) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_white_36dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Uses the officer dashboard's drawer id, so the layout must contain a view with that id.
        // Otherwise drawerLayout is null, and only hideDrawer checks for that.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_officer_dashboard);
        NavDrawer navDrawer = new NavDrawer();
        navDrawer.initialiseNavDrawer(TakeActionDetailActivity.this);
        RelativeLayout inspectionConsoleViewNavDrawerLayout = (RelativeLayout) findViewById(R.id.inspection_console_view_officer_dashboard_navigation_drawer);
        inspectionConsoleViewNavDrawerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NavDrawer navDrawer = new NavDrawer();
                navDrawer.performInspectionConsole(TakeActionDetailActivity.this);
            }
        });
        RelativeLayout paymentUpdateNavDrawerLayout = (RelativeLayout) findViewById(R.id.payment_update_view_officer_dashboard_navigation_drawer);
        paymentUpdateNavDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavDrawer navDrawer = new NavDrawer();
                navDrawer.performPaymentUpdate(TakeActionDetailActivity.this);
            }
        });

        // Unlike on the reports screen itself, this row navigates through performReports instead
        // of just closing the drawer.
        RelativeLayout reportsNavDrawerLayout = (RelativeLayout) findViewById(R.id.reports_view_officer_dashboard_navigation_drawer);
        reportsNavDrawerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavDrawer navDrawer = new NavDrawer();
                navDrawer.performReports(TakeActionDetailActivity.this);
            }
        });
        LinearLayout logoutLayout = (LinearLayout) findViewById(R.id.logout_layout_view_navigation_drawer_officerdashbaord);
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavDrawer navDrawer = new NavDrawer();
                navDrawer.performLogout(TakeActionDetailActivity.this);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled, and with no break the superclass handler still runs
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(Gravity.START);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the drawer only if it exists and is open. It is called on pause and resume so the
     * screen does not reappear with the drawer open.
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
