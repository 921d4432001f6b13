/*
 * Attaches UserInfoActivity's name, phone and avatar views to its fields. It gives the avatar row,
 * name row and password row each a debounced listener that leads to onClickLayout. Each lookup
 * throws if its id is missing; unbind clears only the three fields.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.txt_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.txt_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.head_img_view, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.head_img_view, "field 'mHeader'");
    // user_info_layout is the row that opens the gallery-or-camera chooser in the activity.
    view = finder.findRequiredView(source, R.id.user_info_layout, "method 'onClickLayout'");
    view.setOnClickListener(new UserInfoClickListener1(this, target));
    view = finder.findRequiredView(source, R.id.layout_name, "method 'onClickLayout'");
    view.setOnClickListener(new UserInfoClickListener2(this, target));
    view = finder.findRequiredView(source, R.id.layout_password, "method 'onClickLayout'");
    view.setOnClickListener(new UserInfoClickListener3(this, target));
  }

  @Override public void unbind(T target) {
    target.userName = null;
    target.userPhone = null;
    target.mHeader = null;
  }
}
