/*
 * Builds a confirmation dialog entirely in code: a bold centered title, a padded message, and a
 * row of two equal buttons with cancel on the left and confirm on the right. Callers fill in the
 * texts and attach one callback per button through the setter methods.
 */
package com.example.administrator.mldj.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义确认对话框：标题、内容与"确定"/"取消"两个按钮，界面在代码中创建。
 * 按钮只回调监听器，关闭对话框由调用者决定。
 */
public class SelfDialog extends Dialog {

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    private TextView titleTv, messageTv;
    private Button yes, no;

    public SelfDialog(Context context) {
        super(context);
        // Must precede setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels, used for the outer padding and for the space above and below the
        // message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        titleTv = text(context, 18);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        messageTv = text(context, 15);
        messageTv.setPadding(0, pad, 0, pad);
        root.addView(titleTv);
        root.addView(messageTv);
        LinearLayout buttons = new LinearLayout(context);
        no = new Button(context);
        no.setText("取消");
        yes = new Button(context);
        yes.setText("确定");
        // Width 0 with weight 1 on both buttons splits the row evenly between them.
        buttons.addView(no, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(yes, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * setTextSize with a single argument takes scaled pixels, so 18 and 15 follow the user's font
     * scale.
     */
    private static TextView text(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(sp);
        return tv;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }

    /**
     * A null str keeps the current label, each call replaces the previous click handler, and a
     * null listener leaves the button with no effect.
     */
    public void setYesOnclickListener(String str, final onYesOnclickListener listener) {
        if (str != null) yes.setText(str);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onYesClick();
            }
        });
    }

    public void setNoOnclickListener(String str, final onNoOnclickListener listener) {
        if (str != null) no.setText(str);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNoClick();
            }
        });
    }
}
