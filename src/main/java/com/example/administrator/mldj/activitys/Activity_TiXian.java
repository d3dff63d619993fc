/*
 * Lets the user submit a cash withdrawal to a bank card, or open the add-card screen. On submit,
 * the typed amount, the withdrawable balance and the card id are checked in turn, and each failed
 * check shows a toast. Then Futil.getSaveTokenMap is called with the shared map and handler.
 * Handler's case 0 takes the token out of the reply and calls xutilsMoney, which sends the
 * withdrawal with code -32. Case -32 turns that reply into a success or failure toast, so the
 * token step always precedes the withdrawal.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

import iutils.Command;
import iutils.Futil;
import iutils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 商家提现界面
 */

public class Activity_TiXian extends BaseActivity {

    private static final String TAG = "Activity_TiXian";
    private HashMap<String, String> map;
    /**
     * Card id sent as cash[bank_id]. Submit stops with a toast while it is empty.
     */
    private String bank_id ="";
    private String ti_money="";
    private String money="";//可提款的金额
    @BindView(R.id.tikuan_money)
    EditText tikuanMoney;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(R.id.has_money)
    TextView hasMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        MeiLinApplication.getApplication().addActivity(this);
        setContentView(R.layout.activity_tixian);
        ButterKnife.bind(this);
        map= new HashMap<>();
        Futil.AddHashMap(map, "mldj_api", "account", "home");
        Futil.xutils(Command.TextUrl, map, handler, -17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            bank_id = data.getStringExtra("bank_id");
            bankName.setText(data.getStringExtra("bank_name"));
        }
    }

    @OnClick({R.id.back, R.id.rl_addBank, R.id.commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_addBank:
                startActivityForResult(new Intent(this, AddBankActivity.class), 1);
                break;
            case R.id.commit:
                // Kept in a field so xutilsMoney, run later from handler, sends this same amount.
                ti_money=tikuanMoney.getText().toString();
                Log.e(TAG, "onClick: ti_money=="+ti_money );
                if (!ti_money.equals("")){
                    // Float.parseFloat throws a NumberFormatException for text that is not a
                    // number.
                    if (!money.equals("") && Float.parseFloat(money)>=Float.parseFloat(tikuanMoney.getText().toString())){
                        //提款
                        if (!map.isEmpty()){
                            map.clear();
                        }
                        if (bank_id.equals("")){
                            ToastUtil.shortToast(this,"不存在银行卡");
                        }else {
                            // First step: ask for a save token, whose reply handler's case 0
                            // passes on to xutilsMoney.
                            Futil.getSaveTokenMap(map,handler);
                        }

                    }else {
                        ToastUtil.shortToast(this,"提款金额超额");
                    }
                }else {
                    ToastUtil.shortToast(this,"提款金额为空");
                }
                break;
        }
    }
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject object= (JSONObject) msg.obj;
            Log.e(TAG, "handleMessage绑定的银行卡 =" + object.toString());
            switch (msg.what){
                case 0:
                    // Extracts the token from the reply and starts the withdrawal request with it.
                    String save_token =Futil.getSplitStringToSaveToken(object);
                    xutilsMoney(save_token);
                    break;
                case -17://可提现金额
                    try {
                        money = object.getJSONObject("return_data").getString("balance");
                        hasMoney.setText(money);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -32://提现请求
                    try {
                        // Success depends on the exact return_data text. Any other text shows the
                        // failure toast.
                        if (object.getString("return_data").equals("申请成功")){
                            ToastUtil.shortToast(Activity_TiXian.this,"提现成功");
                        }else {
                            ToastUtil.shortToast(Activity_TiXian.this,"提现失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private void xutilsMoney(String save_token) {
        // Clears whatever map still holds from the token step, so the withdrawal carries only the
        // fields below.
        if (!map.isEmpty()) {
            map.clear();
        }
        map.put("save_token",save_token);
        map.put("cash[bank_id]",bank_id);
        map.put("cash[cash_fee]",ti_money);
        Futil.AddHashMap(map, "mldj_api", "account", "cash_submit");
        // Code -32 matches the withdrawal branch of handler.
        Futil.xutils(Command.TextUrl, map, handler,-32);

    }
}
