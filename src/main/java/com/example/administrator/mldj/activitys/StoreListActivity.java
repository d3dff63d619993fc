/*
 * A pull-to-refresh list screen whose views are bound by ButterKnife and whose list gets no items
 * here. Each resume and each pull-down refresh shows the same short toast, and the back row closes
 * the screen.
 */
package com.example.administrator.mldj.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.customview.PullToRefreshLayout;
import com.example.administrator.mldj.customview.PullableListView;

import iutils.ToastUtil;

public class StoreListActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {

  @BindView(R.id.shop_store_back)
    RelativeLayout shopStoreBack;
    @BindView(R.id.store_listview)
    PullableListView storeListview;
    @BindView(R.id.refresh)
    PullToRefreshLayout refresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.store_list_activity);
        // Must follow setContentView, because binding looks the annotated ids up in the inflated
        // layout. refresh is non-null only after this call, and the next line relies on that.
        ButterKnife.bind(this);
        MeiLinApplication.getApplication().addActivity(this);
        refresh.setOnRefreshListener(this);
    }

  @OnClick(R.id.shop_store_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        ToastUtil.shortToast(this, "暂无分店");
        // Reports the refresh finished within the same call, since nothing is fetched. The 0 is
        // passed to the layout as is.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Also runs on first display, so the toast appears when the screen opens and again each time
     * the user returns to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ToastUtil.shortToast(this, "暂无分店");

    }
}
