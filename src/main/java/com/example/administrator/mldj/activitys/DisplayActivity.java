/*
 * Startup screen that fades an image in over one second and then routes by login state: to
 * LoginActivity when Futil.isLogin is false, to MainActivity otherwise. Each route calls finish so
 * this screen is not left in the back stack.
 */
package com.example.administrator.mldj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;

import iutils.Futil;

public class DisplayActivity extends BaseActivity {
	private static final String TAG = "DisplayActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.main_layout);
		MeiLinApplication.getApplication().addActivity(this);

		ImageView image = (ImageView)findViewById(R.id.start);
		//动态创建渐变动画
		Animation anim = new AlphaAnimation(0.0f, 1.0f);
		//动画重复次数
		anim.setRepeatCount(0);
		anim.setDuration(1000);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {

			}

			// Routing waits for the fade to end, so the image is shown for the whole second before
			// the screen leaves.
			@Override public void onAnimationEnd(Animation animation) {
				if(!Futil.isLogin())
				{
					Log.e(TAG, "未登录过" );
					startActivity(new Intent(DisplayActivity.this, LoginActivity.class));
					finish();
				}else
				{
					Log.e(TAG, "登录过" );
					Futil.goIntent(DisplayActivity.this, MainActivity.class);
					finish();
				}

			}

			@Override public void onAnimationRepeat(Animation animation) {

			}
		});
	// setAnimation attaches the fade without starting it explicitly; since no start time is set,
	// it begins when the image is first drawn.
	image.setAnimation(anim);
	}


}
