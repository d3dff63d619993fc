// Small replacement for the simplewheelview library (com.huangzj.simplewheelview), written for this project:
// a dialog for a start and an end time (hour, minute each) that hands them to onSure.
package com.huangzj.simplewheelview.dialog;

import android.content.Context;
import android.widget.NumberPicker;

public class SelectTimeDialog extends PickerDialog {
    public interface OnClickListener {
        boolean onSure(int sHour, int sMinutes, int eHour, int eMinutes);

        boolean onCancel();
    }

    private final OnClickListener listener;
    private final NumberPicker sHour;
    private final NumberPicker sMinutes;
    private final NumberPicker eHour;
    private final NumberPicker eMinutes;

    public SelectTimeDialog(Context context, OnClickListener listener) {
        super(context, "选择时间");
        this.listener = listener;
        sHour = addPicker(0, 23);
        addLabel(":");
        sMinutes = addPicker(0, 59);
        addLabel("至");
        eHour = addPicker(0, 23);
        addLabel(":");
        eMinutes = addPicker(0, 59);
    }

    public void show(int sHour, int sMinutes, int eHour, int eMinutes) {
        this.sHour.setValue(sHour);
        this.sMinutes.setValue(sMinutes);
        this.eHour.setValue(eHour);
        this.eMinutes.setValue(eMinutes);
        show();
    }

    @Override
    boolean onSureClicked() {
        return listener.onSure(sHour.getValue(), sMinutes.getValue(), eHour.getValue(), eMinutes.getValue());
    }

    @Override
    boolean onCancelClicked() {
        return listener.onCancel();
    }
}
