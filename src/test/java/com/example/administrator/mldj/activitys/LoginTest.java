/*
 * Tests the login screen against the test backend. tryLogin() prepares the backend, builds the
 * login screen, types phone and password, sets the remember box and taps the login button. The
 * tests then check the started screen, the session and seller id that Futil reports, the toasts
 * and dialogs, and whether a fresh login screen is filled in with remembered credentials.
 */
package com.example.administrator.mldj.activitys;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import iutils.Futil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Returns the screen right after the tap; the caller waits for any server reply.
     */
    private static LoginActivity tryLogin(String phone, String psw, boolean remember) throws Exception {
        TestSupport.backend();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.name)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(psw);
        ((CheckBox) login.findViewById(R.id.check_psw)).setChecked(remember);
        login.findViewById(R.id.btnDengLu).performClick();
        return login;
    }

    @Test
    public void rememberedSellerLogsInAndMainShowsHeader() throws Exception {
        LoginActivity first = tryLogin(TestSupport.PHONE, TestSupport.PASSWORD, true);
        // The main screen is started only after the reply, so the test waits and peeks without
        // taking the intent off the queue.
        TestSupport.waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(first).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(Futil.isLogin());
        assertEquals("1", Futil.getLoginValue(MeiLinApplication.getApplication(), "seller_id", 2));

        // The main screen's header must show the logged-in seller's nickname and shop state.
        Activity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals("老王", ((TextView) main.findViewById(R.id.tv_main_nickName)).getText().toString());
        assertEquals("营业中", ((TextView) main.findViewById(R.id.tv_main_shop_state)).getText().toString());
        // A new login screen is expected to prefill both fields because remember was set to true.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(TestSupport.PHONE, ((EditText) again.findViewById(R.id.name)).getText().toString());
        assertEquals(TestSupport.PASSWORD, ((EditText) again.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void emptyPhoneShowsErrorAndSendsNothing() throws Exception {
        tryLogin("", TestSupport.PASSWORD, false);
        // The toast is checked without waiting, and a null latest dialog shows that no progress
        // dialog was ever opened.
        assertEquals("登录出错", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongPasswordStaysOnLoginWithServerMessage() throws Exception {
        LoginActivity login = tryLogin(TestSupport.PHONE, "654321", false);
        // The server's error message is expected in the toast.
        TestSupport.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
        // The login screen must stay open, with its progress dialog closed.
        assertFalse(login.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        // No session is kept after the refused login.
        assertFalse(Futil.isLogin());
    }
}
