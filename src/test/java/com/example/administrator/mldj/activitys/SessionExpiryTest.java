/*
 * Checks the path taken when the server does not know the app's session. A shop-state change from
 * the main screen is answered as an expired login. That closes the main screen, starts
 * LoginActivity with a toast, and clears the stored login so the next launch goes to the login
 * screen.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.widget.PopupWindow;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import iutils.Futil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Test
    public void unknownSessionClosesScreensShowsLoginAndForgetsTheSession() throws Exception {
        TestSupport.login();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The backend is created only after login and after the main screen exists, so it holds no
        // session for the app. This makes the next request fail as an expired login.
        TestSupport.backend();
        main.findViewById(R.id.tv_main_shop_state).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_busy).performClick();
        TestSupport.waitUntil(main::isFinishing);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登陆失效,重新登陆", ShadowToast.getTextOfLatestToast());
        // Futil.isLogin must be false after the expiry, and the launch target must be
        // LoginActivity.
        assertFalse(Futil.isLogin());
        assertEquals(LoginActivity.class.getName(), TestSupport.launch());
    }
}
