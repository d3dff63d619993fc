// Small replacement for the simplewheelview library (com.huangzj.simplewheelview), written for this project:
// a date dialog (year, month 1-12, day) that hands the picked date to onSure.
package com.huangzj.simplewheelview.dialog;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.Calendar;

public class SelectDateDialog extends PickerDialog {
    public interface OnClickListener {
        boolean onSure(int year, int month, int day, long time);

        boolean onCancel();
    }

    private final OnClickListener listener;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    public SelectDateDialog(Context context, OnClickListener listener) {
        super(context, "选择日期");
        this.listener = listener;
        year = addPicker(1900, 2100);
        month = addPicker(1, 12);
        day = addPicker(1, 31);
        year.setOnValueChangedListener((p, o, n) -> updateDays());
        month.setOnValueChangedListener((p, o, n) -> updateDays());
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void show(int year, int month, int day) {
        this.year.setValue(year);
        this.month.setValue(month);
        updateDays();
        this.day.setValue(day);
        show();
    }

    @Override
    boolean onSureClicked() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue());
        return listener.onSure(year.getValue(), month.getValue(), day.getValue(), c.getTimeInMillis());
    }

    @Override
    boolean onCancelClicked() {
        return listener.onCancel();
    }
}
