/*
 * Shows the members of the current device in a vertical list and lets the user act on them.
 * onCreate closes the screen when there is no current device; otherwise it connects the
 * RecyclerView to MemberAdapter and requests the member list. filterMembers and findCurrentMaster
 * record the user's own entry and limit what a non-master sees. MemberAdapter owns the rows, draws
 * them, and runs the dialogs and the PUT/DELETE requests for changing the master, removing a
 * member and updating a member's status, each handing its result to a callback object. deviceStore
 * is set only on the path where a device exists, and the adapter's requests depend on it.
 */
package com.dradatro.carfriend.pages.device;

import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.common.ListDialogs;
import com.dorvivia.baseframe.util.ServerUrls;
import com.dorvivia.baseframe.module.Device;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.DeviceMaster;
import com.dradatro.carfriend.util.ApiUrls;
import com.dradatro.carfriend.util.UserManager;
import com.dradatro.carfriend.widgets.ChangeMasterDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备成员列表页
 */
public class HostListActivity extends BaseActivity {
    /**
     * Created with the activity, but only attached to the list after onCreate finds a current
     * device.
     */
    MemberAdapter adapter = new MemberAdapter();

    @Bind(R.id.member_list)
    RecyclerView memberList;

    /**
     * Set by findCurrentMaster to the list entry whose id matches the logged-in user. It stays
     * unchanged when no entry matches.
     */
    DeviceMaster currentMaster;

    /**
     * Assigned only in onCreate's else branch, so it is null if the activity finished early.
     */
    DeviceManager deviceStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_list);

        // No device means there is nothing to list, and every later request needs the device id,
        // so the screen closes instead.
        if (DeviceManager.getInstance().getCurrentDevice(context) == null) {
            finish();
        } else {
            titleText.setText(R.string.host_list);

            //获取设备信息
            deviceStore = DeviceManager.getInstance();

            memberList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            // Adds 1 pixel of space above every row except the first; see SpacingDecoration.
            memberList.addItemDecoration(new SpacingDecoration(1));

            memberList.setAdapter(adapter);

            // Requested last, after the adapter is attached, so the list can show whatever the
            // response fills in.
            loadMembers();
        }
    }

    /**
     * 加载成员
     */
    private void loadMembers() {
        //加载列表
        get(ServerUrls.deviceMembersUrl(deviceStore.getCurrentDevice(context).id), null, new HostListCallback(HostListActivity.this));
    }

    /**
     * Returns the list unchanged when the current user is a master. Otherwise it returns a new
     * list holding only status 0 entries. For example, statuses [0, 1, 0] for a non-master leave
     * two entries.
     */
    List<DeviceMaster> filterMembers(List<DeviceMaster> masters) {
        //如果不是master, list中应该只包括status ==0的成员
        if (!findCurrentMaster(masters)) {
            List<DeviceMaster> validMasters = new ArrayList<>();
            for (DeviceMaster master : masters) {
                if (master.getStatus() == 0) {
                    validMasters.add(master);
                }
            }
            masters = validMasters;
        }

        return masters;
    }

    /**
     * Finds the user's own entry by comparing the numeric user id, as a string, with each member
     * id. On a match it stores the entry, copies its master flag onto the current device, and
     * returns that flag. It returns false when no entry matches.
     */
    private boolean findCurrentMaster(List<DeviceMaster> masters) {
        String uid = String.valueOf(UserManager.getInstance().getUser(context).id);

        for (DeviceMaster master : masters) {
            // Stops at the first match, so a duplicate id later in the list is ignored.
            if (master.getId().equals(uid)) {
                currentMaster = master;

                //更新当前设备的master信息
                DeviceManager.getInstance().getCurrentDevice(context).isMaster = master.isMaster();

                return master.isMaster();
            }
        }

        return false;
    }

    //成员适配器
    class MemberAdapter extends RecyclerView.Adapter<MemberViewHolder> {
        /**
         * Backing list for all rows; it is final, so callers change its contents but never replace
         * it.
         */
        final List<DeviceMaster> members = new ArrayList<>();
        final HostListActivity activity = HostListActivity.this;

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        public List<DeviceMaster> getMembers() {
            return members;
        }

        /**
         * A null list is ignored; otherwise the rows are appended in order and the whole list is
         * redrawn.
         */
        public void addMembers(List<DeviceMaster> data) {
            if (data != null) {
                members.addAll(data);

                notifyDataSetChanged();
            }
        }

        /**
         * Does not call notifyDataSetChanged, so a caller that clears with this must notify or add
         * rows afterwards before the view redraws.
         */
        public void clearMembers() {
            members.clear();
        }

        /**
         * Inserts the new rows ahead of the existing ones, keeping their own order.
         */
        public void prependMembers(List<DeviceMaster> data) {
            if (data != null) {
                //添加到前面
                members.addAll(0, data);

                notifyDataSetChanged();
            }
        }

        public void clearAll() {
            members.clear();

            notifyDataSetChanged();
        }

        /**
         * Inflates with no parent, so the row's layout params come from the RecyclerView defaults
         * rather than from the parent.
         */
        public MemberViewHolder createHolder(ViewGroup parent, int viewType) {
            return new MemberViewHolder(
                    View.inflate(context, R.layout.item_device_master, null));
        }

        public void bindHolder(MemberViewHolder holder, int position) {
            // Every view property below is set on each bind because holders are reused for other
            // positions.
            final DeviceMaster master = getMembers().get(position);

            Picasso.with(context)
                    .load(master.getHeadimgurl())
                    .placeholder(R.mipmap.user_avatar)
                    .error(R.mipmap.user_avatar)
                    .into(holder.avatar);

            String source = master.getNickname();

            // A blank nickname becomes a single space, so the name part is never empty.
            if (TextUtils.isEmpty(source)) {
                source = " ";
            }

            // Both tags stay empty for non-masters, which makes every span range below start and
            // end at source.length(), so nothing is styled.
            String ownerTag = "";
            String adminTag = "";

            // For a master the text becomes nickname + "[master]" + the administrator label.
            if (master.isMaster()) {
                //显示管理员标签
                ownerTag += "[master]";

                adminTag += getString(R.string.administrater);

                source += ownerTag + adminTag;
            }

            SpannableString spannableString = new SpannableString(source);

            // The image replaces the "[master]" characters, so the icon is drawn between the name
            // and the label.
            ImageSpan imgSpan = new ImageSpan(context, BitmapFactory.decodeResource(context.getResources(), R.mipmap.leftbar_owner_icon));

            // The image covers the owner tag. For example, with "Tom", the 8-character "[master]"
            // and a 3-character label, the total length is 14, so the image spans 3..11 and the
            // colour and size spans cover 11..14.
            spannableString.setSpan(imgSpan, source.length() - ownerTag.length() - adminTag.length(), source.length()
                    - adminTag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // Colour and size spans cover only the administrator label at the end.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_45aaf2)),
                    source.length() - adminTag.length(), source.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.value_10dp)),
                    source.length() - adminTag.length(), source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.nameAndRole.setText(spannableString);

            holder.phone.setText(master.getPhone());

            // Both views are set in every branch because holders are recycled. The change-master
            // button shows only on the master's row and only when the current user owns the
            // device. The apply options show only on an applicant's row (status 1).
            if (master.isMaster()) {
                if (deviceStore.getCurrentDevice(context).isMaster) {
                    holder.applyOptLayout.setVisibility(View.GONE);
                    holder.changeMasterView.setVisibility(View.VISIBLE);
                } else {
                    holder.changeMasterView.setVisibility(View.GONE);
                    holder.applyOptLayout.setVisibility(View.GONE);
                }
            } else {
                holder.applyOptLayout.setVisibility(master.getStatus() == 1 ? View.VISIBLE : View.GONE);
                holder.changeMasterView.setVisibility(View.GONE);
            }

            // Listeners are replaced on every bind so each one refers to the member now shown in
            // this holder.
            holder.acceptView.setOnClickListener(new AcceptDeviceClickListener(this, master));

            holder.refuseView.setOnClickListener(new RefuseDeviceClickListener(this, master));

            holder.changeMasterView.setOnClickListener(new HostListItemClickListener(this));

            holder.itemView.setOnLongClickListener(new DeviceLongClickListener(this, master));
        }

        /**
         * Builds one dialog entry per member, in list order, using nicknames. The item listener
         * receives the adapter to handle the selection.
         */
        final void showMemberPicker() {
            List<DeviceMaster> masters = getMembers();

            // Sized from the same list that is iterated below, so every slot is filled.
            String[] items = new String[masters.size()];

            int index = 0;

            for (DeviceMaster m : members) {
                items[index] = m.getNickname();
                index++;
            }

            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setItems(items, new DeviceDialogItemListener(this))
                    .create();

            dialog.show();
        }

        /**
         * Asks the user to confirm a master change; the confirm button's listener receives the
         * chosen member.
         */
        void showChangeMasterDialog(final DeviceMaster master) {
            final ChangeMasterDialog dialog = new ChangeMasterDialog(context);

            dialog.setTitle(getString(R.string.warm_alert));

            dialog.setMsg(buildAlertText());

            dialog.setNegativeButton(getString(R.string.cancel), null);

            dialog.setPositiveButton(getString(R.string.enter), new DeviceActionDialogListener(this, master));

            dialog.show();
        }

        /**
         * Sends the change-master request as a form PUT with "_method" "3" and the new master's
         * id. SetMasterCallback receives the adapter and the member.
         */
        void requestMasterChange(DeviceMaster master) {
            Map<String, Object> params = new HashMap<>();

            params.put("_method", "3");

            params.put("newMasterId", master.getId());

            Device device = deviceStore.getCurrentDevice(context);

            putForm("http://server.example/api/device/" + device.id, params, new SetMasterCallback(MemberAdapter.this, master));
        }

        /**
         * Shown after a successful change. Neither button has a listener.
         */
        final void showChangeSuccessDialog() {
            final ChangeMasterDialog dialog = new ChangeMasterDialog(HostListActivity.this.context);
            dialog.setTitle(getString(R.string.warm_alert));

            dialog.setMsg(getString(R.string.change_master_success_alert_tips));

            dialog.setNegativeButton(getString(R.string.cancel), null);
            dialog.setPositiveButton(getString(R.string.enter), null);

            dialog.show();
        }

        @NonNull
        private SpannableString buildAlertText() {
            // Expects at least three strings in the array; fewer would throw when indexed below.
            final String[] tips = HostListActivity.this.getResources().getStringArray(R.array.changemaster_alert_tips);

            // The lines are joined with "\n", so each later line starts one character further on
            // per separator.
            final String alertText = tips[0] + "\n" + tips[1] + "\n" + tips[2];

            final int footerColor = HostListActivity.this.getResources().getColor(R.color.color_3f546c);

            final int headerColor = HostListActivity.this.getResources().getColor(R.color.color_99a8ba);

            SpannableString msg = new SpannableString(alertText);

            // Colour spans: first and third lines use one colour, the second line another. For
            // lengths 4, 6 and 5 the text is 17 long and the ranges are 0..4, 5..11 and 12..17.
            msg.setSpan(new ForegroundColorSpan(footerColor), 0, tips[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            msg.setSpan(new ForegroundColorSpan(headerColor), tips[0].length() + 1, tips[0].length() + tips[1].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            msg.setSpan(new ForegroundColorSpan(footerColor), tips[0].length() + tips[1].length() + 2, alertText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Same three ranges as above: 15dip, 12dip and 15dip, with true meaning the sizes are
            // in device-independent pixels.
            msg.setSpan(new AbsoluteSizeSpan(15, true), 0, tips[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            msg.setSpan(new AbsoluteSizeSpan(12, true), tips[0].length() + 1, tips[0].length() + tips[1].length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            msg.setSpan(new AbsoluteSizeSpan(15, true), tips[0].length() + tips[1].length() + 2, alertText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return msg;
        }

        /**
         * Puts the member's nickname into the confirmation text. Confirming goes to
         * SetMasterConfirmListener with this member.
         */
        final void confirmRemoveMaster(final DeviceMaster master) {
            ListDialogs.showConfirmDialog(context, getString(R.string.warm_alert), String.format(getString(R.string.sure_delete_master_alert_text), master.getNickname()), getString(R.string.enter), getString(R.string.cancel), new SetMasterConfirmListener(this, master));
        }

        final void deleteMaster(final DeviceMaster master) {
            Device device = deviceStore.getCurrentDevice(context);

            // The delete target is the device's master URL followed by the member id.
            String deleteUrl = ApiUrls.deviceMasterUrl(device.id) + "/" + master.getId();

            delete(deleteUrl, null, new RemoveDeviceCallback(MemberAdapter.this, master));
        }

        /**
         * 更新列表中用户的状态
         */
        void updateMemberStatus(final int status, final DeviceMaster master) {
            // Sends the member id and the new status as a PUT to the members URL; the callback
            // receives both so it can update the row.
            Map<String, Object> params = new HashMap<>();

            params.put("uid", master.getId());

            params.put("status", status);

            Device device = deviceStore.getCurrentDevice(context);

            put(ServerUrls.deviceMembersUrl(device.id), params, new DeviceStatusCallback(this, status, master));
        }
    }

    //成员视图持有者
    class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nameAndRole;
        TextView phone;

        View applyOptLayout;

        View changeMasterView;
        View acceptView;
        View refuseView;

        /**
         * Views are looked up by id here, not through the binding annotation used elsewhere.
         */
        public MemberViewHolder(View itemView) {
            super(itemView);

            avatar = (ImageView) itemView.findViewById(R.id.head_img);
            nameAndRole = (TextView) itemView.findViewById(R.id.name_and_role);
            phone = (TextView) itemView.findViewById(R.id.phone);

            acceptView = itemView.findViewById(R.id.accept_view);
            refuseView = itemView.findViewById(R.id.refuse_view);

            changeMasterView = itemView.findViewById(R.id.change_master);

            applyOptLayout = itemView.findViewById(R.id.apply_opt_layout);
        }
    }

    //间隔
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every row except the one at adapter position 0 gets the gap above it, so there is no
            // gap at the top of the list.
            if (parent.getChildPosition(view) != 0) {
                outRect.top = spacing;
            }
        }
    }
}
