/*
 * Wires UpdateNameActivity to its layout. bind looks up the name input and the title bar's
 * right-hand text and throws if either id is missing. unbind clears only the stored field.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class UpdateNameActivity$$ViewBinder<T extends UpdateNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.edit_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.txt_r, "method 'updateUpdateName'");
    // Clicks on the right-hand text reach updateUpdateName through a debounced listener.
    view.setOnClickListener(new UpdateNameClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mName = null;
  }
}
