/*
 * Checks that setting up StoreListActivity, with no login or backend, shows the no-branch-stores
 * toast right away.
 */
package com.example.administrator.mldj.activitys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StoreListTest {

    @Test
    public void saysThereAreNoBranchStores() {
        Robolectric.setupActivity(StoreListActivity.class);
        assertEquals("暂无分店", ShadowToast.getTextOfLatestToast());
    }
}
