/*
 * Lets the user pick an invoice type with a radio group and enter the invoice content. Save stores
 * the choice with Futil.saveDeliveryInvoice under a "Y" flag. Cancel stores "N" with empty values
 * and closes. invoice_type starts at the paper default and onCheckedChanged replaces it when the
 * selection changes.
 */
package com.example.administrator.mldj.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

import iutils.Futil;
import iutils.ToastUtil;

/**
 * 开具发票
 */
public class BillSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rg_bill_type)
    RadioGroup rgBillType;
    @BindView(R.id.bill_content)
    EditText billContent;

    /**
     * Starts equal to the value set in case 0 of onCheckedChanged, matching the paper radio button
     * checked in onCreate.
     */
    private String invoice_type = "\u7eb8\u8d28\u53d1\u7968";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.bill_setting_activity);
        MeiLinApplication.getApplication().addActivity(this);
        ButterKnife.bind(this);
        RadioButton radio = (RadioButton) findViewById(R.id.bill_paper);
        // Checked before the listener is attached, so this initial selection does not reach
        // onCheckedChanged.
        radio.setChecked(true);
        rgBillType.setOnCheckedChangeListener(this);
    }


    @OnClick({R.id.save, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                // Save needs non-empty content; after a successful save the screen stays open,
                // unlike cancel.
                if (billContent.getText().toString().equals("") || invoice_type.equals("")) {
                    ToastUtil.shortToast(BillSettingActivity.this, "\u53d1\u7968\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a");
                } else {
                    Futil.saveDeliveryInvoice(BillSettingActivity.this, "Y", invoice_type,
                            billContent.getText() + "");
                    ToastUtil.shortToast(BillSettingActivity.this, "\u63d0\u4ea4\u6210\u529f");
                }
                break;
            case R.id.cancel:
                // Cancel records "N" with an empty type and content, then closes.
                Futil.saveDeliveryInvoice(BillSettingActivity.this, "N", "", "");
                finish();
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the checked button's id; its place in the group (纸质, 电子, 增值) picks the type.
        switch (radioGroup.indexOfChild(radioGroup.findViewById(i))) {
            case 0:
//                纸质
                invoice_type = "\u7eb8\u8d28\u53d1\u7968";
                break;
            case 1:
//                电子
                invoice_type = "\u7535\u5b50\u53d1\u7968";
                break;
            case 2:
//                增值
                invoice_type = "\u589e\u503c\u53d1\u7968";
                break;
        }
    }
}
