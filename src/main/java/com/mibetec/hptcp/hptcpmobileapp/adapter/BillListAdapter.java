/*
 * Shows bills in a RecyclerView. Each non-null BillModel becomes a row with applicant, reference,
 * area and total, and each null entry becomes a progress row. The constructor attaches a scroll
 * listener to the given RecyclerView. That listener calls the registered OnLoadMoreListener once
 * the last visible row comes within ten rows of the end, then sets a loading flag so scrolling
 * does not request again. Further requests are blocked until setLoaded clears that flag. Tapping
 * Pay opens WebViewActivity on the bill's view URL.
 */
package com.mibetec.hptcp.hptcpmobileapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mibetec.hptcp.hptcpmobileapp.R;
import com.mibetec.hptcp.hptcpmobileapp.WebViewActivity;
import com.mibetec.hptcp.hptcpmobileapp.models.BillModel;
import com.mibetec.hptcp.hptcpmobileapp.utils.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class BillListAdapter extends RecyclerView.Adapter{

    /**
     * The constructor replaces this empty default with the caller's list by reference, so binds
     * read whatever the caller's list holds at that moment.
     */
    List<BillModel> billModelList = new ArrayList<>();
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * View type codes: getItemViewType returns them and onCreateViewHolder picks a layout by them.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 10;
    /**
     * Refreshed from the layout manager on every scroll event and read only inside the scroll
     * listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded runs; while true, further scrolling
     * requests nothing.
     */
    private boolean loading;

    private RecyclerView mRecyclerView;

    private Context context;

    public BillListAdapter(RecyclerView recyclerView, Context context, List<BillModel> billModelList){

        this.mRecyclerView = recyclerView;
        this.context = context;
        this.billModelList = billModelList;

        // The RecyclerView must already have a LinearLayoutManager when the adapter is built;
        // otherwise the cast fails, or a null manager makes onScrolled throw.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                           int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        // With 50 items and last visible position 40, the test is 50 <= 40 + 10,
                        // so a load is requested; at position 39 it is not. The flag is set even
                        // when no listener is registered.
                        if (!loading
                                && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            // End has been reached
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            loading = true;
                        }
                    }
                });


    }

    @Override
    public int getItemViewType(int position) {
        // Any null entry in the list is drawn as a progress row, and any other value as a bill
        // row.
        return billModelList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            // Inflating against the parent without attaching lets the RecyclerView's layout params
            // apply, while the RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bill_payment_list_row, parent, false);
            vh = new DataObjectHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only bill rows are filled in; progress rows are shown as inflated. The serial number is
        // position + 1, so the first row reads 1.
        if (holder instanceof DataObjectHolder) {

            ((DataObjectHolder) holder).textviewRecordSlno.setText(String.valueOf(position + 1));
            ((DataObjectHolder) holder).textviewApplicantName.setText( "Applicant Name: " + billModelList.get(position).getApplicant_name());
            ((DataObjectHolder) holder).textViewApplicationNo.setText("Ref/Application no : " + billModelList.get(position).getReference_no()+"("+billModelList.get(position).getForm_no()+")");
            ((DataObjectHolder) holder).textViewNotifiedArea.setText("Notified area : " + billModelList.get(position).getNotified_area());
            ((DataObjectHolder) holder).textViewTotalAmount.setText("Total Amount: Rs " + billModelList.get(position).getTotalAmount());
            ((DataObjectHolder) holder).btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is read at the bound position when tapped, so the URL comes from
                    // whatever item holds that index at click time. pageData is sent as an empty
                    // string, so no form data goes with the page.
                    context.startActivity(new Intent(context, WebViewActivity.class)
                            .putExtra("pageUrl", billModelList.get(position).getView_url())
                            .putExtra("pageData", "")
                            .putExtra("pageHeader", "Bill Payment"));
                }
            });


        }


    }

    @Override
    public int getItemCount() {

        // The count includes null progress entries, so a progress row also counts toward the
        // scroll threshold.
        return billModelList.size();
    }


    /**
     * Re-arms the scroll listener so the next approach to the end can request another load.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Caches one bill row's views, looked up once per inflated row so each rebind only sets text
     * and the click handler.
     */
    public class DataObjectHolder extends RecyclerView.ViewHolder{
        AppCompatTextView textviewRecordSlno;
        AppCompatTextView textviewApplicantName;
        AppCompatTextView textViewApplicationNo;
        AppCompatTextView textViewNotifiedArea;
        AppCompatTextView textViewDate;
        AppCompatTextView textViewTotalAmount;
        AppCompatButton btnPay;
        public DataObjectHolder(View itemView) {

            super(itemView);
            textviewRecordSlno = (AppCompatTextView)itemView.findViewById(R.id.row_slno);
            textviewApplicantName = (AppCompatTextView)itemView.findViewById(R.id.applicant_name);
            textViewApplicationNo = (AppCompatTextView)itemView.findViewById(R.id.reference_no);
            textViewNotifiedArea = (AppCompatTextView)itemView.findViewById(R.id.notified_area);
            textViewDate = (AppCompatTextView)itemView.findViewById(R.id.applicant_name);
            textViewTotalAmount =(AppCompatTextView)itemView.findViewById(R.id.total_amount);
            btnPay =(AppCompatButton)itemView.findViewById(R.id.btnPay);
        }
    }

    // PROG VIEW HOLDER
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * The spinner and title are only looked up; this adapter leaves them as the layout defines
         * them.
         */
        public ProgressBar progressBar;
        public AppCompatTextView progressTitle;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progress1);
            progressTitle = (AppCompatTextView) v.findViewById(R.id.progress_text);

        }
    }


    /**
     * The scroll listener reads this field on each event, so a listener set after construction is
     * still used.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
}
