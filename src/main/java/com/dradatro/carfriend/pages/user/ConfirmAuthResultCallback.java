/*
 * Handles the server reply to an auth-code confirmation and routes the user by the activity's
 * authType. A value of 2 returns to the main screen, 1 opens password reset, and any other value
 * opens registration with the entered phone number.
 */
package com.dradatro.carfriend.pages.user;

import android.content.Intent;

import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.pages.main.MainActivity;

import de.greenrobot.event.EventBus;

class ConfirmAuthResultCallback extends ResponseCallback {
  final ConfirmAuthActivity activity;

  ConfirmAuthResultCallback(ConfirmAuthActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(String result, Object any) {
    if (activity.authType == 2) {
      // CLEAR_TOP removes the screens above MainActivity. The integer 1 is then posted on the
      // default EventBus for its subscribers, and this screen finishes.
      Intent intent = new Intent(activity, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivity(intent);
      EventBus.getDefault().post(1);
      activity.finish();
    } else if (activity.authType == 1) {
      Intent intent = new Intent(activity, ResetPasswordActivity.class);
      activity.startActivity(intent);
    } else {
      Intent intent = new Intent(activity, RegisterActivity.class);
      // The phone text reaches RegisterActivity under the data extra.
      intent.putExtra("data", activity.phoneView.getText().toString());
      activity.startActivity(intent);
    }
  }

  @Override
  public boolean onStatusError(int errorCode) {
    return false;
  }

  @Override
  public void onNetworkError() {
  }

  @Override
  public void onFailure(String errorMsg, int errorCode) {
    // Failures show the server's message as a toast.
    activity.showToast(errorMsg);
  }
}
