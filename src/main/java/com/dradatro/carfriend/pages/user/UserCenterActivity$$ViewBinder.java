/*
 * Connects UserCenterActivity to its layout. bind stores five views in the activity's fields and
 * gives eleven clickable views their own debounced listeners. Every listener ends in the
 * activity's single onClick, which tells the views apart by id. Each findRequiredView throws if
 * its id is absent, so the layout must contain every id listed here.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;
import com.dradatro.carfriend.widgets.CircleImageView;

public class UserCenterActivity$$ViewBinder<T extends UserCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_img_view, "field 'headImgView'");
    target.headImgView = finder.castView(view, R.id.head_img_view, "field 'headImgView'");
    view = finder.findRequiredView(source, R.id.user_name_view, "field 'userNameView'");
    target.userNameView = finder.castView(view, R.id.user_name_view, "field 'userNameView'");
    view = finder.findRequiredView(source, R.id.user_phone_view, "field 'userPhoneView'");
    target.userPhoneView = finder.castView(view, R.id.user_phone_view, "field 'userPhoneView'");
    // The login button is both stored as a field and made clickable, so one lookup serves both the
    // cast and the listener.
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new UserCenterClickListener1(this, target));
    // The logout row is also kept as a field, because onCreate recolours and relabels it depending
    // on whether a user is stored.
    view = finder.findRequiredView(source, R.id.logout_view, "field 'logoutView' and method 'onClick'");
    target.logoutView = finder.castView(view, R.id.logout_view, "field 'logoutView'");
    view.setOnClickListener(new LogoutClickListener(this, target));
    // The remaining rows are not stored; each only gets a listener, and each listener class passes
    // the view on unchanged.
    view = finder.findRequiredView(source, R.id.add_device_view, "method 'onClick'");
    view.setOnClickListener(new AddDeviceClickListener(this, target));
    view = finder.findRequiredView(source, R.id.sys_news_view, "method 'onClick'");
    view.setOnClickListener(new SysNewsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.charge_view, "method 'onClick'");
    view.setOnClickListener(new ChargeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.feedback_view, "method 'onClick'");
    view.setOnClickListener(new FeedbackClickListener(this, target));
    view = finder.findRequiredView(source, R.id.help_view, "method 'onClick'");
    view.setOnClickListener(new UserCenterClickListener2(this, target));
    view = finder.findRequiredView(source, R.id.about_view, "method 'onClick'");
    view.setOnClickListener(new UserCenterClickListener3(this, target));
    view = finder.findRequiredView(source, R.id.clear_cache_view, "method 'onClick'");
    view.setOnClickListener(new UserCenterClickListener4(this, target));
    view = finder.findRequiredView(source, R.id.update_view, "method 'onClick'");
    view.setOnClickListener(new UserCenterClickListener5(this, target));
    view = finder.findRequiredView(source, R.id.user_info_layout, "method 'onClick'");
    view.setOnClickListener(new UserCenterClickListener6(this, target));
  }

  /**
   * Only the five stored view fields are nulled; the listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.headImgView = null;
    target.userNameView = null;
    target.userPhoneView = null;
    target.loginBtn = null;
    target.logoutView = null;
  }
}
