/*
 * Binds the password field of the register page and routes the click of next_btn to register;
 * unbind clears the password field.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pwd_view, "field 'pwdView'");
    target.pwdView = finder.castView(view, R.id.pwd_view, "field 'pwdView'");
    view = finder.findRequiredView(source, R.id.next_btn, "method 'register'");
    view.setOnClickListener(new RegisterSubmitClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.pwdView = null;
  }
}
