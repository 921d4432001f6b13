/*
 * ButterKnife binder for ChangeMasterDialog. It looks up the four views by id in the dialog's
 * content and stores them in the package-visible fields. It also routes clicks on both buttons to
 * the dialog's onClick. unbind clears the fields.
 */
package com.dradatro.carfriend.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradatro.carfriend.R;

public class ChangeMasterDialog$$ViewBinder<T extends ChangeMasterDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field in that
    // error. A layout without any of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.msg_view, "field 'msgView'");
    target.msgView = finder.castView(view, R.id.msg_view, "field 'msgView'");
    view = finder.findRequiredView(source, R.id.negative_btn, "field 'negativeBtn' and method 'onClick'");
    target.negativeBtn = finder.castView(view, R.id.negative_btn, "field 'negativeBtn'");
    // The debouncing listener drops clicks that follow too closely on an earlier one, so a double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.positive_btn, "field 'positiveBtn' and method 'onClick'");
    target.positiveBtn = finder.castView(view, R.id.positive_btn, "field 'positiveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared, and the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.msgView = null;
    target.negativeBtn = null;
    target.positiveBtn = null;
  }
}
