/*
 * Lists applications awaiting an officer's action. Each non-null TakeActionModel becomes a row
 * with photo, name, form name, pending days and date, and each null entry becomes a progress row
 * with a visible spinner. Whether the action button shows depends on the stored admin_privilege
 * preference and on the button name the item supplies. Its background colour follows the item's
 * action class. Tapping the button opens WebViewActivity on the item's button URL, with the
 * officer's stored credentials as form data and a two-line title. setLoaded and
 * setOnLoadMoreListener only store a loading flag and a listener.
 */
package com.mibetec.hptcp.hptcpmobileapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mibetec.hptcp.hptcpmobileapp.R;
import com.mibetec.hptcp.hptcpmobileapp.WebViewActivity;
import com.mibetec.hptcp.hptcpmobileapp.models.TakeActionModel;
import com.mibetec.hptcp.hptcpmobileapp.utils.CustomPreference;
import com.mibetec.hptcp.hptcpmobileapp.utils.Encrypt;
import com.mibetec.hptcp.hptcpmobileapp.utils.OnLoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TakeActionListAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this default with the caller's list by reference; null entries in
     * it are drawn as progress rows.
     */
    List<TakeActionModel> actionModelList = new ArrayList<>();
    private OnLoadMoreListener onLoadMoreListener;

    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 10;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;

    private RecyclerView mRecyclerView;

    private Context context;
    private String pageName;

    /**
     * Keeps the caller's list, context and page name as given; no work is done until the
     * RecyclerView asks for rows.
     */
    public TakeActionListAdapter(RecyclerView recyclerView, Context context, List<TakeActionModel> actionModelList, String pageName){

        this.mRecyclerView = recyclerView;
        this.context = context;
        this.actionModelList = actionModelList;
        this.pageName = pageName;
    }

    @Override
    public int getItemViewType(int position) {
        // Any null entry maps to the progress layout, and any other value to an application row.
        return actionModelList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.take_action_list_row, parent, false);
            vh = new DataObjectHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Anything other than a DataObjectHolder is a progress row, whose spinner is made visible
        // again on each bind.
        if (holder instanceof DataObjectHolder) {

            // A null or empty photo URL sets the avatar directly. Otherwise Picasso shows the
            // avatar while loading and keeps it on error, so a row never waits on a blank image.
            if(actionModelList.get(position).getApplicant_photo() != null && !actionModelList.get(position).getApplicant_photo().isEmpty()) {
                Picasso.with(context).load(actionModelList.get(position).getApplicant_photo())
                        .placeholder(R.drawable.avatar)
                        .error(R.drawable.avatar)
                        .into(((DataObjectHolder)holder).imgProfilePic);
            } else {
                ((DataObjectHolder)holder).imgProfilePic.setImageResource(R.drawable.avatar);
            }

            ((DataObjectHolder) holder).textviewApplicantName.setText(actionModelList.get(position).getApplicant_name());
            ((DataObjectHolder) holder).textViewApplicationNo.setText(actionModelList.get(position).getForm_name());
            ((DataObjectHolder) holder).textViewPendingDays.setText(actionModelList.get(position).getPending_days());
            ((DataObjectHolder) holder).textViewDate.setText(actionModelList.get(position).getApplied_on());

            // Log.d throws on a null message, so this guard keeps a null button name from stopping
            // the bind; only a stack trace is printed.
            try {
                Log.d("log",actionModelList.get(position).getButton_name());
            }catch (Exception e){
                e.printStackTrace();
            }


            // A stored admin_privilege of "0", in any case, hides the button outright. Any other
            // value, including a missing preference that reads as empty, leaves the choice to the
            // item's button name.
            if(CustomPreference.with(context).getString("admin_privilege", "").equalsIgnoreCase("0")){
                ((DataObjectHolder) holder).btnTakeAction.setVisibility(View.GONE);
            }else{
                ((DataObjectHolder) holder).btnTakeAction.setText(actionModelList.get(position).getButton_name());

                // The button shows only when the item gives a non-empty name. A null name is set
                // as empty text by TextView, so it falls into the hidden branch.
                if((((DataObjectHolder) holder).btnTakeAction.getText()).length() > 0){
                    // The action classes success, warning and danger, compared ignoring case, each
                    // get their own background colour. Any other class leaves the button's
                    // background as it already is.
                    if(actionModelList.get(position).getaction_class().equalsIgnoreCase("success")){
                        ((DataObjectHolder) holder).btnTakeAction.setBackgroundColor(Color.parseColor("#5cb85c"));
                    }else if(actionModelList.get(position).getaction_class().equalsIgnoreCase("warning")){
                        ((DataObjectHolder) holder).btnTakeAction.setBackgroundColor(Color.parseColor("#ec971f"));
                    }else if(actionModelList.get(position).getaction_class().equalsIgnoreCase("danger")){
                        ((DataObjectHolder) holder).btnTakeAction.setBackgroundColor(Color.parseColor("#c9302c"));
                    }
                    ((DataObjectHolder) holder).btnTakeAction.setVisibility(View.VISIBLE);
                }else{
                    ((DataObjectHolder) holder).btnTakeAction.setVisibility(View.GONE);
                }
            }


            ((DataObjectHolder)holder).btnTakeAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String pageUrl, pageData, pageHeader;

                    // The list is read at the bound position when tapped, so the URL and title
                    // come from whatever item holds that index at click time. The listener is
                    // attached even when the button is hidden.
                    pageUrl = actionModelList.get(position).getButton_url();
                    // Same form as the report tiles: username=…&password=… with the encryptMD5
                    // result of the stored password. Missing preferences become empty strings.
                    pageData = "username=" + CustomPreference.with(context).getString("officer_userid","") + "&" + "password=" + new Encrypt().encryptMD5(CustomPreference.with(context).getString("officer_password",""));
                    // The title is two lines: applicant name, a newline, then form name.
                    pageHeader = actionModelList.get(position).getApplicant_name() +"\n"+ actionModelList.get(position).getForm_name();

                    context.startActivity(new Intent(context, WebViewActivity.class)
                            .putExtra("pageUrl", pageUrl)
                            .putExtra("pageData", pageData)
                            .putExtra("pageHeader", pageHeader));
                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);

        }


    }

    @Override
    public int getItemCount() {

        // The count includes null progress entries, so a trailing spinner row takes a position
        // like any application.
        return actionModelList.size();
    }


    /**
     * Clears the flag that marks a load as in progress.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Caches one application row's views, looked up once per inflated row so each rebind only sets
     * content, visibility and the click handler.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder{
        AppCompatTextView textviewRecordSlno;
        AppCompatTextView textviewApplicantName;
        AppCompatTextView textViewApplicationNo;
        AppCompatTextView textViewPendingDays;
        AppCompatTextView textViewNotifiedArea;
        AppCompatTextView textViewDate;
        AppCompatImageView imgProfilePic;
        AppCompatButton btnTakeAction;
        public DataObjectHolder(View itemView) {

            super(itemView);
            textviewApplicantName = (AppCompatTextView)itemView.findViewById(R.id.applicant_name);
            textViewApplicationNo = (AppCompatTextView)itemView.findViewById(R.id.reference_no);
            textViewDate = (AppCompatTextView)itemView.findViewById(R.id.actionDate);
            textViewPendingDays = (AppCompatTextView)itemView.findViewById(R.id.no_of_days_pending);
            btnTakeAction =(AppCompatButton)itemView.findViewById(R.id.btnTakeAction);
            imgProfilePic =(AppCompatImageView)itemView.findViewById(R.id.profile_pic);

        }
    }

    // PROG VIEW HOLDER
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public AppCompatTextView progressTitle;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progress1);
            progressTitle = (AppCompatTextView) v.findViewById(R.id.progress_text);

            // Both views start visible when the holder is created; onBindViewHolder shows the
            // spinner again on each reuse.
            progressBar.setVisibility(View.VISIBLE);
            progressTitle.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Stores the listener to be told when more items are wanted; it replaces any listener set
     * before.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
