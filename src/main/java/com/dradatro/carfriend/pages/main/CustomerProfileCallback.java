/*
 * Handles the reply to the service store request sent by MainPageFragment.loadCustomerProfile.
 */
package com.dradatro.carfriend.pages.main;

import android.content.Intent;

import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.pages.device.EmergencyHelpActivity;

/**
 * Hands the store's reply ({name, phoneNumber}) to the emergency help page as "data".
 */
class CustomerProfileCallback extends ResponseCallback {
    /**
     * The fragment that sent the request; its activity is the context of the Intent.
     */
    final MainPageFragment fragment;

    CustomerProfileCallback(MainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, Object res) {
        Intent intent = new Intent(fragment.getActivity(), EmergencyHelpActivity.class);
        // The raw reply text is passed on unparsed for the help page to read.
        intent.putExtra("data", response);
        fragment.startActivity(intent);
    }

    @Override
    public void onFailure(String response, int code) {
        // On failure the reply text is shown as a toast and no page opens.
        fragment.showToast(response);
    }
}
