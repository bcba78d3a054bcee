/*
 * Shows files being zipped or extracted one job at a time, with a progress row per file. initData
 * reads the static zipPath and isCom, lists the first row and starts compress or disCompress on
 * it. Each job runs the zip work in the background through RxUtil. On success it sets the row to a
 * random 60–90, then to 100 a second later. Either way it then sets isCompCom. The keep and finish
 * buttons are ignored until isCompCom is true. Keep opens SelFileActivity with request 1003. Its
 * result appends a row and starts that file's job at position, which both job methods read when
 * they start.
 */
package flc.ast.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kuailiain.sheng.R;

import compression.ZipUtil;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;

import flc.ast.BaseAc;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipOutputStream;

import app.adapter.CompressAdapter;

import bean.CompressItem;

import databinding.CompressBinding;

import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;

public class CompressActivity extends BaseAc<CompressBinding> {
    /**
     * Backs the list view; its data is listShow, passed in through setNewInstance and later
     * setList.
     */
    CompressAdapter compressAdapter;

    private List<CompressItem> listShow = new ArrayList<>();

    /**
     * Index in listShow of the row the next started job updates; it must be set before compress or
     * disCompress is called, since both read it at once.
     */
    int position = 0;
    /**
     * Chooses the operation: true zips, false extracts. It also sets the title and finish icon in
     * initData and is handed on to SelFileActivity and ComRecordActivity.
     */
    public static boolean isCom = false;
    /**
     * Set only once the current job has ended: its row shows 100, or it failed. It gates the finish
     * button, picking the next file and starting its job.
     */
    boolean isCompCom = false;
    /**
     * Path of the first file to process. When it is empty, initData lists nothing and starts no
     * job, so isCompCom stays false and both buttons stay ignored.
     */
    public static String zipPath = "";

    //解压
    final void disCompress(String path) {
        //去掉目录和扩展名后的文件名
        String fileName;
        if (StringUtils.isSpace(path)) {
            fileName = "";
        } else {
            // Takes the name between the last separator and the last dot. For example,
            // "/sdcard/a/b.zip" gives "b", "b.zip" gives "b", and "/sdcard/a.d/b" gives "b"
            // because its dot comes before the separator.
            int lastPoi = path.lastIndexOf('.');
            int lastSep = path.lastIndexOf(File.separator);
            if (lastSep == -1) {
                fileName = lastPoi == -1 ? path : path.substring(0, lastPoi);
            } else if (lastPoi == -1 || lastSep > lastPoi) {
                fileName = path.substring(lastSep + 1);
            } else {
                fileName = path.substring(lastSep + 1, lastPoi);
            }
        }
        //设置解压目录
        String disPath = PathUtils.getExternalStoragePath() + "/" + "MyDisCompress" + "/" + fileName;
        final File srcFile = FileUtils.getFileByPath(path);//获取原文件
        // The job's own row, which it keeps when rows are removed while it runs
        final CompressItem item = listShow.get(position);
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                boolean isSuc = false;
                try {
                    ZipUtil.unzipFile(srcFile.getPath(), disPath);
                    isSuc = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Any IOException leaves isSuc false, so accept reports failure on the main
                // thread.
                emitter.onNext(isSuc);
            }

            @Override
            public void accept(Boolean result) {
                if (!result) {
                    // A failed job still ends the job, so the buttons become usable and a next
                    // file can be started.
                    isCompCom = true;
                    ToastUtils.showShort(getString(R.string.compress_extract_fail));
                    return;
                }
                // getRandom(90, 60) gives 60 to 90: nextInt(90) is 0..89, % 31 is 0..30, and
                // adding 60 gives 60..90.
                item.progress = getRandom(90, 60);//显示进度
                compressAdapter.notifyDataSetChanged();
                // The one-second delay keeps the partial value visible before 100.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.progress = 100;//进度直接到100
                        compressAdapter.notifyDataSetChanged();
                        isCompCom = true;
                        ToastUtils.showShort(getString(R.string.compress_extract_success));
                    }
                }, 1000);
            }
        });
    }

    //压缩
    final void compress(String srcFilePath) {
        // The job's own row, which it keeps when rows are removed while it runs
        final CompressItem item = listShow.get(position);
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                boolean isSuc = false;
                //设置压缩文件存放的目录
                String zipFileFullPath = FileUtil.generateFilePath("/" + "MyCompress", ".zip");
                try {
                    File srcFile = FileUtils.getFileByPath(srcFilePath);//原文件
                    File zipFile = FileUtils.getFileByPath(zipFileFullPath);//压缩文件
                    // If either file object is null, nothing is written and the job reports
                    // failure.
                    if (srcFile != null && zipFile != null) {
                        ZipOutputStream zipOutputStream = null;
                        boolean zipped;
                        try {
                            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
                            zipped = ZipUtil.zipFile(srcFile, "", zipOutputStream, null);
                        } finally {
                            if (zipOutputStream != null) {
                                zipOutputStream.close();
                            }
                        }
                        isSuc = zipped;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                emitter.onNext(isSuc);
            }

            @Override
            public void accept(Boolean result) {
                if (!result) {
                    isCompCom = true;
                    ToastUtils.showShort(getString(R.string.compress_toast_fail));
                    return;
                }
                item.progress = getRandom(90, 60);//显示进度
                compressAdapter.notifyDataSetChanged();
                // As in disCompress, the partial value stays shown for one second before 100 and
                // the end of the job.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        item.progress = 100;//进度直接到100
                        compressAdapter.notifyDataSetChanged();
                        isCompCom = true;
                        ToastUtils.showShort(getString(R.string.compress_toast_success));
                    }
                }, 1000);
            }
        });
    }

    /**
     * Gives a number from min to max inclusive, provided max - min + 1 is no more than max. For
     * example, getRandom(50, 20) gives nextInt(50) % 31 + 20, which is 20..50.
     */
    private int getRandom(int max, int min) {
        Random random = new Random();
        return (random.nextInt(max) % (max - min + 1) + min);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_compress;
    }

    @Override
    public void initView() {
        mDataBinding.tvCompressTitle.setOnClickListener(view -> finish());
        mDataBinding.ivCompressKeep.setOnClickListener(this);
        mDataBinding.ivCompressComp.setOnClickListener(this);
        mDataBinding.rvCompress.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        compressAdapter = new CompressAdapter();
        mDataBinding.rvCompress.setAdapter(compressAdapter);
        compressAdapter.addChildClickViewIds(R.id.ivCompressItemDel);
        compressAdapter.setOnItemClickListener(this);
        compressAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void initData() {
        if(TextUtils.isEmpty(zipPath)){
            return;
        }
        //第一个要压缩的文件，获取文件信息，并显示在列表
        position = 0;
        // A new row starts at a random 20–50 and shows that value until its job reports back.
        listShow.add(new CompressItem(FileUtils.getFileName(zipPath), FileUtils.getSize(zipPath), zipPath, getRandom(50, 20)));
        compressAdapter.setNewInstance(listShow);

        if (isCom) {
            mDataBinding.tvCompressTitle.setText(R.string.compress_title1);
            mDataBinding.ivCompressComp.setImageResource(R.drawable.awanchengyas);
            compress(zipPath);
        } else {
            mDataBinding.tvCompressTitle.setText(R.string.compress_title2);
            mDataBinding.ivCompressComp.setImageResource(R.drawable.awcjy);
            disCompress(zipPath);
        }
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.ivCompressItemDel://删除列表中的该文件
                // This position parameter shadows the field; it is the tapped row's index, not the
                // running job's row.
                listShow.remove(position);
                compressAdapter.setList(listShow);
                compressAdapter.notifyDataSetChanged();
                break;
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.ivCompressKeep:
                // Like the finish button, ignored until the current job has ended, so that each
                // picked file's job is started.
                if (!isCompCom) {
                    return;
                }
                SelFileActivity.isAgain = true;
                SelFileActivity.isCompress = isCom;
                // Request code 1003 is the one onActivityResult checks for the picked file.
                startActivityForResult(new Intent(this, SelFileActivity.class), 1003);
                break;
            case R.id.ivCompressComp:
                if (!isCompCom) {
                    return;
                }
                ComRecordActivity.isCompress = isCom;
                startActivity(ComRecordActivity.class);
                // The record screen is shown in place of this one rather than on top of it.
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1003) {//保留并继续压缩时返回
            // The picker returns the chosen path under the "FilePath" extra.
            String path = data.getStringExtra("FilePath");//获取文件路径
            if (path == null || TextUtils.isEmpty(path)) {
                return;
            }
            // The row is listed; its job starts once the previous one has ended.
            listShow.add(new CompressItem(FileUtils.getFileName(path), FileUtils.getSize(path), path, getRandom(50, 20)));
            compressAdapter.setList(listShow);

            if (isCompCom) {
                isCompCom = false;
                // This file's row is the last row of the list.
                position = listShow.size() - 1;
                if (isCom) {
                    compress(path);
                } else {
                    disCompress(path);
                }
            }
        }
    }
}
