/*
 * Binds the activity's three tab TextViews from the layout when constructed and sets them back to
 * null on unbind. findRequiredViewAsType throws if an id is missing or its view has a different
 * type.
 */
package com.example.administrator.mldj.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.administrator.mldj.R;

public class WareHouse_Activity_ViewBinding<T extends WareHouse_Activity> implements Unbinder {
  protected T target;

  @UiThread
  public WareHouse_Activity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvHasChected = Utils.findRequiredViewAsType(source, R.id.tv_hasChected, "field 'tvHasChected'", TextView.class);
    target.tvChecking = Utils.findRequiredViewAsType(source, R.id.tv_checking, "field 'tvChecking'", TextView.class);
    target.tvNoChecke = Utils.findRequiredViewAsType(source, R.id.tv_no_checke, "field 'tvNoChecke'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHasChected = null;
    target.tvChecking = null;
    target.tvNoChecke = null;

    this.target = null;
  }
}
