/*
 * Drives the withdrawal, withdrawal-record and refund-record screens under Robolectric against a
 * backend whose JSON data the tests read and change directly. Each test starts the backend and
 * logs in before it builds any activity. openWithdraw and rows block until the screen's
 * asynchronous load has arrived, so no view is read before its data. Picking a card runs as an
 * activity started for result, and its result is handed back by hand. The records test changes the
 * server's arrays between pulls, so a list grows only if a pull really fetches again.
 */
package com.example.administrator.mldj.activitys;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;

import static com.example.administrator.mldj.TestSupport.pull;
import static com.example.administrator.mldj.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdraw to a picked card, the withdrawal records, which load no more on a pull-up, and the refund records (J18). */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Builds and resumes the withdrawal screen, then waits until the balance reads 1000.00, the
     * starting figure both withdrawal tests count from: 1000.00 - 300 gives the 700.00 checked
     * later, and 1000.01 is one cent over it.
     */
    private static Activity_TiXian openWithdraw() throws Exception {
        Activity_TiXian t = Robolectric.buildActivity(Activity_TiXian.class).setup().get();
        waitUntil(() -> "1000.00".equals(((TextView) t.findViewById(R.id.has_money)).getText().toString()));
        return t;
    }

    /**
     * Treats a non-null adapter as the sign that the records have loaded; callers read counts and
     * items from that adapter.
     */
    private static ListView rows(Activity a) throws Exception {
        ListView list = a.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void withdrawToAPickedCardLowersTheBalance() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.login();
        Activity_TiXian t = openWithdraw();
        // Opens the card picker for a result; the recorded request is kept so its intent can be
        // matched when the result is delivered.
        t.findViewById(R.id.rl_addBank).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(t).getNextStartedActivityForResult();
        // The picker is built from the intent the withdrawal screen started, so it sees the same
        // extras.
        AddBankActivity cards = Robolectric.buildActivity(AddBankActivity.class, pick.intent).setup().get();
        ListView list = cards.findViewById(R.id.bank_listview);
        waitUntil(() -> list.getAdapter() != null);
        // Clicks the view the adapter makes for position 2; the later check that the withdrawal
        // carries bank_id 2 ties this pick to the submitted request.
        list.getAdapter().getView(2, null, list).performClick();
        cards.findViewById(R.id.back).performClick();
        // Runs pending main-looper work so the picker has set its result before the result code
        // and intent are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric does not carry results between activities by itself, so the picker's result
        // code and intent are passed to the withdrawal screen here.
        shadowOf(t).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("支付宝", ((TextView) t.findViewById(R.id.bank_name)).getText().toString());

        ((EditText) t.findViewById(R.id.tikuan_money)).setText("300");
        t.findViewById(R.id.commit).performClick();
        waitUntil(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        // Read straight from the server's user object: the 300 entered comes off the 1000.00
        // start, leaving 700.00.
        assertEquals("700.00", server.data().getAsJsonObject("user").get("balance").getAsString());
        JsonArray cash = server.data().getAsJsonArray("withdrawals");
        // The newest withdrawal is appended at the end of the array, so the last element must
        // carry the picked card's id.
        assertEquals("2", cash.get(cash.size() - 1).getAsJsonObject().get("bank_id").getAsString());
    }

    @Test
    public void amountAboveTheBalanceIsRefused() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.login();
        Activity_TiXian t = openWithdraw();
        ((EditText) t.findViewById(R.id.tikuan_money)).setText("1000.01");
        t.findViewById(R.id.commit).performClick();
        // The toast is read right after the click with no wait, so the over-balance check happens
        // on the click itself; the array keeps its two starting rows, so nothing was recorded.
        assertEquals("提款金额超额", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.data().getAsJsonArray("withdrawals").size());
    }

    @Test
    public void recordsListTheMonthSayWhenEmptyAndReloadOnPull() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.login();
        Activity_TiXianRecord r = Robolectric.buildActivity(Activity_TiXianRecord.class).setup().get();
        ListView cash = rows(r);
        assertEquals(2, cash.getAdapter().getCount());
        assertTrue(cash.getAdapter().getItem(0).toString().contains("200.00"));
        ViewGroup refresh = r.findViewById(R.id.refresh);
        // The copied row is added on the server only, so the list can grow only when a pull
        // fetches the records again.
        server.data().getAsJsonArray("withdrawals").add(server.data().getAsJsonArray("withdrawals").get(0).deepCopy());
        // This pull runs from 600 to 10, the opposite way to the later 10-to-600 pull; afterwards
        // the layout's third child shows the load-more label.
        pull(refresh, 600, 10);
        assertEquals("上拉加载更多", ((TextView) refresh.getChildAt(2)).getText().toString());
        pull(refresh, 10, 600);
        // The 10-to-600 pull reloads the month and picks up the appended row: 2 + 1 = 3.
        waitUntil(() -> cash.getAdapter().getCount() == 3);
        r.findViewById(R.id.ll_img_month).performClick();
        PopupWindow months = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Item 11 in the month popup is a month with no withdrawals, so the list empties and the
        // empty-records toast is the latest one.
        shadowOf((ListView) months.getContentView().findViewById(R.id.time_listView)).performItemClick(11);
        waitUntil(() -> cash.getAdapter().getCount() == 0);
        assertEquals("提现记录为空", ShadowToast.getTextOfLatestToast());

        Activity_tuikuan k = Robolectric.buildActivity(Activity_tuikuan.class).setup().get();
        ListView refunds = rows(k);
        assertEquals(2, refunds.getAdapter().getCount());
        // The copy gets refund_id 3 so it is not a duplicate of the row it was copied from; after
        // the pull the refund list must grow from 2 to 3.
        JsonObject added = server.data().getAsJsonArray("refunds").get(0).getAsJsonObject().deepCopy();
        added.addProperty("refund_id", "3");
        server.data().getAsJsonArray("refunds").add(added);
        pull(k.findViewById(R.id.refresh), 10, 600);
        waitUntil(() -> refunds.getAdapter().getCount() == 3);
    }
}
