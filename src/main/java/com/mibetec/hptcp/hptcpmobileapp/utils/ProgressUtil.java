package com.mibetec.hptcp.hptcpmobileapp.utils;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ProgressUtil {

    /** Marks the bar laid over the screen, so that hideProgressBar finds it. */
    private static final String TAG = "ProgressUtil";

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException. A layout
     * holding only this bar is laid over the activity's content, which stays as it is.
     */
    public static ContentLoadingProgressBar createProgressBar(Context context){
        RelativeLayout layout = new RelativeLayout(context);

        ContentLoadingProgressBar progressBar = new ContentLoadingProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setTag(TAG);

        // The size is 100 by 100 in raw pixels, not dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100,100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        layout.addView(progressBar, params);

        AppCompatActivity activity = (AppCompatActivity)context;
        activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return progressBar;
    }

    public static void showProgressBar(Context context){
        ContentLoadingProgressBar progressBar = createProgressBar(context);
        progressBar.show();

    }

    /**
     * Hides the bar that showProgressBar laid over the screen; the next show lays a new one.
     */
    public static  void hideProgressBar(Context context){
        ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) ((AppCompatActivity) context).getWindow().getDecorView().findViewWithTag(TAG);
        if (progressBar != null) {
            progressBar.setTag(null);
            progressBar.hide();
        }
    }
}
