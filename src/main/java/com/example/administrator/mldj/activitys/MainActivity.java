/*
 * Runs the seller's main screen. A bottom bar of four image buttons swaps fragments into
 * main_framlayout, a SlidingMenu side panel opens other activities, and a popup of four shop
 * states sends a state change to the server. initView finds the views, builds the popup, fills the
 * header from stored values and wires every clickable view to the single onClick. initFragment
 * then creates the four fragments and the first transaction, so onCreate must call them in that
 * order. Shop-state requests reuse the shared map and report back through handler with what -21,
 * and a scan started for result returns through onActivityResult.
 */
package com.example.administrator.mldj.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.customview.CircleImageView;
import com.example.administrator.mldj.customview.SlidingMenu;
import com.example.administrator.mldj.fragments.Dingdan_fragment;
import com.example.administrator.mldj.fragments.MessageFragment;
import com.example.administrator.mldj.fragments.Wo_fragment;
import com.example.administrator.mldj.fragments.Zhangdan_fragment;
import com.example.administrator.mldj.imageutils.LwImageLoader;
import com.example.administrator.mldj.net.NetUtil;

import iutils.Command;
import iutils.DialogUtils;
import iutils.Futil;
import iutils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the scan screen started from the menu; onActivityResult only acts when the
     * returning request carries this value.
     */
    private static final int SCAN_CODE = 66;
    private ImageButton order, product, account, wo;
    private SlidingMenu mMenu;
    private LinearLayout today_order, message, shop_manager, ll_header, product_manager, accounts_manager, order_center;
    private CircleImageView myHeader;

    private PopupWindow popWindow;
    private TextView tv_nickName, tv_shopState;
    private TextView tvBusinessing, tvStopBusiness, tvBusy, stopSend;
    /**
     * Loading dialog created by changeShopState and dismissed by handler, so the handler always
     * closes the dialog from the most recent changeShopState call.
     */
    private Dialog my_dialog;

    private FragmentManager fm;
    private FragmentTransaction transaction;
    /**
     * The four tab fragments are created once in initFragment and reused, so switching tabs with
     * replace shows the same instances again rather than new ones.
     */
    private Fragment ords, messages, accs, wos;
    private FrameLayout mFrameLayout;

    private static final String TAG = "MainActivity";

    /**
     * Request parameters, created in initView and cleared and refilled on each changeShopState
     * call.
     */
    private HashMap<String, String> map;

    /**
     * Server replies arrive as a JSONObject in msg.obj; only what -21, the shop-state change, is
     * handled here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject object = (JSONObject) msg.obj;
            switch (msg.what) {
                case -21:
                    my_dialog.dismiss();
                    try {
                        JSONObject data = object.getJSONObject("return_data");
                        Log.e(TAG, "handleMessage: 切换状态" + data.toString());
                        // Only state 1 counts as success; a refusal, whose return_data is the
                        // server's message, leaves the label as it was and shows that message.
                        if (object.getString("state").equals("1")) {
                            // The label text and colour follow the business_state the server
                            // returns, not the one the user picked; a value outside these four
                            // still toasts but leaves the old label.
                            String shop_state = data.getString("business_state");
                            if (shop_state.equals("营业中")) {
                                tv_shopState.setText("营业中");
                                tv_shopState.setTextColor(getResources().getColor(R.color.click_pressed));
                            } else if (shop_state.equals("停止营业")) {
                                tv_shopState.setText("停止营业");
                                tv_shopState.setTextColor(getResources().getColor(R.color.gray7));
                            } else if (shop_state.equals("繁忙")) {
                                tv_shopState.setText("繁忙");
                                tv_shopState.setTextColor(getResources().getColor(R.color.color_red_ccfa3c55));
                            } else if (shop_state.equals("停止送货")) {
                                tv_shopState.setText("停止送货");
                                tv_shopState.setTextColor(getResources().getColor(R.color.grey_white));
                            }
                            ToastUtil.shortToast(MainActivity.this, "切换成功");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.shortToast(MainActivity.this, object.optString("return_data"));
                    }
                    break;
            }
        }
    };
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long firstTime = 0L;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main_login);
        MeiLinApplication.getApplication().addActivity(this);
        initView();
        initFragment();
        // With a data extra the activity opens straight on the Wo tab, highlighted, using a fresh
        // transaction; otherwise the transaction prepared in initFragment adds the order fragment
        // as the first screen, and that prepared transaction is committed only here.
        if (getIntent().getStringExtra("data") != null) {
            resetToolBar();
            wo.setBackgroundResource(R.drawable.mldj_1x04);
            fm.beginTransaction().replace(R.id.main_framlayout, wos).commit();
        } else transaction.add(R.id.main_framlayout, ords).commit();
    }

    /**
     * Must run before any tab switch, because onCreate and onClick use fm and these fragments.
     */
    private void initFragment() {
        ords = new Dingdan_fragment();
        messages = new MessageFragment();
        accs = new Zhangdan_fragment();
        wos = new Wo_fragment();
        fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
    }

    private void initView() {
        map = new HashMap<>();
        mFrameLayout = (FrameLayout) findViewById(R.id.main_framlayout);
        order = (ImageButton) findViewById(R.id.mOrder);
        product = (ImageButton) findViewById(R.id.mProduct);
        account = (ImageButton) findViewById(R.id.mAccounts);
        wo = (ImageButton) findViewById(R.id.mWo);
        mMenu = (SlidingMenu) findViewById(R.id.myMenu);
        today_order = (LinearLayout) findViewById(R.id.ll_today_order);
        message = (LinearLayout) findViewById(R.id.ll_message);
        shop_manager = (LinearLayout) findViewById(R.id.ll_shop_manager);
        product_manager = (LinearLayout) findViewById(R.id.ll_product_manager);
        ll_header = (LinearLayout) findViewById(R.id.ll_header);
        accounts_manager = (LinearLayout) findViewById(R.id.ll_acounts_center);
        order_center = (LinearLayout) findViewById(R.id.ll_order_center);
        tv_nickName = (TextView) findViewById(R.id.tv_main_nickName);
        tv_shopState = (TextView) findViewById(R.id.tv_main_shop_state);
        myHeader = (CircleImageView) findViewById(R.id.my_main_header);
        // The popup is built before initListener so its four rows can share this activity's
        // onClick.
        initPopWindow();
        // Fills the header from stored values, so it needs tv_shopState, tv_nickName and myHeader
        // found above.
        initData();//添加数据
        initListener();
        // Only warns: an unavailable network or a non-WiFi link shows a toast, and nothing else
        // changes.
        if (!NetUtil.isAvailable(this)) {
            ToastUtil.shortToast(this, "网络出错");
        } else if (!NetUtil.isWiFi(this)) {
            ToastUtil.shortToast(this, "非WiFi连接");
        }
    }

    private void initData() {
        // Reads the values stored under these keys and casts them to String; photohead is passed
        // to LwImageLoader as the header image URL.
        String nickName = (String) Futil.getValue2(this, "nickname", 2);
        String shopState = (String) Futil.getValue2(this, "shop_state", 2);
        String header_url = (String) Futil.getValue2(this, "photohead", 2);
        tv_shopState.setText(shopState);
        tv_nickName.setText(nickName);
        LwImageLoader.getInstance().loadImage(header_url, myHeader, true);
    }

    private void initListener() {
        order.setOnClickListener(this);
        product.setOnClickListener(this);
        account.setOnClickListener(this);
        wo.setOnClickListener(this);
        today_order.setOnClickListener(this);
        message.setOnClickListener(this);
        shop_manager.setOnClickListener(this);
        product_manager.setOnClickListener(this);
        accounts_manager.setOnClickListener(this);
        order_center.setOnClickListener(this);
        // The header image and the header row both lead to the same personal-info screen.
        myHeader.setOnClickListener(this);
        tv_shopState.setOnClickListener(this);
        ll_header.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCAN_CODE:
                // A null data intent is ignored, so nothing happens when the scan screen returns
                // without extras.
                if (null != data) {
                    Bundle bundledata = data.getExtras();
                    String result = bundledata.getString("result");
                    // A result that decodes as Base64 goes to SweepPaymentActivity as the decoded
                    // text, with isScanCode true. An empty string from isJiaMi means the raw scan
                    // text is only shown with Futil.showMessage.
                    String decoded = isJiaMi(result);
                    if (decoded.equals("")) {
                        Futil.showMessage(MainActivity.this, result);
                    } else {
                        System.out.println("bundle==" + decoded);
                        Intent intent = new Intent(MainActivity.this, SweepPaymentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("result", decoded);
                        bundle.putBoolean("isScanCode", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Decodes str as Base64 and reads the bytes as UTF-8. Returns an empty string for null or
     * empty input and for any exception, such as Base64.decode rejecting bad input, so callers
     * treat an empty result as not decodable.
     */
    private String isJiaMi(String str) {
        String result = "";
        try {
            if (str != null && str.length() != 0) {
                byte[] thum = Base64.decode(str.getBytes("UTF-8"),
                        Base64.DEFAULT);
                result = new String(thum, "UTF-8");
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // A tab click first sets all four tab icons to their unselected images; its branch then
        // sets its own selected image.
        if (v instanceof ImageButton) resetToolBar();
        switch (v.getId()) {
            case R.id.mOrder:
                order.setBackgroundResource(R.drawable.mldj_1x01);
                fm.beginTransaction().replace(R.id.main_framlayout, ords).commit();
                break;
            case R.id.mProduct:
                product.setBackgroundResource(R.drawable.mldj_1x03);
                // The mProduct button shows accs, and the mAccounts button shows messages.
                fm.beginTransaction().replace(R.id.main_framlayout, accs).commit();
                break;
            case R.id.mAccounts:
                account.setBackgroundResource(R.drawable.djiocn_2x09);
                fm.beginTransaction().replace(R.id.main_framlayout, messages).commit();
                break;

            case R.id.mWo:
                wo.setBackgroundResource(R.drawable.mldj_1x04);
                fm.beginTransaction().replace(R.id.main_framlayout, wos).commit();
                break;

            case R.id.ll_header:
                // Each menu row calls toggle to slide the side menu, before or after starting its
                // screen.
                toggle();
                startActivity(new Intent(MainActivity.this, PersonMessage_Activity.class));
                break;

            case R.id.my_main_header:
                toggle();
                startActivity(new Intent(MainActivity.this, PersonMessage_Activity.class));
                break;

            case R.id.ll_today_order:
                Log.e(TAG, "onClick: 1");
                toggle();
                startActivity(new Intent(MainActivity.this, Product_Selling_Activity.class));//出售中
                break;

            case R.id.ll_message:
                Log.e(TAG, "onClick: 仓库中");
                toggle();
                startActivity(new Intent(MainActivity.this, WareHouse_Activity.class));//仓库中
                break;

            case R.id.ll_shop_manager:
                Log.e(TAG, "onClick: 4");
                toggle();
                startActivity(new Intent(MainActivity.this, Product_ShopingMall_Activity.class));//商城类型
                break;

            case R.id.ll_product_manager:
                Log.e(TAG, "onClick: 5");

                startActivity(new Intent(MainActivity.this, Product_Add_Activity.class));//发布
                toggle();
                break;

            case R.id.ll_acounts_center:
                Log.e(TAG, "onClick: 6");
                Intent saoyisao = new Intent(this, MipcaActivityCapture.class);
                // Started for result with SCAN_CODE, so the scanned text comes back through
                // onActivityResult.
                startActivityForResult(saoyisao, SCAN_CODE);
                toggle();
                break;

            case R.id.ll_order_center:
                Log.e(TAG, "onClick: 7");
                toggle();
                startActivity(new Intent(MainActivity.this, ShopOrdersDetail.class));//订单中心
                break;

            case R.id.tv_main_shop_state:
                popWindow.showAsDropDown(v);
                break;
            case R.id.tv_businessing:
                Log.e(TAG, "onClick:正在营业 ");
                // Each popup row sends its state to the server and closes the popup; the label
                // only changes once the reply reaches handler.
                changeShopState("营业中");
                popWindow.dismiss();
                break;
            case R.id.tv_stop_business:
                Log.e(TAG, "onClick:停止营业 ");
                changeShopState("停止营业");
                popWindow.dismiss();
                break;
            case R.id.tv_busy:
                Log.e(TAG, "onClick:繁忙营业 ");
                changeShopState("繁忙");
                popWindow.dismiss();
                break;
            case R.id.tv_stop_send:
                Log.e(TAG, "onClick:停止送货 ");
                changeShopState("停止送货");
                popWindow.dismiss();
                break;
        }
    }

    private void initPopWindow() {
        View v = getLayoutInflater().inflate(R.layout.shop_state_layout, null);
        tvBusinessing = (TextView) v.findViewById(R.id.tv_businessing);
        tvStopBusiness = (TextView) v.findViewById(R.id.tv_stop_business);
        tvBusy = (TextView) v.findViewById(R.id.tv_busy);
        stopSend = (TextView) v.findViewById(R.id.tv_stop_send);
        tvBusinessing.setOnClickListener(this);
        tvStopBusiness.setOnClickListener(this);
        tvBusy.setOnClickListener(this);
        stopSend.setOnClickListener(this);

        // The last argument makes the popup focusable; outside touch together with a background
        // drawable lets a touch outside the popup dismiss it.
        popWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    private void changeShopState(String state) {
        // The loading dialog stays visible until handler gets the reply.
        my_dialog = DialogUtils.createLoadingDialog(this, "切换中...");
        my_dialog.show();
        // Clears the shared map so that no parameter from an earlier request remains.
        if (!map.isEmpty()) {
            map.clear();
        }
        map.put("seller_id", (String) Futil.getLoginValue(this, "seller_id", 2));
        map.put("business_state", state);
        // Futil.AddHashMap adds these three values to map before the request is posted to
        // Command.TextUrl with what -21, the code that handler switches on.
        Futil.AddHashMap(map, "mldj_api", "user", "change_state");
        Futil.xutils(Command.TextUrl, map, handler, -21);
    }

    /**
     * Sets all four bottom buttons to their unselected images; callers then mark the chosen one.
     */
    public void resetToolBar() {
        order.setBackgroundResource(R.drawable.mldj_1x05);
        product.setBackgroundResource(R.drawable.mldj_1x07);
        account.setBackgroundResource(R.drawable.djiocn_2x04);
        wo.setBackgroundResource(R.drawable.mldj_1x08);
    }

    public void toggle() {
        mMenu.toggle();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Two back presses within 3000 ms exit. Pressing at time t shows the hint and
                // stores t; pressing again at t+2000 calls System.exit(0), while pressing at
                // t+4000 shows the hint again. A press that shows the hint returns true to consume
                // the event.
                if (secondTime - firstTime > 3000) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                    flag = true;
                } else System.exit(0);
                break;
            default:
                flag = super.onKeyUp(keyCode, event);
                break;
        }
        return flag;
    }
}
