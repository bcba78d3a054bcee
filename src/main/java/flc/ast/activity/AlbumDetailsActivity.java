/*
 * Shows the files of one stored album, given by the static myBean, and lets the user import,
 * rename, remove or delete them. The album list is kept through SPUtil. Each change reads that
 * whole list, edits the entry whose id equals myBean.id and writes it back, and getData then
 * rebuilds the adapter from the stored paths. The Manage label first switches the list into edit
 * mode and then toggles select-all, while isEdit and isAll carry that state across the click
 * handlers. Selected paths are gathered into listPath before moveAlbum or deleteFile run, and both
 * dialogs route their buttons through onClickCallback.
 */
package flc.ast.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.kuailiain.sheng.R;

import com.blankj.utilcode.util.ImageUtils;

import flc.ast.BaseAc;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.adapter.AlbumAdapter;

import bean.AlbumBean;
import bean.AlbumFileBean;
import bean.AlbumImageBean;
import bean.AlbumItemBean;

import databinding.ActivityAlbumDetailsBinding;

import util.MediaPathUtil;

import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.SPUtil;
import stark.common.basic.utils.UriUtil;

import com.google.gson.reflect.TypeToken;

public class AlbumDetailsActivity extends BaseAc<ActivityAlbumDetailsBinding> {

    /**
     * Set by the caller before this screen starts; initData does nothing while it is null, and
     * every storage lookup here matches on its id.
     */
    public static AlbumBean myBean;
    private AlbumAdapter albumAdapter;
    private EditText renameAlbum;
    private Dialog myDeleteDialog;
    private Dialog myRenameDialog;
    /**
     * True while the list shows selection controls; the first Manage tap sets it and only
     * cancelEdit clears it.
     */
    private boolean isEdit = false;
    /**
     * True when every valid item is selected; it decides whether the next Manage tap selects or
     * clears all, and which label is shown.
     */
    private boolean isAll = false;
    /**
     * Paths of the selected images, refilled by the move and delete handlers just before moveAlbum
     * or deleteFile read it.
     */
    private List<String> listPath = new ArrayList<>();

    @Override
    public int onCreate() {
        return R.layout.activity_album_details;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen comes back to the front, not only
        // on first start.
        getData();
    }

    @Override
    public void initData() {
        if (myBean == null) return;
        mDataBinding.tvAlbumDetailsName.setText(myBean.name);
    }

    @Override
    public void initView() {
        mDataBinding.ivAlbumDetailsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These views and the dialog buttons all share onClickCallback, which dispatches by view
        // id.
        mDataBinding.ivAlbumDetailsRename.setOnClickListener(this);
        mDataBinding.tvAlbumDetailsCancel.setOnClickListener(this);
        mDataBinding.tvAlbumDetailsManage.setOnClickListener(this);
        mDataBinding.tvAlbumDetailsMove.setOnClickListener(this);
        mDataBinding.tvAlbumDetailsDelete.setOnClickListener(this);
        mDataBinding.ivAlbumDetailsImport.setOnClickListener(this);
        mDataBinding.rvAlbumDetails.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        albumAdapter = new AlbumAdapter();
        mDataBinding.rvAlbumDetails.setAdapter(albumAdapter);
        // Row taps go to onItemClickCallback; per-path taps reported by the adapter arrive through
        // selectChangeListener below.
        albumAdapter.setOnItemClickListener(this);
        albumAdapter.selectChangeListener = new AlbumAdapter.SelectChangeListener() {
            @Override
            public void onSelectChange(String path) {
                // In edit mode a tap recomputes select-all. isAll stays true only if every valid
                // item is selected, and the manage label follows it.
                if (isEdit) {
                    isAll = true;
                    mDataBinding.tvAlbumDetailsManage.setText(R.string.all_no_sel);
                    for (AlbumItemBean t : albumAdapter.getValidData()) {
                        if (!t.selected) {
                            isAll = false;
                            mDataBinding.tvAlbumDetailsManage.setText(R.string.all_sel);
                        }
                    }
                } else {
                    // Outside edit mode the tapped path opens a preview, and anything ImageUtils
                    // does not recognise as an image goes to the video screen; isRecord is set
                    // false before each launch.
                    if (ImageUtils.isImage(path)) {
                        PreviewImgActivity.isRecord = false;
                        PreviewImgActivity.imgPath = path;
                        startActivity(PreviewImgActivity.class);
                    } else {
                        PreviewVideoActivity.isRecord = false;
                        PreviewVideoActivity.videoPath = path;
                        startActivity(PreviewVideoActivity.class);
                    }
                }
            }
        };

        // Both dialogs are built once here and reused, so they exist before any of their buttons
        // can reach onClickCallback.
        deleteDialog();
        renameDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Code 1002 matches the import launch in onClickCallback, and the picked paths come
            // back under the ListPath extra.
            if (requestCode == 1002) {
                List<String> paths = (List<String>) data.getSerializableExtra("ListPath");
                // A null or empty pick leaves storage untouched and skips the reload.
                if (paths == null || paths.size() <= 0) return;
                List<AlbumFileBean> files = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    AlbumFileBean albumFileBean = new AlbumFileBean(paths.get(i), false);
                    files.add(albumFileBean);
                }
                List<AlbumBean> albums = SPUtil.getObject(mContext, new TypeToken<List<AlbumBean>>() {
                }.getType());
                if (albums != null && albums.size() > 0) {
                    for (int i = 0; i < albums.size(); i++) {
                        if (albums.get(i).id.equals(myBean.id)) {
                            albums.get(i).files.addAll(files);
                            // Imported paths are appended first, then the whole list is
                            // deduplicated. Example: stored [a, b] plus imported [b, c] gives [a,
                            // b, b, c], then [a, b, c].
                            List<String> filePaths = new ArrayList<>();
                            for (int j = 0; j < albums.get(i).files.size(); j++) {
                                filePaths.add(albums.get(i).files.get(j).path);
                            }
                            // Drop duplicate paths while keeping their order
                            LinkedHashSet<String> set = new LinkedHashSet<>(filePaths);
                            filePaths = new ArrayList<>(set);
                            // The list is rebuilt from plain paths, so every entry, old or new,
                            // gets false as its second constructor argument.
                            List<AlbumFileBean> uniqueFiles = new ArrayList<>();
                            for (int j = 0; j < filePaths.size(); j++) {
                                AlbumFileBean albumFileBean = new AlbumFileBean(filePaths.get(j), false);
                                uniqueFiles.add(albumFileBean);
                            }
                            albums.get(i).files = uniqueFiles;
                        }
                    }
                    // The list is written back only when some albums were stored; with none,
                    // nothing is saved but getData still runs.
                    SPUtil.putObject(mContext, albums, new TypeToken<List<AlbumBean>>() {
                    }.getType());
                }
                getData();
            }
        }
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.ivAlbumDetailsRename:
                // The dialog is prefilled with the name currently shown on screen, not the stored
                // one.
                String name = mDataBinding.tvAlbumDetailsName.getText().toString();
                renameAlbum.setText(name);
                myRenameDialog.show();
                break;
            case R.id.ivDialogDeleteCancel:
                myDeleteDialog.dismiss();
                break;
            case R.id.ivDialogDeleteRight:
                // Only image entries marked selected are collected, across every valid item; an
                // empty result shows a toast and keeps the dialog open.
                listPath.clear();
                for (AlbumItemBean t : albumAdapter.getValidData()) {
                    for (AlbumImageBean a : t.imageList) {
                        if (a.selected) {
                            listPath.add(a.path);
                        }
                    }
                }
                if (listPath.size() == 0) {
                    ToastUtils.showShort(R.string.please_sel_delete_file);
                    return;
                }
                myDeleteDialog.dismiss();
                deleteFile();
                break;
            case R.id.ivDialogRenameCancel:
                myRenameDialog.dismiss();
                break;
            case R.id.ivDialogRenameRight:
                String newName = renameAlbum.getText().toString();
                // Null or zero-length input keeps the rename dialog open with a toast; a name of
                // only spaces passes this check.
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.showShort(R.string.please_input_album_name);
                    return;
                }
                myRenameDialog.dismiss();
                renameAlbum(newName);
                break;
            case R.id.ivAlbumDetailsImport:
                // The result comes back to onActivityResult under the same code 1002.
                startActivityForResult(new Intent(this, ImportFileActivity.class), 1002);
                break;
            case R.id.tvAlbumDetailsCancel:
                cancelEdit();
                break;
            case R.id.tvAlbumDetailsDelete:
                myDeleteDialog.show();
                break;
            case R.id.tvAlbumDetailsManage:
                if (isEdit) {
                    // In edit mode each tap flips isAll and writes it to every item and image,
                    // then redraws all rows; the label then offers the opposite action.
                    isAll = !isAll;
                    for (AlbumItemBean t : albumAdapter.getValidData()) {
                        t.selected = isAll;
                        for (AlbumImageBean a : t.imageList) {
                            a.selected = isAll;
                        }
                    }
                    albumAdapter.notifyDataSetChanged();
                    mDataBinding.tvAlbumDetailsManage.setText(isAll ? R.string.all_no_sel : R.string.all_sel);
                } else {
                    // The first tap only enters edit mode: back and import are hidden, cancel and
                    // the edit bar are shown, and nothing is selected yet.
                    isEdit = true;
                    albumAdapter.editMode = true;
                    albumAdapter.notifyDataSetChanged();
                    mDataBinding.tvAlbumDetailsManage.setText(R.string.all_sel);
                    mDataBinding.ivAlbumDetailsBack.setVisibility(View.GONE);
                    mDataBinding.tvAlbumDetailsCancel.setVisibility(View.VISIBLE);
                    mDataBinding.llAlbumDetailsEdit.setVisibility(View.VISIBLE);
                    mDataBinding.ivAlbumDetailsImport.setVisibility(View.GONE);
                }
                break;
            case R.id.tvAlbumDetailsMove:
                // Same collection as for delete but with its own toast; moveAlbum then only drops
                // these paths from this album's stored list.
                listPath.clear();
                for (AlbumItemBean t : albumAdapter.getValidData()) {
                    for (AlbumImageBean a : t.imageList) {
                        if (a.selected) {
                            listPath.add(a.path);
                        }
                    }
                }
                if (listPath.size() == 0) {
                    ToastUtils.showShort(R.string.please_sel_move_file);
                    return;
                }
                moveAlbum();
                break;
        }
    }

    /**
     * Renames the stored entry whose id matches. The name label is updated even when no albums are
     * stored.
     */
    private void renameAlbum(String newName) {
        List<AlbumBean> albums = SPUtil.getObject(mContext, new TypeToken<List<AlbumBean>>() {
        }.getType());
        if (albums != null && albums.size() > 0) {
            for (AlbumBean t : albums) {
                // Every stored album whose id matches gets the new name.
                if (t.id.equals(myBean.id)) {
                    t.name = newName;
                }
            }
            SPUtil.putObject(mContext, albums, new TypeToken<List<AlbumBean>>() {
            }.getType());
        }
        mDataBinding.tvAlbumDetailsName.setText(newName);
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Tapping an item toggles it and all its images together, then isAll is recomputed as in
        // onSelectChange.
        if (isEdit) {
            boolean selected = albumAdapter.getItem(position).selected;
            if (selected) {
                albumAdapter.getItem(position).selected = false;
                for (AlbumImageBean a : albumAdapter.getItem(position).imageList) {
                    a.selected = false;
                }
            } else {
                albumAdapter.getItem(position).selected = true;
                for (AlbumImageBean a : albumAdapter.getItem(position).imageList) {
                    a.selected = true;
                }
            }
            // Only the tapped row is redrawn; the label below is updated from the select-all
            // check.
            albumAdapter.notifyItemChanged(position);
            isAll = true;
            mDataBinding.tvAlbumDetailsManage.setText(R.string.all_no_sel);
            for (AlbumItemBean t : albumAdapter.getValidData()) {
                if (!t.selected) {
                    isAll = false;
                    mDataBinding.tvAlbumDetailsManage.setText(R.string.all_sel);
                }
            }
        }
    }

    /**
     * Clears every item and image selection and leaves edit mode, restoring the normal toolbar;
     * moveAlbum calls it from its delayed step.
     */
    private void cancelEdit() {
        isAll = false;
        for (AlbumItemBean t : albumAdapter.getValidData()) {
            t.selected = false;
            for (AlbumImageBean a : t.imageList) {
                a.selected = false;
            }
        }
        isEdit = false;
        albumAdapter.editMode = false;
        albumAdapter.notifyDataSetChanged();
        mDataBinding.tvAlbumDetailsManage.setText(R.string.manage);
        mDataBinding.ivAlbumDetailsBack.setVisibility(View.VISIBLE);
        mDataBinding.tvAlbumDetailsCancel.setVisibility(View.GONE);
        mDataBinding.llAlbumDetailsEdit.setVisibility(View.GONE);
        mDataBinding.ivAlbumDetailsImport.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the paths in listPath from this album's stored file list without touching the files
     * themselves; the progress dialog shown here is dismissed only inside the delayed runnable.
     */
    private void moveAlbum() {
        showDialog(getString(R.string.move_file_ing));
        List<AlbumBean> albums = SPUtil.getObject(mContext, new TypeToken<List<AlbumBean>>() {
        }.getType());
        if (albums != null && albums.size() > 0) {
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).id.equals(myBean.id)) {
                    for (int j = 0; j < albums.get(i).files.size(); j++) {
                        for (int k = 0; k < listPath.size(); k++) {
                            if (albums.get(i).files.get(j).path.equals(listPath.get(k))) {
                                // After a removal the next file shifts into index j, so j-- keeps
                                // it from being skipped, and break stops comparing the removed
                                // entry. Example: files [a, b, c] with listPath [a, b]: a goes at
                                // j 0, j comes back to 0, b is now there and goes, c stays.
                                albums.get(i).files.remove(j--);
                                break;
                            }
                        }
                    }
                }
            }
            SPUtil.putObject(mContext, albums, new TypeToken<List<AlbumBean>>() {
            }.getType());
            // The Handler uses this thread's looper; after 500 ms it hides the progress dialog,
            // leaves edit mode and reloads.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    cancelEdit();
                    getData();
                }
            }, 500);
        }
    }

    /**
     * Builds the delete confirmation, anchored to the bottom at 90% of screen width, for example
     * 972 px on a 1080 px wide screen, and raised 50 px from the bottom edge.
     */
    private void deleteDialog() {
        myDeleteDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
        myDeleteDialog.setContentView(inflate);
        Window window = myDeleteDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams l = window.getAttributes();
        l.width = (int) (displayMetrics.widthPixels * 0.9);
        l.y = 50;
        window.setAttributes(l);
        ImageView ivDialogDeleteCancel = inflate.findViewById(R.id.ivDialogDeleteCancel);
        ImageView ivDialogDeleteRight = inflate.findViewById(R.id.ivDialogDeleteRight);
        ivDialogDeleteCancel.setOnClickListener(this);
        ivDialogDeleteRight.setOnClickListener(this);
    }

    /**
     * Deletes each selected path through the content resolver, then calls moveAlbum so the same
     * paths also leave the stored album.
     */
    private void deleteFile() {
        showDialog(getString(R.string.delete_ing));
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                for (int i = 0; i < listPath.size(); i++) {
                    // UriUtil.path2Uri turns each path into a Uri for the resolver; the returned
                    // row count is not checked.
                    mContext.getContentResolver().delete(UriUtil.path2Uri(mContext, listPath.get(i)), null, null);
                }
                // One true value is emitted after the loop, so accept runs once for the whole
                // batch.
                emitter.onNext(true);
            }

            @Override
            public void accept(Boolean aBoolean) {
                moveAlbum();
                dismissDialog();
                ToastUtils.showShort(R.string.delete_suc);
                // moveAlbum also schedules a reload after its delay, so the list is fetched here
                // and again then.
                getData();
            }
        });
    }

    /**
     * Reads this album's stored paths, turns them into adapter items with
     * MediaPathUtil.buildAlbumItems and shows them; it runs on every resume and after each import,
     * removal or deletion.
     */
    private void getData() {
        showDialog(getString(R.string.get_data_ing));
        RxUtil.create(new RxUtil.Callback<List<AlbumItemBean>>() {
            @Override
            public void doBackground(ObservableEmitter<List<AlbumItemBean>> emitter) {
                List<String> listPaths = new ArrayList<>();
                List<AlbumBean> albums = SPUtil.getObject(mContext, new TypeToken<List<AlbumBean>>() {
                }.getType());
                // If no album is stored or none matches, listPaths stays empty and accept takes
                // its empty branch.
                if (albums != null && albums.size() > 0) {
                    for (AlbumBean t : albums) {
                        if (t.id.equals(myBean.id)) {
                            for (AlbumFileBean a : t.files) {
                                listPaths.add(a.path);
                            }
                        }
                    }
                }
                emitter.onNext(MediaPathUtil.buildAlbumItems(listPaths));
            }

            @Override
            public void accept(List<AlbumItemBean> albumList) {
                dismissDialog();
                // A null result is treated the same as an empty album.
                if (albumList != null && albumList.size() > 0) {
                    albumAdapter.setList(albumList);
                    mDataBinding.rvAlbumDetails.setVisibility(View.VISIBLE);
                    mDataBinding.ivAlbumDetailsImport.setVisibility(View.VISIBLE);
                } else {
                    // An album with no remaining files is removed and the screen closed
                    List<AlbumBean> albums = SPUtil.getObject(mContext, new TypeToken<List<AlbumBean>>() {
                    }.getType());
                    if (albums != null && albums.size() > 0) {
                        for (int i = 0; i < albums.size(); i++) {
                            if (albums.get(i).id.equals(myBean.id)) {
                                albums.remove(i);
                            }
                        }
                        SPUtil.putObject(mContext, albums, new TypeToken<List<AlbumBean>>() {
                        }.getType());
                        // The screen closes only when the stored list had entries; with none
                        // stored it stays open and the adapter keeps its previous list.
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Builds the centered rename dialog at 90% of screen width; its EditText is kept in
     * renameAlbum for the prefill and for the confirm handler.
     */
    private void renameDialog() {
        myRenameDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_rename, null);
        myRenameDialog.setContentView(inflate);
        Window window = myRenameDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams l = window.getAttributes();
        l.width = (int) (displayMetrics.widthPixels * 0.9);
        window.setAttributes(l);
        renameAlbum = inflate.findViewById(R.id.etDialogRenameText);
        ImageView ivDialogRenameCancel = inflate.findViewById(R.id.ivDialogRenameCancel);
        ImageView ivDialogRenameRight = inflate.findViewById(R.id.ivDialogRenameRight);
        ivDialogRenameCancel.setOnClickListener(this);
        ivDialogRenameRight.setOnClickListener(this);
    }
}
