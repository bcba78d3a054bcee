/*
 * Shows the device's pictures or videos, chosen by the static isVideo, grouped into album items,
 * and loads them only after the media permission is granted. Outside edit mode, a path reported by
 * the adapter opens the matching preview screen. The manage button switches to edit mode, where
 * tapping a group or pressing select-all sets the selected flags of groups and of their images.
 * The add and delete buttons gather the selected image paths into listPath. Those paths are then
 * either passed to AlbumLibActivity through its static fields or deleted through the content
 * resolver in the background; either way edit mode is left, and a delete also reloads the list.
 */
package flc.ast.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kuailiain.sheng.R;
import com.stark.picselect.entity.SelectMediaEntity;

import flc.ast.BaseAc;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import app.adapter.AlbumAdapter;

import bean.AlbumItemBean;
import bean.AlbumImageBean;

import databinding.ActivityImgAndVideoBinding;

import util.MediaPathUtil;

import media.MediaQuery;

import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StkPermissionHelper;
import stark.common.basic.utils.UriUtil;

public class ImgAndVideoActivity extends BaseAc<ActivityImgAndVideoBinding> {

    /**
     * Must be set before starting: it picks the title, the media type passed to the query and
     * which preview screen a path opens.
     */
    public static boolean isVideo;
    /**
     * Kept in step with allAdapter.editMode; it decides whether a click selects a group or opens a
     * preview.
     */
    private boolean isEdit = false;  //默认不开启编辑模式
    /**
     * True only while every group's selected flag is set; whenever it changes, the manage button
     * shows all_no_sel when true and all_sel when false.
     */
    private boolean isAll = false;  //默认都不选
    private Dialog myAddDialog;
    private Dialog myDeleteDialog;
    private AlbumAdapter allAdapter;
    /**
     * Selected image paths, rebuilt on every add or delete click and then read by the dialog
     * actions and deleteFile.
     */
    private List<String> listPath = new ArrayList<>();


    @Override
    public int onCreate() {
        return R.layout.activity_img_and_video;
    }

    @Override
    public void initView() {
        mDataBinding.tvImgAndVideoTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.tvImgAndVideoCancel.setOnClickListener(this);
        mDataBinding.tvImgAndVideoManage.setOnClickListener(this);
        mDataBinding.tvImgAndVideoAdd.setOnClickListener(this);
        mDataBinding.tvImgAndVideoDelete.setOnClickListener(this);


        mDataBinding.rvImgAndVideoList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        allAdapter = new AlbumAdapter();
        mDataBinding.rvImgAndVideoList.setAdapter(allAdapter);
        allAdapter.setOnItemClickListener(this);
        // In edit mode a selection change recomputes isAll by scanning the groups: it starts true,
        // and any group left unselected turns it false with the all_sel label. For example, three
        // groups with two selected give false.
        allAdapter.selectChangeListener = new AlbumAdapter.SelectChangeListener() {
            @Override
            public void onSelectChange(String path) {
                if (isEdit) {   //编辑的话
                    isAll = true;
                    mDataBinding.tvImgAndVideoManage.setText(R.string.all_no_sel);
                    List<AlbumItemBean> list = allAdapter.getValidData();
                    for (AlbumItemBean bean : list) {
                        if (!bean.selected) {
                            isAll = false;
                            mDataBinding.tvImgAndVideoManage.setText(R.string.all_sel);
                        }
                    }
                } else {   //预览
                    // The target path and a false isRecord are put into the preview screen's
                    // static fields before it is started.
                    if (isVideo) {
                        PreviewVideoActivity.isRecord = false;
                        PreviewVideoActivity.videoPath = path;
                        startActivity(PreviewVideoActivity.class);
                    } else {
                        PreviewImgActivity.isRecord = false;
                        PreviewImgActivity.imgPath = path;
                        startActivity(PreviewImgActivity.class);
                    }
                }
            }
        };
        // Both dialogs are built once here; their buttons are wired to this activity, and their
        // ids have cases in onClickCallback.
        addDialog();
        deleteDialog();
    }

    @Override
    public void initData() {
        mDataBinding.tvImgAndVideoTitle.setText(isVideo ? R.string.video : R.string.picture);
        // getData is only reached through the granted callback, so nothing is queried before
        // permission.
        getPermission();
    }

    private void getData() {
        RxUtil.create(new RxUtil.Callback<List<AlbumItemBean>>() {

            @Override
            public void accept(List<AlbumItemBean> list) {
                // A null or empty result hides the list and shows the no-data text instead of
                // clearing the adapter.
                if (list != null && list.size() > 0) {
                    allAdapter.setList(list);
                    mDataBinding.rvImgAndVideoList.setVisibility(View.VISIBLE);
                    mDataBinding.tvImgAndVideoNoData.setVisibility(View.GONE);
                } else {
                    mDataBinding.rvImgAndVideoList.setVisibility(View.GONE);
                    mDataBinding.tvImgAndVideoNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void doBackground(ObservableEmitter<List<AlbumItemBean>> emitter) {
                // The query type is 2 when isVideo is true, otherwise 1.
                int type = isVideo ? 2 : 1;
                ArrayList<SelectMediaEntity> select = MediaQuery.queryMedia(mContext, type);
                // This local list is separate from the listPath field; the paths are grouped into
                // album items by MediaPathUtil.buildAlbumItems.
                ArrayList<String> listPath = new ArrayList<>();
                for (SelectMediaEntity entity : select) {
                    listPath.add(entity.getPath());
                }
                emitter.onNext(MediaPathUtil.buildAlbumItems(listPath));
            }
        });
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.tvImgAndVideoManage:
                // The first press enters edit mode; later presses flip isAll and copy it to every
                // group and every image in it.
                if (isEdit) {
                    // For example, if isAll is false because one group is unselected, a press sets
                    // it true and marks all groups and images selected.
                    isAll = !isAll;
                    List<AlbumItemBean> list = allAdapter.getValidData();
                    for (AlbumItemBean bean : list) {
                        bean.selected = isAll;
                        for (AlbumImageBean i : bean.imageList) {
                            i.selected = isAll;
                        }
                    }
                    allAdapter.notifyDataSetChanged();
                    mDataBinding.tvImgAndVideoManage.setText(isAll ? R.string.all_no_sel : R.string.all_sel);
                } else {
                    isEdit = true;
                    allAdapter.editMode = true;
                    allAdapter.notifyDataSetChanged();

                    mDataBinding.tvImgAndVideoManage.setText(R.string.all_sel);
                    mDataBinding.tvImgAndVideoTitle.setVisibility(View.GONE);
                    mDataBinding.tvImgAndVideoCancel.setVisibility(View.VISIBLE);
                    mDataBinding.llImgAndVideoBottom.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvImgAndVideoCancel:
                cancelEdit();
                break;
            case R.id.tvImgAndVideoAdd://添加
                // Only image-level flags are read, so the paths come from the selected images
                // rather than from the group flags.
                listPath.clear();
                List<AlbumItemBean> adapterValidData = allAdapter.getValidData();
                for (AlbumItemBean albumItemBean : adapterValidData) {
                    List<AlbumImageBean> data = albumItemBean.imageList;
                    for (AlbumImageBean albumImageBean : data) {
                        if (albumImageBean.selected) listPath.add(albumImageBean.path);
                    }
                }
                // With nothing selected a toast is shown and the dialog stays closed, so listPath
                // is never handed on empty.
                if (listPath.size() == 0) {
                    ToastUtils.showShort(R.string.please_sel_add_file);
                    return;
                }
                myAddDialog.show();
                break;
            case R.id.tvImgAndVideoDelete://删除
                listPath.clear();
                adapterValidData = allAdapter.getValidData();
                for (AlbumItemBean albumItemBean : adapterValidData) {
                    List<AlbumImageBean> data = albumItemBean.imageList;
                    for (AlbumImageBean albumImageBean : data) {
                        if (albumImageBean.selected) listPath.add(albumImageBean.path);
                    }
                }
                if (listPath.size() == 0) {
                    ToastUtils.showShort(R.string.please_sel_delete_file);
                    return;
                }
                myDeleteDialog.show();
                break;
            case R.id.ivDialogAddAlbum://添加到相册
                myAddDialog.dismiss();
                // Both add targets pass the same listPath list object and set isAdd; only
                // isPrivacy differs, false here and true for the privacy option.
                AlbumLibActivity.isAdd = true;
                AlbumLibActivity.isPrivacy = false;
                AlbumLibActivity.listPath = listPath;
                startActivity(AlbumLibActivity.class);
                // cancelEdit clears the selection flags but not listPath, so the paths given to
                // AlbumLibActivity stay in that list.
                cancelEdit();
                break;
            case R.id.ivDialogAddPrivacy://添加到隐私柜
                myAddDialog.dismiss();
                AlbumLibActivity.isAdd = true;
                AlbumLibActivity.isPrivacy = true;
                AlbumLibActivity.listPath = listPath;
                startActivity(AlbumLibActivity.class);
                cancelEdit();
                break;
            case R.id.ivDialogDeleteRight:
                myDeleteDialog.dismiss();
                // The dialog is closed first, then deleteFile works from the listPath gathered
                // when delete was pressed.
                deleteFile();
                break;
            case R.id.ivDialogDeleteCancel:
                myDeleteDialog.dismiss();
                break;
        }
    }

    /**
     * Leaves edit mode: every group and image flag is cleared, isAll and the adapter's editMode
     * are reset, and the header and bottom bar return to the browsing layout. It does not touch
     * listPath, which the add targets and deleteFile still read.
     */
    private void cancelEdit() {
        isAll = false;
        List<AlbumItemBean> list = allAdapter.getValidData();
        for (AlbumItemBean bean : list) {
            bean.selected = false;
            for (AlbumImageBean i : bean.imageList) {
                i.selected = false;
            }
        }

        isEdit = false;
        allAdapter.editMode = false;
        allAdapter.notifyDataSetChanged();

        mDataBinding.tvImgAndVideoManage.setText(R.string.manage);
        mDataBinding.tvImgAndVideoTitle.setVisibility(View.VISIBLE);
        mDataBinding.tvImgAndVideoCancel.setVisibility(View.GONE);
        mDataBinding.llImgAndVideoBottom.setVisibility(View.GONE);
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Item clicks only act in edit mode; the tapped group's flag is flipped and copied to each
        // of its images. Then that row is refreshed and isAll is recomputed the same way as in the
        // selection listener.
        if (isEdit) {
            if (allAdapter.getItem(position).selected) {
                allAdapter.getItem(position).selected = false;
                for (AlbumImageBean i : allAdapter.getItem(position).imageList) {
                    i.selected = false;
                }
            } else {
                allAdapter.getItem(position).selected = true;
                for (AlbumImageBean i : allAdapter.getItem(position).imageList) {
                    i.selected = true;
                }
            }
            allAdapter.notifyItemChanged(position);

            isAll = true;
            mDataBinding.tvImgAndVideoManage.setText(R.string.all_no_sel);
            List<AlbumItemBean> list = allAdapter.getValidData();
            for (AlbumItemBean bean : list) {
                if (!bean.selected) {
                    isAll = false;
                    mDataBinding.tvImgAndVideoManage.setText(R.string.all_sel);
                }
            }
        }
    }

    /**
     * Builds the add dialog at the bottom of the screen, 90 percent of the screen width wide; on a
     * 1080 px wide screen that is 972 px. Since gravity is BOTTOM, y = 50 lifts it 50 px above the
     * bottom edge.
     */
    private void addDialog() {
        myAddDialog = new Dialog(mContext, R.style.DialogStyle);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_add, null);
        myAddDialog.setContentView(v);
        Window window = myAddDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics d = this.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.widthPixels * 0.9);
        p.y = 50;
        window.setAttributes(p);
        ImageView ivDialogAddAlbum = v.findViewById(R.id.ivDialogAddAlbum);
        ImageView ivDialogAddPrivacy = v.findViewById(R.id.ivDialogAddPrivacy);
        ivDialogAddAlbum.setOnClickListener(this);
        ivDialogAddPrivacy.setOnClickListener(this);
    }

    /**
     * Same bottom placement and sizing as the add dialog, with cancel and confirm buttons.
     */
    private void deleteDialog() {
        myDeleteDialog = new Dialog(mContext, R.style.DialogStyle);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
        myDeleteDialog.setContentView(v);
        Window window = myDeleteDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics d = this.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = (int) (d.widthPixels * 0.9);
        p.y = 50;
        window.setAttributes(p);
        ImageView ivDialogDeleteCancel = v.findViewById(R.id.ivDialogDeleteCancel);
        ImageView ivDialogDeleteRight = v.findViewById(R.id.ivDialogDeleteRight);
        ivDialogDeleteCancel.setOnClickListener(this);
        ivDialogDeleteRight.setOnClickListener(this);
    }

    /**
     * Shows a progress dialog, then in the background deletes each path in listPath through the
     * content uri that UriUtil gives for it. When the loop has run it emits true, and on that
     * result the dialog is closed, a success toast shown, edit mode left and the list queried
     * again.
     */
    private void deleteFile() {
        showDialog(getString(R.string.delete_ing));
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void accept(Boolean b) {
                dismissDialog();
                ToastUtils.showShort(R.string.delete_suc);
                cancelEdit();
                getData();
            }

            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                for (int i = 0; i < listPath.size(); i++) {
                    ContentResolver resolver = mContext.getContentResolver();
                    Uri uri = UriUtil.path2Uri(mContext, listPath.get(i));
                    resolver.delete(uri, null, null);
                }
                emitter.onNext(true);
            }
        });
    }

    /**
     * Asks for the app's all-media permission with an explanatory text; on denial both the list
     * and the no-data text are hidden, leaving the screen empty, and on grant the media is loaded.
     */
    private void getPermission() {
        StkPermissionHelper.permission("stark.permission.ACCESS_ALL_MEDIA").reqPermissionDesc(getString(R.string.get_file_permission)).callback(new StkPermissionHelper.ACallback() {
            @Override
            public void onDenied(boolean b) {
                mDataBinding.rvImgAndVideoList.setVisibility(View.GONE);
                mDataBinding.tvImgAndVideoNoData.setVisibility(View.GONE);
            }

            @Override
            public void onGranted() {
                getData();
            }
        }).request();
    }
}
