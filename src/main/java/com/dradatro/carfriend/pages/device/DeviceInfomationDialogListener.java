/*
 * Lets a dialog button press start unbindDevice on the held activity. The dialog is neither
 * inspected nor dismissed here, and the which argument is ignored.
 */
package com.dradatro.carfriend.pages.device;

import android.content.DialogInterface;

/**
 * Any dialog button routed here confirms through unbindDevice.
 */
class DeviceInfomationDialogListener implements DialogInterface.OnClickListener {

    final DeviceInfomationActivity activity;

    DeviceInfomationDialogListener(DeviceInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.unbindDevice();
    }
}
