/*
 * Runs when the user confirms clearing the cache. It deletes the given file tree through the
 * activity's helper, then deletes the file itself, and shows a cleared toast.
 */
package com.dradatro.carfriend.pages.user;

import com.dorvivia.baseframe.common.dialog.OnConfirmListener;
import com.dradatro.carfriend.R;

import java.io.File;

class ClearCacheConfirmListener implements OnConfirmListener {
  final UserCenterActivity activity;

  final File file;

  ClearCacheConfirmListener(UserCenterActivity activity, File file) {
    this.activity = activity;
    this.file = file;
  }

  @Override
  public void onConfirm() {
    UserCenterActivity.deleteRecursively(this.file);
    // File.delete removes a directory only when it is empty, so it runs after deleteRecursively.
    this.file.delete();
    activity.showToast(activity.getString(R.string.cleared));
  }
}
