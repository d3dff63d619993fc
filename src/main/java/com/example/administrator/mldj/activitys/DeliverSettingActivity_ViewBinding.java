/*
 * Connects the views of DeliverSettingActivity's layout to its fields and routes clicks on five
 * views to its onClick. The constructor looks up each view by id in the given root and casts it to
 * the field type. It keeps the clickable views in private fields so unbind can detach their
 * listeners later. unbind clears every target field and listener and then the target itself, so it
 * can run only once per binding.
 */
package com.example.administrator.mldj.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.mldj.R;

public class DeliverSettingActivity_ViewBinding<T extends DeliverSettingActivity> implements Unbinder {
  protected T target;

  private View deliveryScopeView;

  private View rlSpeedView;

  private View deliverFeeView;

  private View backView;

  private View saveView;

  @UiThread
  public DeliverSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the id is missing or the
    // view has the wrong type, so the layout and the fields must stay in sync.
    target.deliveryType = Utils.findRequiredViewAsType(source, R.id.delivery_type, "field 'deliveryType'", TextView.class);
    target.tvDiatance = Utils.findRequiredViewAsType(source, R.id.tv_diatance, "field 'tvDiatance'", TextView.class);
    // Clickable views are looked up and then cast in two steps because the same view also needs a
    // listener; the description names both the field and the method for the error message.
    View view = Utils.findRequiredView(source, R.id.delivery_scope, "field 'deliveryScope' and method 'onClick'");
    target.deliveryScope = Utils.castView(view, R.id.delivery_scope, "field 'deliveryScope'", RelativeLayout.class);
    deliveryScopeView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has moved past the
    // current one, so a rapid double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_speed, "field 'rlSpeed' and method 'onClick'");
    target.rlSpeed = Utils.castView(view, R.id.rl_speed, "field 'rlSpeed'", RelativeLayout.class);
    rlSpeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_delivery_fee, "field 'deliverFee' and method 'onClick'");
    target.deliverFee = Utils.castView(view, R.id.rl_delivery_fee, "field 'deliverFee'", RelativeLayout.class);
    deliverFeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rgDeliveryType = Utils.findRequiredViewAsType(source, R.id.rg_delivery_type, "field 'rgDeliveryType'", RadioGroup.class);
    target.rgFeeType = Utils.findRequiredViewAsType(source, R.id.rg_fee_type, "field 'rgFeeType'", RadioGroup.class);
    target.rbIsDoor = Utils.findRequiredViewAsType(source, R.id.rb_is_door, "field 'rbIsDoor'", RadioButton.class);
    target.rbPayOnline = Utils.findRequiredViewAsType(source, R.id.rb_pay_online, "field 'rbPayOnline'", RadioButton.class);
    // The back and save views have no field in the activity, so they are kept only here, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.shop_deliverysetting_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.deliveryType = null;
    target.tvDiatance = null;
    target.deliveryScope = null;
    target.tvSpeed = null;
    target.rlSpeed = null;
    target.deliverFee = null;
    target.rgDeliveryType = null;
    target.rgFeeType = null;
    target.rbIsDoor = null;
    target.rbPayOnline = null;

    // Removing the listeners stops these views from holding the anonymous classes that reference
    // target.
    deliveryScopeView.setOnClickListener(null);
    deliveryScopeView = null;
    rlSpeedView.setOnClickListener(null);
    rlSpeedView = null;
    deliverFeeView.setOnClickListener(null);
    deliverFeeView = null;
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
