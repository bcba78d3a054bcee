/*
 * Drives a profile and files page. Each time it resumes, it fills in the avatar, display name,
 * phone model and internal storage usage from preferences and the device. At startup it shows the
 * weekday and year and builds three reusable dialogs. Clicks on the page entries and on dialog
 * buttons reach onClickCallback, which branches on the view id to open media screens or run the
 * privacy album password flow. That flow keeps its state in SPUtil preferences under
 * isHavePassword, myPassword, myProblem and myAnswer: the set dialog writes all four, the input
 * dialog reads the password, and the forget dialog checks the answer and rewrites only the
 * password.
 */
package flc.ast.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.StatFs;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.kuailiain.sheng.R;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;

import flc.ast.activity.AlbumLibActivity;
import flc.ast.activity.DocumentActivity;
import flc.ast.activity.ImgAndVideoActivity;
import flc.ast.activity.MusicActivity;

import java.text.SimpleDateFormat;

import databinding.FragmentFileBinding;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.device.DeviceInfoUtil;
import stark.common.basic.device.StorageUtil;
import stark.common.basic.utils.SPUtil;

public class FileFragment extends BaseNoModelFragment<FragmentFileBinding> {

    /**
     * Six display boxes that mirror the entry field: box n shows an asterisk once at least n
     * characters are typed, and all six take the error color after a wrong password.
     */
    private TextView inputPassNum1, inputPassNum2, inputPassNum3, inputPassNum4, inputPassNum5, inputPassNum6;
    /**
     * Entry field whose text watcher redraws the six boxes on every change and checks the password
     * once the length reaches six.
     */
    private EditText dialogInputPass;

    private EditText dialogSetPass, dialogSetPassAgain;
    private TextView dialogSetProblem;
    private EditText dialogSetAnswer;
    /**
     * The three dialogs are built once in initView and then only shown and dismissed, so these
     * references stay valid for every later click.
     */
    private Dialog mySetPasswordDialog;
    private Dialog myInputPasswordDialog;
    private Dialog myForgetPasswordDialog;

    private EditText dialogForgetAnswer, dialogForgetPass, dialogForgetPassAgain;
    private TextView dialogForgetProblem;

    /**
     * Security question labels loaded from string resources in initView and indexed by position.
     */
    private String[] SecurityStr;
    /**
     * Index of the question shown in the set dialog, cycled 0, 1, 2, 0 by the switch button; it is
     * never reset, so reopening the dialog shows the last chosen question.
     */
    private int position = 0;

    @Override
    public int onCreate() {
        return R.layout.fragment_file;
    }

    @Override
    public void onResume() {
        // Running on each resume rather than once rereads preferences and storage, so values
        // changed while the page was hidden appear on return.
        super.onResume();
        //设置手机的信息
        setPhoneInfo();
    }

    /**
     * 设置头像、名字、手机型号和存储空间
     */
    private void setPhoneInfo() {
        //设置头像
        int myHead = SPUtil.getInt(mContext, "MyHead", 0);
        // A stored avatar index of 0 to 5 selects one of six drawables; any other value matches no
        // case and leaves the image as it was.
        switch (myHead) {
            case 0:
                mDataBinding.ivFileHead.setImageResource(R.drawable.aaa1);
                break;
            case 1:
                mDataBinding.ivFileHead.setImageResource(R.drawable.aaa2);
                break;
            case 2:
                mDataBinding.ivFileHead.setImageResource(R.drawable.aaa3);
                break;
            case 3:
                mDataBinding.ivFileHead.setImageResource(R.drawable.aaa4);
                break;
            case 4:
                mDataBinding.ivFileHead.setImageResource(R.drawable.aaa5);
                break;
            case 5:
                mDataBinding.ivFileHead.setImageResource(R.drawable.aaa6);
                break;
        }
        //设置名字
        String myName = SPUtil.getString(mContext, "MyName", "");
        // An empty or missing stored name falls back to the device name from DeviceInfoUtil.
        if (TextUtils.isEmpty(myName)) {
            mDataBinding.tvFileName.setText(DeviceInfoUtil.getDeviceDevice());
        } else {
            mDataBinding.tvFileName.setText(myName);
        }
        //设置手机型号
        mDataBinding.tvFileModel.setText(getString(R.string.phone_model) + " " + DeviceInfoUtil.getDeviceModel());
        //获取内部存储信息
        StatFs statFs = StorageUtil.getInternalMemory();
        /**
         * 已用 = 总字节 - 可用字节
         */
        long alreadyUserL = statFs.getTotalBytes() - statFs.getAvailableBytes();
        // The second argument 0 asks ConvertUtils for a unit-scaled size string with zero decimal
        // places.
        String alreadyUserStr = ConvertUtils.byte2FitMemorySize(alreadyUserL, 0);
        /**
         * 总共
         */
        long totalBL = statFs.getTotalBytes();
        String totalBStr = ConvertUtils.byte2FitMemorySize(totalBL, 0);
        //设置占比
        int percent = (int) (alreadyUserL * 100.0F / totalBL);
        //设置存储的进度比例
        mDataBinding.tvFilePercent.setText("" + percent);
        // The percent above multiplies by 100.0F so the division runs in float: 30 GB used of 128
        // GB gives 23.4, which the int cast truncates to 23, and that one value feeds both the
        // text and the progress bar.
        mDataBinding.storageProgress.setProgress(percent, 1000L);
        //设置存储的数字
        mDataBinding.tvFileStorage.setText(alreadyUserStr + "/" + totalBStr);
    }

    @Override
    public int getPageType() {
        return 2;
    }

    /**
     * SecurityStr is filled before the dialog builders run, and onClickCallback reads both
     * SecurityStr and the dialog fields, so clicks only work once this method has finished.
     */
    @Override
    public void initView() {
        /**
         * 照片，视频
         */
        mDataBinding.tvFilePicture.setOnClickListener(this);
        mDataBinding.tvFileVideo.setOnClickListener(this);
        /**
         * 文档
         */
        mDataBinding.tvFileFile.setOnClickListener(this);
        /**
         * 手机的相册隐私的相册
         */
        mDataBinding.ivFilePhoneAlbum.setOnClickListener(this);
        mDataBinding.ivFilePrivacyAlbum.setOnClickListener(this);
        /**
         * 音乐
         */
        mDataBinding.tvFileMusic.setOnClickListener(this);
        /**
         * 密保问题的选项
         */
        SecurityStr = new String[]{getString(R.string.you_name), getString(R.string.you_birthday), getString(R.string.you_school)};
        //设置密码的对话框
        setPasswordDialog();
        //输入密码的对话框
        inputPasswordDialog();
        //忘记密码的对话框
        forgetPasswordDialog();
    }

    /**
     * 忘记密码弹出的对话框
     */
    private void forgetPasswordDialog() {
        // Bottom-anchored, non-cancelable dialog for resetting the password through the security
        // answer; the back key does not close it, only its cancel or a successful confirm does.
        myForgetPasswordDialog = new Dialog(mContext, R.style.DialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_forget_password, null);
        //将填充的布局放入对话框中
        myForgetPasswordDialog.setContentView(inflate);
        //点击外部区域是否关闭对话框
        myForgetPasswordDialog.setCancelable(false);
        //获取dialog的窗口
        Window window = myForgetPasswordDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //获取屏幕尺寸
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        //获取窗口的布局参数
        WindowManager.LayoutParams attributes = window.getAttributes();
        //设置窗口宽度
        attributes.width = (int) (metrics.widthPixels * 0.9);
        // With bottom gravity, y raises the window 50 pixels above the screen edge; the width is
        // 90 percent of the screen, for example 972 px on a 1080 px display.
        attributes.y = 50;
        window.setAttributes(attributes);
        //关闭对话框和确认
        ImageView ivDialogForgetCancel = inflate.findViewById(R.id.ivDialogForgetCancel);
        ImageView ivDialogForgetRight = inflate.findViewById(R.id.ivDialogForgetRight);
        ivDialogForgetCancel.setOnClickListener(this);
        ivDialogForgetRight.setOnClickListener(this);
        //密码的问题
        dialogForgetProblem = inflate.findViewById(R.id.tvDialogForgetProblem);
        //密码问题的答案
        dialogForgetAnswer = inflate.findViewById(R.id.etDialogForgetAnswer);
        //新密码
        dialogForgetPass = inflate.findViewById(R.id.etDialogForgetPassword);
        //再次验证密码
        dialogForgetPassAgain = inflate.findViewById(R.id.etDialogForgetAgain);
    }

    /**
     * 输入密码弹出的对话框
     */
    private void inputPasswordDialog() {
        // Centered dialog that, unlike the other two, is cancelable, so the back key closes it.
        myInputPasswordDialog = new Dialog(mContext, R.style.DialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_input_password, null);
        //将填充的布局放入对话框中
        myInputPasswordDialog.setContentView(inflate);
        //点击外部区域是否关闭对话框
        myInputPasswordDialog.setCancelable(true);
        //获取dialog的窗口
        Window window = myInputPasswordDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        //获取屏幕尺寸
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        //获取窗口的布局参数
        WindowManager.LayoutParams attributes = window.getAttributes();
        //设置窗口宽度
        attributes.width = (int) (metrics.widthPixels * 0.9);
        window.setAttributes(attributes);
        //密码忘记
        TextView tvDialogInputForget = inflate.findViewById(R.id.tvDialogInputForget);
        // The forget link hands control to the forget dialog through onClickCallback.
        tvDialogInputForget.setOnClickListener(this);
        //输入框
        dialogInputPass = inflate.findViewById(R.id.etDialogInputPassword);
        //密码的窗体
        inputPassNum1 = inflate.findViewById(R.id.tvDialogInputNum1);
        inputPassNum2 = inflate.findViewById(R.id.tvDialogInputNum2);
        inputPassNum3 = inflate.findViewById(R.id.tvDialogInputNum3);
        inputPassNum4 = inflate.findViewById(R.id.tvDialogInputNum4);
        inputPassNum5 = inflate.findViewById(R.id.tvDialogInputNum5);
        inputPassNum6 = inflate.findViewById(R.id.tvDialogInputNum6);
        // Each change redraws the boxes from empty and fills the first n with asterisks, so
        // deleting a character also shrinks the mask.
        dialogInputPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, typing four digits and then deleting one lands in case 3 with three
                // asterisks; only case 6 runs the password check, and lengths above six match no
                // case and leave the boxes unchanged.
                switch (s.length()) {
                    case 0:
                        clearView();
                        break;
                    case 1:
                        clearView();
                        inputPassNum1.setText("*");
                        break;
                    case 2:
                        clearView();
                        inputPassNum1.setText("*");
                        inputPassNum2.setText("*");
                        break;
                    case 3:
                        clearView();
                        inputPassNum1.setText("*");
                        inputPassNum2.setText("*");
                        inputPassNum3.setText("*");
                        break;
                    case 4:
                        clearView();
                        inputPassNum1.setText("*");
                        inputPassNum2.setText("*");
                        inputPassNum3.setText("*");
                        inputPassNum4.setText("*");
                        break;
                    case 5:
                        clearView();
                        inputPassNum1.setText("*");
                        inputPassNum2.setText("*");
                        inputPassNum3.setText("*");
                        inputPassNum4.setText("*");
                        inputPassNum5.setText("*");
                        break;
                    case 6:
                        clearView();
                        inputPassNum1.setText("*");
                        inputPassNum2.setText("*");
                        inputPassNum3.setText("*");
                        inputPassNum4.setText("*");
                        inputPassNum5.setText("*");
                        inputPassNum6.setText("*");
                        //判断密码是否正确
                        isPasswordRight(s.toString());
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 清空密码布局的窗体
     */
    private void clearView() {
        // Empties the text of all six boxes but leaves their color, which the delayed task in
        // isPasswordRight restores on its own.
        inputPassNum1.setText("");
        inputPassNum2.setText("");
        inputPassNum3.setText("");
        inputPassNum4.setText("");
        inputPassNum5.setText("");
        inputPassNum6.setText("");
    }

    /**
     * 设置对话框
     */
    private void setPasswordDialog() {
        // Bottom-anchored, non-cancelable dialog that creates the first password together with a
        // security question and its answer.
        mySetPasswordDialog = new Dialog(mContext, R.style.DialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_password, null);
        //将填充的布局放入对话框中
        mySetPasswordDialog.setContentView(inflate);
        //点击外部区域是否关闭对话框
        mySetPasswordDialog.setCancelable(false);
        //获取dialog的窗口
        Window window = mySetPasswordDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //获取屏幕尺寸
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        //获取窗口的布局参数
        WindowManager.LayoutParams attributes = window.getAttributes();
        //设置窗口宽度
        attributes.width = (int) (metrics.widthPixels * 0.9);
        attributes.y = 50;
        window.setAttributes(attributes);
        //切换问题、关闭对话框和确认
        ImageView ivDialogSetSwitch = inflate.findViewById(R.id.ivDialogSetSwitch);
        ImageView ivDialogSetCancel = inflate.findViewById(R.id.ivDialogSetCancel);
        ImageView ivDialogSetRight = inflate.findViewById(R.id.ivDialogSetRight);
        // The switch, cancel and confirm buttons are all handled by id in onClickCallback.
        ivDialogSetSwitch.setOnClickListener(this);
        ivDialogSetCancel.setOnClickListener(this);
        ivDialogSetRight.setOnClickListener(this);
        //设置密码
        dialogSetPass = inflate.findViewById(R.id.etDialogSetPassword);
        dialogSetPassAgain = inflate.findViewById(R.id.etDialogSetAgain);
        //密码问题和答案
        dialogSetProblem = inflate.findViewById(R.id.tvDialogSetProblem);
        dialogSetAnswer = inflate.findViewById(R.id.etDialogSetAnswer);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.ivFilePhoneAlbum:
                // Both static flags are assigned before the launch; the privacy path in
                // isPasswordRight sets isPrivacy to true instead.
                AlbumLibActivity.isAdd = false;
                AlbumLibActivity.isPrivacy = false;
                startActivity(AlbumLibActivity.class);
                break;
            case R.id.ivFilePrivacyAlbum:
                //判断是否设置密码
                boolean isHavePassword = SPUtil.getBoolean(mContext, "isHavePassword", false);
                // When a password is saved, the entry field is cleared before showing so that the
                // watcher resets the boxes to empty; otherwise the set dialog opens with the
                // question at the current position.
                if (isHavePassword) {//设置了密码
                    //清空密码输入框
                    dialogInputPass.setText("");
                    //弹出输入密码对话框
                    myInputPasswordDialog.show();
                } else {//未设置密码
                    dialogSetProblem.setText(SecurityStr[position]);
                    mySetPasswordDialog.show();
                }
                break;
            case R.id.tvFilePicture:
                // Pictures and videos open the same activity, chosen by the static isVideo flag
                // set just before the launch.
                ImgAndVideoActivity.isVideo = false;
                startActivity(ImgAndVideoActivity.class);
                break;
            case R.id.tvFileVideo:
                ImgAndVideoActivity.isVideo = true;
                startActivity(ImgAndVideoActivity.class);
                break;
            case R.id.tvFileMusic:
                startActivity(MusicActivity.class);
                break;
            case R.id.tvFileFile:
                startActivity(DocumentActivity.class);
                break;
            case R.id.ivDialogSetSwitch:
                // Cycles through the three questions: 0 goes to 1, 1 goes to 2, and 2 goes back to
                // 0.
                if (position == 0 || position == 1) {
                    position++;
                } else if (position == 2) {
                    position = 0;
                }
                dialogSetProblem.setText(SecurityStr[position]);
                break;
            case R.id.ivDialogSetCancel:
                //取消
                mySetPasswordDialog.dismiss();
                break;
            // The checks run in order and stop at the first failure with a toast: password of at
            // least six characters, confirmation of at least six, both equal, answer not empty; a
            // password of 12345 stops at the first check.
            case R.id.ivDialogSetRight:
                //设置
                if (TextUtils.isEmpty(dialogSetPass.getText().toString()) || dialogSetPass.getText().length() < 6) {
                    ToastUtils.showShort(R.string.please_input_6_password);
                    return;
                }
                if (TextUtils.isEmpty(dialogSetPassAgain.getText().toString()) || dialogSetPassAgain.getText().length() < 6) {
                    ToastUtils.showShort(R.string.please_right_new_password);
                    return;
                }
                if (!dialogSetPass.getText().toString().equals(dialogSetPassAgain.getText().toString())) {
                    ToastUtils.showShort(R.string.two_password_no_equest);
                    return;
                }
                if (TextUtils.isEmpty(dialogSetAnswer.getText().toString())) {
                    ToastUtils.showShort(R.string.please_input_password_answer);
                    return;
                }
                //记录已设置密码
                SPUtil.putBoolean(mContext, "isHavePassword", true);
                //存储密码
                SPUtil.putString(mContext, "myPassword", dialogSetPass.getText().toString());
                //存储密码问题
                SPUtil.putString(mContext, "myProblem", SecurityStr[position]);
                //存储密码答案
                SPUtil.putString(mContext, "myAnswer", dialogSetAnswer.getText().toString());
                // The save above writes the flag first, then the password, the question label at
                // the current position, and the answer; the forget dialog later displays that
                // stored label.
                ToastUtils.showShort(R.string.set_password_suc);
                mySetPasswordDialog.dismiss();
                break;
            case R.id.tvDialogInputForget:
                //忘记密码
                myInputPasswordDialog.dismiss();
                // Shows the saved question and clears the three fields, so text from an earlier
                // attempt is not kept.
                dialogForgetProblem.setText(SPUtil.getString(mContext, "myProblem", ""));
                dialogForgetAnswer.setText("");
                dialogForgetPass.setText("");
                dialogForgetPassAgain.setText("");
                myForgetPasswordDialog.show();
                break;
            case R.id.ivDialogForgetCancel:
                myForgetPasswordDialog.dismiss();
                break;
            case R.id.ivDialogForgetRight:
                // The format checks run before the answer is compared, so a wrong answer is only
                // reported once a valid, matching new password has been entered; success
                // overwrites only myPassword and keeps the question and answer.
                if (TextUtils.isEmpty(dialogForgetAnswer.getText().toString())) {
                    ToastUtils.showShort(R.string.please_input_password_answer);
                    return;
                }
                if (TextUtils.isEmpty(dialogForgetPass.getText().toString()) || dialogForgetPass.getText().length() < 6) {
                    ToastUtils.showShort(R.string.please_input_6_password);
                    return;
                }
                if (TextUtils.isEmpty(dialogForgetPassAgain.getText().toString()) || dialogForgetPassAgain.getText().length() < 6) {
                    ToastUtils.showShort(R.string.again_input_6_password);
                    return;
                }
                if (!dialogForgetPass.getText().toString().equals(dialogForgetPassAgain.getText().toString())) {
                    ToastUtils.showShort(R.string.two_password_no_equest);
                    return;
                }
                // The answer must equal the stored one exactly, including case and spaces.
                if (!dialogForgetAnswer.getText().toString().equals(SPUtil.getString(mContext, "myAnswer", ""))) {
                    ToastUtils.showShort(R.string.answer_def);
                    return;
                }
                SPUtil.putString(mContext, "myPassword", dialogForgetPass.getText().toString());
                ToastUtils.showShort(R.string.update_password_suc);
                myForgetPasswordDialog.dismiss();
                break;
        }
    }

    /**
     * 判断密码是否正确
     */
    private void isPasswordRight(String s) {
        // Only called from the watcher at length six; a match dismisses the dialog and opens the
        // album screen with isPrivacy set to true.
        if (s.equals(SPUtil.getString(mContext, "myPassword", ""))) {
            myInputPasswordDialog.dismiss();
            //跳转页面
            AlbumLibActivity.isAdd = false;
            AlbumLibActivity.isPrivacy = true;
            startActivity(AlbumLibActivity.class);
        } else {
            //红色提示
            inputPassNum1.setTextColor(Color.parseColor("#FF5151"));
            inputPassNum2.setTextColor(Color.parseColor("#FF5151"));
            inputPassNum3.setTextColor(Color.parseColor("#FF5151"));
            inputPassNum4.setTextColor(Color.parseColor("#FF5151"));
            inputPassNum5.setTextColor(Color.parseColor("#FF5151"));
            inputPassNum6.setTextColor(Color.parseColor("#FF5151"));
            //延迟500毫秒后清空输入并恢复颜色
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 500 ms the field is emptied, which fires the watcher with length 0 and
                    // clears the boxes again, and then the colors are restored; Handler() binds to
                    // the looper of the calling thread, here the UI thread.
                    dialogInputPass.setText("");
                    inputPassNum1.setText("");
                    inputPassNum2.setText("");
                    inputPassNum3.setText("");
                    inputPassNum4.setText("");
                    inputPassNum5.setText("");
                    inputPassNum6.setText("");
                    inputPassNum1.setTextColor(Color.parseColor("#000000"));
                    inputPassNum2.setTextColor(Color.parseColor("#000000"));
                    inputPassNum3.setTextColor(Color.parseColor("#000000"));
                    inputPassNum4.setTextColor(Color.parseColor("#000000"));
                    inputPassNum5.setTextColor(Color.parseColor("#000000"));
                    inputPassNum6.setTextColor(Color.parseColor("#000000"));
                }
            }, 500L);
        }
    }

    /**
     * Builds the header from the localized weekday, two spaces, and the year formatted with the 年
     * suffix from the SimpleDateFormat pattern.
     */
    @Override
    public void initData() {
        //获取当前年份
        String yearStr = TimeUtils.getNowString(new SimpleDateFormat("yyyy年"));
        //获取当前时间
        long currentTime = TimeUtils.getNowMills();
        String chineseWeek = TimeUtils.getChineseWeek(currentTime);
        //设置年和周
        mDataBinding.tvFileDate.setText(getWeek(chineseWeek) + "  " + yearStr);
    }

    /**
     * 根据星期字符串获取对应的星期文本
     */
    private String getWeek(String chineseWeek) {
        // Maps the Chinese weekday label from TimeUtils to a localized string resource; any other
        // label returns an empty string without calling getString.
        int info = 0;
        if (chineseWeek.equals("周一")) {
            info = R.string.week1;
        } else if (chineseWeek.equals("周二")) {
            info = R.string.week2;
        } else if (chineseWeek.equals("周三")) {
            info = R.string.week3;
        } else if (chineseWeek.equals("周四")) {
            info = R.string.week4;
        } else if (chineseWeek.equals("周五")) {
            info = R.string.week5;
        } else if (chineseWeek.equals("周六")) {
            info = R.string.week6;
        } else if (chineseWeek.equals("周日")) {
            info = R.string.week7;
        } else {
            return "";
        }
        return getString(info);
    }
}
