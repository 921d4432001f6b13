/*
 * A confirmation dialog with an optional title, an optional message and two buttons. The title and
 * message views are only made visible when non-empty text is set. The constructor binds the views
 * through the generated binder. The setPositiveButton and setNegativeButton methods then replace
 * each button's bound listener with one that dismisses the dialog before calling back.
 */
package com.dradatro.carfriend.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradatro.carfriend.R;

public class ChangeMasterDialog extends Dialog {
    @Bind(R.id.title_view)
    TextView titleView;
    @Bind(R.id.msg_view)
    TextView msgView;
    @Bind(R.id.negative_btn)
    SelectorButton negativeBtn;
    @Bind(R.id.positive_btn)
    SelectorButton positiveBtn;

    public ChangeMasterDialog(Context context) {
        super(context, R.style.dialogStyle);
        // The layout has to be set before ButterKnife.bind, because the binder finds the views in
        // this content and throws if they are missing.
        setContentView(R.layout.layout_change_master_confirm_dialog);
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.negative_btn, R.id.positive_btn})
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // An empty or null title does nothing, so the view keeps the visibility and text it has in
        // the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setMsg(CharSequence msg) {
        if (!TextUtils.isEmpty(msg)) {
            msgView.setVisibility(View.VISIBLE);
            // Adds 5 px extra spacing on top of a 1.5 line-height multiplier. LinkMovementMethod
            // makes link spans in the message clickable.
            msgView.setLineSpacing(5, 1.5f);
            msgView.setMovementMethod(LinkMovementMethod.getInstance());
            msgView.setText(msg);
        }
    }

    public void setPositiveButton(String text, final DialogInterface.OnClickListener listener) {
        positiveBtn.setText(text);
        // Replaces the listener installed by the binder, so from now on a click always dismisses
        // the dialog first. It then reports BUTTON_POSITIVE only if a listener was given.
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(ChangeMasterDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
    }

    public void setNegativeButton(String text, final DialogInterface.OnClickListener listener) {
        negativeBtn.setText(text);
        // Works like setPositiveButton but reports BUTTON_NEGATIVE, and a null listener simply
        // makes the button a close button.
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(ChangeMasterDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
    }
}
