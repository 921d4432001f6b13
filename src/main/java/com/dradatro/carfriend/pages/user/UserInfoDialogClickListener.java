/*
 * Maps the chosen dialog item index to an image source: 0 picks from the gallery and 1 takes a
 * photo.
 */
package com.dradatro.carfriend.pages.user;

import android.content.DialogInterface;

class UserInfoDialogClickListener implements DialogInterface.OnClickListener {
  final UserInfoActivity activity;

  UserInfoDialogClickListener(UserInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    System.out.println();

    // Other values, such as the negative dialog button codes, do nothing. The item order in the
    // dialog must match these cases.
    switch (which) {
        case 0:
            activity.pickFromGallery();
            break;
        case 1:
            activity.takePhoto();
            break;
    }
  }
}
