/*
 * A one-method callback run when a confirm button is pressed.
 */
package com.dorvivia.baseframe.common.dialog;

/**
 * Told when the user confirms a dialog of ListDialogs.
 */
public interface OnConfirmListener {
    void onConfirm();
}
