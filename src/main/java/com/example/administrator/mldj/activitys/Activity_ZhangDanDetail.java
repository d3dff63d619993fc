/*
 * Shows one bill's detail layout and opens ZhangdanDetail_Activity when the look_detailaccounts
 * row is tapped. onCreate hides the action bar, sets the layout, registers the activity with the
 * application and wires the row's click listener.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

/*
*
* 每个账单的详情
* */
public class Activity_ZhangDanDetail extends BaseActivity{
    private LinearLayout look_detail;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.zhangdan_detail);
        MeiLinApplication.getApplication().addActivity(this);
        look_detail=(LinearLayout)findViewById(R.id.look_detailaccounts);
        look_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the next screen with a plain Intent that carries no extras.
                startActivity(new Intent(Activity_ZhangDanDetail.this,ZhangdanDetail_Activity.class));
            }
        });
    }
}
