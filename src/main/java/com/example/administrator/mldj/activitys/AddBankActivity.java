/*
 * Screen that fetches the user's bound bank cards from the server and offers navigation to the
 * add-account screen. The fetch runs each time the screen resumes and on every pull-to-refresh.
 * xutilsBanks adds the api, module and action keys to one shared map and sends it through
 * Futil.xutils with result code -31. The handler gets the JSON reply on the main thread, ends the
 * refresh animation and lists the cards, or shows the reply's return_data field as a toast.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.adapters.BankAdapter;
import com.example.administrator.mldj.customview.MyListView;

import iutils.Command;
import iutils.Futil;
import iutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已绑定的银行卡列表，可进入添加账户
 */
public class AddBankActivity extends BaseActivity implements MyListView.OnRefreshListener {
    private static final String TAG = "AddBankActivity";
    @BindView(R.id.bank_listview)
    MyListView bankListview;

    /**
     * Request parameter map, created once in onCreate and passed to every bank-list request.
     */
    private HashMap<String, String> map;
    private JSONArray banks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        MeiLinApplication.getApplication().addActivity(this);
        setContentView(R.layout.add_bank_activity);
        ButterKnife.bind(this);
        map = new HashMap<>();
        // Registers this activity so a pull-to-refresh on the list calls onRefresh, which repeats
        // the same request.
        bankListview.setonRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting in onResume rather than onCreate means the list is fetched again after
        // returning from Add_BankAccount_Activity.
        xutilsBanks();
    }

    @OnClick({R.id.back, R.id.add_bank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The checked card goes back to Activity_TiXian.
                for (int i = 0; banks != null && i < banks.length(); i++) {
                    if (Boolean.TRUE.equals(BankAdapter.getIsSelected().get(i))) {
                        setResult(RESULT_OK, new Intent().putExtra("bank_id", banks.optJSONObject(i).optString("bank_id"))
                                .putExtra("bank_name", banks.optJSONObject(i).optString("bank_name")));
                    }
                }
                finish();
                break;
            case R.id.add_bank:
                Futil.goIntent(AddBankActivity.this, Add_BankAccount_Activity.class);
                break;
        }
    }

    @Override
    public void onRefresh() {
        xutilsBanks();
    }


    private void xutilsBanks() {
        Futil.AddHashMap(map, "mldj_api", "account", "bankcard_list");
        // -31 is the message code the handler switches on to recognize this reply.
        Futil.xutils(Command.TextUrl, map, handler, -31);
    }


    /**
     * Receives the reply; msg.obj is cast to JSONObject, so a message carrying anything else would
     * throw at the cast or at object.toString().
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject object = (JSONObject) msg.obj;
            // Stops the refresh indicator before parsing, so it ends even when the switch below
            // matches nothing or the JSON lookup fails.
            bankListview.onRefreshComplete();
            Log.e(TAG, "handleMessage\u7ed1\u5b9a\u7684\u94f6\u884c\u5361 =" + object.toString());
            switch (msg.what) {
                case -31:
                    try {
                        if (object.getString("state").equals("1")) {
                            banks = object.getJSONArray("return_data");
                            List<String> rows = new ArrayList<>();
                            for (int i = 0; i < banks.length(); i++) {
                                rows.add(banks.getJSONObject(i).getString("bank_name") + "  " + banks.getJSONObject(i).getString("bank_no"));
                            }
                            bankListview.setAdapter(new BankAdapter(rows, AddBankActivity.this));
                        } else {
                            ToastUtil.shortToast(AddBankActivity.this, object.getString("return_data"));
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
            }
        }
    };
}
