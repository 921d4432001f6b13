/*
 * Drives the left drawer: a snapping RecyclerView of device cards, a location-report switch, menu
 * rows that open device screens, and changing a card's head picture. The picture flow runs from
 * camera_btn to onClick, which stores that card's head view in avatarView, then to the chooser
 * dialog, then to pickImage or captureImage. Their results arrive in onActivityResult, which for a
 * camera shot downsamples, rotates and inserts the photo into MediaStore. Next comes cropImage;
 * the crop result is shown in avatarView, saved as JPEG in cacheDir and posted by saveAvatar, and
 * uploadAvatarPath sends an address to the current device. cacheDir must be set, in
 * onActivityCreated, before any capture or save, and photoPath carries the capture target from
 * captureImage to its result.
 */
package com.dradatro.carfriend.pages.main;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.dorvivia.baseframe.base.BaseFragment;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.manager.download.DownloadController;
import com.dorvivia.baseframe.module.Device;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.pages.device.CountActivity;
import com.dradatro.carfriend.pages.device.DeviceInfomationActivity;
import com.dradatro.carfriend.pages.device.HostListActivity;
import com.dradatro.carfriend.pages.device.NoDisturbActivity;
import com.dradatro.carfriend.util.ApiUrls;
import com.dradatro.carfriend.util.CommonUtils;
import com.dradatro.carfriend.widgets.SnappingRecyclerView;
import com.dradatro.carfriend.widgets.SwitchView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MainLeftFragment extends BaseFragment {
    @Bind(R.id.list_view) SnappingRecyclerView gallary;
    /**
     * Created in onActivityCreated; it keeps its own device list, separate from the devices field
     * below.
     */
    DeviceAdapter adapter;
    /**
     * The list selectCurrentDevice searches for the current device's position; the adapter reads
     * only its own list.
     */
    List<Device> devices = new ArrayList<Device>();

    private ImageView avatarView; // 用户头像视图

    private static final int REQUEST_CAMERA = 1; // 启动相机拍照
    private static final int REQUEST_PICK = 2; // 启动图库选择图片
    private static final int REQUEST_CROP = 3; // 启动裁剪功能
    private Bitmap avatarBitmap; // 头像位图
    private String photoPath; // 新的拍照图片路径
    /**
     * Directory for camera output and saved head images; set in onActivityCreated.
     */
    private String cacheDir;
    @Bind(R.id.location_report_switcher) SwitchView locationReportSwicher;
    /**
     * Holds the listener created in registerDeviceListener.
     */
    DeviceManager.DeviceChangeListener deviceListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragmen_main_left;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the external cache directory when the platform returns one, and the internal cache
        // otherwise; only the path string is kept.
        cacheDir = (getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir() : getActivity().getCacheDir()).getPath();
        adapter = new DeviceAdapter();
        // Snapping and the adapter are set before setupGallery adds listeners; all of this needs
        // gallary to have been bound by the view binder already.
        gallary.setSnapEnabled(true, true);
        gallary.setAdapter(adapter);
        setupGallery();
        setupSwitcher();
    }

    private void setupSwitcher() {
        locationReportSwicher.setOnStateChangedListener(new LocationSwitchListener(this));
    }

    private void setupGallery() {
        if (gallary != null) {
            gallary.setOnItemSelectedListener(new DeviceSelectedListener(this));
            gallary.getViewTreeObserver().addOnGlobalLayoutListener(new GalleryLayoutListener(this));
        }
    }

    /**
     * Creates a LeftDeviceListCallback from this fragment and the manager and registers it with
     * the host activity as context.
     */
    final void registerDeviceListener() {
        DeviceManager manager = DeviceManager.getInstance();
        deviceListener = new LeftDeviceListCallback(this, manager);
        manager.addDeviceListener(getActivity(), deviceListener);
    }

    final void selectCurrentDevice() {
        // Does nothing when there is no device or the list view is not bound.
        if (DeviceManager.getInstance().hasDevice() && gallary != null) {
            Device current = DeviceManager.getInstance().getCurrentDevice(getActivity());
            // indexOf matches by Device equality in the fragment's devices list and gives -1 when
            // the current device is not there; that value is passed to setSelection unchanged.
            int selectItem = devices.indexOf(current);
            System.out.println("selectItem-------------------" + selectItem);
            gallary.setSelection(selectItem);
        }
    }

    @OnClick({R.id.motor_info_layout, R.id.host_names_layout, R.id.count_layout, R.id.charge_layout, R.id.silence_layout})
    public void onClickItem(View view) {
        // Every row first needs a device; without one, only a toast appears. charge_layout is
        // bound too, but it matches no case, so with a device it starts nothing.
        if (!DeviceManager.getInstance().hasDevice()) {
            showToast(getString(R.string.has_no_device));
        } else {
            switch (view.getId()) {
                case R.id.motor_info_layout:
                    startActivity(new Intent(getActivity(), DeviceInfomationActivity.class));
                    break;
                case R.id.host_names_layout:
                    startActivity(new Intent(getActivity(), HostListActivity.class));
                    break;
                case R.id.silence_layout:
                    startActivity(new Intent(getActivity(), NoDisturbActivity.class));
                    break;
                case R.id.count_layout:
                    startActivity(new Intent(getActivity(), CountActivity.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called by the activity's drawer listener when the drawer opens.
     */
    public void scrollToCurrentDevice() {
        selectCurrentDevice();
    }

    public void reportLocationSetting(int val) {
        DeviceManager manager = DeviceManager.getInstance();
        // With no device, no request is sent. Otherwise val goes as form field reportGPS, with
        // PUT, to the current device's config address, and SwitchResultCallback handles the reply.
        if (manager.hasDevice()) {
            Device current = manager.getCurrentDevice(getActivity());
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("reportGPS", val);
            putForm(ApiUrls.deviceConfigUrl(current.id), param, new SwitchResultCallback(this));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_view:
                // The tag is the adapter position written in bindHolder, so tapping a head selects
                // that card.
                Integer position = (Integer) v.getTag();
                gallary.setSelection(position);
                break;
            case R.id.camera_btn:
                // The picture chosen for this card shows in its own head image.
                avatarView = (ImageView) ((View) v.getParent()).findViewById(R.id.head_img_view);
                showPhotoChooser();
                break;
            default:
                break;
        }
        // super.onClick runs for every id once the switch is done.
        super.onClick(v);
    }

    /**
     * Looks up the card's three views once per inflated item; camera button clicks go to the
     * fragment's onClick, which finds the head view through the button's parent.
     */
    class DeviceViewHolder extends RecyclerView.ViewHolder {
        ImageButton cameraButton;
        TextView nameView;
        ImageView headView;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            cameraButton = (ImageButton) itemView.findViewById(R.id.camera_btn);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            headView = (ImageView) itemView.findViewById(R.id.head_img_view);

            cameraButton.setOnClickListener(MainLeftFragment.this);
        }
    }

    class DeviceAdapter extends RecyclerView.Adapter {
        /**
         * The only list getItemCount and bindHolder read; the add methods ignore a null batch.
         */
        private final List<Device> devices = new LinkedList<Device>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((DeviceViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public List<Device> getDevices() {
            return devices;
        }

        public void addDevices(List<Device> devices) {
            if (devices != null) {
                this.devices.addAll(devices);
                notifyDataSetChanged();
            }
        }

        /**
         * Unlike clearAndRefresh, this sends no notification, so the RecyclerView learns of the
         * change only at the next notify.
         */
        public void clearDevices() {
            this.devices.clear();
        }

        /**
         * Inserts the whole batch before the existing items, keeping the batch order.
         */
        public void addDevicesToFront(List<Device> devices) {
            if (devices != null) {
                this.devices.addAll(0, devices);
                notifyDataSetChanged();
            }
        }

        public void clearAndRefresh() {
            devices.clear();
            notifyDataSetChanged();
        }

        public DeviceViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so inflate applies no layout params from the item root.
            return new DeviceViewHolder(View.inflate(getActivity(), R.layout.item_slidingmenu_head_layout, null));
        }

        public void bindHolder(DeviceViewHolder holder, int position) {
            final Device device = getDevices().get(position);
            holder.nameView.setText(device.deviceName);

            // The position is stored on every bind because recycled holders move between
            // positions; onClick reads it back.
            holder.headView.setTag(position);
            holder.headView.setOnClickListener(MainLeftFragment.this);

            // hostType 2 gets the car picture; every other value gets the bike picture.
            if (device.hostType ==2 ) {
                holder.headView.setImageResource(R.mipmap.leftbar_avatar_car);
            } else {
                holder.headView.setImageResource(R.mipmap.leftbar_avatar_bike);
            }
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    }

    ////////////////////////////////更换头像//////////////////////////////////////
    private void showPhotoChooser() {
        // Items appear in order gallery, then photo; MenuDialogClickListener receives the chosen
        // index.
        new AlertDialog.Builder(getActivity())
            .setTitle(R.string.choose_pic)
            .setItems(new String[]{getString(R.string.gallary), getString(R.string.photo)},
                new MenuDialogClickListener(this))
            .create()
            .show();
    }

    /**
     * 启动图库选择图片
     */
    public void pickImage() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        pickIntent.setType("image/*");
        startActivityForResult(pickIntent, REQUEST_PICK);
    }

    /**
     * 启动相机拍照
     */
    public void captureImage() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When shared storage is not mounted, no EXTRA_OUTPUT is set and photoPath keeps whatever
        // value it had before.
        if (isSdcardMounted()) {
            // 装载路径
            File rootFile = new File(cacheDir);

            if (!rootFile.exists())
                rootFile.mkdirs();

            // 照相获取图片
            photoPath = cacheDir + "/" + System.currentTimeMillis() + ".jpg";
            // photoPath, named from the current time in milliseconds, is both the camera's output
            // file and the file the camera result branch decodes.
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
            captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 画质
        }

        startActivityForResult(captureIntent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No branch checks resultCode; a pick that returns null data is skipped.
        if (requestCode == REQUEST_PICK) {
            if (data != null) {
                cropImage(data.getData());
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (isSdcardMounted()) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode only fills outWidth and outHeight, without allocating
                    // pixels.
                    options.inJustDecodeBounds = true;
                    if (photoPath != null && !photoPath.equals("")) {
                        BitmapFactory.decodeFile(photoPath, options);

                        // The ratio of each side to the 480×800 bound is rounded and the larger
                        // one is used. For example, a 3000 wide and 4000 high image gives
                        // heightScale round(5.0)=5 and widthScale round(6.25)=6, so the scale is 6
                        // and the result is about 500×666. An image within both bounds keeps scale
                        // 1.
                        int width = 480;
                        int height = 800;
                        int imageHeight = options.outHeight;
                        int imageWidth = options.outWidth;
                        int scale = 1;

                        if (imageHeight > height || imageWidth > width) {
                            int heightScale = Math.round((float) imageHeight / (float) height);
                            int widthScale = Math.round((float) imageWidth / (float) width);
                            scale = (heightScale >= widthScale ? heightScale : widthScale);
                        }

                        options.inSampleSize = scale;
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, options);
                        // A non-zero rotation reported by CommonUtils.getImageRotation is applied
                        // before the bitmap is stored.
                        int rotation = CommonUtils.getImageRotation(photoPath);

                        if (rotation != 0) {
                            bitmap = CommonUtils.rotateBitmap(bitmap, rotation);
                        }

                        ContentResolver resolver = getActivity().getContentResolver();
                        // The crop is started from the MediaStore copy's Uri, so the temporary
                        // file at photoPath can be deleted right after.
                        String url = MediaStore.Images.Media.insertImage(resolver, bitmap, null, null);
                        cropImage(Uri.parse(url));

                        if (photoPath != null) {
                            File file = new File(photoPath);
                            if (file != null && file.exists()) {
                                file.delete();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure in decoding, inserting or deleting is printed and dropped.
                    e.printStackTrace();
                }
                // Returning here means super.onActivityResult is not called for camera results.
                return;
            } else {
                showToast(getString(R.string.has_no_sdcard_cannot_save));
            }
        } else if (requestCode == REQUEST_CROP) {
            try {
                // Reads the bitmap the crop returned under data because return-data was set; null
                // data, a null avatarView or an IOException from saveAvatar all end in the catch.
                avatarBitmap = data.getParcelableExtra("data");
                this.avatarView.setImageBitmap(avatarBitmap);
                saveAvatar(avatarBitmap, String.valueOf(System.currentTimeMillis()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存裁剪后的头像
     *
     * @param bitmap
     *            裁剪后的图像
     * @param filename
     *            头像名称
     */
    public void saveAvatar(Bitmap bitmap, String filename) throws IOException {
        // The file name is the caller's string with no extension, and mkdir creates only the last
        // directory level.
        String avatarRootPath = cacheDir + "/" + filename;
        File file = new File(cacheDir);

        if (!file.exists())
            file.mkdir();

        File avatarFile = new File(avatarRootPath);
        FileOutputStream fos = new FileOutputStream(avatarFile);
        BufferedOutputStream stream = new BufferedOutputStream(fos);
        // JPEG at quality 100; the stream is flushed and closed before the upload, so the file is
        // complete.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        stream.flush();
        stream.close();

        // Downloads are stopped before the upload; uploadAvatarPath starts them again.
        DownloadController.getInstance().stop();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("file", avatarFile);
        // The saved file is sent under key file, and UrlResponseCallback gets the reply.
        post("http://203.0.113.10:5002/qiniu/bucket/avator", params, new UrlResponseCallback(this));
    }

    void uploadAvatarPath(String pictorialUrl) {
        // Restarts the download controller stopped in saveAvatar.
        DownloadController.getInstance().startDownload(getActivity().getApplicationContext());

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pic", pictorialUrl);
        // Needs a current device: its id forms the request path, and the address is sent as pic
        // with PUT.
        Device current = DeviceManager.getInstance().getCurrentDevice(getActivity());
        put("http://api.server.example/api/device/" + current.id, params, new HeadImageCallback(this));
    }

    /**
     * 裁剪头像
     */
    private void cropImage(Uri uri) {
        // Asks for a 1:1 crop frame, 250×250 JPEG output and no face detection, with return-data
        // so the result arrives in extra data for the REQUEST_CROP branch.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");

        // 获取出裁剪框
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);

        // 输出图片的大小
        cropIntent.putExtra("outputX", 250);
        cropIntent.putExtra("outputY", 250);

        // 设置输出类型
        cropIntent.putExtra("outputFormat", "JPEG");

        // 不进行人脸检测
        cropIntent.putExtra("noFaceDetection", true);

        // 是否将数据保留在Bitmap中返回
        cropIntent.putExtra("return-data", true);

        startActivityForResult(cropIntent, REQUEST_CROP);
    }
    /**
     * 检测sdcard是否存在
     *
     * @return 检测结果
     */
    private boolean isSdcardMounted() {
        // True only when external storage is in the MEDIA_MOUNTED state; read-only storage counts
        // as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * GETs the device's config, and LocationSwitchCallback handles the reply.
     */
    public void loadDeviceInfo(Device device) {
        get(ApiUrls.deviceConfigUrl(device.id), null, new LocationSwitchCallback(this));
    }
}
