/*
 * One text field with a title (layout activity_one_edit): commit hands the text back under the
 * subclass's keys with its result code; back returns RESULT_CANCELED with nothing.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

/**
 * Subclasses only pass a title, a result code and extra keys through the constructor, and may
 * override check to reject input.
 */
public abstract class OneEditActivity extends BaseActivity implements View.OnClickListener {
    private final String title;
    private final int resultCode;
    /**
     * Every key receives the same text, so one commit can fill several extras.
     */
    private final String[] keys;
    private EditText content;

    OneEditActivity(String title, int resultCode, String... keys) {
        this.title = title;
        this.resultCode = resultCode;
        this.keys = keys;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_one_edit);
        // These ids are shared by every subclass because all of them use the one layout.
        content = (EditText) findViewById(R.id.shop_name_content);
        ((TextView) findViewById(R.id.one_edit_title)).setText(title);
        findViewById(R.id.shop_name_back).setOnClickListener(this);
        findViewById(R.id.shop_name_commit).setOnClickListener(this);
    }

    /** Whether the text may be handed back. */
    boolean check(String str) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_name_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.shop_name_commit:
                // The text is not trimmed: spaces are handed back as typed, and check sees the raw
                // text.
                String str = content.getText().toString();
                // When check returns false, the screen stays open and nothing is returned.
                if (!check(str)) {
                    break;
                }
                Intent intent = new Intent();
                for (String key : keys) {
                    intent.putExtra(key, str);
                }
                // The subclass's result code, not RESULT_OK, tells the caller which field changed.
                // Subclasses passing 0 give the same code as RESULT_CANCELED, though the intent
                // still carries the text.
                setResult(resultCode, intent);
                finish();
                break;
        }
    }
}
