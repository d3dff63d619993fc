/*
 * Drives the address list and editor screens through Robolectric against the backend replacement,
 * which holds two seeded addresses once a test has logged in. Editors are built from the intent
 * the list captured with startActivityForResult. When an editor finishes, its result is handed
 * back by hand with receiveResult, because Robolectric does not deliver it. Checks look both at
 * the visible rows and at the backend's stored JSON, and every wait runs the main looper until the
 * asynchronous replies have been handled.
 */
package com.example.administrator.mldj.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;
import com.example.administrator.mldj.widget.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.example.administrator.mldj.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Addresses: list, pick, delete, add and edit (J20). */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {
    /**
     * Backend of the current test, read after saves to check what was stored.
     */
    private BackendServer server;

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Resets the backend and logs in before opening the list, then waits for exactly rows entries,
     * since loading is asynchronous.
     */
    private AdressmangerActivity openList(int rows) throws Exception {
        server = TestSupport.backend();
        TestSupport.login();
        AdressmangerActivity m = Robolectric.buildActivity(AdressmangerActivity.class).setup().get();
        ListView list = m.findViewById(R.id.lv_adress);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return m;
    }

    /** Saves in the editor, waits for it to close and hands its result to the list, which reloads. */
    private static void save(AdressmangerActivity m, ShadowActivity.IntentForResult started, AddAdressActivity a) throws Exception {
        a.findViewById(R.id.rrl_saveadress).performClick();
        // The result code and intent are read only after the editor has finished, when they are
        // final.
        waitUntil(a::isFinishing);
        shadowOf(m).receiveResult(started.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    private static String name(ListView list, int row) {
        // Builds a fresh row view, so the name comes from the adapter's current data rather than
        // from laid-out children.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    private JsonObject address(int i) {
        // Entry i of the stored addresses array, which the tests compare with list row i.
        return server.data().getAsJsonArray("addresses").get(i).getAsJsonObject();
    }

    /**
     * Province index 2 and city index 1, with the district wheel left at its first entry, must
     * read 浙江省-宁波市-海曙区.
     */
    @Test
    public void addAnAddressPickedOnTheWheels() throws Exception {
        AdressmangerActivity m = openList(2);
        m.findViewById(R.id.rrl_addAdress).performClick();
        ShadowActivity.IntentForResult add = shadowOf(m).getNextStartedActivityForResult();
        AddAdressActivity a = Robolectric.buildActivity(AddAdressActivity.class, add.intent).setup().get();
        ((EditText) a.findViewById(R.id.edt_resieverName)).setText("李小姐");
        ((EditText) a.findViewById(R.id.edt_phonenumber)).setText("13900000001");
        ((EditText) a.findViewById(R.id.edt_detailAdress)).setText("中山路8号");
        a.findViewById(R.id.rrl_adress).performClick();
        // The region picker appears as a popup window, and its wheels are reached through the
        // popup's content view.
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) wheels.findViewById(R.id.id_city)).setCurrentItem(1);
        // setCurrentItem notifies wheel listeners just as a drag does, so confirm sees the picked
        // region.
        wheels.findViewById(R.id.tv_confirm).performClick();
        assertEquals("浙江省-宁波市-海曙区", text(a, R.id.textView2));
        save(m, add, a);
        ListView list = m.findViewById(R.id.lv_adress);
        // The new address appears as a third row after the list reloads.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        assertEquals("李小姐", name(list, 2));
        JsonObject added = address(2);
        assertEquals("李小姐", added.get("consignee").getAsString());
        // The district is stored in the area field.
        assertEquals("海曙区", added.get("area").getAsString());
    }

    /**
     * Editing row 1 opens the editor prefilled with that row's region. The location button then
     * replaces the region with the located one, ending in 南山区, and fills the detail field with
     * 南山区科技园路1号.
     */
    @Test
    public void editSendsTheRowsIdWithTheLocatedRegion() throws Exception {
        AdressmangerActivity m = openList(2);
        ListView list = m.findViewById(R.id.lv_adress);
        list.getAdapter().getView(1, null, list).findViewById(R.id.lly_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(m).getNextStartedActivityForResult();
        AddAdressActivity a = Robolectric.buildActivity(AddAdressActivity.class, edit.intent).setup().get();
        assertEquals("广东省-深圳市-福田区", text(a, R.id.textView2));
        ((EditText) a.findViewById(R.id.edt_resieverName)).setText("王先生");
        a.findViewById(R.id.rr_location).performClick();
        waitUntil(() -> text(a, R.id.textView2).endsWith("南山区"));
        save(m, edit, a);
        // Row 1 itself changes name, with no row added, so the save updated the existing address.
        waitUntil(() -> "王先生".equals(name(list, 1)));
        JsonObject edited = address(1);
        assertEquals("王先生", edited.get("consignee").getAsString());
        assertEquals("南山区科技园路1号", edited.get("detailed").getAsString());
    }

    /**
     * Deleting row 0 goes through a confirmation dialog, after which only address_id 2 remains;
     * tapping that row returns it as the picked address.
     */
    @Test
    public void deleteAfterConfirmingThenPickTheOtherRow() throws Exception {
        AdressmangerActivity m = openList(2);
        ListView list = m.findViewById(R.id.lv_adress);
        list.getAdapter().getView(0, null, list).findViewById(R.id.lly_delete).performClick();
        // The latest dialog must also contain the confirm button, so another dialog shown in the
        // meantime does not end the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_njoinvillage) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_njoinvillage).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        JsonArray left = server.data().getAsJsonArray("addresses");
        assertEquals(1, left.size());
        assertEquals("2", left.get(0).getAsJsonObject().get("address_id").getAsString());

        // A row click ends the list with RESULT_OK and puts the row's id in the "adress" bundle.
        shadowOf(list).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        assertEquals("2", shadowOf(m).getResultIntent().getBundleExtra("adress").getString("id"));
    }

    /**
     * An editor started without an intent works as a fresh add; saving it without a receiver shows
     * a toast, keeps the editor open and stores nothing.
     */
    @Test
    public void saveWithoutAReceiverIsRefused() throws Exception {
        openList(2);
        AddAdressActivity a = Robolectric.buildActivity(AddAdressActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_phonenumber)).setText("13900000001");
        ((EditText) a.findViewById(R.id.edt_detailAdress)).setText("中山路8号");
        a.findViewById(R.id.rrl_saveadress).performClick();
        waitUntil(() -> {
            Toast t = ShadowToast.getLatestToast();
            // The toast uses a custom view, so its text is read from R.id.textView; a toast
            // without a view does not count.
            TextView shown = t == null || t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.textView);
            return shown != null && "收货人不能为空".equals(shown.getText().toString());
        });
        assertFalse(a.isFinishing());
        // The backend still holds only the two seeded addresses.
        assertEquals(2, server.data().getAsJsonArray("addresses").size());
    }

    /**
     * The mldj.location properties choose the located place. An empty district leaves the region
     * ending in a dash, and the address still saves with an empty area.
     */
    @Test
    public void locatedPlaceWithoutDistrictsFillsTheStreetAndSaves() throws Exception {
        AdressmangerActivity m = openList(2);
        m.findViewById(R.id.rrl_addAdress).performClick();
        ShadowActivity.IntentForResult add = shadowOf(m).getNextStartedActivityForResult();
        AddAdressActivity a = Robolectric.buildActivity(AddAdressActivity.class, add.intent).setup().get();
        ((EditText) a.findViewById(R.id.edt_resieverName)).setText("李小姐");
        ((EditText) a.findViewById(R.id.edt_phonenumber)).setText("13900000001");
        String[][] place = {{"mldj.location.province", "甘肃省"}, {"mldj.location.city", "嘉峪关市"}, {"mldj.location.district", ""}};
        try {
            for (String[] p : place) System.setProperty(p[0], p[1]);
            a.findViewById(R.id.rr_location).performClick();
            waitUntil(() -> text(a, R.id.textView2).equals("甘肃省-嘉峪关市-"));
        } finally {
            // Cleared even when the wait fails, so later tests do not see this place.
            for (String[] p : place) System.clearProperty(p[0]);
        }
        // The located street fills the detail field.
        assertEquals("科技园路1号", text(a, R.id.edt_detailAdress));
        save(m, add, a);
        waitUntil(() -> ((ListView) m.findViewById(R.id.lv_adress)).getAdapter().getCount() == 3);
        JsonObject added = address(2);
        // Joined with "|", the empty middle part shows that area was stored empty.
        assertEquals("嘉峪关市||科技园路1号", added.get("city").getAsString() + "|" + added.get("area").getAsString() + "|" + added.get("detailed").getAsString());
    }

    /**
     * With no addresses stored, the list opens the add editor on its own. Backing out of that
     * editor must leave the list open without starting another editor.
     */
    @Test
    public void backingOutOfTheAddScreenLeavesTheEmptyListOpen() throws Exception {
        server = TestSupport.backend();
        // Logs in, then drains any for-result starts queued by the login, so only the list's own
        // start is found later.
        Activity login = TestSupport.login();
        while (shadowOf(login).getNextStartedActivityForResult() != null) ;
        // Replaces the seeded addresses with an empty array, because JsonObject.add overwrites an
        // existing key.
        server.data().add("addresses", new JsonArray());
        AdressmangerActivity m = Robolectric.buildActivity(AdressmangerActivity.class).setup().get();
        // The add editor is started by the list itself once the empty reply arrives.
        waitUntil(() -> shadowOf(m).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult add = shadowOf(m).getNextStartedActivityForResult();
        AddAdressActivity a = Robolectric.buildActivity(AddAdressActivity.class, add.intent).setup().get();
        // Back finishes the editor, and its result is then handed to the list.
        a.findViewById(R.id.imgv_back).performClick();
        shadowOf(m).receiveResult(add.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        // The list shows a loading dialog while it reloads; waiting for the dialog to close means
        // the reply has been handled before the check.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        // No second editor was started after the back result.
        assertNull(shadowOf(m).getNextStartedActivityForResult());
    }
}
