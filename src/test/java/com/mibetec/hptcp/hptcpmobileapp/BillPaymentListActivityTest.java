/*
 * Logs a citizen in through the inherited helpers, opens the bill list with the returned intent
 * and waits for paging to reach 13 rows. It then pays the first bill and checks the web page that
 * opens. With page_count 10, the 13 rows take two requests.
 */
package com.mibetec.hptcp.hptcpmobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BillPaymentListActivityTest extends PortalTestBase {

    @Test
    public void listsTheCitizensUnpaidBillsPageByPageAndPaysOne() throws Exception {
        Intent next = login("citizen", CITIZEN, CITIZEN_PASSWORD);
        BillPaymentListActivity bills = Robolectric.buildActivity(BillPaymentListActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) bills.findViewById(R.id.bill_list);

        // The adapter asks for more while fewer than total_no_of_records rows are held, then stops.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        // Gives any further load time to run, so the equality below shows that paging stopped at
        // 13.
        settle(1000);
        assertEquals(13, list.getAdapter().getItemCount());
        assertTrue(list.getAdapter().getItemViewType(12) != 0);

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        // Serial numbers start at 1 for the first row.
        assertEquals("1", ((TextView) row.itemView.findViewById(R.id.row_slno)).getText().toString());
        row.itemView.findViewById(R.id.btnPay).performClick();

        Intent web = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("", web.getStringExtra("pageData"));
        assertEquals("Bill Payment", web.getStringExtra("pageHeader"));
        // Fetches the page at the intent's pageUrl and checks that it names the bill's reference.
        // The regex keeps the first run of non-spaces between ": " and "(": "Ref: AB12(due)" gives
        // AB12.
        String bill = page(web.getStringExtra("pageUrl"), "");
        assertTrue(bill.contains(((TextView) row.itemView.findViewById(R.id.reference_no)).getText().toString()
                .replaceAll(".*: (\\S+)\\(.*", "$1")));
    }
}
