/*
 * Shows voice chat messages as rows in a ListView and picks a sender or receiver layout for each
 * message. The prepend, append and add methods grow one message list and notify observers. getView
 * reads each message, reuses or inflates a row of the matching type, and keeps its ViewHolder in
 * the view's tag. It then fills in the avatar, duration, bubble width, play animation, time
 * header, nickname and new-message badge. The time header compares each message with the one
 * before it in the list.
 */
package com.dradatro.carfriend.adapters;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.VoiceMsg;
import com.dradatro.carfriend.util.DensityUtil;
import com.dradatro.carfriend.util.ImageDownloader;
import com.dradatro.carfriend.widgets.CircleImageView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatMsgAdapter extends BaseAdapter {

    /**
     * Keeps the row's views found once at inflation, so rebinding a recycled row skips the view
     * lookups.
     */
    static class ViewHolder {

        @Bind(R.id.img_header)
        CircleImageView headerImg;
        @Bind(R.id.img_new)
        ImageView newMsgImg;
        @Bind(R.id.img_play)
        ImageView playImg;
        @Bind(R.id.txt_duration)
        TextView durationText;
        @Bind(R.id.layout_msg)
        RelativeLayout msgLayout;
        @Bind(R.id.txt_time)
        TextView time;
        @Bind(R.id.txt_nickname)
        TextView nickname;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Row types start at 0 and stay below VIEW_TYPE_COUNT, because ListView uses them to hand back
     * a recycled row of the same layout.
     */
    private final int VIEW_TYPE_RECEIVER = 0;
    private final int VIEW_TYPE_SENDER = VIEW_TYPE_RECEIVER + 1;
    private final int VIEW_TYPE_COUNT = VIEW_TYPE_SENDER + 1;
    /**
     * getMessages hands out this list itself, so outside changes show only after
     * notifyDataSetChanged.
     */
    private List<VoiceMsg> messages = new ArrayList<VoiceMsg>();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Static, so one image loader and its downloader are shared by every instance of this adapter.
     */
    private static Picasso picasso;

    @Override
    public int getItemViewType(int position) {
        VoiceMsg msg = messages.get(position);
        // Only the value 1 counts as the owner's message; any other value gets the receiver
        // layout.
        if (msg.getIsOwner() == 1)
            return VIEW_TYPE_SENDER;
        else
            return VIEW_TYPE_RECEIVER;
    }

    public List<VoiceMsg> getMessages() {
        return messages;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Inserts the whole batch before the first message and keeps the batch's own order; null is
     * ignored.
     */
    public void prependMessages(List<VoiceMsg> list) {
        if (list != null) {
            messages.addAll(0, list);
            notifyDataSetChanged();
        }
    }

    public void appendMessages(List<VoiceMsg> list) {
        if (list != null) {
            messages.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addMessage(VoiceMsg message) {
        if (message != null) {
            messages.add(message);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position throws from ArrayList.get.
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        int type = getItemViewType(position);
        VoiceMsg msg = (VoiceMsg) getItem(position);
        // getViewTypeCount reports two types, so a convertView passed in was built for this same
        // type, and its tag holds a ViewHolder for the right layout.
        switch (type) {
            case VIEW_TYPE_RECEIVER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_receiver,
                            null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else
                    viewHolder = (ViewHolder) convertView.getTag();
                break;
            case VIEW_TYPE_SENDER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_sender, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else
                    viewHolder = (ViewHolder) convertView.getTag();
                break;
        }
        if (!TextUtils.isEmpty(msg.getHeadimgurl())) {
            // One Picasso, built on first use, serves every row.
            if (picasso == null) {
                // The application context keeps the shared loader from holding on to an activity,
                // and the downloader is given the app's cache directory.
                Picasso.Builder builder = new Picasso.Builder(parent.getContext().getApplicationContext());
                builder.downloader(new ImageDownloader(parent.getContext().getCacheDir()));
                picasso = builder.build();
            }
            // The placeholder is shown at once and the error image on failure, so a recycled row's
            // old avatar is replaced straight away.
            picasso.load(msg.getHeadimgurl()).placeholder(R.mipmap.header_msg_default)
                    .error(R.mipmap.header_msg_default).into(viewHolder.headerImg);
        } else
            viewHolder.headerImg.setImageResource(R.mipmap.header_msg_default);
        // The duration is followed by two apostrophes, so 5 becomes 5''.
        viewHolder.durationText.setText(msg.getDuration() + "''");
        // The bubble grows with message length: 60 dp plus 10 dp per unit of duration. A duration
        // of 5 gives 110 dp, which is then converted to pixels for the screen density.
        viewHolder.msgLayout.getLayoutParams().width = DensityUtil.dpToPx(parent.getContext(),
                60 + msg.getDuration() * 10);
        // Both branches set the play image and its animation, because the row may be recycled from
        // a message in the other state.
        if (msg.isPlaying()) {
            viewHolder.playImg.setVisibility(View.VISIBLE);

            try {
                // If the drawable is not an AnimationDrawable, the cast throws and the catch
                // leaves the icon as it is.
                AnimationDrawable animation = (AnimationDrawable) (viewHolder.playImg.getDrawable());
                animation.start();
            } catch (Exception e) {
            }

        } else {
            viewHolder.playImg.setVisibility(View.GONE);
            try {
                AnimationDrawable animation = (AnimationDrawable) (viewHolder.playImg.getDrawable());
                animation.stop();
            } catch (Exception e) {
            }
        }
        // Hidden first, so a recycled row does not keep a stale time stamp.
        viewHolder.time.setVisibility(View.GONE);
        if (position > 0) {
            VoiceMsg lastMsg = (VoiceMsg) getItem(position - 1);
            // A header appears only when more than 15 minutes (1000*60*15 = 900000 ms) have passed
            // since the previous message. A 16-minute gap shows it; a gap of exactly 15 minutes
            // does not.
            if (msg.getTime() - lastMsg.getTime() > 1000 * 60 * 15) {
                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.time.setText(timeFormat.format(new Date(msg.getTime())));
            } else
                viewHolder.time.setVisibility(View.GONE);
        } else if (position == 0) {
            // The first row always shows its time, since no message comes before it.
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.time.setText(timeFormat.format(new Date(msg.getTime())));
        }
        viewHolder.nickname.setText(msg.getNickname());
        // Reset before the check, for the same recycling reason as the time stamp.
        viewHolder.newMsgImg.setVisibility(View.GONE);
        if (msg.isNewMsg()) {
            viewHolder.newMsgImg.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
