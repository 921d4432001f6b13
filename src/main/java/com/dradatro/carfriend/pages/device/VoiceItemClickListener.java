/*
 * Toggles playback for a tapped chat row. Each tap first resets the activity's playing state; then
 * a playing message is stopped, and any other message starts playing from its local file or, when
 * it has none, from its remote content. Starting playback clears the new flag and stores the
 * message, and the list is redrawn in both cases.
 */
package com.dradatro.carfriend.pages.device;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.mycompany.audio.AudioInterface;
import com.dradatro.carfriend.b.VoiceMsgStore;
import com.dradatro.carfriend.module.VoiceMsg;

class VoiceItemClickListener implements AdapterView.OnItemClickListener {
    final ChatActivity activity;
    VoiceItemClickListener(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.resetPlayingState();
            VoiceMsg vm = (VoiceMsg) activity.adapter.getItem(position);
            if (vm != null) {
                // isPlaying is read after resetPlayingState, so this branch sees whatever state
                // that reset left behind.
                if (vm.isPlaying()) {
                    AudioInterface.stopPlay();
                    vm.setPlaying(false);
                } else {
                    if (TextUtils.isEmpty(vm.getLocalPath())) {//没有本地路径, 播放远程声音
                        AudioInterface.startPlayRmt(vm.getContent(), activity.playStartCallback, activity.playEndCallback);
                    } else {
                        AudioInterface.startPlay(vm.getLocalPath(), activity.playStartCallback, activity.playEndCallback);
                    }
                    vm.setNewMsg(false);
                    VoiceMsgStore.updateMsg(activity.context, vm);//更新消息状态
                }
            }
            activity.adapter.notifyDataSetChanged();//刷新列表界面
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
