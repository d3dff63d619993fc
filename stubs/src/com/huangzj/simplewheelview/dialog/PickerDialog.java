// Small replacement for the simplewheelview library (com.huangzj.simplewheelview), written for this project:
// a dialog with a row of NumberPickers and 取消 / 确定 buttons; the date and time dialogs build on it.
package com.huangzj.simplewheelview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

abstract class PickerDialog extends Dialog {
    private final LinearLayout wheels;

    PickerDialog(Context context, String title) {
        super(context);
        setTitle(title);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        wheels = new LinearLayout(context);
        root.addView(wheels);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button("取消", v -> {
            if (!onCancelClicked()) {
                dismiss();
            }
        }));
        buttons.addView(button("确定", v -> {
            if (!onSureClicked()) {
                dismiss();
            }
        }));
        root.addView(buttons);
        setContentView(root);
    }

    private Button button(String text, View.OnClickListener l) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(l);
        b.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    NumberPicker addPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        wheels.addView(picker);
        return picker;
    }

    void addLabel(String text) {
        TextView label = new TextView(getContext());
        label.setText(text);
        wheels.addView(label);
    }

    /** Returns true when the listener handled the click itself; otherwise the dialog closes. */
    abstract boolean onSureClicked();

    abstract boolean onCancelClicked();
}
