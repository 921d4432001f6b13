/*
 * Runs a voice chat screen for one device: press-and-hold recording, a list of voice messages, and
 * loading of newer and older messages. Newer messages are requested from the server for the range
 * from the latest stored time up to now. Older ones are read from the local VoiceMsgStore by
 * LoadMessagesTask, which asks the server for that range when the store has nothing older. Message
 * lists passed to onMessagesLoaded or replaceMessages are written to the store by
 * SaveMessagesTask. Recording is driven by touch events through AudioInterface, which reports back
 * through four handler callbacks.
 */
package com.dradatro.carfriend.pages.device;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.mycompany.audio.AudioInterface;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.adapters.ChatMsgAdapter;
import com.dradatro.carfriend.b.VoiceMsgStore;
import com.dradatro.carfriend.module.VoiceEvent;
import com.dradatro.carfriend.module.VoiceMsg;
import com.dradatro.carfriend.util.SafeAsyncTask;
import com.dradatro.carfriend.util.UserManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChatActivity extends BaseActivity {

    public static int pageSize = 10;

    @Bind(R.id.txt_title)
    TextView titleView;

    @Bind(R.id.txt_recorder)
    TextView recorderTextView;
    @Bind(R.id.layout_remain)
    RelativeLayout remainLayout;
    @Bind(R.id.txt_remain)
    TextView remainTextView;

    @Bind(R.id.list_msg)
    ListView mListView;
    @Bind(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;

    @Bind({R.id.img_play_left_01, R.id.img_play_left_02, R.id.img_play_left_03, R.id.img_play_left_04,
            R.id.img_play_left_05, R.id.img_play_left_06, R.id.img_play_left_07, R.id.img_play_left_08, R.id.img_play_left_09})
    ImageView[] leftPlayImgs;
    @Bind({R.id.img_play_right_01, R.id.img_play_right_02, R.id.img_play_right_03, R.id.img_play_right_04,
            R.id.img_play_right_05, R.id.img_play_right_06, R.id.img_play_right_07, R.id.img_play_right_08, R.id.img_play_right_09})
    ImageView[] rightPlayImgs;


    ChatMsgAdapter adapter;
    protected static final String TAG = ChatActivity.class.getSimpleName();
    DeviceManager deviceStore = DeviceManager.getInstance();

    String deviceId;
    SaveMessagesTask saveTask;
    LoadMessagesTask loadTask;

    Handler.Callback playStartCallback = new PlayStartHandler(this);
    Handler.Callback playEndCallback = new PlayEndHandler(this);

    /**
     * Returns the first message whose remote content or local path equals path, so a caller
     * holding either form finds the same message. Returns null for an empty path, an empty or null
     * list, or no match.
     */
    VoiceMsg findMessage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        List<VoiceMsg> messages = adapter.getMessages();
        if (messages == null || messages.size() < 1) {
            return null;
        }
        for (VoiceMsg msg : messages) {
            if (path.equals(msg.getContent()) || path.equals(msg.getLocalPath())) {
                return msg;
            }
        }
        return null;
    }

    /**
     * Clears the playing flag on every message in the adapter, and does nothing when the list is
     * null or empty.
     */
    void resetPlayingState() {

        List<VoiceMsg> messages = adapter.getMessages();
        if (messages == null || messages.size() < 1) {
            return;
        }
        for (VoiceMsg msg : messages) {
            msg.setPlaying(false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, and bind must come before initViews
        // and resetRecorderView, since both use the bound views.
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        titleView.setText("微聊");
        deviceId = getIntent().getStringExtra("deviceId");
        // Without a "deviceId" extra, the id of DeviceManager's current device is used.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = deviceStore.getCurrentDevice(context).id;
        }
        initViews();
        resetRecorderView();

        // When no user is cached, user info is fetched first; otherwise the newest messages are
        // requested from the server straight away.
        if (UserManager.getInstance().getUser(context) == null) {
            fetchUserInfo();
        } else {
            refreshMessages();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The flag is read and then reset on the stored intent, so later getIntent reads return
        // false until a new intent sets it again.
        boolean rang = getIntent().getBooleanExtra("rang", false);
        getIntent().putExtra("rang", false);
        loadMessages(rang);
    }

    /**
     * With rang true it asks the server for messages newer than the latest stored time; with rang
     * false it reads older ones from the store. For example, if the first shown message has time
     * 1000, startLoadTask gets 999. If reading the first item throws, the current time minus one
     * is used instead.
     */
    void loadMessages(boolean rang) {
        long now = System.currentTimeMillis();
        // With nothing stored the range is just the current time. With a latest stored time of
        // 1000 and now at 5000, it becomes ".../voice/range/1000:5000".
        String api = "api/device/" + deviceId + "/voice/range/" + now;
        if (rang) {
            long late = getLastTime();
            if (late > 0) {
                api = "api/device/" + deviceId + "/voice/range/" + late + ":" + now;
            }
            requestVoiceRange(api, rang);
        } else {
            long time = System.currentTimeMillis();
            try {
                time = ((VoiceMsg) adapter.getItem(0)).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            startLoadTask(time - 1);
        }
    }

    private long getLastTime() {
        return VoiceMsgStore.getLatestTime(this, deviceId);
    }

    /**
     * Builds the same range as loadMessages(true) but hands the reply to HistoryLoadCallback
     * rather than MessageLoadCallback.
     */
    final void refreshMessages() {
        long now = System.currentTimeMillis();
        String api = "api/device/" + deviceId + "/voice/range/" + now;
        long late = getLastTime();
        if (late > 0) {
            api = "api/device/" + deviceId + "/voice/range/" + late + ":" + now;
        }
        getForm("http://api.example/" + api, null, new HistoryLoadCallback(this));
    }


    private void requestVoiceRange(String api, boolean rang) {
        getForm("http://api.example/" + api, null, new MessageLoadCallback(this, rang));
    }

    /**
     * When the first visible row is more than five above pos, it first jumps to five rows above
     * pos, so the smooth scroll covers at most five rows. For example, first visible 3 and pos 20
     * jumps to 15, then scrolls to 20. Any exception is swallowed.
     */
    void scrollToPosition(int pos) {
        try {
            if (mListView.getFirstVisiblePosition() < pos - 5) {
                mListView.setSelection(pos - 5);
            }
            mListView.smoothScrollToPosition(pos);
        } catch (Exception e) {

        }
    }

    void initViews() {
        // post defers ShowRefreshRunnable to a later turn of the UI thread, after the swipe layout
        // is attached.
        mSwipeLayout.post(new ShowRefreshRunnable(this));
        mSwipeLayout.setOnRefreshListener(new ChatRefreshListener(this));
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        adapter = new ChatMsgAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new VoiceItemClickListener(this));
    }


    @Override
    protected void onDestroy() {
        // Both tasks are cancelled before ButterKnife.unbind nulls the views, because their result
        // handlers use the adapter and the list and swipe views.
        super.onDestroy();
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    /**
     * Every VoiceEvent delivered by EventBus triggers a server fetch of messages newer than the
     * latest stored time.
     */
    public void onEvent(VoiceEvent event) {
        loadMessages(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playback when the screen leaves the foreground.
        AudioInterface.stopPlay();
    }


    //////////////////////////////////////////////////////////////////////////
    ///////////// Record ///////////
    private Handler.Callback recordStartCallback = new RecordStartHandler(this);
    private Handler.Callback recordProgressCallback = new LevelImageHandler(this);
    private Handler.Callback remainTimeCallback = new RemainTimeHandler(this);
    /**
     * On each press these four callbacks are passed to AudioInterface.startRecord, in this order.
     */
    private Handler.Callback recordFinishCallback = new RecordResultHandler(this);

    /**
     * Always returns true so the view keeps receiving the MOVE, UP and CANCEL events of the
     * gesture. A finger above the recorder view's top edge means cancel. For example, with the top
     * at 1500, lifting at raw y 1400 cancels the recording, while lifting at 1600 stops it
     * normally.
     */
    @OnTouch(R.id.layout_recorder)
    boolean touchRecorder(View view, MotionEvent event) {

        int[] location = new int[2];
        // Only the top coordinate is used, for the cancel test on MOVE and UP.
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                AudioInterface.startRecord(true, recordStartCallback, recordProgressCallback,
                        remainTimeCallback, recordFinishCallback);
                recorderTextView.setText("手指上滑，取消发送");
                remainLayout.setVisibility(View.VISIBLE);
                remainTextView.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                // The remain layout is GONE whenever the recorder view has been reset, so moves
                // outside an active press leave the prompt alone.
                if (remainLayout.getVisibility() == View.GONE) {
                    return true;
                }
                if (event.getRawY() < top) {
                    recorderTextView.setText("抬起手指，取消发送");
                    recorderTextView.setTextColor(getResources().getColor(R.color.red));
                } else {
                    recorderTextView.setText("手指上滑，取消发送");
                    recorderTextView.setTextColor(getResources().getColor(R.color.black));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (event.getRawY() < top) {
                    AudioInterface.cancelRecord();
                } else {
                    AudioInterface.stopRecord();
                }
                resetRecorderView();
                break;
            // A cancelled gesture always discards the recording, wherever the finger is.
            case MotionEvent.ACTION_CANCEL:
                AudioInterface.cancelRecord();
                resetRecorderView();
                break;
        }
        return true;
    }

    /**
     * Restores the idle prompt and hides the remaining-time views and every level image. The loop
     * uses leftPlayImgs' length to index rightPlayImgs too, so both arrays must stay the same
     * size.
     */
    final void resetRecorderView() {
        recorderTextView.setText("按住说话");
        recorderTextView.setTextColor(getResources().getColor(R.color.black));
        remainLayout.setVisibility(View.GONE);
        remainTextView.setVisibility(View.GONE);
        remainTextView.setText("正在录音");

        for (int i = 0; i < leftPlayImgs.length; i++) {
            leftPlayImgs[i].setVisibility(View.GONE);
            rightPlayImgs[i].setVisibility(View.GONE);
        }
    }


    /**
     * Saves a non-empty list without re-reading the store, so the adapter is not changed. Null or
     * empty lists are ignored.
     */
    void onMessagesLoaded(List<VoiceMsg> voiceMsgs) {
        if (voiceMsgs != null && voiceMsgs.size() >= 1) {
            runSaveTask(voiceMsgs, false);
        }
    }

    /**
     * Saves the list, then queries stored messages before the current time and appends them to the
     * adapter.
     */
    void replaceMessages(List<VoiceMsg> voiceMsgs) {
        runSaveTask(voiceMsgs, true);
    }

    private List<VoiceMsg> queryMessages(long time) {
        return VoiceMsgStore.getMessagesBefore(this.context, deviceId, time);
    }

    /**
     * A finished task is replaced by a new instance. The list and the flag travel as params[0] and
     * params[1].
     */
    private void runSaveTask(List<VoiceMsg> voiceMsgs, boolean rang) {
        if (saveTask == null || AsyncTask.Status.FINISHED == saveTask.getStatus()) {
            saveTask = new SaveMessagesTask();
        }
        saveTask.executeParallel(voiceMsgs, Boolean.valueOf(rang));
    }

    private void startLoadTask(Long startTime) {
        if (loadTask == null || AsyncTask.Status.FINISHED == loadTask.getStatus()) {
            loadTask = new LoadMessagesTask();
        }
        // passed as a Long[] so doInBackground can cast the params array back
        loadTask.executeParallel(new Long[]{startTime});
    }

    class SaveMessagesTask extends SafeAsyncTask<Object, Void, List<VoiceMsg>> {

        @Override
        protected List<VoiceMsg> doInBackground(Object[] params) {
            return saveAndQuery(params);
        }

        @Override
        protected void onPostExecute(List<VoiceMsg> result) {
            handleSaved(result);
        }

        /**
         * A params[0] that fails to cast to a list is skipped, and a params[1] that fails to cast
         * to Boolean leaves rang false. Only when rang is true does it query and return stored
         * messages before now; otherwise it returns null.
         */
        protected List<VoiceMsg> saveAndQuery(Object... params) {
            List<VoiceMsg> voiceMsgs = null;

            try {
                voiceMsgs = (List<VoiceMsg>) params[0];
            } catch (Exception e) {
            }
            if (voiceMsgs != null) {
                VoiceMsgStore.insertAll(context, voiceMsgs);
            }
            Boolean rang = false;
            try {
                rang = (Boolean) params[1];
            } catch (Exception e) {
            }
            if (rang) {
                long now = System.currentTimeMillis();
                return queryMessages(now);
            } else {
                return null;
            }

        }

        /**
         * The selection index comes from the returned list's size; for example, 10 messages select
         * position 9.
         */
        protected void handleSaved(List<VoiceMsg> result) {
            super.onPostExecute(result);
            if (result != null) {
                adapter.appendMessages(result);
                mListView.setSelection(result.size() - 1);
            }
        }
    }

    class LoadMessagesTask extends SafeAsyncTask<Object, Void, List<VoiceMsg>> {

        /**
         * Set only when the store holds no messages before the requested time. handleLoaded then
         * falls back to a server request for that range.
         */
        private String rangeKey;

        @Override
        protected List<VoiceMsg> doInBackground(Object[] params) {
            return loadInRange((Long[]) params);
        }

        @Override
        protected void onPostExecute(List<VoiceMsg> result) {
            handleLoaded(result);
        }

        protected List<VoiceMsg> loadInRange(Long... time) {
            List<VoiceMsg> voiceMsgs = queryMessages(time[0]);
            if (voiceMsgs == null || voiceMsgs.size() == 0) {
                // For example, a time of 999 gives ".../voice/range/999", which is requested with
                // rang false.
                rangeKey = "api/device/" + deviceId + "/voice/range/" + time[0];
            }
            return voiceMsgs;
        }

        protected void handleLoaded(List<VoiceMsg> result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(rangeKey)) {
                requestVoiceRange(rangeKey, false);
            }
            // The refresh indicator is turned off here only when stored messages were found. Those
            // messages are placed in front of the ones already shown.
            if (result != null && result.size() != 0) {
                mSwipeLayout.setRefreshing(false);
                adapter.prependMessages(result);
            }
        }

    }

    /**
     * Requests the current user, and UserInfoCallback handles the reply.
     */
    public void fetchUserInfo() {
        get("http://api.example/api/user", null, new UserInfoCallback(this));
    }
}
