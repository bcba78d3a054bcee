/*
 * Lets the user pick device images, or videos when the static isVideo flag is set, grouped into
 * albums, and hands the chosen files to the transfer send manager. initData requests a media
 * permission. On grant, getData queries the media on a background thread and fills the album list.
 * Every tap on an album, on the select-all button or on the selected-path strip changes the album
 * and image flags and then calls getSelNum. getSelNum recomputes the select-all state, the
 * selected strip and the send count. sendFile turns listPath into FileInfo transferables, stores
 * the paths as SelectedFile entries and opens GetQrActivity.
 */
package flc.ast.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.kuailiain.sheng.R;
import com.stark.file.transfer.core.FileInfo;
import com.stark.file.transfer.core.Transferable;
import com.stark.file.transfer.core.TransferableSendManager;
import com.stark.picselect.entity.SelectMediaEntity;

import app.adapter.AlbumAdapter;
import app.adapter.SelectedPathAdapter;
import util.MediaPathUtil;
import bean.AlbumImageBean;
import bean.AlbumItemBean;
import bean.SelectedFile;
import databinding.SendPicVideoBinding;
import com.blankj.utilcode.util.FileUtils;
import media.MediaQuery;

import flc.ast.BaseAc;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stark.common.basic.constant.FileType;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.SPUtil;
import stark.common.basic.utils.StkPermissionHelper;
import stark.common.basic.utils.UriUtil;

/**
 * Screen for choosing images or videos to send. Selection is kept in the album and image
 * selected flags; listPath is always rebuilt from those flags.
 */
public class SendPicVideoActivity extends BaseAc<SendPicVideoBinding> {

    /**
     * Static, so the caller sets it before starting the screen and every instance shares it. It
     * picks the title, the media query kind (2 when true, 1 otherwise) and the FileType sent.
     */
    public static boolean isVideo;
    private AlbumAdapter allAdapter;
    private List<String> listPath = new ArrayList<>();
    private SelectedPathAdapter dataAdapter;
    /**
     * True when every album flag is set. The manage button flips it, and getSelNum recomputes it
     * afterwards from the album flags.
     */
    private boolean isAll = false;

    /**
     * Starts isAll at true and clears it on the first unselected album, switching the label to
     * select-all. An empty album list therefore leaves isAll true with the deselect label.
     * listPath is then refilled in album order from the image flags alone. With two selected
     * images in one album and one in another, the start button reads the send_def2 text followed
     * by "3)".
     */
    private void getSelNum() {
        isAll = true;
        mDataBinding.tvSendPicVideoManage.setText(R.string.all_no_sel);
        for (AlbumItemBean albumItemBean : allAdapter.getValidData()) {
            if (!albumItemBean.selected) {
                isAll = false;
                mDataBinding.tvSendPicVideoManage.setText(R.string.all_sel);
            }
        }
        listPath.clear();
        for (AlbumItemBean albumItemBean : allAdapter.getValidData()) {
            for (AlbumImageBean albumItemImageBean : albumItemBean.imageList) {
                if (albumItemImageBean.selected) {
                    listPath.add(albumItemImageBean.path);
                }
            }
        }
        dataAdapter.setList(listPath);
        mDataBinding.tvSendPicVideoStart.setText(getString(R.string.send_def2) + listPath.size() + ")");
    }

    @Override
    public int onCreate() {
        return R.layout.activity_send_pic_video;
    }

    @Override
    public void initView() {
        mDataBinding.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDataBinding.tvSendPicVideoManage.setOnClickListener(this);
        mDataBinding.tvSendPicVideoStart.setOnClickListener(this);

        mDataBinding.rvAlbum.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        allAdapter = new AlbumAdapter();
        mDataBinding.rvAlbum.setAdapter(allAdapter);
        allAdapter.setOnItemClickListener(this);

        // Each select change the adapter reports triggers a full recount; the path argument is not
        // used.
        allAdapter.editMode = true;
        allAdapter.selectChangeListener = new AlbumAdapter.SelectChangeListener() {
            @Override
            public void onSelectChange(String path) {
                getSelNum();
            }
        };

        // Horizontal strip showing listPath; tapping an entry deselects that image in
        // onItemClickCallback.
        mDataBinding.rvSelected.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        dataAdapter = new SelectedPathAdapter();
        mDataBinding.rvSelected.setAdapter(dataAdapter);
        dataAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        mDataBinding.tvTitle.setText(isVideo ? R.string.send_video : R.string.send_picture);
        // Album data is loaded only from the permission callback, so nothing is queried before
        // access is granted.
        getPermission();
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.tvSendPicVideoManage:
                // Writes the flipped value into every album flag and every image flag. getSelNum
                // then reads those same flags, so isAll and the label end up consistent with them.
                isAll = !isAll;
                for (AlbumItemBean albumItemBean : allAdapter.getValidData()) {
                    albumItemBean.selected = isAll;
                    for (AlbumImageBean albumItemImageBean : albumItemBean.imageList) {
                        albumItemImageBean.selected = isAll;
                    }
                }

                allAdapter.notifyDataSetChanged();
                mDataBinding.tvSendPicVideoManage.setText(isAll ? R.string.all_no_sel : R.string.all_sel);

                getSelNum();
                break;
            case R.id.tvSendPicVideoStart:
                // Sending is refused while nothing is selected, so sendFile never runs with an
                // empty listPath.
                if (listPath.size() == 0) {
                    ToastUtils.showShort(R.string.please_sel_send_pic_video);
                    return;
                }
                sendFile();
                break;
        }
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (adapter == allAdapter) {
            // An album tap cascades its new state to all of its images. Partial image selections
            // in that album are overwritten.
            if (allAdapter.getItem(position).selected) {
                allAdapter.getItem(position).selected = false;
                for (AlbumImageBean albumItemImageBean : allAdapter.getItem(position).imageList) {
                    albumItemImageBean.selected = false;
                }
            } else {
                allAdapter.getItem(position).selected = true;
                for (AlbumImageBean albumItemImageBean : allAdapter.getItem(position).imageList) {
                    albumItemImageBean.selected = true;
                }
            }
            allAdapter.notifyItemChanged(position);
        } else if (adapter == dataAdapter) {
            // Clears the tapped path in every album that holds it. The album flag is cleared too,
            // because that album is no longer fully selected.
            for (AlbumItemBean albumItemBean : allAdapter.getValidData()) {
                for (AlbumImageBean albumItemImageBean : albumItemBean.imageList) {
                    if (albumItemImageBean.path.equals(dataAdapter.getItem(position))) {
                        albumItemImageBean.selected = false;
                        albumItemBean.selected = false;
                    }
                }
            }
            allAdapter.notifyDataSetChanged();

            // getSelNum at the end rebuilds listPath from the flags anyway, so this removal only
            // matters until that call.
            listPath.remove(dataAdapter.getItem(position));
            dataAdapter.setList(listPath);
        }

        getSelNum();
    }

    private void getData() {
        showDialog(getString(R.string.get_data_ing));
        RxUtil.create(new RxUtil.Callback<List<AlbumItemBean>>() {
            @Override
            public void doBackground(ObservableEmitter<List<AlbumItemBean>> emitter) {
                ArrayList<String> paths = new ArrayList<>();
                // Only the paths of the queried entities are kept; MediaPathUtil groups them into
                // album items.
                ArrayList<SelectMediaEntity> entityList = MediaQuery.queryMedia(mContext, isVideo ? 2 : 1);
                for (SelectMediaEntity entity : entityList) {
                    paths.add(entity.getPath());
                }
                emitter.onNext(MediaPathUtil.buildAlbumItems(paths));
            }

            @Override
            public void accept(List<AlbumItemBean> albumItemBeans) {
                dismissDialog();
                // A null or empty result shows the empty view and leaves the adapter's list
                // unchanged.
                if (null != albumItemBeans && albumItemBeans.size() > 0) {
                    allAdapter.setList(albumItemBeans);
                    mDataBinding.rvAlbum.setVisibility(View.VISIBLE);
                    mDataBinding.llEmpty.setVisibility(View.GONE);
                } else {
                    mDataBinding.rvAlbum.setVisibility(View.GONE);
                    mDataBinding.llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns 0 when the file does not exist or cannot be opened. Otherwise the size comes from
     * the stream's channel, which is closed again.
     */
    private long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                size = fis.getChannel().size();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    private void getPermission() {
        // On denial the empty view is shown and no data is loaded; nothing here asks again.
        StkPermissionHelper.permission("stark.permission.ACCESS_ALL_MEDIA")
            .reqPermissionDesc(getString(R.string.get_file_permission))
            .callback(new StkPermissionHelper.ACallback() {
                @Override
                public void onGranted() {
                    getData();
                }

                @Override
                public void onDenied(boolean alwaysDeny) {
                    mDataBinding.rvAlbum.setVisibility(View.GONE);
                    mDataBinding.llEmpty.setVisibility(View.VISIBLE);
                }
            }).request();
    }

    private void sendFile() {
        //准备要传输的文件
        ArrayList<Transferable> list = new ArrayList<>();
        for (String path : listPath) {
            // Each FileInfo carries the file name, the path converted to a content URI string, the
            // type chosen by isVideo and the size from getFileSize. An unreadable file is
            // therefore sent with size 0.
            FileInfo fileInfo = new FileInfo(FileUtils.getFileName(path), UriUtil.path2Uri(mContext, path).toString(), isVideo ? FileType.VIDEO : FileType.IMAGE, getFileSize(FileUtils.getFileByPath(path)));
            list.add(fileInfo);
        }
        TransferableSendManager.getInstance().setTransferables(list);

        //保存要传输的文件
        List<SelectedFile> files = new ArrayList<>();
        for (String path : listPath)
            files.add(new SelectedFile(path, false));
        SPUtil.putObject(mContext, files, new TypeToken<List<SelectedFile>>() {
        }.getType());

        startActivity(new Intent(mContext, GetQrActivity.class));
    }
}
