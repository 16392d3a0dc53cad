package com.mibetec.hptcp.hptcpmobileapp.utils;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

public class ProgressUtil {

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException. The
     * activity's whole content view is replaced by a layout holding only this bar.
     */
    public static ContentLoadingProgressBar createProgressBar(Context context){
        RelativeLayout layout = new RelativeLayout(context);

        ContentLoadingProgressBar progressBar = new ContentLoadingProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);

        // The size is 100 by 100 in raw pixels, not dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100,100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        layout.addView(progressBar, params);

        AppCompatActivity activity = (AppCompatActivity)context;
        activity.setContentView(layout);

        return progressBar;
    }

    public static void showProgressBar(Context context){
        ContentLoadingProgressBar progressBar = createProgressBar(context);
        progressBar.show();

    }

    /**
     * This builds a new bar and installs a new content view on every call, then hides that new
     * bar.
     */
    public static  void hideProgressBar(Context context){
        ContentLoadingProgressBar progressBar = createProgressBar(context);
        progressBar.hide();
    }
}
