/*
 * Covers password reset from the login screen with a verification code: a correct code changes the
 * password so that the new one logs in, and a wrong code leaves the stored password as it was. The
 * code is read from the backend after the send-success toast, then typed back into the reset
 * screen.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.widget.EditText;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    /** Opens the reset screen from the login screen, asks for a code and submits it with the new password. */
    private static SetpasswordActivity reset(boolean rightCode, String newPsw) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.btnWangPassword).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        SetpasswordActivity screen = Robolectric.buildActivity(SetpasswordActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.phoneNumber)).setText(TestSupport.PHONE);
        screen.findViewById(R.id.getCode).performClick();
        TestSupport.waitUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is looked up only once the send toast has shown, so a code for
        // TestSupport.PHONE has been issued.
        String code = BackendServer.lastCode(TestSupport.PHONE);
        ((EditText) screen.findViewById(R.id.vertif_code)).setText(rightCode ? code : "9" + code);
        ((EditText) screen.findViewById(R.id.new_psw)).setText(newPsw);
        ((EditText) screen.findViewById(R.id.confirm_psw)).setText(newPsw);
        screen.findViewById(R.id.but_submit).performClick();
        return screen;
    }

    @Test
    public void codeResetsPasswordAndNewPasswordLogsIn() throws Exception {
        TestSupport.backend();
        SetpasswordActivity screen = reset(true, "abc12345");
        TestSupport.waitUntil(() -> "密码更改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A fresh login screen signs in with the new password; success means MainActivity is
        // started.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.name)).setText(TestSupport.PHONE);
        ((EditText) login.findViewById(R.id.password)).setText("abc12345");
        login.findViewById(R.id.btnDengLu).performClick();
        // peekNextStartedActivity leaves the intent queued, so the assertion below can read it
        // again.
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeFailsAndKeepsOldPassword() throws Exception {
        BackendServer server = TestSupport.backend();
        // The stored password is captured before the reset to prove that the failed attempt did
        // not change it.
        String before = server.data().getAsJsonObject("user").get("password").getAsString();
        SetpasswordActivity screen = reset(false, "abc12345");
        TestSupport.waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(before, server.data().getAsJsonObject("user").get("password").getAsString());
    }
}
