/*
 * Plays one video, with a single button that toggles play and pause, and offers to delete it; the
 * caller passes the path and mode through static fields before launch. initData loads the path
 * into the VideoView and parks it at 1 ms. When playback completes, both the position and the
 * button image are reset. To delete, the screen pauses playback, confirms in a dialog, deletes
 * through the content resolver in the background and finishes on success.
 */
package flc.ast.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.kuailiain.sheng.R;

import databinding.ActivityPreviewVideoBinding;

import flc.ast.BaseAc;

import io.reactivex.rxjava3.core.ObservableEmitter;

import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.UriUtil;

public class PreviewVideoActivity extends BaseAc<ActivityPreviewVideoBinding> {

    /**
     * True hides the delete button. Because it is static, the value carries into the next launch
     * unless the caller sets it again.
     */
    public static boolean isRecord = false;
    /**
     * When empty, initData returns early and nothing is loaded.
     */
    public static String videoPath = "";

    private Dialog myDeleteDialog;

    @Override
    public int onCreate() {
        return R.layout.activity_preview_video;
    }

    @Override
    public void initView() {
        mDataBinding.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.tvPreviewVideoDelete.setOnClickListener(this);
        mDataBinding.ivPreviewVideoPlay.setOnClickListener(this);
        deleteDialog();
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(videoPath)) return;
        mDataBinding.tvPreviewVideoDelete.setVisibility(isRecord ? View.GONE : View.VISIBLE);
        mDataBinding.videoView.setVideoPath(videoPath);
        // Parks the position at 1 ms; the completion listener seeks back to the same point, so
        // every replay starts from there.
        mDataBinding.videoView.seekTo(1);
        mDataBinding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // After playback ends, the button goes back to the abof image used for the paused
                // state, so the next tap starts the video again.
                mDataBinding.ivPreviewVideoPlay.setImageResource(R.drawable.abof);
                mediaPlayer.seekTo(1);
            }
        });
    }
    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.tvPreviewVideoDelete:
                // Pauses first so the video does not keep playing behind the confirm dialog, and
                // sets the button to abof to match.
                if (mDataBinding.videoView.isPlaying()) {
                    mDataBinding.ivPreviewVideoPlay.setImageResource(R.drawable.abof);
                    mDataBinding.videoView.pause();
                }
                myDeleteDialog.show();
                break;
            case R.id.ivPreviewVideoPlay:
                // The VideoView's live playing state decides the toggle, not a stored flag; abof
                // goes with paused and azant with playing.
                if (mDataBinding.videoView.isPlaying()) {
                    mDataBinding.ivPreviewVideoPlay.setImageResource(R.drawable.abof);
                    mDataBinding.videoView.pause();
                } else {
                    mDataBinding.ivPreviewVideoPlay.setImageResource(R.drawable.azant);
                    mDataBinding.videoView.start();
                }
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
        // The dialog takes 90% of the screen width, for example 972 px on a 1080 px display, and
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
                // The path is mapped to a content URI and deleted through the resolver. No row
                // deleted means the video is still there.
                emitter.onNext(mContext.getContentResolver().delete(UriUtil.path2Uri(mContext, videoPath), null, null) > 0);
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
