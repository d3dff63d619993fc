/*
 * Checks app start under Robolectric. Two tests compare the class name returned by
 * TestSupport.launch() with the login or main screen, depending on whether TestSupport.login() ran
 * first. A third test asks the package manager for every activity in the app package and drives
 * each one through a full lifecycle. Failures in that sweep are collected rather than thrown, so
 * one run reports every screen that could not start.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.example.administrator.mldj.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The launcher and every screen of the manifest start. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherRoutesToLoginWithoutSession() throws Exception {
        TestSupport.backend();
        // Only the backend is prepared and login is never called, so the launcher is expected to
        // name the login screen.
        assertEquals(LoginActivity.class.getName(), TestSupport.launch());
    }

    @Test
    public void launcherRoutesToMainWithSession() throws Exception {
        TestSupport.login();
        assertEquals(MainActivity.class.getName(), TestSupport.launch());
    }

    @Test
    public void everyManifestActivityOpens() throws Exception {
        TestSupport.backend();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] all = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        StringBuilder failed = new StringBuilder();
        for (ActivityInfo info : all) {
            // Class.forName sits outside the try. A manifest entry whose class is missing or is
            // not an Activity therefore aborts the test instead of being collected.
            Class<? extends android.app.Activity> c = Class.forName(info.name).asSubclass(android.app.Activity.class);
            try {
                ActivityController<? extends android.app.Activity> ctl = Robolectric.buildActivity(c,
                        new Intent(RuntimeEnvironment.getApplication(), c).putExtras(new android.os.Bundle())).setup();
                assertNotNull(ctl.get());
                // Each screen is torn down before the next is built, so activities do not pile up
                // across the loop.
                ctl.pause().stop().destroy();
            } catch (Throwable t) {
                java.io.StringWriter w = new java.io.StringWriter();
                t.printStackTrace(new java.io.PrintWriter(w));
                // Catching Throwable also collects assertion and linkage errors. Each trace is cut
                // to its first 1500 characters: a 4000-character trace adds only 1500, plus the
                // class name and a newline.
                failed.append(info.name).append(": ").append(w.toString(), 0, Math.min(1500, w.toString().length())).append("\n");
            }
        }
        // Comparing with the empty string makes the failure message list every broken screen at
        // once.
        assertEquals("", failed.toString());
    }
}
