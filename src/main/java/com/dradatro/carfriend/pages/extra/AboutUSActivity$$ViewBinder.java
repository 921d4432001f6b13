package com.dradatro.carfriend.pages.extra;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class AboutUSActivity$$ViewBinder<T extends AboutUSActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent, so
    // the layout must contain both ids.
    view = finder.findRequiredView(source, R.id.txt_version, "field 'versionText'");
    target.versionText = finder.castView(view, R.id.txt_version, "field 'versionText'");
    view = finder.findRequiredView(source, R.id.copyright_view, "field 'copyrightView'");
    target.copyrightView = finder.castView(view, R.id.copyright_view, "field 'copyrightView'");
  }

  @Override public void unbind(T target) {
    target.versionText = null;
    target.copyrightView = null;
  }
}
