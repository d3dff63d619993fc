/*
 * Drives the bank-card list screen and its bind form against the test backend, reading results
 * from toasts and from the server's JSON data. fill() is shared by both tests: it taps the add
 * button, builds the bind screen from the intent the list started, types the four form fields,
 * picks a type in each of two popups and taps save. The first test binds a new number and expects
 * a third card on the server and, after a pause and resume, in the list. The second reuses a
 * number from the seed and expects the server list to stay at two.
 */
package com.example.administrator.mldj.activitys;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.example.administrator.mldj.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards: the list and binding a new card (J19). */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

    /** Opens the bind screen from the card list and fills it in as a user would, picking both types from their popups. */
    private static Add_BankAccount_Activity fill(AddBankActivity cards, String cardNo) {
        // Robolectric does not start the bind screen itself, so the test builds it from the intent
        // this click recorded.
        cards.findViewById(R.id.add_bank).performClick();
        Add_BankAccount_Activity a = Robolectric.buildActivity(Add_BankAccount_Activity.class,
                shadowOf(cards).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.id_accounts)).setText(cardNo);
        ((EditText) a.findViewById(R.id.id_name)).setText("王建国");
        ((EditText) a.findViewById(R.id.id_number)).setText("440301198506180011");
        ((EditText) a.findViewById(R.id.phone)).setText("13800000000");
        // Both rows open the same kind of type popup, so one loop handles the account type and the
        // id type.
        for (int row : new int[]{R.id.rl_account_type, R.id.rl_id_type}) {
            a.findViewById(row).performClick();
            // Each tap shows a new popup, so the latest popup is the one this row just opened.
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView types = pop.getContentView().findViewById(R.id.typeselect_listview);
            // getView(2, ...) builds the third row's view and clicks it, as a user picking the
            // third type would. The first test later expects that pick to reach the server's
            // bank_name and id_type fields.
            types.getAdapter().getView(2, null, types).performClick();
            // The picked type is applied only once the popup's confirm view is clicked.
            pop.getContentView().findViewById(R.id.tv_comfirm).performClick();
        }
        a.findViewById(R.id.save).performClick();
        return a;
    }

    @Test
    public void boundCardShowsInTheList() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.login();
        ActivityController<AddBankActivity> c = Robolectric.buildActivity(AddBankActivity.class).setup();
        ListView list = c.get().findViewById(R.id.bank_listview);
        // The adapter is set only after the list reply arrives, so the test waits for it before
        // counting rows.
        waitUntil(() -> list.getAdapter() != null);
        // Header rows are subtracted so only card rows are counted; the seed holds two.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        fill(c.get(), "6217000000000000001");
        waitUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // Index 2 is the third card, the one just bound after the two seeded ones.
        assertEquals("工商银行", server.data().getAsJsonArray("bank_cards").get(2).getAsJsonObject().get("bank_name").getAsString());
        assertEquals("签证", server.data().getAsJsonArray("bank_cards").get(2).getAsJsonObject().get("id_type").getAsString());
        // The test expects the list to reach three cards only after a pause and resume, which is
        // how the screen is made to load the list again.
        c.pause().resume();
        waitUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 3);
    }

    @Test
    public void bindingACardAlreadyBoundSaysSo() throws Exception {
        BackendServer server = TestSupport.backend();
        TestSupport.login();
        AddBankActivity cards = Robolectric.buildActivity(AddBankActivity.class).setup().get();
        // This number matches a seeded card, so the bind is expected to be refused.
        fill(cards, "6222020200112233445");
        waitUntil(() -> "该卡已绑定".equals(ShadowToast.getTextOfLatestToast()));
        // The server list must still hold exactly the two seeded cards.
        assertEquals(2, server.data().getAsJsonArray("bank_cards").size());
    }
}
