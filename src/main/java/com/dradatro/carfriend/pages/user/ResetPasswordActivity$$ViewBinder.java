/*
 * Connects ResetPasswordActivity's two fields and its next button to the inflated views: bind
 * looks up each id, casts it into the matching field and puts a click listener on the button, and
 * unbind clears the two fields again.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time when the layout lacks the id, so a renamed id shows up
    // when the screen is created rather than later as a null field.
    view = finder.findRequiredView(source, R.id.phone_view, "field 'phoneView'");
    target.phoneView = finder.castView(view, R.id.phone_view, "field 'phoneView'");
    view = finder.findRequiredView(source, R.id.pwd_view, "field 'pwdView'");
    target.pwdView = finder.castView(view, R.id.pwd_view, "field 'pwdView'");
    view = finder.findRequiredView(source, R.id.next_btn, "method 'changePassword'");
    view.setOnClickListener(new ResetPasswordClickListener(this, target));
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the listener stays attached to the button.
    target.phoneView = null;
    target.pwdView = null;
  }
}
