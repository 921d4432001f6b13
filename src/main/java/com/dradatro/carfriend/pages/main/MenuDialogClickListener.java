/*
 * Dispatches a choice from a two-item dialog to the left fragment: the first item picks an image,
 * the second captures one.
 */
package com.dradatro.carfriend.pages.main;

import android.content.DialogInterface;

class MenuDialogClickListener implements DialogInterface.OnClickListener {
    final MainLeftFragment fragment;

    MenuDialogClickListener(MainLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.out.println();
        // Indices follow the dialog's item order; any other index, such as a button's negative
        // value, is ignored.
        switch (which) {
            case 0:
                fragment.pickImage();
                break;
            case 1:
                fragment.captureImage();
                break;
            default:
                break;
        }

    }
}
