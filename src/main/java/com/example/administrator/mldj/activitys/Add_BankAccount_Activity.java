/*
 * Collects the fields of a new bank or payment account and submits them in two network steps.
 * Account type and ID type are picked from fixed lists in one shared popup. Tapping save checks
 * that all six fields are non-empty, then Futil.getSaveTokenMap requests a save token. The handler
 * receives the token as message 0, extracts it with Futil.getSplitStringToSaveToken and calls
 * xutils, which fills the bank[...] parameters and posts them with code -34. The popup's list is
 * rebound on each open according to tag, and confirm reads the checked row from BankAdapter's
 * static selection map.
 */
package com.example.administrator.mldj.activitys;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.adapters.BankAdapter;

import iutils.Command;
import iutils.Futil;
import iutils.ScreenUtils;
import iutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 增加账户   保存银行卡的信息
 */
public class Add_BankAccount_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Cancel and confirm buttons inside the popup; both are routed to this activity's onClick.
     */
    private TextView tvCancel;
    private TextView tvComfirm;

    private static final String TAG = "Add_BankAccount_Activit";
    private EditText idAccounts;
    private EditText idName;
    private TextView accountType;
    private TextView idType;
    private EditText idNumber;
    private EditText phone;
    private RelativeLayout rl_acc_type;
    private RelativeLayout rl_id_type;
    private RelativeLayout back;
    private TextView save;
    private ListView typeListview;
    /**
     * Option lists built in initList; each string's index is the row position used by BankAdapter,
     * so the confirm case maps a selected key straight back to a string.
     */
    private List<String> acc_list;
    private List<String> idType_list;
    /**
     * Single popup reused for both type pickers; only its list adapter changes between uses.
     */
    private PopupWindow popupWindow;
    /**
     * 判断是点击哪一个类型
     * 0 -----账号类型
     * 1 -----证件类型
     */
    private int tag;
    /**
     * Parameter map shared by the token request and the submit request; onClick clears it before
     * the token request so earlier parameters are not resent.
     */
    private HashMap<String, String> map;
    private BankAdapter adapter;
    /**
     * Row position to checked state, taken from BankAdapter's static getter when the user
     * confirms.
     */
    private HashMap<Integer, Boolean> isSelected;
    /**
     * Keys 0 and 1 hold the account-type and ID-type lists, matching the values of tag.
     */
    private Map<Integer, List<String>> mMap;
    private TextView title;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        MeiLinApplication.getApplication().addActivity(this);
        setContentView(R.layout.add_bank_account_activity);
        // Both maps must exist before initList fills mMap and before any click uses map.
        mMap = new HashMap<>();
        map = new HashMap<>();
        // Order matters: initView binds views and listeners, initList fills mMap, and initPopWinow
        // creates the typeListview that the type-row click cases need.
        initView();
        initList();
        initPopWinow();
    }


    private void initView() {
        idAccounts = (EditText) findViewById(R.id.id_accounts);
        idName = (EditText) findViewById(R.id.id_name);
        accountType = (TextView) findViewById(R.id.account_type);
        idType = (TextView) findViewById(R.id.id_type);
        idNumber = (EditText) findViewById(R.id.id_number);
        phone = (EditText) findViewById(R.id.phone);
        rl_acc_type = (RelativeLayout) findViewById(R.id.rl_account_type);
        rl_id_type = (RelativeLayout) findViewById(R.id.rl_id_type);
        back = (RelativeLayout) findViewById(R.id.back);
        save = (TextView) findViewById(R.id.save);
        initListener();
    }

    /**
     * Called from the handler once the save token arrives; it reads all six fields at that moment,
     * so edits made while the token request is pending are included.
     */
    private void xutils(String save_token) {
        if (!map.isEmpty()) {
            map.clear();
        }
        map.put("bank[bank_name]", accountType.getText().toString());
        map.put("bank[bank_no]", idAccounts.getText().toString());
        map.put("bank[true_name]", idName.getText().toString());
        map.put("bank[id_type]", idType.getText().toString());
        map.put("bank[id_no]", idNumber.getText().toString());
        map.put("bank[phone]", phone.getText().toString());
        // The token from the first step is sent together with the fields.
        map.put("save_token", save_token);
        Log.e(TAG, "xutils: \u53c2\u6570\uff1a" + map.toString());
        Futil.AddHashMap(map, "mldj_api", "account", "bankcard_submit");
        // -34 tags the reply so the handler shows the success toast or the server's message.
        Futil.xutils(Command.TextUrl, map, handler, -34);
    }

    private void initListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        rl_acc_type.setOnClickListener(this);
        rl_id_type.setOnClickListener(this);
    }


    private void initPopWinow() {
        // Inflated with a null parent, so the popup's size comes from the WRAP_CONTENT values
        // given below.
        View view = LayoutInflater.from(this).inflate(R.layout.add_bank_account_layout, null);
        typeListview = (ListView) view.findViewById(R.id.typeselect_listview);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvComfirm = (TextView) view.findViewById(R.id.tv_comfirm);
        tvComfirm.setOnClickListener(Add_BankAccount_Activity.this);
        tvCancel.setOnClickListener(Add_BankAccount_Activity.this);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);//设置按钮有效
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches are not treated as dismissal; the popup closes through the cancel and
        // confirm buttons.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                Log.e(TAG, "onClick: " + idAccounts.getText().toString().equals(""));
                // Any empty field blocks submission with a toast; only when all six are filled
                // does the token request start.
                if (idAccounts.getText().toString().equals("") || idName.getText().toString().equals("") || accountType.getText().toString()
                        .equals("") || idType.getText().toString().equals("") || idNumber.getText().toString().equals("") || phone.getText().toString().equals("")) {
                    ToastUtil.shortToast(Add_BankAccount_Activity.this, "\u8d26\u53f7\u4fe1\u606f\u4e0d\u5b8c\u6574");
                } else {
                    if (!map.isEmpty()) {
                        map.clear();
                    }
                    // First step of the submit: the token reply arrives in handler as what == 0.
                    Futil.getSaveTokenMap(map, handler);
                }
                break;
            case R.id.rl_account_type:
                // tag records which picker is open, so the confirm case knows which list and
                // TextView to use.
                tag = 0;
                // A new adapter is built on every open from mMap.get(0); its selection state is
                // read statically on confirm.
                adapter = new BankAdapter(mMap.get(0), this);
                typeListview.setAdapter(adapter);
                // Dims the window to 0.6 while the popup shows; cancel and confirm restore it to
                // 1.
                ScreenUtils.setBackGroundAlpha(0.6f, this);//设置屏幕透明度
                popupWindow.showAtLocation(view, Gravity.CENTER,
                        0, 0);
                break;
            case R.id.rl_id_type:
                tag = 1;
                adapter = new BankAdapter(mMap.get(1), this);
                typeListview.setAdapter(adapter);
                ScreenUtils.setBackGroundAlpha(0.6f, this);//设置屏幕透明度
                popupWindow.showAtLocation(view, Gravity.CENTER,
                        0, 0);
                break;
            case R.id.tv_cancel:
                ScreenUtils.setBackGroundAlpha(1f, this);//设置屏幕透明度
                popupWindow.dismiss();
                break;
            case R.id.tv_comfirm:
                ScreenUtils.setBackGroundAlpha(1f, this);//设置屏幕透明度
                popupWindow.dismiss();
                // Every entry of the selection map is visited; if several rows are true, the last
                // one visited in HashMap order sets the text. Example: {2:true, 4:false} sets
                // accountType to acc_list.get(2).
                if (tag == 0) {
                    isSelected = BankAdapter.getIsSelected();
                    Iterator iter = isSelected.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        if ((Boolean) entry.getValue()) {
                            String acc_type = acc_list.get((int) entry.getKey());
                            accountType.setText(acc_type);
                        }
                    }

                } else {
                    isSelected = BankAdapter.getIsSelected();
                    Iterator iter = isSelected.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        if ((Boolean) entry.getValue()) {
                            String type = idType_list.get((int) entry.getKey());
                            idType.setText(type);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds the fixed option lists in display order and stores them under keys 0 and 1 of mMap.
     */
    private void initList() {
        acc_list = new ArrayList<String>();
        idType_list = new ArrayList<String>();
        //账号类型
        acc_list.add("\u652f\u4ed8\u5b9d");
        acc_list.add("\u5fae\u4fe1");
        acc_list.add("\u5de5\u5546\u94f6\u884c");
        acc_list.add("\u519c\u4e1a\u94f6\u884c");
        acc_list.add("\u4e2d\u56fd\u94f6\u884c");
        acc_list.add("\u5efa\u8bbe\u94f6\u884c");
        acc_list.add("\u4ea4\u901a\u94f6\u884c");

        //身份类型
        idType_list.add("\u8eab\u4efd\u8bc1");
        idType_list.add("\u5c45\u4f4f\u8bc1");
        idType_list.add("\u7b7e\u8bc1");
        idType_list.add("\u62a4\u7167");
        idType_list.add("\u6237\u53e3\u672c");
        idType_list.add("\u519b\u4eba\u8bc1");
        idType_list.add("\u56e2\u5458\u8bc1");
        idType_list.add("\u515a\u5458\u8bc1");
        idType_list.add("\u6e2f\u6fb3\u901a\u884c\u8bc1");

        mMap.put(0, acc_list);
        mMap.put(1, idType_list);
    }

    private void setBackGroundAlpha(Float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;//这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明．
        getWindow().setAttributes(lp);
    }

    /**
     * Drives the two-step submit: what 0 carries the token reply and triggers xutils; what -34
     * carries the submit reply. msg.obj is cast to JSONObject for every message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject object = (JSONObject) msg.obj;
            Log.e(TAG, "handleMessage: " + object.toString());
            switch (msg.what) {
                case 0:
                    String save_token = Futil.getSplitStringToSaveToken(object);
                    xutils(save_token);
                    break;
                case -34:
                    if ("1".equals(object.optString("state"))) {
                        ToastUtil.shortToast(Add_BankAccount_Activity.this, "\u7ed1\u5b9a\u6210\u529f");
                    } else {
                        ToastUtil.shortToast(Add_BankAccount_Activity.this, object.optString("return_data"));
                    }
                    break;
            }
        }
    };
}
