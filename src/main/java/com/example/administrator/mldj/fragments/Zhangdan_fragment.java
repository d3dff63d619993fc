/*
 * Shows the merchant's account summary. When the view is created, it binds five click targets and
 * at once requests the account home data. The Handler writes the balance, total income and
 * withdrawn amount from the -17 reply. Clicks open the side menu through the host MainActivity, or
 * start the withdrawal, account detail, refund or withdrawal record pages.
 */
package com.example.administrator.mldj.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.activitys.AccountsManagerActivity;
import com.example.administrator.mldj.activitys.Activity_TiXian;
import com.example.administrator.mldj.activitys.Activity_TiXianRecord;
import com.example.administrator.mldj.activitys.Activity_tuikuan;
import com.example.administrator.mldj.activitys.MainActivity;

import iutils.Command;
import iutils.Futil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单：账户详情，申请退款，提现记录，提现
 */
public class Zhangdan_fragment extends Fragment implements View.OnClickListener {

    private LinearLayout menu;
    private LinearLayout account_details,apply_rmb,send_manager;//账户详情，申请退款，提现记录
    private TextView balance,hasMoney,profit;//余额，已提现金额,累计盈利额
    private Button getMoney; //提现
    private HashMap<String,String> map;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_zhangdan, null);
        initView(view);
        // Must exist before Xutils, which fills it.
        map=new HashMap<>();
        // Sent once per view creation, not on resume, so the figures can be stale after returning
        // from the withdrawal page.
        Xutils();
        return view;
    }

    private void initView(View view){
        account_details= (LinearLayout) view.findViewById(R.id.accounts_detail);
        apply_rmb= (LinearLayout) view.findViewById(R.id.apply_rmb);
        send_manager= (LinearLayout) view.findViewById(R.id.send_manage);
        balance= (TextView) view.findViewById(R.id.tv_balance);
        getMoney= (Button) view.findViewById(R.id.getMoney);
        menu= (LinearLayout) view.findViewById(R.id.acc_menu);
        hasMoney= (TextView) view.findViewById(R.id.tv_hasMoney);
        profit= (TextView)view.findViewById(R.id.tv_profit);
        initListener();
    }

    private void initListener(){
        account_details.setOnClickListener(this);
        menu.setOnClickListener(this);
        apply_rmb.setOnClickListener(this);
        send_manager.setOnClickListener(this);
        getMoney.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.acc_menu://调用侧滑菜单
                ((MainActivity) getActivity()).toggle();
                break;
            case R.id.getMoney://点击提现
                Futil.goIntent(getActivity(), Activity_TiXian.class);
                break;
            case R.id.accounts_detail: //账户详情
                startActivity(new Intent(getContext(),AccountsManagerActivity.class));
                break;
            case R.id.apply_rmb://申请退款
                startActivity(new Intent(getContext(),Activity_tuikuan.class));
                break;
            case R.id.send_manage://提现记录
                Futil.goIntent(getActivity(), Activity_TiXianRecord.class);
                break;

        }

    }

    private void Xutils() {
        Futil.AddHashMap(map, "mldj_api", "account", "home");
        // The reply comes back to the handler with what -17.
        Futil.xutils(Command.TextUrl, map ,handler ,-17);
    }

    /**
     * Created on the main thread, so it may set the TextViews; messages with any code other than
     * -17 are ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -17){
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    JSONObject returnData = obj.getJSONObject("return_data");
                    // Each value is shown as the string the server returned; if a key is missing,
                    // the JSONException stops the rest from being written.
                    balance.setText(returnData.getString("balance"));
                    profit.setText(returnData.getString("total_income"));
                    hasMoney.setText(returnData.getString("to_cash"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

}
