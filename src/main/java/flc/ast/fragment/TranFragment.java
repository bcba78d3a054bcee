/*
 * Shows a transfer home page: a device status card, a date header and three actions. The status
 * card covers the avatar, the name, the model, Bluetooth, Wi-Fi, GPS and internal storage usage.
 * initView wires the buttons and builds the bottom send dialog once. initData fills the date
 * header once. onResume re-reads device status every time the page becomes visible. All taps,
 * including those on the dialog's icons, funnel into onClickCallback. Most actions set a static
 * flag on the target activity before starting it.
 */
package flc.ast.fragment;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.kuailiain.sheng.R;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;

import flc.ast.activity.ScanQrActivity;
import flc.ast.activity.SendContactsActivity;
import flc.ast.activity.SendPicVideoActivity;
import flc.ast.activity.TranRecordActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

import databinding.TranFragmentBinding;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.device.DeviceInfoUtil;
import stark.common.basic.device.StorageUtil;
import stark.common.basic.utils.LocationUtil;
import stark.common.basic.utils.SPUtil;
import stark.common.basic.utils.StatusBarUtils;
import stark.common.basic.utils.StkPermissionHelper;

public class TranFragment extends BaseNoModelFragment<TranFragmentBinding> {
    /**
     * Built once in initView and reused by each show/dismiss in onClickCallback, so it must exist
     * before any click arrives.
     */
    private Dialog mySendDialog;//发送弹窗

    @Override
    public int onCreate() {
        return R.layout.fragment_tran;
    }

    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than once, so toggling Bluetooth, Wi-Fi or location
        // elsewhere is reflected on return.
        setPhoneInfo();
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarTranslate(mActivity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mDataBinding.ivTranRecord.setOnClickListener(this);
        mDataBinding.ivTranSend.setOnClickListener(this);
        mDataBinding.ivTranReceive.setOnClickListener(this);
        sendDialog();
    }

    @Override
    public void initData() {
        setData();
    }

    private void setPhoneInfo() {
        int myHead = SPUtil.getInt(mContext, "MyHead", 0);
        // Only stored indices 0–5 pick an avatar; any other value leaves whatever image the layout
        // already shows.
        switch (myHead) {
            case 0:
                mDataBinding.ivHead.setImageResource(R.drawable.aaa1);
                break;
            case 1:
                mDataBinding.ivHead.setImageResource(R.drawable.aaa2);
                break;
            case 2:
                mDataBinding.ivHead.setImageResource(R.drawable.aaa3);
                break;
            case 3:
                mDataBinding.ivHead.setImageResource(R.drawable.aaa4);
                break;
            case 4:
                mDataBinding.ivHead.setImageResource(R.drawable.aaa5);
                break;
            case 5:
                mDataBinding.ivHead.setImageResource(R.drawable.aaa6);
                break;
        }
        String myName = SPUtil.getString(mContext, "MyName", "");
        // An unset or empty saved name falls back to the device name from DeviceInfoUtil.
        if (TextUtils.isEmpty(myName)) {
            mDataBinding.tvPhoneName.setText(DeviceInfoUtil.getDeviceDevice());
        } else {
            mDataBinding.tvPhoneName.setText(myName);
        }
        mDataBinding.tvPhoneModel.setText(getString(R.string.phone_model) + " " + DeviceInfoUtil.getDeviceModel());
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth, so it gets the same "off" icon
        // as a disabled adapter.
        if (bluetoothAdapter != null) {
            boolean blueToothStatus = bluetoothAdapter.isEnabled();
            mDataBinding.ivBluetooth.setImageResource(blueToothStatus ? R.drawable.alanyakai : R.drawable.alanyag);
        } else {
            mDataBinding.ivBluetooth.setImageResource(R.drawable.alanyag);
        }
        WifiManager wifiManager = (WifiManager) Utils.getApp().getSystemService(Context.WIFI_SERVICE);
        // Defaults to off so a missing WifiManager renders the "off" icon instead of failing.
        boolean wifiEnable = false;
        if (wifiManager != null) {
            wifiEnable = wifiManager.isWifiEnabled();
        }
        mDataBinding.ivWifi.setImageResource(wifiEnable ? R.drawable.awifikai : R.drawable.awifiguan);
        boolean isGpsEnable = LocationUtil.isLocationEnabled();
        mDataBinding.ivGps.setImageResource(isGpsEnable ? R.drawable.agpskai : R.drawable.agpsguan);
        StatFs internalMemory = StorageUtil.getInternalMemory();
        // Used space is derived as total minus available, since StatFs reports only those two.
        long useStorage = internalMemory.getTotalBytes() - internalMemory.getAvailableBytes();
        long totalStorage = internalMemory.getTotalBytes();
        // Multiplying by 100f moves the math to float before dividing, keeping the fraction until
        // the int cast truncates. For example, 96 of 128 GB used gives 75, and 7 of 9 gives 77.
        int percent = (int) (useStorage * 100f / totalStorage);
        mDataBinding.tvStoragePercent.setText(percent + "");
        // The second argument is passed as a duration in milliseconds, so the bar moves to the new
        // percentage over one second.
        mDataBinding.storageProgress.setProgress(percent, 1000L);
        // Each side is scaled to a fitting unit with 0 decimal places.
        mDataBinding.tvStorage.setText(ConvertUtils.byte2FitMemorySize(useStorage, 0) + "/" + ConvertUtils.byte2FitMemorySize(totalStorage, 0));
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.ivTranSend:
                // Only opens the dialog; its three icons are handled by the cases below because
                // sendDialog registers this fragment as their listener.
                mySendDialog.show();
                break;
            case R.id.ivDialogSendPicture:
            case R.id.ivDialogSendVideo:
                mySendDialog.dismiss();
                // The static flag must be set before startActivity so SendPicVideoActivity reads
                // the right mode. The picture and video icons share one branch and differ only in
                // this flag.
                SendPicVideoActivity.isVideo = v.getId() == R.id.ivDialogSendVideo;
                startActivity(SendPicVideoActivity.class);
                break;
            case R.id.ivDialogSendContacts:
                mySendDialog.dismiss();
                startActivity(SendContactsActivity.class);
                break;
            case R.id.ivTranReceive:
                getPermission();
                break;
            case R.id.ivTranRecord:
                // Clears the static flag before launching, so the record page never keeps a value
                // left by another caller.
                TranRecordActivity.isSend = false;
                startActivity(TranRecordActivity.class);
                break;
        }
    }

    /**
     * The QR scanner needs the camera, so ScanQrActivity starts only from onGranted. A denial just
     * shows a toast and stays on this page.
     */
    private void getPermission() {
        StkPermissionHelper.permission(Manifest.permission.CAMERA)
            .reqPermissionDesc(getString(R.string.get_camera_permission))
            .callback(new StkPermissionHelper.ACallback() {
                @Override
                public void onDenied(boolean b) {
                    ToastUtils.showShort(R.string.no_permission);
                }

                @Override
                public void onGranted() {
                    startActivity(ScanQrActivity.class);
                }
            })
            .request();
    }

    private void setData() {
        // Splitting on "/" gives [0] the year with 年, [1] the month with 月, [2] the two-digit day
        // and [3] the short weekday name, in Chinese (周一) as the switch below reads it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年/M月/dd/EE", Locale.CHINA);
        String nowTime = TimeUtils.getNowString(sdf);
        String[] split = nowTime.split("/");
        mDataBinding.tvDay.setText(split[2]);
        // The "/" prefix is added here because the split removed the separators.
        mDataBinding.tvMonth.setText("/" + split[1]);
        // Stays empty if the weekday text matches none of the cases, leaving only spaces and the
        // year in the header.
        String m = "";
        switch (split[3]) {
            case "周一":
                m = getString(R.string.week1);
                break;
            case "周二":
                m = getString(R.string.week2);
                break;
            case "周三":
                m = getString(R.string.week3);
                break;
            case "周四":
                m = getString(R.string.week4);
                break;
            case "周五":
                m = getString(R.string.week5);
                break;
            case "周六":
                m = getString(R.string.week6);
                break;
            case "周日":
                m = getString(R.string.week7);
                break;
        }
        // For example, "周三" and "2024年" become the week3 string, two spaces, then "2024年".
        mDataBinding.tvWeekYear.setText(m + "  " + split[0]);
    }

    private void sendDialog() {
        mySendDialog = new Dialog(mContext, R.style.DialogStyle);//创建弹窗
        // Inflated with a null parent because setContentView attaches it to the dialog window.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_send, null);
        mySendDialog.setContentView(inflate);
        Window window = mySendDialog.getWindow();
        // With bottom gravity, lp.y below is an upward offset from the screen's bottom edge.
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics dl = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 90% of the screen width, e.g. 1080 px becomes 972 px.
        lp.width = (int) (dl.widthPixels * 0.9);
        lp.y = 50;
        window.setAttributes(lp);
        ImageView ivDialogSendPicture = inflate.findViewById(R.id.ivDialogSendPicture);
        ImageView ivDialogSendVideo = inflate.findViewById(R.id.ivDialogSendVideo);
        ImageView ivDialogSendContacts = inflate.findViewById(R.id.ivDialogSendContacts);
        ivDialogSendPicture.setOnClickListener(this);//图片
        ivDialogSendVideo.setOnClickListener(this);//视频
        ivDialogSendContacts.setOnClickListener(this);//联系人
    }
}
