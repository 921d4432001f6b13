/*
 * Binds the feedback screen by storing its two input fields in the target and wiring the send
 * button to a debounced listener that calls the target's onClick. Unbind clears only the fields;
 * the button keeps its listener.
 */
package com.dradatro.carfriend.pages.extra;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.advice_view, "field 'adviceView'");
    target.adviceView = finder.castView(view, R.id.advice_view, "field 'adviceView'");
    view = finder.findRequiredView(source, R.id.contact_view, "field 'contactView'");
    target.contactView = finder.castView(view, R.id.contact_view, "field 'contactView'");
    // The button is not stored anywhere, and only its click listener is set, so the description
    // names the method instead of a field.
    view = finder.findRequiredView(source, R.id.send_btn, "method 'onClick'");
    view.setOnClickListener(new FeedBackClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.adviceView = null;
    target.contactView = null;
  }
}
