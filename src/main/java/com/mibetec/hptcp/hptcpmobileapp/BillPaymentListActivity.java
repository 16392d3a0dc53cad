/*
 * Loads the logged-in user's bill list from the portal in pages of page_count rows and shows it in
 * a RecyclerView through BillListAdapter. onCreate asks for the first page at row 0. After that,
 * the adapter's load-more callback appends a null progress row and asks for the next page at the
 * current row count, as long as fewer than total_no_of_records rows are held. Each reply, good or
 * failed, first removes that progress row, then appends the page, reads the total from the page's
 * first record and calls setLoaded. billModelList is shared with the adapter and is changed only
 * from posted runnables and Volley callbacks on the main thread.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mibetec.hptcp.hptcpmobileapp.adapter.BillListAdapter;
import com.mibetec.hptcp.hptcpmobileapp.models.BillModel;
import com.mibetec.hptcp.hptcpmobileapp.network_util.Url;
import com.mibetec.hptcp.hptcpmobileapp.network_util.VolleySingleton;
import com.mibetec.hptcp.hptcpmobileapp.utils.Common;
import com.mibetec.hptcp.hptcpmobileapp.utils.CustomPreference;
import com.mibetec.hptcp.hptcpmobileapp.utils.OnLoadMoreListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in citizen's or professional's unpaid bills, a page of 10 at a time.
 */
public class BillPaymentListActivity extends AppCompatActivity {

    /**
     * Shared by reference with BillListAdapter, so rows added here show up after a notify call; a
     * null entry at the end marks the progress row.
     */
    private List<BillModel> billModelList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private BillListAdapter billListAdapter;
    /**
     * Rows asked for in each request. With 10 and full pages, the requests start at row_id 0, 10,
     * 20 and so on.
     */
    private int page_count = 10;
    /**
     * Total row count the server reports, read from the first record of each non-empty page. While
     * it is still 0, before the first reply, the load-more callback requests nothing.
     */
    private int total_no_of_records = 0;
    /**
     * Process-wide queue from VolleySingleton; every request made here carries
     * Common.strRequestTag.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment_list);

        queue = VolleySingleton.getInstance(getApplicationContext()).getRequestQueue();

        mRecyclerView = (RecyclerView) findViewById(R.id.bill_list);
        // The adapter's constructor reads the layout manager, so it is set first.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        billListAdapter = new BillListAdapter(mRecyclerView, this, billModelList);
        mRecyclerView.setAdapter(billListAdapter);

        // Both the success and the error path below end in setLoaded, which this callback is
        // paired with.
        billListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Scroll callbacks may run inside a layout pass, where the data can't change.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the first reply brings 10 rows with a total of 13, so the next
                        // request uses row_id 10. After that page there are 13 rows, and no more
                        // requests are made.
                        if (billModelList.size() < total_no_of_records) {
                            // Read before the null row is added, so the progress row doesn't count
                            // as a data row.
                            int row_id = billModelList.size();
                            // A null row is shown as the progress row until the page comes.
                            billModelList.add(null);
                            billListAdapter.notifyItemInserted(billModelList.size() - 1);
                            getBillList(row_id);
                        }
                    }
                });
            }
        });

        getBillList(0);
    }

    /**
     * Posts one page request. The session values saved at login identify the user, and missing
     * ones are sent as empty strings. row_id is the zero-based offset of the first row wanted.
     */
    void getBillList(int row_id) {
        JSONObject params = new JSONObject();
        try {
            params.put("method", "getBillList");
            params.put("citizen_id", CustomPreference.with(this).getString("citizen_id", ""));
            params.put("citizenType", CustomPreference.with(this).getString("citizenType", ""));
            params.put("row_id", row_id);
            params.put("page_count", page_count);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Url.strAppUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Removes the progress row before appending, so the new page follows the
                        // last real row.
                        removeProgressRow();
                        try {
                            // Gson turns the billListResult array into BillModel objects. A reply
                            // without that array throws JSONException, and nothing is added.
                            List<BillModel> page = new Gson().fromJson(String.valueOf(response.getJSONArray("billListResult")),
                                    new TypeToken<List<BillModel>>() {
                                    }.getType());
                            if (!page.isEmpty()) {
                                // The total comes as a string. If it isn't a whole number,
                                // NumberFormatException skips the addAll below for this page. An
                                // empty page leaves the total unchanged.
                                total_no_of_records = Integer.parseInt(page.get(0).getTotal_no_of_records());
                            }
                            billModelList.addAll(page);
                            billListAdapter.notifyDataSetChanged();
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // Runs whether or not parsing succeeded, so a bad reply doesn't block
                        // later loads.
                        billListAdapter.setLoaded();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("log", "error in bill list response : " + error);
                // Same cleanup as on success, so the adapter can ask again later.
                removeProgressRow();
                billListAdapter.setLoaded();
                Toast.makeText(BillPaymentListActivity.this, "Some error occurred. Please try again.", Toast.LENGTH_LONG).show();
            }
        });
        // With caching off, each page comes from the server rather than from an earlier stored
        // reply.
        jsonObjectRequest.setShouldCache(false);
        jsonObjectRequest.setTag(Common.strRequestTag);
        queue.add(jsonObjectRequest);
    }

    /**
     * Drops the last row only if it is the null progress row. The first page's reply has no
     * progress row, so it removes nothing.
     */
    private void removeProgressRow() {
        if (!billModelList.isEmpty() && billModelList.get(billModelList.size() - 1) == null) {
            billModelList.remove(billModelList.size() - 1);
            // After the removal, size() equals the removed row's former position.
            billListAdapter.notifyItemRemoved(billModelList.size());
        }
    }
}
