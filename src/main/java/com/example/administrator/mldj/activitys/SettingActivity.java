/*
 * Settings menu that shows the cache size, clears the cache after a confirmation dialog, opens the
 * change-password, feedback and about screens, and logs out. Logging out calls the application's
 * finshActivity, which pairs with the addActivity call each of these screens makes in onCreate,
 * clears the stored session and then opens LoginActivity.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.customview.SelfDialog;

import iutils.DataCleanManager;
import iutils.Futil;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "SettingActivity";
	private RelativeLayout img_back,yijian,changePsw;
	private RelativeLayout clearData, exit, about;
	private TextView cacheData,cacheSize;
	private Button but_cancel,but_confim;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.setting);
		MeiLinApplication.getApplication().addActivity(this); //添加到管理集合中心
		initView();
	}

	private void initView() {
		img_back = (RelativeLayout) findViewById(R.id.img_back);
		about= (RelativeLayout) findViewById(R.id.set_about);
		exit= (RelativeLayout) findViewById(R.id.exit);
		clearData = (RelativeLayout) findViewById(R.id.set_clear);
		changePsw = (RelativeLayout) findViewById(R.id.set_change_psw);
		yijian = (RelativeLayout) findViewById(R.id.set_yijian);
		cacheData = (TextView) findViewById(R.id.tv_cacheData);
		try {
			// If measuring the cache size throws, the label keeps whatever text the layout gave
			// it.
			cacheData.setText(DataCleanManager.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		initListener();
	}

	private void initListener() {
		clearData.setOnClickListener(this);
		changePsw.setOnClickListener(this);
		yijian.setOnClickListener(this);
		exit.setOnClickListener(this);
		img_back.setOnClickListener(this);
		about.setOnClickListener(this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_back:
				finish();
				break;

			case R.id.set_clear:
				//创建自定义dialog
				final SelfDialog dialog = new SelfDialog(this);
				dialog.setTitle("警告");
				try {
					// The message shows the size measured when the dialog opens; if that throws,
					// the dialog keeps only its title.
					dialog.setMessage("清除缓存"+DataCleanManager.getTotalCacheSize(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Tapping outside closes the dialog without clearing anything.
				dialog.setCanceledOnTouchOutside(true);
				dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						// The label is set to zero directly rather than measured again after
						// clearing.
						cacheData.setText("0.00M");
						DataCleanManager.clearAllCache(SettingActivity.this);
						dialog.dismiss();
					}
				});
				dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;

			case R.id.set_change_psw:
				startActivity(new Intent(SettingActivity.this,SetpasswordActivity.class));
				break;

			case R.id.set_yijian:
				startActivity(new Intent(SettingActivity.this,FeedBack_Activity.class));
				break;

			case R.id.set_about:
				startActivity(new Intent(SettingActivity.this,AboutActivity.class));
				break;

			case R.id.exit:
				// Finishes the activities registered with the application, clears the stored
				// session, then opens the login screen.
				MeiLinApplication.getApplication().finshActivity();
				Futil.clearLoginValues(SettingActivity.this);
				startActivity(new Intent(SettingActivity.this,LoginActivity.class));
				Log.e(TAG, "onClick: ");
				break;

		}
	}
}
