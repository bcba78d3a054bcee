/*
 * Lets a user reset a stored password by answering a security question kept through SPUtil.
 * initView builds the reset dialog once. The update row opens it only when "isHavePassword" is
 * set. Its confirm button checks the answer and two new entries in a fixed order, and writes
 * "myPassword" only when all checks pass. The update row and both dialog buttons share
 * onClickCallback.
 */
package flc.ast.activity;

import android.app.Dialog;
import android.text.TextUtils;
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

import databinding.ActivityPassManageBinding;

import flc.ast.BaseAc;

import stark.common.basic.utils.SPUtil;

public class PassManageActivity extends BaseAc<ActivityPassManageBinding> {

    private Dialog myForgetPasswordDialog;

    private EditText dialogForgetAnswer;
    private EditText dialogForgetPass;
    private EditText dialogForgetPassAgain;

    @Override
    public int onCreate() {
        return R.layout.activity_pass_manage;
    }

    @Override
    public void initView() {
        mDataBinding.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.llPassManageUpDate.setOnClickListener(this);
        forgetPasswordDialog();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.llPassManageUpDate:
                // With no stored password there is nothing to reset, so only a toast is shown.
                if (SPUtil.getBoolean(mContext, "isHavePassword", false)) {
                    // The fields are cleared on every open so that text from an earlier attempt
                    // does not carry over.
                    dialogForgetAnswer.setText("");
                    dialogForgetPass.setText("");
                    dialogForgetPassAgain.setText("");
                    myForgetPasswordDialog.show();
                } else {
                    ToastUtils.showShort(R.string.please_goto_privacy_set_pw);
                }
                break;
            case R.id.ivDialogForgetCancel:
                myForgetPasswordDialog.dismiss();
                break;
            case R.id.ivDialogForgetRight:
                // The checks stop at the first failure, in this order: empty answer, new password
                // under 6 characters, confirmation under 6 characters, mismatch, then wrong
                // answer. For example, "12345" fails the length check before the answer is ever
                // compared.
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
                // The answer must match the stored "myAnswer" exactly, as a plain string
                // comparison.
                if (!dialogForgetAnswer.getText().toString().equals(SPUtil.getString(mContext, "myAnswer", ""))) {
                    ToastUtils.showShort(R.string.answer_def);
                    return;
                }

                // Only this key changes; the question, the answer and the isHavePassword flag stay
                // as they were.
                SPUtil.putString(mContext, "myPassword", dialogForgetPass.getText().toString());
                ToastUtils.showShort(R.string.update_password_suc);
                myForgetPasswordDialog.dismiss();
                break;
        }
    }

    private void forgetPasswordDialog() {
        myForgetPasswordDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_forget_password, null);
        myForgetPasswordDialog.setContentView(inflate);
        // Not cancelable, so the back key and taps outside leave it open; only the cancel button
        // closes it.
        myForgetPasswordDialog.setCancelable(false);
        Window dialogWindow = myForgetPasswordDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (d.widthPixels * 0.9);
        lp.y = 50;
        dialogWindow.setAttributes(lp);
        ImageView ivDialogForgetCancel = inflate.findViewById(R.id.ivDialogForgetCancel);
        ImageView ivDialogForgetRight = inflate.findViewById(R.id.ivDialogForgetRight);
        ivDialogForgetCancel.setOnClickListener(this);
        ivDialogForgetRight.setOnClickListener(this);

        TextView dialogForgetAsk = inflate.findViewById(R.id.tvDialogForgetProblem);
        // The question text is read once, when the screen builds the dialog, and is not refreshed
        // on later shows.
        dialogForgetAsk.setText(SPUtil.getString(mContext, "myProblem", ""));

        dialogForgetAnswer = inflate.findViewById(R.id.etDialogForgetAnswer);
        dialogForgetPass = inflate.findViewById(R.id.etDialogForgetPassword);
        dialogForgetPassAgain = inflate.findViewById(R.id.etDialogForgetAgain);
    }
}
