/*
 * Renders report summary tiles, each showing a heading, a count and a view-all area, from a list
 * of SingleDataReports. Binding picks a background colour pair by heading. Five known status
 * headings (two of which share a pair) map to fixed pairs. Any other heading gets one of the same
 * pairs, drawn from a Random seeded with the heading's hash, so that heading keeps its colour on
 * every bind. Tapping the view-all area opens WebViewActivity on the item's URL. It posts the
 * stored officer user id and the Encrypt.encryptMD5 result of the stored password as form data,
 * with a title built from the heading.
 */
package com.mibetec.hptcp.hptcpmobileapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetec.hptcp.hptcpmobileapp.R;
import com.mibetec.hptcp.hptcpmobileapp.WebViewActivity;
import com.mibetec.hptcp.hptcpmobileapp.models.SingleDataReports;
import com.mibetec.hptcp.hptcpmobileapp.utils.CustomPreference;
import com.mibetec.hptcp.hptcpmobileapp.utils.Encrypt;

import java.util.ArrayList;
import java.util.Random;

public class RecyclerViewSingleDataAdapterReportsActivity extends RecyclerView.Adapter<RecyclerViewSingleDataAdapterReportsActivity.SingleItemRowHolder> {

    /**
     * Kept by reference as passed in; it may be null, which getItemCount reports as no rows.
     */
    private ArrayList<SingleDataReports> arylistItemsList;
    private Context mContext;

    public RecyclerViewSingleDataAdapterReportsActivity(Context context, ArrayList<SingleDataReports> arylistItemsList) {
        this.arylistItemsList = arylistItemsList;
        this.mContext = context;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the root's layout width and height from the XML are not
        // applied, and the layout manager supplies default layout params instead.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.singleitem_layout_recyclerview_reportsactivity, null);
        SingleItemRowHolder mh = new SingleItemRowHolder(v);

        return mh;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, int i) {
        // The URL is copied into the holder because the click listener is set once, in the holder
        // constructor, and reads strUrl at click time; rebinding a recycled holder therefore
        // retargets its click.
        SingleDataReports singleItem = arylistItemsList.get(i);

        holder.txtHeading.setText(singleItem.getStrHeading());
        holder.txtCount.setText(singleItem.getStrCount());
        holder.strUrl = singleItem.getStrUrl();

        // A String switch matches exact, case-sensitive text, and a null heading throws
        // NullPointerException here. "Provisionally Approved" and "Approved" share one colour
        // pair.
        switch(singleItem.getStrHeading()){

            case "Applied":
                holder.relContentContainersingledata.setBackgroundResource(R.color.applied);
                holder.relViewAllContainerSingleData.setBackgroundResource(R.color.applied_dark);
                break;

            case "Provisionally Approved":
            case "Approved":
                holder.relContentContainersingledata.setBackgroundResource(R.color.provisionally_approved);
                holder.relViewAllContainerSingleData.setBackgroundResource(R.color.provisionally_approved_dark);
                break;

            case "Reverted":
                holder.relContentContainersingledata.setBackgroundResource(R.color.reverted);
                holder.relViewAllContainerSingleData.setBackgroundResource(R.color.reverted_dark);
                break;

            case "Under Processing":
                holder.relContentContainersingledata.setBackgroundResource(R.color.under_processing);
                holder.relViewAllContainerSingleData.setBackgroundResource(R.color.under_processing_dark);
                break;

            case "Issue Permission":
                holder.relContentContainersingledata.setBackgroundResource(R.color.issue_permission);
                holder.relViewAllContainerSingleData.setBackgroundResource(R.color.issue_permission_dark);
                break;

            default:
                // Seeding with the heading's hashCode makes the pick repeatable: the same heading
                // always yields the same number from 1 to 6. Values 2 and 3 both select the
                // provisionally approved pair, so that pair is twice as likely as each of the
                // others.
                int intRandomNumber = new Random(singleItem.getStrHeading().hashCode()).nextInt(6)+1;
                switch(intRandomNumber){

                    case 1:
                        holder.relContentContainersingledata.setBackgroundResource(R.color.applied);
                        holder.relViewAllContainerSingleData.setBackgroundResource(R.color.applied_dark);
                        break;

                    case 2:
                    case 3:
                        holder.relContentContainersingledata.setBackgroundResource(R.color.provisionally_approved);
                        holder.relViewAllContainerSingleData.setBackgroundResource(R.color.provisionally_approved_dark);
                        break;

                    case 4:
                        holder.relContentContainersingledata.setBackgroundResource(R.color.reverted);
                        holder.relViewAllContainerSingleData.setBackgroundResource(R.color.reverted_dark);
                        break;

                    case 5:
                        holder.relContentContainersingledata.setBackgroundResource(R.color.under_processing);
                        holder.relViewAllContainerSingleData.setBackgroundResource(R.color.under_processing_dark);
                        break;

                    case 6:
                        holder.relContentContainersingledata.setBackgroundResource(R.color.issue_permission);
                        holder.relViewAllContainerSingleData.setBackgroundResource(R.color.issue_permission_dark);
                        break;
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows rather than failing.
        return (null != arylistItemsList ? arylistItemsList.size() : 0);
    }

    /**
     * Holds one tile's views and its URL; the click listener is attached once here and reads
     * strUrl and txtHeading, which each bind overwrites.
     */
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView txtHeading;
        protected TextView txtCount;
        /**
         * Set by onBindViewHolder; null until the holder is first bound.
         */
        protected String strUrl;

        protected RelativeLayout relContentContainersingledata;
        protected RelativeLayout relViewAllContainerSingleData;

        public SingleItemRowHolder(View view) {
            super(view);

            this.txtHeading = (TextView) view.findViewById(R.id.textViewheadingingleitemrecyclerviewreports);
            this.txtCount = (TextView) view.findViewById(R.id.textViewcountsingleitemrecyclerviewreports);
            this.relContentContainersingledata = (RelativeLayout) view.findViewById(R.id.contentholdersingleitemreportsrecyclerview);
            this.relViewAllContainerSingleData = (RelativeLayout) view.findViewById(R.id.viewallsingleitemrecyclerviewreports);


            relViewAllContainerSingleData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Logs the target URL at info level on every tap.
                    Log.i("log","clicked on : "+strUrl);

                    String pageUrl, pageData, pageHeader;

                    pageUrl = strUrl;
                    // Built as username=…&password=… with the values inserted as they are. Missing
                    // preferences fall back to empty strings, so the page still opens with empty
                    // values.
                    pageData = "username=" + CustomPreference.with(mContext).getString("officer_userid","") + "&" + "password=" + new Encrypt().encryptMD5(CustomPreference.with(mContext).getString("officer_password",""));
                    // For example, the heading "Applied" gives the title "Applied Reports".
                    pageHeader = txtHeading.getText().toString()+" Reports";

                    mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                            .putExtra("pageUrl", pageUrl)
                            .putExtra("pageData", pageData)
                            .putExtra("pageHeader", pageHeader));
                }
            });
        }

    }

}
