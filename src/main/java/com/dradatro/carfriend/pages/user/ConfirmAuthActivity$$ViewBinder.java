/*
 * Binds the phone and code fields and the two buttons of the phone check page. repeat_btn and
 * next_btn are kept as fields and also get click listeners that lead to sendAuthCode and
 * submitAuth. unbind nulls the four fields and leaves the listeners on the views.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class ConfirmAuthActivity$$ViewBinder<T extends ConfirmAuthActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_view, "field 'phoneView'");
    target.phoneView = finder.castView(view, R.id.phone_view, "field 'phoneView'");
    view = finder.findRequiredView(source, R.id.code_view, "field 'codeView'");
    target.codeView = finder.castView(view, R.id.code_view, "field 'codeView'");
    view = finder.findRequiredView(source, R.id.repeat_btn, "field 'repeatBtn' and method 'sendAuthCode'");
    target.repeatBtn = finder.castView(view, R.id.repeat_btn, "field 'repeatBtn'");
    // The same view gets both a field and a listener, so the countdown can disable and relabel the
    // button that started it.
    view.setOnClickListener(new ConfirmAuthSendCodeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'submitAuth'");
    target.nextBtn = finder.castView(view, R.id.next_btn, "field 'nextBtn'");
    view.setOnClickListener(new ConfirmAuthSubmitClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.phoneView = null;
    target.codeView = null;
    target.repeatBtn = null;
    target.nextBtn = null;
  }
}
