/*
 * Shows the app's name and version as the package manager reports them.
 */
package com.example.administrator.mldj.activitys;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application so that finshActivity can close this screen too.
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_about);
        // One PackageManager serves both the label lookup and the version lookup.
        PackageManager pm = getPackageManager();
        ((TextView) findViewById(R.id.tv_about_name)).setText(getApplicationInfo().loadLabel(pm));
        // If the package is not found, getPackageInfo throws NameNotFoundException; the trace is
        // printed and the version field keeps its layout text.
        try {
            ((TextView) findViewById(R.id.tv_about_version)).setText("版本号：" + pm.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The back button only finishes, which returns to the previous screen.
        findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
