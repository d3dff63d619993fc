/*
 * Binds a MessageFragment's menu view so that a tap calls its onClick through ButterKnife's
 * debouncing listener. unbind removes that listener and drops both references.
 */
package com.example.administrator.mldj.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.administrator.mldj.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  private View view2131690248;

  @UiThread
  public MessageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout has no R.id.menu.
    view = Utils.findRequiredView(source, R.id.menu, "method 'onClick'");
    view2131690248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131690248.setOnClickListener(null);
    view2131690248 = null;

    this.target = null;
  }
}
