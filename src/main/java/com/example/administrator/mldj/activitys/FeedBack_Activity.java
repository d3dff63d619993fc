/*
 * The user writes feedback and hands it on through the system's send intent.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

import iutils.ToastUtil;

/**
 * Both the back and commit buttons go through one onClick, which switches on the view id.
 */
public class FeedBack_Activity extends BaseActivity implements View.OnClickListener {
    private EditText content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_feedback);
        // Kept in a field because commit reads it later.
        content = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_back).setOnClickListener(this);
        findViewById(R.id.feedback_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_back:
                finish();
                break;
            case R.id.feedback_commit:
                // Whitespace is trimmed, so input made only of spaces counts as empty and only
                // shows a toast.
                String text = content.getText().toString().trim();
                if (text.equals("")) {
                    ToastUtil.shortToast(this, "请输入反馈内容");
                    break;
                }
                // ACTION_SEND with text/plain lets any app that accepts shared text receive the
                // subject and body.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser makes the system list the matching apps each time; this screen stays
                // open after sending.
                startActivity(Intent.createChooser(intent, "发送反馈"));
                break;
        }
    }
}
