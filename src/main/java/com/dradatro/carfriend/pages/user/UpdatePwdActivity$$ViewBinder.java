/*
 * Connects UpdatePwdActivity's three password inputs to its layout. It also routes the right-hand
 * title text to onClickUpdate through a debounced listener. Each lookup throws if its id is
 * missing from the layout.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class UpdatePwdActivity$$ViewBinder<T extends UpdatePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'mPwd'");
    target.mPwd = finder.castView(view, R.id.edit_pwd, "field 'mPwd'");
    view = finder.findRequiredView(source, R.id.edit_new, "field 'mNew'");
    target.mNew = finder.castView(view, R.id.edit_new, "field 'mNew'");
    view = finder.findRequiredView(source, R.id.edit_confirm, "field 'mConfirm'");
    target.mConfirm = finder.castView(view, R.id.edit_confirm, "field 'mConfirm'");
    view = finder.findRequiredView(source, R.id.txt_r, "method 'onClickUpdate'");
    view.setOnClickListener(new UpdatePwdClickListener(this, target));
  }

  /**
   * Only the three input fields are cleared; the click listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.mPwd = null;
    target.mNew = null;
    target.mConfirm = null;
  }
}
