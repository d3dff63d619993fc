/*
 * Shows the merchant's own page: its layout and click listeners are set up once in onCreateView,
 * and every onResume reloads the stored nickname and avatar and rebuilds the shop-state popup and
 * the QR-code dialog. Row clicks either start other activities or send server requests through
 * Futil. All replies come back to one Handler, which branches on msg.what. Showing the shop code
 * takes two requests in order: -26 fetches a save token, and its reply calls codeXutil, whose -25
 * reply loads the QR image URL and shows the dialog. Every request reuses the shared map, which
 * each sender clears first.
 */
package com.example.administrator.mldj.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.activitys.DeliveryActivity;
import com.example.administrator.mldj.activitys.MainActivity;
import com.example.administrator.mldj.activitys.OrderCenterActivity;
import com.example.administrator.mldj.activitys.PersonMessage_Activity;
import com.example.administrator.mldj.activitys.SettingActivity;
import com.example.administrator.mldj.activitys.Shop_Manager_Activity;
import com.example.administrator.mldj.activitys.StoreListActivity;
import com.example.administrator.mldj.activitys.WoCouponActivity;
import com.example.administrator.mldj.activitys.Wo_NewStore_Activity;
import com.example.administrator.mldj.customview.CircleImageView;
import com.example.administrator.mldj.imageutils.DownloadImgUtils;
import com.example.administrator.mldj.imageutils.LwImageLoader;
import com.google.gson.Gson;

import iutils.Command;
import iutils.DialogUtils;
import iutils.Futil;
import iutils.ToastUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我
 */
public class Wo_fragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = "Wo_fragment";
    /**
     * Handler what-codes 1 and -1 show the save-success and save-failure toasts; the handler is
     * passed to the QR image download on long press.
     */
    private static final int LOAD_SUCCESS = 1;
    private static final int LOAD_ERROR = -1;
    private LinearLayout back;
    private LinearLayout order_today, accounts_center,
            order_center, send_manager, shop_manager, setting,shop_state;// 新开分店、分店列表、订单中心、配送管理、店铺管理、设置、店铺状态
    private LinearLayout wo_detail, shop_code, coupon;// 商家详情、商铺码、优惠券
    private CircleImageView img_header;// 头像
    private TextView tv_nick_name;// 昵称
    private TextView tv_shop_state;//店铺状态

    private Gson gson;
    /**
     * One parameter map is shared by every request in this fragment, so it holds only the entries
     * of the request being built.
     */
    private HashMap<String, String> map;
    /**
     * Assigned in initData and read by initPopWindow and initCodeDialog, so those two must run
     * after it is set.
     */
    private LayoutInflater inflater;

    /**
     * Stays null until the first -25 reply, and the long-press download reads it.
     */
    private String qrCode_url;//二维码图片地址
    private ImageView img_qrCode;//店铺二维码图片
    private TextView tv_share;//分享文字

    //PopupWindow
    private PopupWindow popWindow;
    //切换店铺状态
    private TextView tvBusinessing,tvStopBusiness,tvBusy,stopSend;
    /**
     * Replaced on each changeShopState call, and the -21 reply dismisses it.
     */
    private Dialog my_dialog;//dialog

    private File file= new File(Environment.getExternalStorageDirectory().
            getAbsolutePath(),"mldj_shopqr.png");
    private String header_url;//头像
    private String nickName;//用户名
    /**
     * Rebuilt on every resume, then shown by the -25 reply.
     */
    private Dialog code_dialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent given, layout_* attributes on the layout's root view are not applied.
        View view = inflater.inflate(R.layout.activity_wo, null);
        // initView finds and wires the views before ButterKnife binds the same view.
        initView(view);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the name, avatar, popup and dialog are refreshed each time the
        // page comes back to the front.
        initData();
        Log.e(TAG, "onResume: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    private void initData() {
        // Needs an attached activity; getActivity() returns null before onAttach or after
        // onDetach.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gson = new Gson();
        map = new HashMap<String, String>();
        header_url = (String) Futil.getValue2(getContext(), "photohead", 2);
        nickName = (String) Futil.getValue2(getContext(), "nickname", 2);
        header_url = (String) Futil.getValue2(getContext(), "photohead", 2);
        tv_nick_name.setText(nickName);
        LwImageLoader imageLoader = LwImageLoader.getInstance(1, LwImageLoader.Type.FIFO);
        Log.e(TAG, "initData: 头像地址" + header_url);
        // Loads the stored avatar URL into the round header view.
        imageLoader.loadImage(header_url, img_header, true);
        //初始化店铺状态Popwindow
        initPopWindow();
        //初始化dialog
        initCodeDialog();
    }

    private void initCodeDialog() {
        View root = inflater.inflate(R.layout.qr_code_layout, null);
        img_qrCode = (ImageView) root.findViewById(R.id.img_shop_qrCode);
        tv_share = (TextView) root.findViewById(R.id.tv_share);
        // A long press on the QR image goes to onLongClick, which starts the image download.
        img_qrCode.setOnLongClickListener(this);
        tv_share.setOnClickListener(this);

        //初始化dialog
        code_dialog = new Dialog(getActivity(), R.style.MyProgressDialog_Style);
        code_dialog.setContentView(root);
        code_dialog.setCancelable(true);
        // The dialog closes on back press or on a touch outside it.
        code_dialog.setCanceledOnTouchOutside(true);
    }

    private void initView(View v) {
        back = (LinearLayout) v.findViewById(R.id.wo_back);
        order_today = (LinearLayout) v.findViewById(R.id.wo_today_order);
        accounts_center = (LinearLayout) v.findViewById(R.id.wo_accounts);
        order_center = (LinearLayout) v.findViewById(R.id.wo_order_center);
        shop_manager = (LinearLayout) v.findViewById(R.id.wo_shop_manager);
        send_manager = (LinearLayout) v.findViewById(R.id.wo_send_manager);
        setting = (LinearLayout) v.findViewById(R.id.wo_setting);
        shop_state = (LinearLayout) v.findViewById(R.id.wo_shop_state);
        tv_shop_state = (TextView) v.findViewById(R.id.tv_shop_state);
        tv_nick_name = (TextView) v.findViewById(R.id.wo_nickName);
        wo_detail = (LinearLayout) v.findViewById(R.id.wo_detail);
        wo_detail = (LinearLayout) v.findViewById(R.id.wo_detail);
        coupon = (LinearLayout) v.findViewById(R.id.wo_youhuijuan);
        img_header= (CircleImageView) v.findViewById(R.id.wo_header);
        shop_code = (LinearLayout) v.findViewById(R.id.wo_shop_code);
        // Must follow the findViewById calls, because it sets listeners on the views they return.
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(this);
        order_today.setOnClickListener(this);
        accounts_center.setOnClickListener(this);
        shop_manager.setOnClickListener(this);
        order_center.setOnClickListener(this);
        send_manager.setOnClickListener(this);
        setting.setOnClickListener(this);
        shop_state.setOnClickListener(this);
        wo_detail.setOnClickListener(this);
        shop_code.setOnClickListener(this);
        coupon.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        // One listener handles the page rows and also the four state labels inside the popup,
        // choosing by view id.
        switch (view.getId()) {
            case R.id.wo_back:
                ((MainActivity) getActivity()).toggle();
                break;
            case R.id.wo_detail://店铺信息
                Log.e(TAG, "onClick:个人信息");
                startActivity(new Intent(getActivity(), PersonMessage_Activity.class));
                // Finishing the host after starting the profile page keeps a back press from
                // returning here.
                getActivity().finish();
                break;
            case R.id.wo_shop_state://营业状态
                Log.e(TAG, "onClick:店铺状态");
                // Drops the popup below the state row, moved 50 px left and 30 px up from the
                // row's bottom-left corner.
                popWindow.showAsDropDown(view, -50, -30);
                break;
            case R.id.wo_today_order://新开店铺
                Log.e(TAG, "onClick: 新开分店");
                startActivity(new Intent(getActivity(), Wo_NewStore_Activity.class));
                break;
            case R.id.wo_accounts:
                Log.e(TAG, "onClick: 分店列表");
                startActivity(new Intent(getActivity(), StoreListActivity.class));
                break;
            case R.id.wo_order_center://订单中心
                startActivity(new Intent(getActivity(), OrderCenterActivity.class));
                break;
            case R.id.wo_shop_code://商铺码
                if (!map.isEmpty()) map.clear();
                // Step one of the shop-code chain: the token reply arrives as -26, and that branch
                // calls codeXutil.
                Futil.getSaveTokenMap1(map, handler, -26);
                break;
            case R.id.wo_shop_manager://店铺管理
                Log.e(TAG, "onClick: 店铺管理");
                startActivity(new Intent(getActivity(), Shop_Manager_Activity.class));
                break;
            case R.id.wo_send_manager://配送管理
                Log.e(TAG, "onClick: 配送管理");
                startActivity(new Intent(getActivity(), DeliveryActivity.class));
                break;
            case R.id.wo_youhuijuan://优惠券
                startActivity(new Intent(getActivity(),WoCouponActivity.class));
                break;
            case R.id.wo_setting://设置
                Log.e(TAG, "onClick:设置 ");
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.tv_businessing://营业中
                Log.e(TAG, "onClick:正在营业 ");
                // The label does not change here; it is updated only when the -21 reply reports
                // success.
                changeShopState("营业中");
                popWindow.dismiss();
                break;
            case R.id.tv_stop_business://停止营业
                Log.e(TAG, "onClick:停止营业 ");
                changeShopState("停止营业");
                popWindow.dismiss();
                break;
            case R.id.tv_busy://繁忙营业
                Log.e(TAG, "onClick:繁忙营业 ");
                changeShopState("繁忙");
                popWindow.dismiss();
                break;
            case R.id.tv_stop_send://停止送货
                Log.e(TAG, "onClick:停止送货 ");
                changeShopState("停止送货");
                popWindow.dismiss();
                break;
            default:
                break;

        }
    }

    /**
     * Step two of the shop-code chain: builds save_token plus the stored seller_id, passes three
     * route strings to Futil.AddHashMap, and sends the request so that the reply arrives as -25.
     */
    private void codeXutil(String save_token) {
        // Still holds the -26 token request's entries unless cleared.
        if (!map.isEmpty()) map.clear();
        map.put("save_token", save_token);
        map.put("seller_id", (String) Futil.getLoginValue(getActivity(), "seller_id", 2));
        Futil.AddHashMap(map, "mldj_api", "user", "mch_qrccode");
        Log.e(TAG, "codeXutil: 参数=" + map.toString());
        Futil.xutils(Command.TextUrl, map, handler, -25);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the page was left finds no activity or resources to use.
            if (!isAdded()) return;
            // Cast before the switch; the 1 and -1 branches never read it.
            JSONObject object= (JSONObject) msg.obj;
            switch (msg.what){
                case LOAD_SUCCESS:
                    ToastUtil.shortToast(getActivity(),"保存成功");
                    break;
                case LOAD_ERROR:
                    ToastUtil.shortToast(getActivity(),"保存失败");
                    break;

                case -21://切换状态
                    // my_dialog is set in changeShopState, which sends the only request that
                    // returns -21; every reply closes it.
                    my_dialog.dismiss();
                    try {
                        JSONObject return_data= object.getJSONObject("return_data");
                        Log.e(TAG, "handleMessage: 切换状态"+return_data.toString());
                        // The label changes only when state is "1".
                        if (object.getString("state").equals("1")){
                            // The returned business_state chooses the label text and colour; a
                            // value matching none of the four leaves the label unchanged, but the
                            // success toast still shows.
                            String shop_state=return_data.getString("business_state");
                            if(shop_state.equals("营业中")){
                                tv_shop_state.setText("营业中");
                                tv_shop_state.setTextColor(getResources().getColor(R.color.click_pressed));
                            }else if(shop_state.equals("停止营业")){
                                tv_shop_state.setText("停止营业");
                                tv_shop_state.setTextColor(getResources().getColor(R.color.gray7));
                            }else if(shop_state.equals("繁忙")){
                                tv_shop_state.setText("繁忙");
                                tv_shop_state.setTextColor(getResources().getColor(R.color.color_red_ccfa3c55));
                            }else if(shop_state.equals("停止送货")){
                                tv_shop_state.setText("停止送货");
                                tv_shop_state.setTextColor(getResources().getColor(R.color.grey_white));
                            }
                            ToastUtil.shortToast(getActivity(),"切换成功");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -25: //二维码返回
                    try {
                        Log.e(TAG, "handleMessage: 二维码地址"+object.toString());
                        // Here return_data is a plain string, the QR image URL; it is kept in
                        // qrCode_url so that a long press can download it.
                        String datas= object.getString("return_data");
                        LwImageLoader.getInstance().loadImage(datas,img_qrCode,true);
                        qrCode_url=datas;
                        code_dialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case -26:
                    try {
                        // Here return_data is an object; it is read only for the log line, and the
                        // token sent on is cut from the whole reply.
                        JSONObject data=object.getJSONObject("return_data");
                        Log.e(TAG, "handleMessag；save_token"+data.toString()+"切割後:=="+Futil.getSplitStringToSaveToken(data));
                        codeXutil(Futil.getSplitStringToSaveToken(object));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * The four state labels all report to this fragment's onClick, which sends the change and
     * dismisses this popup.
     */
    private void initPopWindow() {
        View v=inflater.inflate(R.layout.shop_state_layout,null);
        tvBusinessing= (TextView) v.findViewById(R.id.tv_businessing);
        tvStopBusiness= (TextView) v.findViewById(R.id.tv_stop_business);
        tvBusy= (TextView) v.findViewById(R.id.tv_busy);
        stopSend= (TextView) v.findViewById(R.id.tv_stop_send);

        tvBusinessing.setOnClickListener(this);
        tvStopBusiness.setOnClickListener(this);
        tvBusy.setOnClickListener(this);
        stopSend.setOnClickListener(this);

        // Focusable popup; with outside touch enabled and a background drawable set, a touch
        // outside closes it, and older Android versions need the background for this.
        popWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * Shows a loading dialog, then posts the new business state with seller_id. The dialog is
     * dismissed in the -21 branch when the reply arrives.
     */
    private void changeShopState(String state) {
        // A fresh loading dialog for each call; my_dialog always points to the newest one.
        my_dialog = DialogUtils.createLoadingDialog(getActivity(), "切换中...");
        my_dialog.show();
        if(!map.isEmpty())   map.clear();
        map.put("seller_id",(String) Futil.getLoginValue(getActivity(),"seller_id",2));
        map.put("business_state",state);
        Futil.AddHashMap(map,"mldj_api","user","change_state");
        // The -21 branch of the handler receives the reply.
        Futil.xutils(Command.TextUrl,map,handler,-21);
    }

    @Override
    public boolean onLongClick(View view) {
        Log.e(TAG, "图片下载地址"+qrCode_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadImgUtils.downloadImgByUrl(qrCode_url,handler);
            }
        }).start();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
