/*
 * Binds StoreListActivity's back row, list view and refresh layout by id, and sends back-row
 * clicks to its no-argument onClick. unbind reverses this once: it nulls the three fields,
 * detaches the listener through the stored reference and clears target. A missing or mistyped view
 * makes the constructor throw with the quoted field text.
 */
package com.example.administrator.mldj.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.customview.PullToRefreshLayout;
import com.example.administrator.mldj.customview.PullableListView;

public class StoreListActivity_ViewBinding<T extends StoreListActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can still detach the listener after target.shopStoreBack has been nulled.
   */
  private View shopStoreBackView;

  @UiThread
  public StoreListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.shop_store_back, "field 'shopStoreBack' and method 'onClick'");
    target.shopStoreBack = Utils.castView(view, R.id.shop_store_back, "field 'shopStoreBack'", RelativeLayout.class);
    shopStoreBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The target method takes no argument, so clickedView is dropped here.
        target.onClick();
      }
    });
    target.storeListview = Utils.findRequiredViewAsType(source, R.id.store_listview, "field 'storeListview'", PullableListView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", PullToRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shopStoreBack = null;
    target.storeListview = null;
    target.refresh = null;

    shopStoreBackView.setOnClickListener(null);
    shopStoreBackView = null;

    this.target = null;
  }
}
