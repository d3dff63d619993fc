/*
 * Drives the settings screen. It shows the size of the app cache directory, empties it after a
 * confirm dialog, and opens the password, feedback and about screens from its rows. Its exit row
 * must finish both the settings and the main screen and clear the stored login. After that the
 * next launch starts LoginActivity, until a fresh login restores MainActivity.
 */
package com.example.administrator.mldj.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import iutils.Futil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Depth-first search for the first Button whose text equals text exactly. A match on the view
     * itself wins over its children. Returns null when no view in the tree matches.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    /**
     * Clicks the row and returns the short class name of the activity it started, relative to the
     * app package, for example ".activitys.AboutActivity". If the click started nothing,
     * getNextStartedActivity returns null and this throws.
     */
    private static String opens(Activity a, int row) {
        TestSupport.click(a, row);
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void cacheIsClearedScreensOpenAndLogOutForgetsTheSession() throws Exception {
        TestSupport.login();
        Activity main = Robolectric.setupActivity(MainActivity.class);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 1 << 20 bytes is 1,048,576, exactly one mebibyte, which the settings screen must
            // show as "1.00M".
            out.write(new byte[1 << 20]);
        }
        // The cache file is written before SettingActivity is set up, so the size is read when the
        // screen is created.
        Activity setting = Robolectric.setupActivity(SettingActivity.class);
        TextView size = (TextView) setting.findViewById(R.id.tv_cacheData);
        assertEquals("1.00M", size.getText().toString());

        TestSupport.click(setting, R.id.set_clear);
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog.getWindow().getDecorView(), "确定").performClick();
        // Confirming must delete the file and refresh the label to "0.00M" without reopening the
        // screen. The dialog must close.
        assertFalse(cached.exists());
        assertEquals("0.00M", size.getText().toString());
        assertFalse(dialog.isShowing());

        assertEquals(".activitys.SetpasswordActivity", opens(setting, R.id.set_change_psw));
        assertEquals(".activitys.FeedBack_Activity", opens(setting, R.id.set_yijian));
        assertEquals(".activitys.AboutActivity", opens(setting, R.id.set_about));
        // The exit row opens LoginActivity, and both screens opened in this test must then be
        // finishing.
        assertEquals(".activitys.LoginActivity", opens(setting, R.id.exit));
        assertTrue(main.isFinishing() && setting.isFinishing());
        assertFalse(Futil.isLogin());
        assertEquals(LoginActivity.class.getName(), TestSupport.launch());
        // Logging in again must make MainActivity the launch target once more.
        TestSupport.login();
        assertEquals(MainActivity.class.getName(), TestSupport.launch());
    }
}
