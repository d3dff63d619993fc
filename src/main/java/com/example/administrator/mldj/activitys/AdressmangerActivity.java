/*
 * Lists the user's saved delivery addresses, returns a chosen one to the caller, opens the
 * add-address screen, and deletes an address after confirmation. adddata shows a loading dialog
 * and requests the list with code -12. The handler parses return_data with Gson into adresslist,
 * or opens AddAdressActivity when state isn't "1". Deletion runs in steps: a -993 message carries
 * the row position and opens a confirm dialog. Confirming requests a save token (what 0), and
 * deleateXutils sends the delete with code -14, after which the row is removed locally. The
 * position field carries the chosen row across these asynchronous steps.
 */
package com.example.administrator.mldj.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.adapters.AdressAdapter;
import com.example.administrator.mldj.unity.Address;
import com.google.gson.Gson;

import iutils.Command;
import iutils.Futil;
import iutils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址管理页面。
 */
public class AdressmangerActivity extends BaseActivity implements
        android.view.View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private static final String TAG = "AdressmangerActivity";
    private RelativeLayout imgv_back;
    private RelativeLayout rrl_addAdress;
    private ListView lv_adress;
    /**
     * Set to this in initview; adddata uses it to build the dialog, so initview must run first.
     */
    private Context context;
    /**
     * Shared by the save-token request and the delete request and cleared before each token
     * request; adddata uses its own local map instead.
     */
    private HashMap<String, String> map;
    private AdressAdapter adapter;
    /**
     * Rebuilt on every successful -12 reply; its indices match the ListView rows used by
     * onItemClick and by the delete.
     */
    private List<Address> adresslist;
    /**
     * Holds whichever dialog is current: the loading dialog from adddata or the confirmation
     * created on -993. The handler dismisses it on each reply.
     */
    Dialog Adialogexit;
    private String address_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.adressmanger);
        MeiLinApplication.getApplication().addActivity(this);

        map = new HashMap<String, String>();
        // initview must come before adddata so that context is set when the dialog is built.
        initview();
        setlistener();
        adddata();
        getIntent();
    }

    /**
     * 获取收获地址
     */
    private void adddata() {
        // Reuses the existing dialog if there is one; after a -993 this is the confirmation
        // dialog, which is then passed to ViewUtil.initDialogshare.
        if (Adialogexit == null) {
            Adialogexit = new Dialog(context, R.style.dialog);
        }
        ViewUtil.initDialogshare(context, Adialogexit);
        HashMap<String, String> map = new HashMap<String, String>();
        Futil.AddHashMap(map, "mldj_api", "user", "myaddress");
        // -12 identifies the list reply in the handler.
        Futil.xutils(Command.TextUrl, map, handler,
                -12);
    }

    /**
     * 删除收获地址
     */
    private void deleateXutils(String save_token, String addressId) {
        // The address id sent is read from adresslist at the position field, which the -993 case
        // set; the token comes from the what 0 reply.
        Futil.AddHashMap(map, "mldj_api", "user", "del_myaddress");
        map.put("save_token", save_token);
        map.put("address_id", adresslist.get(position).getAddress_id());
        Futil.xutils(Command.TextUrl, map, handler,
                -14);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -12) {
                JSONObject object = (JSONObject) msg.obj;
                Log.e(TAG, "handleMessage: "+object.toString() );
                try {
                    // State "1" means the list arrived; any other state is taken to mean there are
                    // no addresses and sends the user to add one with request code 620.
                    if (object.getString("state").equals("1")) {
                        try {
                            Adialogexit.dismiss();
                            JSONArray array = object
                                    .getJSONArray("return_data");
                            // A fresh list is made whenever return_data parses, even if the array
                            // is empty, so the adapter below gets an empty list rather than old
                            // rows.
                            adresslist = new ArrayList<Address>();
                            if (array.length() != 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    Gson gson = new Gson();
                                    // Each array element is read as a JSON string and mapped onto
                                    // an Address by Gson.
                                    Address address = gson.fromJson(
                                            array.getString(i), Address.class);
                                    adresslist.add(address);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The adapter receives this handler so it can post messages back here.
                        adapter = new AdressAdapter(adresslist, context, handler);
                        lv_adress.setAdapter(adapter);
                    } else {
                        Adialogexit.dismiss();
                        System.out.println("hhhhhhhhhhhhhhh===========");
                        Intent intent = new Intent(context,
                                AddAdressActivity.class);
                        startActivityForResult(intent, 620);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 0) {
                // Clears the shared map so only the token and the delete parameters are sent.
                if (!map.isEmpty()) {
                    map.clear();
                }
                String save_token = Futil.getSplitStringToSaveToken((JSONObject) msg.obj);
                // what 0 is the save-token reply, which continues the delete.
                deleateXutils(save_token, String.valueOf(position));
            } else if (msg.what == -14) {
                JSONObject object = (JSONObject) msg.obj;
                Adialogexit.dismiss();
                try {
                    if (object.getString("state").equals("1")) {
                        // intValue() makes this remove(int), which removes by index; passing the
                        // Integer itself would call remove(Object) and look for an equal element.
                        adresslist.remove(position.intValue());
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showMessage(context,
                                object.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -993) {
                // For -993, arg1 carries an id and obj the row position as an Integer; a new
                // confirmation dialog then replaces the current one.
                address_id = String.valueOf(msg.arg1);
                position = (Integer) msg.obj;

                Adialogexit = new Dialog(context, R.style.selectdialog);
                initselectvillage(context, Adialogexit);
            }
        }

    };

    int id;
    int removeposition;

    /**
     * 显示删除地址的确认对话框
     */
    public void initselectvillage(Context context, final Dialog Adialogexit) {
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(
                R.layout.clearshopcartdialog, null);
        view.setBackgroundColor(0x99999999);
        Adialogexit.setContentView(view);
        WindowManager.LayoutParams params = Adialogexit.getWindow()
                .getAttributes();
        TextView tv_exit = (TextView) view.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Adialogexit.dismiss();

            }
        });
        TextView tv_injoinvillage = (TextView) view
                .findViewById(R.id.tv_njoinvillage);
        tv_injoinvillage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!map.isEmpty()) {
                    map.clear();
                }
                Futil.getSaveTokenMap(map, handler);
            }
        });
        TextView tv_text = (TextView) view.findViewById(R.id.tv_villagename);
        tv_text.setText("\u662f\u5426\u5220\u9664");
        // Casts context to Activity to reach its WindowManager, so callers must pass an Activity.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The dialog is 70% of the display width, e.g. 1080 px gives 756 px; its height wraps the
        // content.
        params.width = (int) (display.getWidth() * 0.7); // 设置dialog宽度为屏幕的0.7
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(params);
        Adialogexit.show();
    }

    /**
     * 初始化控件。
     */
    private void initview() {
        context = this;
        imgv_back = (RelativeLayout) findViewById(R.id.imgv_back);
        rrl_addAdress = (RelativeLayout) findViewById(R.id.rrl_addAdress);
        lv_adress = (ListView) findViewById(R.id.lv_adress);
    }

    /**
     * 方法监听的注册。
     */
    private void setlistener() {
        imgv_back.setOnClickListener(this);
        rrl_addAdress.setOnClickListener(this);
        lv_adress.setOnItemClickListener(this);
        lv_adress.setOnItemLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_back:
                this.finish();
                break;
            case R.id.rrl_addAdress:
                Intent intent = new Intent(context, AddAdressActivity.class);
                startActivityForResult(intent, 620);
                break;
            default:
                break;
        }

    }

    /**
     * 新增地址时的返回方法。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 620 is used by the add button, the empty-list path and the row's edit; a
        // save returns RESULT_OK and reloads the list, while backing out leaves it as it is.
        if (requestCode == 620 && resultCode == RESULT_OK) {
            adddata();
        }

    }

    /**
     * 短按的响应事件
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        // Packs the selected address fields into a Bundle under "adress", returns it with result
        // -1 (RESULT_OK) and closes the screen.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("id", adresslist.get(position).getAddress_id());
        bundle.putString("name", adresslist.get(position).getConsignee());
        bundle.putString("phone", adresslist.get(position).getContact());
        bundle.putString("area", adresslist.get(position).getArea());
        bundle.putString("privince", adresslist.get(position).getProvince());
        bundle.putString("city", adresslist.get(position).getCity());
        bundle.putString("addr", adresslist.get(position).getDetailed());
        bundle.putString("cate", "edit");
        intent.putExtra("adress", bundle);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Boxed, so it is null until a -993 message sets it; the delete steps call intValue() and
     * get() with it and depend on that having happened.
     */
    private Integer position;

    /**
     * 长按的响应事件
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                   final int position, long arg3) {
        // Returning false leaves the long press unconsumed, so it has no effect here.
        return false;
    }

}
