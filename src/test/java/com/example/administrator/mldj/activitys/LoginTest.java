package com.example.administrator.mldj.activitys;

import com.example.administrator.mldj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import iutils.Futil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void seededSellerLogsInAndOpensMain() throws Exception {
        TestSupport.login();
        assertTrue(Futil.isLogin());
        assertEquals("1", Futil.getLoginValue(com.example.administrator.mldj.MeiLinApplication.getApplication(), "seller_id", 2));
    }
}
