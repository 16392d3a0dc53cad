/*
 * Outer adapter of the reports screen: each GroupDataReports becomes one row with the group's
 * title over a nested horizontal RecyclerView. ItemRowHolder gives the nested list its horizontal
 * layout manager once, when the row view is created. onBindViewHolder then gives it a new
 * RecyclerViewSingleDataAdapterReportsActivity over the group's items.
 */
package com.mibetec.hptcp.hptcpmobileapp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibetec.hptcp.hptcpmobileapp.R;
import com.mibetec.hptcp.hptcpmobileapp.models.GroupDataReports;

import java.util.ArrayList;

/**
 * One row per report group: its title over a horizontal list of its count cards.
 */
public class RecyclerViewAdapterReportsActivity extends RecyclerView.Adapter<RecyclerViewAdapterReportsActivity.ItemRowHolder> {

    /**
     * Held by reference; a null list counts as empty in getItemCount.
     */
    private ArrayList<GroupDataReports> arylistDataList;
    /**
     * Passed on to each inner adapter and each inner layout manager.
     */
    private Context mContext;

    public RecyclerViewAdapterReportsActivity(Context context, ArrayList<GroupDataReports> arylistDataList) {
        this.arylistDataList = arylistDataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.group_layout_recyclerview_reportsactivity, viewGroup, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int i) {
        GroupDataReports group = arylistDataList.get(i);
        holder.txtTitle.setText(group.getStrTitle());
        // A new inner adapter on each bind, so a recycled row shows the items of the group now
        // bound to it.
        holder.recyclerViewItems.setAdapter(new RecyclerViewSingleDataAdapterReportsActivity(mContext, group.getAllItemsInSection()));
    }

    @Override
    public int getItemCount() {
        return (null != arylistDataList ? arylistDataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView txtTitle;
        protected RecyclerView recyclerViewItems;

        public ItemRowHolder(View view) {
            super(view);
            this.txtTitle = (TextView) view.findViewById(R.id.group_title_reportsactivity);
            this.recyclerViewItems = (RecyclerView) view.findViewById(R.id.group_recycler_view_reportsactivity);
            // Set here rather than on bind, so each row view gets its layout manager only once.
            // ItemRowHolder is an inner class so it can reach mContext.
            this.recyclerViewItems.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
