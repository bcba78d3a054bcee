/*
 * Shows one image and offers to delete it; the caller passes the path and mode through static
 * fields before launch. initView wires the title and the delete button and builds the confirm
 * dialog. initData loads the image with Glide. Confirming deletes the image through the content
 * resolver in the background and closes the screen on success.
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
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.kuailiain.sheng.R;

import databinding.ActivityPreviewImgBinding;

import flc.ast.BaseAc;

import io.reactivex.rxjava3.core.ObservableEmitter;

import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.UriUtil;

public class PreviewImgActivity extends BaseAc<ActivityPreviewImgBinding> {

    /**
     * Set by the caller before launch; true hides the delete button. Because it is static, the
     * value carries into the next launch unless the caller resets it.
     */
    public static boolean isRecord = false;
    /**
     * Path of the image to show and delete; when empty, initData loads nothing.
     */
    public static String imgPath = "";

    private Dialog myDeleteDialog;

    @Override
    public int onCreate() {
        return R.layout.activity_preview_img;
    }

    @Override
    public void initView() {
        mDataBinding.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.tvPreviewImgDelete.setOnClickListener(this);
        deleteDialog();
    }

    @Override
    public void initData() {
        // With no path, the image stays blank and the delete button keeps its visibility from the
        // layout.
        if (TextUtils.isEmpty(imgPath)) return;
        Glide.with(this).load(imgPath).into(mDataBinding.ivPreviewImg);
        mDataBinding.tvPreviewImgDelete.setVisibility(isRecord ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.tvPreviewImgDelete:
                myDeleteDialog.show();
                break;
            case R.id.ivDialogDeleteCancel:
                myDeleteDialog.dismiss();
                break;
            case R.id.ivDialogDeleteRight:
                myDeleteDialog.dismiss();
                deleteFile();
                break;
        }
    }

    private void deleteDialog() {
        myDeleteDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
        myDeleteDialog.setContentView(inflate);
        Window dialogWindow = myDeleteDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog takes 90% of the screen width, for example 648 px on a 720 px display, and
        // sits 50 px above the bottom edge.
        lp.width = (int) (d.widthPixels * 0.9);
        lp.y = 50;
        dialogWindow.setAttributes(lp);
        ImageView ivDialogDeleteCancel = inflate.findViewById(R.id.ivDialogDeleteCancel);
        ImageView ivDialogDeleteRight = inflate.findViewById(R.id.ivDialogDeleteRight);
        ivDialogDeleteCancel.setOnClickListener(this);
        ivDialogDeleteRight.setOnClickListener(this);
    }

    private void deleteFile() {
        showDialog(getString(R.string.delete_ing));
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                // Deletes through the content resolver by mapping the file path to a content URI.
                // No row deleted means the file is still there.
                emitter.onNext(mContext.getContentResolver().delete(UriUtil.path2Uri(mContext, imgPath), null, null) > 0);
            }

            @Override
            public void accept(Boolean b) {
                dismissDialog();
                if (!b) {
                    ToastUtils.showShort(R.string.delete_fail);
                    return;
                }
                ToastUtils.showShort(R.string.delete_suc);
                finish();
            }
        });
    }
}
