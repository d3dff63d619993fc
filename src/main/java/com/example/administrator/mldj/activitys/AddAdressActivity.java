/*
 * Lets the user create or edit a delivery address and submit it to the server. The
 * province-city-district line lives as one "A-B-C" string in the provice text view, written by the
 * wheel picker's confirm button, by a location fix or by edit-mode Intent data, and split again
 * whenever it is read. Saving takes two round trips on the shared handler: first a save token
 * handled as message 0, then the address post with code -15 when editing or -11 when new. A reply
 * with state "1" sets RESULT_OK and closes the screen. The contact picker fills name and phone
 * from the contacts provider.
 */
package com.example.administrator.mldj.activitys;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.widget.OnWheelChangedListener;
import com.example.administrator.mldj.widget.WheelView;
import com.example.administrator.mldj.widget.adapters.ArrayWheelAdapter;

import iutils.Command;
import iutils.Futil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens both to its own view clicks and to the three wheels' changes, so onClick and onChanged
 * are the dispatch points for every control here.
 */
public class AddAdressActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {
    private static final String TAG = "AddAdressActivity";
    Dialog Adialogexit;
    //省-市-区 拆分后的地址
    String[] addressParts;
    /**
     * Non-null only when started with an "adress" bundle extra; its cate value decides between
     * edit and create in xUtils.
     */
    private Bundle bundle;//获取跳转过来的bundle
    private RelativeLayout rrl_saveadress;
    private EditText edt_resieverName;
    private EditText edt_phonenumber;
    private EditText edt_detailAdress;
    private TextView tv_login_tip;
    private RelativeLayout rrl_adress;
    private View view;
    private Button mBtnConfirm;
    private PopupWindow popwindow;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private TextView tv_provice;
    private TextView tv_exit;
    private TextView tv_confirm;
    private TextView provice;
    /**
     * Replaced with a new map before each use; the location listener also overwrites it.
     */
    private HashMap<String, String> map;

    /**
     * These are fields rather than locals, so a contact with no phone rows leaves the earlier
     * usernumber in place.
     */
    String username;
    String usernumber;
    private Context context;
    //定位的访问
    public LocationClient mLocationClient = null;
    /**
     * Registered with mLocationClient in onCreate and receives each fix it produces.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private RelativeLayout imgv_back;

    /*
     * accept数据的返回
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // -11 is the reply to creating a new address.
            if (msg.what == -11) {
                JSONObject object = (JSONObject) msg.obj;
                Log.e(TAG, "handleMessage: "+object.toString() );
                try {
                    String stated = object.getString("state");
                    if (stated.equals("1")) {
                        // RESULT_OK is set before finish so the starting activity sees success in
                        // its result callback.
                        setResult(RESULT_OK);
                        finish();
                    } else {

                        Futil.showMessage(context, object.getString("return_data"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (msg.what == -15){
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String s = object.getString("state");
                    if (s.equals("1")){
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        Futil.showMessage(context, object.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 0) {
                String save_token =Futil.getSplitStringToSaveToken((JSONObject) msg.obj);
                xUtils(save_token);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.addaress);

        MeiLinApplication.getApplication().addActivity(this);
        initview();
        setlistener();
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        // Options must be set before any start call; the client is only started from the location
        // button.
        initLocation();
        /*
         * 取当前的信息
         */
        bundle = getIntent().getBundleExtra("adress");
        if (bundle != null) {
            if (bundle.get("cate").equals("edit")) {
                tv_login_tip.setText("编辑收货地址 ");
                edt_resieverName.setText( bundle.getString("name"));
                edt_phonenumber.setText(   bundle.getString("phone"));
                // Rebuilt in the same A-B-C form that the picker and xUtils split on.
                provice.setText(bundle.getString("privince") + "-" + bundle.getString("city") + "-" +
                        bundle.getString("area"));
                edt_detailAdress.setText( bundle.getString("addr"));
            }
        }


    }

    /**
     * Must run before setlistener and the bundle handling in onCreate, which use these views.
     */
    private void initview() {
        context = this;
        rrl_saveadress = ((RelativeLayout) findViewById(R.id.rrl_saveadress));
        imgv_back = ((RelativeLayout) findViewById(R.id.imgv_back));
        edt_resieverName = ((EditText) findViewById(R.id.edt_resieverName));
        edt_phonenumber = ((EditText) findViewById(R.id.edt_phonenumber));
        edt_detailAdress = ((EditText) findViewById(R.id.edt_detailAdress));
        tv_login_tip = ((TextView) findViewById(R.id.tv_login_tip));

        tv_provice = ((TextView) findViewById(R.id.tv_provice));

        rrl_adress = ((RelativeLayout) findViewById(R.id.rrl_adress));

        findViewById(R.id.rr_location).setOnClickListener(this);
        findViewById(R.id.select_person).setOnClickListener(this);

        // Holds the combined province-city-district text that the rest of the class parses.
        provice = ((TextView) findViewById(R.id.textView2));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setlistener() {
        rrl_saveadress.setOnClickListener(this);
        imgv_back.setOnClickListener(this);
        rrl_adress.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_back://结束当前activity
                this.finish();
                break;
            case R.id.rrl_saveadress://保存地址
                // Saving starts with a token request; the address itself is sent from the handler
                // once message 0 arrives.
                map = new HashMap<>();
                Futil.getSaveTokenMap(map , handler);
                break;

            case R.id.select_person://点击select_person，跳转到联系人界面
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // 433 is the request code onActivityResult checks to recognise the contact pick.
                startActivityForResult(intent, 433);
                break;

            case R.id.rrl_adress://点击rrl_adress，下拉出取消和确定按钮
                // Resetting these makes the next updateCities call and the next two updateAreas
                // calls position the wheels from the saved text instead of from the wheels'
                // current values.
                firstCityUpdate = true;
                firstAreaUpdate = true;
                areaUpdateCount = 0;
                // A fresh popup and fresh wheels are built each time, so the picker reopens on the
                // saved address.
                initDialogshare(context);
                popwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rr_location:
                //重新开始定位
                mLocationClient.stop();
                mLocationClient.start();
                break;
            case R.id.tv_exit:
                popwindow.dismiss();
                break;
            case R.id.tv_confirm:
                // Writes the A-B-C string that xUtils later splits into province, city and area.
                provice.setText(mCurrentProviceName + "-" + mCurrentCityName + "-" + mCurrentDistrictName);
                popwindow.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 433) {
            // A cancelled pick returns null data and is ignored.
            if (data != null) {
                //得到uri，这个uri是选中的联系人的uri
                System.out.println("data==" +data);
                Uri uri = data.getData();
                ContentResolver cr = getContentResolver();
                //      参数1，查询：url
                Cursor cursor = cr.query(uri, null, null, null, null);
                //第一条数据
                cursor.moveToFirst();
                //获取选中联系人的姓名
                username = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                //获取选中联系人的id
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

                //查询电话号码
                //参数1，查询的url
                //参数2指定要查询的列
                //参数3查询条件
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                //循环将所有的电话都查询出来
                while (phone.moveToNext()) {
                    usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    System.out.println("usernumber===" + usernumber);
                }
                edt_resieverName.setText(username);
                edt_phonenumber.setText(usernumber);
                //关闭游标
                phone.close();
                cursor.close();
            }
        }
    }

    /**
     * Each call rebuilds popwindow and rebinds the wheel fields, and it must run before the popup
     * is shown.
     */
    public void initDialogshare(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.activity_wheel_view, null);
        // The last argument makes the popup focusable, so it takes key and touch focus while
        // shown.
        popwindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        //设置动画
        popwindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //触摸弹窗视图时关闭弹窗
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popwindow.isShowing()) {
                    popwindow.dismiss();
                }
                return false;
            }

        });
        mViewProvince = (WheelView) view.findViewById(R.id.id_province);
        mViewCity = (WheelView) view.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) view.findViewById(R.id.id_district);
        tv_exit = ((TextView) view.findViewById(R.id.tv_exit));
        tv_confirm = ((TextView) view.findViewById(R.id.tv_confirm));


        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        tv_exit.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // Province data must be loaded before the wheel adapter and the index search below use it.
        initProvinceDatas();
        int provinceIndex = 0;
        // With no dash, e.g. for a new address, three empty parts make every search below miss, so
        // all wheels start at index 0.
        if (provice.getText().toString().contains("-")) {    //如果包含“-”
            addressParts = provice.getText().toString().split("-");    //以“-”分隔
        } else {
            addressParts = new String[3];
            addressParts[0] = new String("");
            addressParts[1] = new String("");
            addressParts[2] = new String("");
        }
        // Finds the saved province; with no match provinceIndex stays 0, the first province.
        for (int i = 0; i < mProvinceDatas.length; i++) {
            if (addressParts[0].equals(mProvinceDatas[i])) {
                provinceIndex = i;
            }
        }
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        // Set before updateCities, which reads the province wheel's current item.
        mViewProvince.setCurrentItem(provinceIndex);
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // updateCities already calls updateAreas once, and this second call is the last one
        // areaUpdateCount lets read the saved city; e.g. saved text A-B-C leaves the wheels on A,
        // B and C when all three names are in the data.
        updateCities();
        updateAreas();
    }

    private void xUtils(String save_token) {
        if (provice.getText().toString().contains("-")) {
            // Limit -1 keeps trailing empty fields, so "A-B-" gives three parts with an empty area
            // instead of two.
            addressParts = provice.getText().toString().split("-", -1);
        } else {
            addressParts = new String[3];
            addressParts[0] = new String("");
            addressParts[1] = new String("");
            addressParts[2] = new String("");
        }
        // Edit mode posts the existing address_id from the bundle with code -15; otherwise
        // address_id "0" with code -11 marks a new address.
        if (bundle != null && bundle.get("cate").equals("edit")) {
            map = new HashMap<>();
            Futil.AddHashMap(map, "mldj_api", "user", "perfect_myaddress");
            map.put("save_token", save_token);
            map.put("address[address_id]", bundle.getString("id"));
            map.put("address[consignee]", edt_resieverName.getText().toString().trim());
            map.put("address[contact]", edt_phonenumber.getText().toString().trim());
            map.put("address[province]", addressParts[0]);
            map.put("address[city]", addressParts[1]);
            map.put("address[area]", addressParts[2]);
            map.put("address[detailed]", edt_detailAdress.getText().toString().trim());
            // Every save, edit or new, marks the address as default.
            map.put("address[is_default]", "Y");
            Log.e(TAG, "xUtils: 编辑map = " + map.toString());
            Futil.xutils(Command.TextUrl, map, handler, -15);
        } else {
            //新的post参数形式
            map = new HashMap<>();
            Futil.AddHashMap(map, "mldj_api", "user", "perfect_myaddress");
            map.put("save_token", save_token);
            map.put("address[address_id]", "0");
            map.put("address[consignee]", edt_resieverName.getText().toString().trim());
            map.put("address[contact]", edt_phonenumber.getText().toString().trim());
            map.put("address[province]", addressParts[0]);
            map.put("address[city]", addressParts[1]);
            map.put("address[area]", addressParts[2]);
            map.put("address[detailed]", edt_detailAdress.getText().toString().trim());
            map.put("address[is_default]", "Y");
            Log.e(TAG, "xUtils: 新建map = " + map.toString());
            Futil.xutils(Command.TextUrl, map, handler, -11);
        }

    }

    /**
     * 根据当前的市，更新区WheelView的信息
     */
    int areaUpdateCount = 0;
    Boolean firstAreaUpdate;

    private void updateAreas() {
        String[] areas;
        int pCurrent = mViewCity.getCurrentItem();
        // Reads the city under the city wheel, so updateCities must already have set
        // mCurrentProviceName.
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        int areaIndex = 0;
        if (areaUpdateCount < 2) {
            firstAreaUpdate = false;
            areaUpdateCount++;
            if (provice.getText().toString().contains("-")) {
                addressParts = provice.getText().toString().split("-", -1);
            } else {
                addressParts = new String[3];
                addressParts[0] = new String("");
                addressParts[1] = new String("");
                addressParts[2] = new String("");
            }
            // Looks up districts by the saved city name rather than by the wheel's city.
            areas = mDistrictDatasMap.get(addressParts[1]);
        } else {
            areas = mDistrictDatasMap.get(mCurrentCityName);
        }

        // A saved city that is blank or not in the data falls back to the wheel's city, with
        // areaIndex left at 0.
        if (areas == null) {
            areas = mDistrictDatasMap.get(mCurrentCityName);
        } else {
            for (int i = 0; i < areas.length; i++) {
                // With no district match areaIndex stays 0.
                if (addressParts[2].equals(areas[i])) {
                    areaIndex = i;
                }
            }
        }

        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        mViewDistrict.setCurrentItem(areaIndex);
        // Keeps the chosen district name in step for the confirm button.
        mCurrentDistrictName = areas[areaIndex];

    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    Boolean firstCityUpdate;

    private void updateCities() {
        String[] cities;
        int pCurrent = mViewProvince.getCurrentItem();
        // The province name follows the wheel, which initDialogshare has already moved to the
        // saved province.
        mCurrentProviceName = mProvinceDatas[pCurrent];
        int cityIndex = 0;

        // Only the first call after the picker opens reads the saved text; later province changes
        // use the wheel's own value.
        if (firstCityUpdate) {
            firstCityUpdate = false;
            if (provice.getText().toString().contains("-")) {
                addressParts = provice.getText().toString().split("-");
            } else {
                addressParts = new String[3];
                addressParts[0] = new String("");
                addressParts[1] = new String("");
                addressParts[2] = new String("");
            }
            cities = mCitisDatasMap.get(addressParts[0]);
        } else {
            cities = mCitisDatasMap.get(mCurrentProviceName);
        }

        // An unknown or blank saved province falls back to the current province's cities with
        // index 0.
        if (cities == null) {
            cities = mCitisDatasMap.get(mCurrentProviceName);
        } else {
            for (int i = 0; i < cities.length; i++) {
                if (addressParts[1].equals(cities[i])) {
                    cityIndex = i;
                }
            }
        }

        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mViewCity.setCurrentItem(cityIndex);

        // Districts depend on the city just set, so they are rebuilt after every city change.
        updateAreas();
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Province changes cascade to cities and districts; city changes rebuild districts only.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        }
        /*
         * 区信息改变
         */
        else if (wheel == mViewDistrict) {
            // newValue indexes the current city's district list, which is the list updateAreas
            // last put on the district wheel.
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);

        }
    }

    private void showSelectedResult() {
        Toast.makeText(context, "当前选中:" + mCurrentProviceName + "," + mCurrentCityName + ","
                + mCurrentDistrictName + "," + mCurrentZipCode, Toast.LENGTH_SHORT).show();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        private String position;

        @Override
        public void onReceiveLocation(BDLocation location) {
            int type = location.getLocType();
            System.out.println("type-------" + type);
            map = new HashMap<>();

            map.put("action", "coord");
            map.put("lon", String.valueOf(location.getLongitude()));
            map.put("lat", String.valueOf(location.getLatitude()));
            map.put("province", location.getProvince());
            map.put("city", location.getCity());
            map.put("county", location.getDistrict());
            System.out.println(map+"woshi hhhhhh");
            System.out.println("location.getSatelliteNumber()===" + location.getSatelliteNumber());
            position = location.getAddrStr();
            System.out.println("location.getBuildingName()==" + location.getBuildingName());

            // Only GPS, network and offline fixes update the form; the error types leave it
            // untouched.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                // GPS定位结果
                position = location.getAddrStr();
                System.out.println(position + "position");
                // Writes the same A-B-C form the picker parses, so reopening the picker lands on
                // the located district when the names match the picker data.
                provice.setText(location.getProvince() + "-" + location.getCity() + "-" + location.getDistrict());
                // Strips the country, province and city prefix from the full address, e.g. "中国" +
                // P + C + rest becomes rest; a null address clears the field.
                edt_detailAdress.setText(position == null ? "" : position.replace("中国" + location.getProvince() + location.getCity(), ""));
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // 网络定位结果
                provice.setText(location.getProvince() + "-" + location.getCity() + "-" + location.getDistrict());
                edt_detailAdress.setText(position == null ? "" : position.replace("中国" + location.getProvince() + location.getCity(), ""));
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                // 离线定位结果
                provice.setText(location.getProvince() + "-" + location.getCity() + "-" + location.getDistrict());
                edt_detailAdress.setText(position == null ? "" : position.replace("中国" + location.getProvince() + location.getCity(), ""));
            } else if (location.getLocType() == BDLocation.TypeServerError) {

            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {

            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {

            } else {

            }

        }

    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置定位模式
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll");
        //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标

        option.setAddrType("all");
        //设置返回地址信息
        //设置定位优先级
        option.setPriority(2);
        //扫描间隔设置为0时，SDK按照单次定位进行
        option.setScanSpan(0);
        //设置发起定位请求的间隔，int类型，单位ms
        option.setOpenGps(true);
//设置使用gps
        option.setLocationNotify(true);
//设置当GPS有效时按照1S/1次频率输出GPS结果

        option.setIsNeedLocationDescribe(true);
//需要位置描述信息
        option.setIsNeedLocationPoiList(true);
//需要周边POI信息

        option.setIgnoreKillProcess(false);
//stop的时候杀死定位SDK所在的进程

        option.SetIgnoreCacheException(false);
//设置收集Crash信息
        option.setEnableSimulateGps(false);
        //设置过滤Gps仿真结果

        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用
        mLocationClient.setLocOption(option);
    }
}
