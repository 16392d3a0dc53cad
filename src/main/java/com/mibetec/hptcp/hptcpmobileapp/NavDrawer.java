/*
 * Helper used by the officer dashboard to fill its navigation drawer header and to act on drawer
 * items. Each web-page action builds a pageData query string from the saved officer user id and
 * the value Encrypt.encryptMD5 returns for the saved password, then starts WebViewActivity with
 * pageUrl, pageData and pageHeader extras. initialiseNavDrawer and performLogout cast the given
 * Context to Activity, so they need an Activity as the context.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.widget.TextView;

import com.mibetec.hptcp.hptcpmobileapp.utils.CustomPreference;
import com.mibetec.hptcp.hptcpmobileapp.utils.Encrypt;
import com.mibetec.hptcp.hptcpmobileapp.utils.Logout;
import com.squareup.picasso.Picasso;

public class NavDrawer {



    public void performInspectionConsole(Context context){
        String pageUrl= "scheduleInspection";
        Log.d("URLName",CustomPreference.with(context).getString("officer_userid",""));
        // With a saved user id "off1" this gives "username=off1&password=" followed by the
        // encryptMD5 result; unsaved values fall back to empty strings.
        String pageData="username="+CustomPreference.with(context).getString("officer_userid","")+"&password="+new Encrypt().encryptMD5(CustomPreference.with(context).getString("officer_password",""));
        String pageHeader="Inspection Console";
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("pageUrl",pageUrl)
                .putExtra("pageData",pageData)
                .putExtra("pageHeader",pageHeader));
    }

    public void performAppUtiReport(Context context){
        String pageUrl= "mobileReport";
        Log.d("URLName",CustomPreference.with(context).getString("officer_userid",""));
        String pageData="username="+CustomPreference.with(context).getString("officer_userid","")+"&password="+new Encrypt().encryptMD5(CustomPreference.with(context).getString("officer_password",""));
        String pageHeader="App Utilization Report";
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("pageUrl",pageUrl)
                .putExtra("pageData",pageData)
                .putExtra("pageHeader",pageHeader));
    }

    public void performPaymentUpdate(Context context){
        String pageUrl= "updatePayment";
        String pageData="username="+CustomPreference.with(context).getString("officer_userid","")+"&password="+new Encrypt().encryptMD5(CustomPreference.with(context).getString("officer_password",""));
        String pageHeader="Payment Update";
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("pageUrl",pageUrl)
                .putExtra("pageData",pageData)
                .putExtra("pageHeader",pageHeader));
    }

    public void performReports(Context context){

        context.startActivity(new Intent(context, ReportsActivity.class));
    }

    public void initialiseNavDrawer(Context context){
        // Name, designation and image share one try, so any failure there (a missing view or a bad
        // cast) is only logged, and the version block below still runs because it has its own try.
        try {
            ((TextView) ((Activity) context).findViewById(R.id.user_name_officer_dashboard_navigation_drawer_textView))
                    .setText(CustomPreference.with(context).getString("officerName", ""));
            ((TextView) ((Activity)context).findViewById(R.id.user_designation_officer_dashboard_navigation_drawer_textView))
                    .setText(CustomPreference.with(context).getString("officerDesignation", "")+CustomPreference.with(context).getString("location", ""));
            // Picasso shows the user drawable while loading and again if the saved image URL
            // cannot be loaded.
            Picasso.with(context)
                    .load(CustomPreference.with(context).getString("officerImage", ""))
                    .placeholder(R.drawable.user)   // optional
                    .error(R.drawable.user)      // optional
                    .into(((AppCompatImageView) ((Activity)context).findViewById(R.id.user_pic_officer_dashboard_navigation_drawer_imageView)));
        }catch (Exception e){
            Log.i("log","error in setting usr image :"+e.toString());
        }
        try {
            // Shows versionName here, whereas the landing screen's update check compares
            // versionCode.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ((TextView) ((Activity)context).findViewById(R.id.app_version_navigation_drawer_officerdashboard_textview)).setText("App version: "+pInfo.versionName);

        } catch (PackageManager.NameNotFoundException  e) {
            e.printStackTrace();
        }
    }

    public void performLogout(Context context){
        // After clearing data and opening the landing screen, removes is_officer_logged_in, the
        // flag the landing screen's officer tile reads, so the next tap there goes to Login;
        // finish() takes the dashboard off the back stack.
        Logout.clearApplicationData(context);
        context.startActivity(new Intent(context,Landing_Screen.class));
        CustomPreference.with(context).remove("is_officer_logged_in");
        ((Activity)context).finish();
    }
}
