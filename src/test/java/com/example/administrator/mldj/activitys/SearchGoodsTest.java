/*
 * Exercises the goods search screen against BackendServer. Typing a name filters the seller's
 * goods under the current tab, and tapping a row opens ProductChangedActivity with the good's id.
 * The state label on a row takes goods off sale or puts them back. Helpers imported from
 * GoodsOnSaleTest read row names and shown rows, find a row, fetch started intents, wait for
 * toasts and read a good's not_sale flag on the server. Each test creates its own backend and logs
 * in before any screen is set up.
 */
package com.example.administrator.mldj.activitys;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import backend.BackendServer;

import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.login;
import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.names;
import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.notSale;
import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.row;
import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.shown;
import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.started;
import static com.example.administrator.mldj.activitys.GoodsOnSaleTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J12: search own goods by name per tab, open one for editing, take it off and put it back on sale. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsTest {

    /**
     * Runs good 3 through the on-sale tab and then the warehouse tab. After each state change, the
     * good's not_sale flag is read straight from BackendServer: Y after taking it off sale and N
     * after putting it back.
     */
    @Test
    public void searchEditAndChangeSaleState() throws Exception {
        BackendServer server = TestSupport.backend();
        login();
        Product_Selling_Activity selling = Robolectric.buildActivity(Product_Selling_Activity.class).setup().get();
        selling.findViewById(R.id.ll_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started(selling, SearchActivity.class)).setup().get();
        EditText box = search.findViewById(R.id.et_content);
        ListView list = search.findViewById(R.id.lv_search);

        // Setting the text alone starts the search, with no button press. A name with no match
        // must produce the not-found toast.
        box.setText("咖啡");
        toast("搜索不到该商品");
        box.setText("可乐");
        TestSupport.waitUntil(() -> names(list).equals(Collections.singletonList("可口可乐")));
        row(list, 0).findViewById(R.id.product).performClick();
        assertEquals("3", started(search, ProductChangedActivity.class).getStringExtra("good_id"));

        // Taking the good off sale must drop it from the list at once, without a new search.
        row(list, 0).findViewById(R.id.tv_pro_state).performClick();
        toast("下架成功");
        assertEquals(Collections.emptyList(), names(list));
        assertEquals("Y", notSale(server, "3"));

        // After switching to the warehouse tab, the search text is set again to run the query
        // under that tab. There, the same good shows the put-on-sale label.
        search.findViewById(R.id.tv_warehouse).performClick();
        box.setText("可乐");
        TestSupport.waitUntil(() -> names(list).equals(Collections.singletonList("可口可乐")));
        TextView state = row(list, 0).findViewById(R.id.tv_pro_state);
        assertEquals("上架", state.getText().toString());
        state.performClick();
        toast("上架成功");
        assertEquals("N", notSale(server, "3"));
        // No dialog may be left showing after the last state change.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * After a search that found one good, a search with no hits must leave no rows displayed.
     * Stale rows from the earlier query must not stay on screen.
     */
    @Test
    public void aSearchWithNoResultsClearsTheShownRows() throws Exception {
        TestSupport.backend();
        login();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_content);
        ListView list = search.findViewById(R.id.lv_search);
        box.setText("可乐");
        TestSupport.waitUntil(() -> shown(list).equals(Collections.singletonList("可口可乐")));
        box.setText("咖啡");
        toast("搜索不到该商品");
        assertEquals(Collections.emptyList(), shown(list));
    }
}
