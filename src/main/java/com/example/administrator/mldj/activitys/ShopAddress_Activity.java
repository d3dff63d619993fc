/*
 * Shows a single text field for entering a shop address and returns what was typed to the screen
 * that opened it. Tapping back finishes with result code 0 and no data. Tapping commit finishes
 * with result code 2 and the text in the "address" extra. The location button only writes a log
 * line. A location callback can fill the field with a resolved address string.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.example.administrator.mldj.LocationService;
import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

public class ShopAddress_Activity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ShopAddress_Activity";
    private RelativeLayout back;
    private LinearLayout commit;
    private EditText content;
    private ImageButton image_location;
    private LocationService locationService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this instance to the application object before any layout work, in the same order
        // as the other screens here.
        MeiLinApplication.getApplication().addActivity(ShopAddress_Activity.this);
        // The action bar is hidden before the layout is set, so the layout's own back and commit
        // views act as the title bar.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_shop_addres);
        initView();
    }
    private void initView() {
        back = (RelativeLayout) findViewById(R.id.shop_address_back);
        commit = (LinearLayout) findViewById(R.id.shop_address_commit);
        content = (EditText) findViewById(R.id.shop_address_content);
        image_location = (ImageButton) findViewById(R.id.ib_location);
        //监听
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
        image_location.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_address_back:
                    // Result code 0 with no Intent lets the caller tell a cancel apart from a
                    // commit, which uses code 2.
                    setResult(RESULT_CANCELED);
                    Log.e(TAG, "onClick:返回 " );
                    finish();
                break;
            case R.id.shop_address_commit:
                Log.e(TAG, "onClick:提交 " );
                // The text is passed exactly as typed, with no trimming, so an empty field still
                // returns an empty string under "address".
                String address =content.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("address",address);
                setResult(2,intent);
                finish();
                break;
            case R.id.ib_location:
                Log.e(TAG, "onClick："+"开始定位 ");
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /*****
     *
     * 定位结果回调，把地址填入输入框
     *
     */
   private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null result or a server-error result leaves the field unchanged. Any other result
            // replaces whatever the user typed with the address string.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                sb.append(location.getAddrStr());
                content.setText(sb);
            }
        }
    };
}
