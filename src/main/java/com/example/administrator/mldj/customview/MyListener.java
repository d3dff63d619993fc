/*
 * A PullToRefreshLayout listener that only simulates work and loads no data. On a pull-down or a
 * pull-up, it creates a Handler and posts an empty message to it with a 3000 ms delay. When the
 * message arrives, the handler logs and reports SUCCEED to the layout, so the indicator stays on
 * screen for three seconds.
 */
package com.example.administrator.mldj.customview;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class MyListener implements PullToRefreshLayout.OnRefreshListener{

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                Log.e("lwc", "正在执行刷新操作");
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                Log.e("lwc", "正在执行加载操作");
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }
}
