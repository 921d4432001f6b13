/*
 * Update-dialog button handler that finishes the listener's activity when status is 6 and that
 * listener has exitOnCancel set.
 */
package com.dradatro.carfriend.util;

class UpdateDialogClickListener implements com.umeng.update.UmengDialogButtonListener {
    final UpdateListener updateListener;

    UpdateDialogClickListener(final UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void onClick(final int status) {
        if (status == 6 && updateListener.exitOnCancel) {
            updateListener.activity.finish();
        }
    }
}
