/*
 * Lists device audio in a RecyclerView after a media permission request, lets the user open a
 * track in an external player or view its details, and offers a multi-select mode for bulk
 * deletion. initView builds the adapter and both dialogs once. initData asks for permission, and
 * only a grant starts the background load in getData. The fields isEdit, isAll and listPath hold
 * the selection state that the Manage button, item taps and deletion all read, and cancelEdit
 * resets all of it to browse mode. Deletion runs off the main thread and reloads the list when it
 * finishes.
 */
package flc.ast.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.kuailiain.sheng.R;

import app.adapter.MusicAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import databinding.ActivityMusicBinding;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;

import flc.ast.BaseAc;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.media.MediaLoader;
import stark.common.basic.media.bean.AudioBean;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StkPermissionHelper;

public class MusicActivity extends BaseAc<ActivityMusicBinding> {

    private MusicAdapter musicAdapter;
    /**
     * True while in multi-select mode; it decides whether a tap on an item toggles its selection
     * or acts on the tapped child view.
     */
    private boolean isEdit = false;
    /**
     * Whether every item is currently selected; it drives the Manage button's label, all_sel or
     * all_no_sel.
     */
    private boolean isAll = false;
    /**
     * Paths of the selected items, kept in step with each AudioBean's selected flag; deleteFile
     * deletes exactly these paths.
     */
    private List<String> listPath = new ArrayList<>();

    private Dialog myDeleteDialog;
    private Dialog myInfoDialog;

    /**
     * Views inside the info dialog, looked up once in infoDialog so that setInfo can fill them
     * each time the dialog is shown.
     */
    private TextView infoName, infoPosition, infoSize, infoDate;

    @Override
    public int onCreate() {
        return R.layout.activity_music;
    }

    @Override
    public void initView() {
        mDataBinding.ivMusicBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All three text buttons route to onClickCallback, which switches on the view id.
        mDataBinding.tvMusicCancel.setOnClickListener(this);
        mDataBinding.tvMusicManage.setOnClickListener(this);
        mDataBinding.tvMusicDelete.setOnClickListener(this);
        mDataBinding.rvCommon.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        musicAdapter = new MusicAdapter();
        mDataBinding.rvCommon.setAdapter(musicAdapter);
        // Child views must be registered here for the child-click listener to fire; both item
        // clicks and child clicks land in onItemClickCallback.
        musicAdapter.addChildClickViewIds(R.id.llMusicItemPreview, R.id.ivMusicItemInfo);
        musicAdapter.setOnItemClickListener(this);
        musicAdapter.setOnItemChildClickListener(this);

        // The dialogs are built once and reused, and their buttons also report to onClickCallback.
        deleteDialog();
        infoDialog();
    }

    @Override
    public void initData() {
        getPermission();
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.tvMusicCancel:
                cancelEdit();
                break;
            case R.id.tvMusicManage:
                // Clearing first means select-all never adds a path twice. With 2 of 4 items
                // already picked, the loop rebuilds the list as the 4 paths rather than 6.
                // Deselect-all leaves the list empty.
                listPath.clear();
                if (isEdit) {
                    isAll = !isAll;
                    for (AudioBean audioBean : musicAdapter.getValidData()) {
                        audioBean.setSelected(isAll);
                        if (isAll) {
                            listPath.add(audioBean.getPath());
                        }
                    }
                    musicAdapter.notifyDataSetChanged();
                    mDataBinding.tvMusicManage.setText(isAll ? R.string.all_no_sel : R.string.all_sel);
                } else {
                    // The first tap only enters select mode, with nothing selected; later taps
                    // toggle select-all.
                    isEdit = true;
                    musicAdapter.selectMode = true;
                    musicAdapter.notifyDataSetChanged();
                    mDataBinding.tvMusicManage.setText(R.string.all_sel);
                    mDataBinding.ivMusicBack.setVisibility(View.GONE);
                    mDataBinding.tvMusicCancel.setVisibility(View.VISIBLE);
                    mDataBinding.llDeleteBottom.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvMusicDelete:
                // With an empty selection, only a hint is shown and the confirmation dialog never
                // opens.
                if (listPath.size() == 0) {
                    ToastUtils.showShort(R.string.please_sel_delete_file);
                    return;
                }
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

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // In select mode, any tap on a row, including its preview area or its info icon, only
        // toggles that row's flag and its path in listPath. It then refreshes that one row and
        // works out isAll again.
        if (isEdit) {
            if (musicAdapter.getItem(position).isSelected()) {
                musicAdapter.getItem(position).setSelected(false);
                listPath.remove(musicAdapter.getItem(position).getPath());
            } else {
                musicAdapter.getItem(position).setSelected(true);
                listPath.add(musicAdapter.getItem(position).getPath());
            }
            musicAdapter.notifyItemChanged(position);
            isAllSel();
        } else {
            // Outside select mode, the child view id picks the action; a tap on the row itself
            // matches neither case and does nothing.
            switch (view.getId()) {
                case R.id.ivMusicItemInfo:
                    setInfo(musicAdapter.getItem(position));
                    break;
                case R.id.llMusicItemPreview:
                    Uri uri = Uri.parse(musicAdapter.getItem(position).getUri());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setDataAndType(uri, "audio/*");
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Compares counts. With 5 items and 5 selected paths, isAll becomes true and the button offers
     * deselect-all; at 4 of 5 it offers select-all again.
     */
    private void isAllSel() {
        if (listPath.size() == musicAdapter.getValidData().size()) {
            isAll = true;
            mDataBinding.tvMusicManage.setText(R.string.all_no_sel);
        } else {
            isAll = false;
            mDataBinding.tvMusicManage.setText(R.string.all_sel);
        }
    }

    /**
     * The one reset point for select mode, used by the Cancel button and after each deletion; it
     * clears the paths and every item's flag before turning selectMode off.
     */
    private void cancelEdit() {
        listPath.clear();
        isAll = false;
        for (AudioBean audioBean : musicAdapter.getValidData()) {
            audioBean.setSelected(false);
        }
        isEdit = false;
        musicAdapter.selectMode = false;
        musicAdapter.notifyDataSetChanged();
        mDataBinding.tvMusicManage.setText(R.string.manage);
        mDataBinding.ivMusicBack.setVisibility(View.VISIBLE);
        mDataBinding.tvMusicCancel.setVisibility(View.GONE);
        mDataBinding.llDeleteBottom.setVisibility(View.GONE);
    }

    private void deleteDialog() {
        myDeleteDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
        myDeleteDialog.setContentView(inflate);
        Window dialogWindow = myDeleteDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog takes 90% of the screen width, for example 972 px on a 1080 px display; with
        // bottom gravity, y lifts the window 50 px off the bottom edge.
        lp.width = (int) (d.widthPixels * 0.9);
        lp.y = 50;
        dialogWindow.setAttributes(lp);
        ImageView ivDialogDeleteCancel = inflate.findViewById(R.id.ivDialogDeleteCancel);
        ImageView ivDialogDeleteRight = inflate.findViewById(R.id.ivDialogDeleteRight);
        ivDialogDeleteCancel.setOnClickListener(this);
        ivDialogDeleteRight.setOnClickListener(this);
    }

    private void infoDialog() {
        myInfoDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_info, null);
        myInfoDialog.setContentView(inflate);
        Window dialogWindow = myInfoDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (d.widthPixels * 0.9);
        lp.y = 50;
        dialogWindow.setAttributes(lp);
        infoName = inflate.findViewById(R.id.tvDialogInfoName);
        infoPosition = inflate.findViewById(R.id.tvDialogInfoPosition);
        infoSize = inflate.findViewById(R.id.tvDialogInfoSize);
        infoDate = inflate.findViewById(R.id.tvDialogInfoDate);
    }

    private void deleteFile() {
        showDialog(getString(R.string.delete_ing));
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                // The non-short-circuit &= still tries every path after one fails.
                boolean allDeleted = true;
                for (int i = 0; i < listPath.size(); i++) {
                    allDeleted &= FileUtils.delete(listPath.get(i));
                }
                emitter.onNext(allDeleted);
            }

            @Override
            public void accept(Boolean b) {
                dismissDialog();
                // Shown once the loop finishes; a file that could not be deleted turns it to failure.
                ToastUtils.showShort(b ? R.string.delete_suc : R.string.delete_fail);
                // cancelEdit runs only here, after the background loop, because clearing listPath
                // earlier would leave the loop nothing to delete.
                cancelEdit();
                // Reloads through MediaLoader so the deleted items drop out of the list.
                getData();
            }
        });
    }

    /**
     * Loads audio in the background and hands the list to the adapter in the accept callback.
     */
    private void getData() {
        RxUtil.create(new RxUtil.Callback<List<AudioBean>>() {
            @Override
            public void doBackground(ObservableEmitter<List<AudioBean>> emitter) {
                emitter.onNext(MediaLoader.loadAudio());
            }

            @Override
            public void accept(List<AudioBean> audioBeans) {
                // A null or empty result hides the list and shows the empty view, and leaves the
                // adapter's previous items in place.
                if (audioBeans != null && audioBeans.size() > 0) {
                    musicAdapter.setList(audioBeans);
                    mDataBinding.rvCommon.setVisibility(View.VISIBLE);
                    mDataBinding.llEm.setVisibility(View.GONE);
                } else {
                    mDataBinding.rvCommon.setVisibility(View.GONE);
                    mDataBinding.llEm.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getPermission() {
        // Only a grant starts loading; a denial shows the same empty view as finding no audio.
        StkPermissionHelper.permission("stark.permission.ACCESS_ALL_MEDIA")
                .reqPermissionDesc(getString(R.string.get_file_permission))
                .callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        getData();
                    }

                    @Override
                    public void onDenied(boolean isAlwaysDenied) {
                        mDataBinding.rvCommon.setVisibility(View.GONE);
                        mDataBinding.llEm.setVisibility(View.VISIBLE);
                    }
                }).request();
    }

    private void setInfo(AudioBean fileBean) {
        infoName.setText(fileBean.getName());
        infoPosition.setText(fileBean.getPath());
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append(fileBean.getSize());
        sb.append(getString(R.string.byte_text));
        // The size shows a rounded unit first and then the raw count. For example, 1536000 bytes
        // reads as about "1.5MB", then "(1536000" followed by the byte_text string.
        infoSize.setText(ConvertUtils.byte2FitMemorySize(fileBean.getSize(), 1) + " " + sb.toString());
        // The date comes from the file's modification time on disk, not from the AudioBean.
        long lastModified = FileUtils.getFileLastModified(fileBean.getPath());
        String date = TimeUtils.millis2String(lastModified, "yyyy年MM月dd日");
        // The line shows the date, then the morning or afternoon label, then the 24-hour time, so
        // 15:30 shows the afternoon label followed by "15:30".
        String amPm = TimeUtils.isPm(lastModified) ? getString(R.string.afternoon) : getString(R.string.morning);
        String time = TimeUtils.millis2String(lastModified, "HH:mm");
        infoDate.setText(date + " " + amPm + time);
        myInfoDialog.show();
    }
}
