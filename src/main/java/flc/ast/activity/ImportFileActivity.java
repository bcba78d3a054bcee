/*
 * Lets the user pick images from device albums and returns their paths to the caller. Once the
 * media permission is granted, getData queries the media, groups the paths into albums and fills
 * the adapter. Taps on a whole album, or on single images through the adapter's
 * selectChangeListener, update the selected flags, and both handlers then rebuild listPath from
 * every flag. The start button hands listPath back as the activity result and closes the screen.
 */
package flc.ast.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.kuailiain.sheng.R;
import com.stark.picselect.entity.SelectMediaEntity;

import app.adapter.AlbumAdapter;

import media.MediaQuery;

import flc.ast.BaseAc;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import bean.AlbumImageBean;
import bean.AlbumItemBean;

import databinding.ImportFileBinding;

import util.MediaPathUtil;

import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StkPermissionHelper;

public class ImportFileActivity extends BaseAc<ImportFileBinding> {
    private AlbumAdapter allAdapter;

    /**
     * Paths of every selected image. Each change clears and rebuilds it from the selected flags
     * instead of editing it in place, so it stays in step with the adapter data.
     */
    private List<String> listPath = new ArrayList<>();

    @Override
    public int onCreate() {
        return R.layout.activity_import_file;
    }

    @Override
    public void initView() {
        mDataBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.tvStart.setOnClickListener(this);
        mDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        allAdapter = new AlbumAdapter();
        mDataBinding.recyclerView.setAdapter(allAdapter);
        allAdapter.setOnItemClickListener(this);
        allAdapter.editMode = true;

        // The adapter calls this when one image's selection changes. Recounting across every album
        // keeps the button label right even when images in several albums are selected.
        allAdapter.selectChangeListener = new AlbumAdapter.SelectChangeListener() {
            @Override
            public void onSelectChange(String path) {
                listPath.clear();
                for (AlbumItemBean albumItemBean : allAdapter.getValidData()) {
                    for (AlbumImageBean albumImageBean : albumItemBean.imageList) {
                        if (albumImageBean.selected) {
                            listPath.add(albumImageBean.path);
                        }
                    }
                }
                // The label is the import_def2 text followed by the count and a closing
                // parenthesis, so three selected images end the label with "3)".
                mDataBinding.tvStart.setText(getString(R.string.import_def2) + listPath.size() + ")");
            }
        };
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Tapping an album selects or clears all of it: the album flag flips and every image in it
        // copies the new value, so an album of 4 images adds or removes all 4 paths at once.
        if (allAdapter.getItem(position).selected) {
            allAdapter.getItem(position).selected = false;
            for (AlbumImageBean albumImageBean : allAdapter.getItem(position).imageList)
                albumImageBean.selected = false;
        } else {
            allAdapter.getItem(position).selected = true;
            for (AlbumImageBean albumImageBean : allAdapter.getItem(position).imageList)
                albumImageBean.selected = true;
        }
        // Only the tapped row is redrawn, but the rescan below still walks every album because
        // other albums may hold selections.
        allAdapter.notifyItemChanged(position);

        listPath.clear();
        for (AlbumItemBean albumItemBean : allAdapter.getValidData()) {
            for (AlbumImageBean albumImageBean : albumItemBean.imageList) {
                if (albumImageBean.selected) {
                    listPath.add(albumImageBean.path);
                }
            }
        }
        mDataBinding.tvStart.setText(getString(R.string.import_def2) + listPath.size() + ")");
    }

    @Override
    public void initData() {
        // Nothing loads until the permission request answers; getData runs only from onGranted.
        getPermission();
    }

    private void getData() {
        showDialog(getString(R.string.get_data_ing));
        RxUtil.create(new RxUtil.Callback<List<AlbumItemBean>>() {
            @Override
            public void doBackground(ObservableEmitter<List<AlbumItemBean>> emitter) {
                // The paths of the queried media are collected and passed to MediaPathUtil, which
                // builds the album groups shown in the list.
                ArrayList<SelectMediaEntity> keyAlbumList = MediaQuery.queryMedia(mContext, 3);
                List<String> pathList = new ArrayList<>();
                for (SelectMediaEntity model : keyAlbumList) {
                    pathList.add(model.getPath());
                }
                List<AlbumItemBean> data = MediaPathUtil.buildAlbumItems(pathList);
                emitter.onNext(data);
            }

            @Override
            public void accept(List<AlbumItemBean> list) {
                dismissDialog();
                // A null or empty result shows the empty-state layout instead of the list.
                if (list != null && list.size() > 0) {
                    allAdapter.setList(list);
                    mDataBinding.recyclerView.setVisibility(View.VISIBLE);
                    mDataBinding.llEmpty.setVisibility(View.GONE);
                } else {
                    mDataBinding.recyclerView.setVisibility(View.GONE);
                    mDataBinding.llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * get file permission
     */
    private void getPermission() {
        StkPermissionHelper.permission("stark.permission.ACCESS_ALL_MEDIA").reqPermissionDesc(getString(R.string.get_file_permission)).callback(new StkPermissionHelper.ACallback() {
            @Override
            public void onGranted() {
                getData();
            }

            @Override
            public void onDenied(boolean isPermanent) {
                // On denial both the list and the empty-state view are hidden.
                mDataBinding.recyclerView.setVisibility(View.GONE);
                mDataBinding.llEmpty.setVisibility(View.GONE);
            }
        }).request();
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.tvImportFileStart) {
            // With nothing selected, a toast is shown and the activity stays open.
            if (listPath.size() == 0) {
                ToastUtils.showShort(R.string.please_import_file);
                return;
            }

            Intent intent = new Intent();
            // The caller receives the paths as a Serializable extra under the "ListPath" key,
            // together with RESULT_OK.
            intent.putExtra("ListPath", (Serializable) listPath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
