/*
 * Connects the views of a Shop_Manager_Activity layout to that activity's fields, and sends clicks
 * on twelve RelativeLayout rows to its single onClick(View) method. The constructor looks up each
 * view by id under the given source view and writes it into the target. For every clickable row it
 * also keeps its own reference. unbind later nulls the target's fields and detaches those
 * listeners. The constructor must run before unbind, and unbind works only once: it clears target,
 * so a second call throws.
 */
package com.example.administrator.mldj.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.customview.CircleImageView;

/**
 * T may be any subclass of Shop_Manager_Activity, so the binding writes into the fields that
 * subclass inherits. Those fields must be visible from this package, because they are assigned
 * directly.
 */
public class Shop_Manager_Activity_ViewBinding<T extends Shop_Manager_Activity> implements Unbinder {
  /**
   * The bound activity. The constructor sets it and unbind resets it to null, and unbind checks
   * for null to catch a repeated call.
   */
  protected T target;

  /**
   * Kept apart from target.shopName so unbind can still detach the click listener after it has
   * nulled the activity's fields. The eleven View fields below do the same for their rows.
   */
  private View shopNameView;

  private View backView;

  private View shopAddressView;

  private View shopPhoneView;

  private View shopTimeView;

  private View shopZhizhaoView;

  private View shopServicetypeView;

  private View shopRelativeView;

  private View shopMobilephoneView;

  private View shopLogoView;

  private View shopGonggaoView;

  private View shopJianjieView;

  /**
   * Must run on the main thread after the layout holding all these ids sits under source. A
   * missing id, or a view of the wrong class, makes the lookup throw with the quoted field text in
   * its message. So a layout change that drops or retypes a view fails here rather than later as a
   * null field.
   */
  @UiThread
  public Shop_Manager_Activity_ViewBinding(final T target, View source) {
    this.target = target;

    // Plain TextViews are only looked up and cast. They get no listener and no stored reference,
    // so unbind only has to null them on the target.
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shopName, "field 'tvShopName'", TextView.class);
    target.tvShopAddress = Utils.findRequiredViewAsType(source, R.id.tv_shopAddress, "field 'tvShopAddress'", TextView.class);
    target.tvShopPhone = Utils.findRequiredViewAsType(source, R.id.tv_shopPhone, "field 'tvShopPhone'", TextView.class);
    target.tvShopTime = Utils.findRequiredViewAsType(source, R.id.tv_shopTime, "field 'tvShopTime'", TextView.class);
    target.tvShopservice = Utils.findRequiredViewAsType(source, R.id.tv_shopservice, "field 'tvShopservice'", TextView.class);
    target.tvRelative = Utils.findRequiredViewAsType(source, R.id.tv_relative, "field 'tvRelative'", TextView.class);
    target.tvMobilePhone = Utils.findRequiredViewAsType(source, R.id.tv_mobilePhone, "field 'tvMobilePhone'", TextView.class);
    target.tvPublicReport = Utils.findRequiredViewAsType(source, R.id.tv_publicReport, "field 'tvPublicReport'", TextView.class);
    target.tvJianjie = Utils.findRequiredViewAsType(source, R.id.tv_jianjie, "field 'tvJianjie'", TextView.class);
    // Clickable rows take two steps: fetch the untyped view once, then cast it for the field. The
    // same instance then serves the field, the stored reference and the listener.
    View view = Utils.findRequiredView(source, R.id.shop_name, "field 'shopName' and method 'onClick'");
    target.shopName = Utils.castView(view, R.id.shop_name, "field 'shopName'", RelativeLayout.class);
    shopNameView = view;
    // Every row forwards to the same target.onClick with the clicked view, so the activity must
    // tell rows apart by the view's id. The debouncing base class ignores a second click that
    // arrives before the main thread has handled the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The anonymous listener captures target, which is why unbind must clear the listeners and
        // not just the fields.
        target.onClick(clickedView);
      }
    });
    // The back row is wired like every other row, so leaving the screen is also decided inside
    // target.onClick.
    view = Utils.findRequiredView(source, R.id.shop_manager_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.shop_manager_back, "field 'back'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_address, "field 'shopAddress' and method 'onClick'");
    target.shopAddress = Utils.castView(view, R.id.shop_address, "field 'shopAddress'", RelativeLayout.class);
    shopAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_phone, "field 'shopPhone' and method 'onClick'");
    target.shopPhone = Utils.castView(view, R.id.shop_phone, "field 'shopPhone'", RelativeLayout.class);
    shopPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_time, "field 'shopTime' and method 'onClick'");
    target.shopTime = Utils.castView(view, R.id.shop_time, "field 'shopTime'", RelativeLayout.class);
    shopTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_zhizhao, "field 'shopZhizhao' and method 'onClick'");
    target.shopZhizhao = Utils.castView(view, R.id.shop_zhizhao, "field 'shopZhizhao'", RelativeLayout.class);
    shopZhizhaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_servicetype, "field 'shopServicetype' and method 'onClick'");
    target.shopServicetype = Utils.castView(view, R.id.shop_servicetype, "field 'shopServicetype'", RelativeLayout.class);
    shopServicetypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_relative, "field 'shopRelative' and method 'onClick'");
    target.shopRelative = Utils.castView(view, R.id.shop_relative, "field 'shopRelative'", RelativeLayout.class);
    shopRelativeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_mobilephone, "field 'shopMobilephone' and method 'onClick'");
    target.shopMobilephone = Utils.castView(view, R.id.shop_mobilephone, "field 'shopMobilephone'", RelativeLayout.class);
    shopMobilephoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_logo, "field 'shopLogo' and method 'onClick'");
    target.shopLogo = Utils.castView(view, R.id.shop_logo, "field 'shopLogo'", RelativeLayout.class);
    shopLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_gonggao, "field 'shopGonggao' and method 'onClick'");
    target.shopGonggao = Utils.castView(view, R.id.shop_gonggao, "field 'shopGonggao'", RelativeLayout.class);
    shopGonggaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_jianjie, "field 'shopJianjie' and method 'onClick'");
    target.shopJianjie = Utils.castView(view, R.id.shop_jianjie, "field 'shopJianjie'", RelativeLayout.class);
    shopJianjieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // logo and the two ImageButtons are bound without listeners, so this binding gives them no
    // click handling.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", CircleImageView.class);
    target.ibShoppublic = Utils.findRequiredViewAsType(source, R.id.ib_shoppublic, "field 'ibShoppublic'", ImageButton.class);
    target.ibJianjie = Utils.findRequiredViewAsType(source, R.id.ib_jianjie, "field 'ibJianjie'", ImageButton.class);
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null only at the very end of a successful call, so a second call stops here
    // with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's hold on the view tree. Any of these fields read
    // afterwards gives null.
    target.tvShopName = null;
    target.tvShopAddress = null;
    target.tvShopPhone = null;
    target.tvShopTime = null;
    target.tvShopservice = null;
    target.tvRelative = null;
    target.tvMobilePhone = null;
    target.tvPublicReport = null;
    target.tvJianjie = null;
    target.shopName = null;
    target.back = null;
    target.shopAddress = null;
    target.shopPhone = null;
    target.shopTime = null;
    target.shopZhizhao = null;
    target.shopServicetype = null;
    target.shopRelative = null;
    target.shopMobilephone = null;
    target.shopLogo = null;
    target.shopGonggao = null;
    target.shopJianjie = null;
    target.logo = null;
    target.ibShoppublic = null;
    target.ibJianjie = null;

    // Listeners are removed through the binding's own references, which are still valid although
    // the target's fields were just nulled. This releases the anonymous listeners and the target
    // they captured.
    shopNameView.setOnClickListener(null);
    shopNameView = null;
    backView.setOnClickListener(null);
    backView = null;
    shopAddressView.setOnClickListener(null);
    shopAddressView = null;
    shopPhoneView.setOnClickListener(null);
    shopPhoneView = null;
    shopTimeView.setOnClickListener(null);
    shopTimeView = null;
    shopZhizhaoView.setOnClickListener(null);
    shopZhizhaoView = null;
    shopServicetypeView.setOnClickListener(null);
    shopServicetypeView = null;
    shopRelativeView.setOnClickListener(null);
    shopRelativeView = null;
    shopMobilephoneView.setOnClickListener(null);
    shopMobilephoneView = null;
    shopLogoView.setOnClickListener(null);
    shopLogoView = null;
    shopGonggaoView.setOnClickListener(null);
    shopGonggaoView = null;
    shopJianjieView.setOnClickListener(null);
    shopJianjieView = null;

    // Cleared last, which marks the binding as spent for the check at the top.
    this.target = null;
  }
}
