/*
 * Binds the login page: the phone and password fields become fields of the activity, and the
 * login, forget_pwd, register and exp views each get a click listener for the matching method.
 * unbind clears only the two fields and leaves the listeners on the views.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if any of these ids is missing, so the login layout must hold all
    // six.
    view = finder.findRequiredView(source, R.id.phone_view, "field 'phoneView'");
    target.phoneView = finder.castView(view, R.id.phone_view, "field 'phoneView'");
    view = finder.findRequiredView(source, R.id.pwd_view, "field 'pwdView'");
    target.pwdView = finder.castView(view, R.id.pwd_view, "field 'pwdView'");
    view = finder.findRequiredView(source, R.id.login_btn, "method 'login'");
    view.setOnClickListener(new LoginClickListener(this, target));
    view = finder.findRequiredView(source, R.id.forget_pwd_view, "method 'forgetPassword'");
    view.setOnClickListener(new ForgetPasswordClickListener(this, target));
    view = finder.findRequiredView(source, R.id.register_view, "method 'register'");
    view.setOnClickListener(new LoginRegisterClickListener(this, target));
    view = finder.findRequiredView(source, R.id.exp_view, "method 'exp'");
    view.setOnClickListener(new LoginExpClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.phoneView = null;
    target.pwdView = null;
  }
}
