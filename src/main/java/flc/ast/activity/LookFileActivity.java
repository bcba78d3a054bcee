/*
 * Lists the files directly inside the folder held in lookPath and lets the user preview, inspect
 * or delete them. Once the media permission is granted, getData reads the folder into listShow and
 * the adapter. The manage button switches into an edit mode where taps toggle selection and
 * listPath tracks the selected paths. Deleting goes through a confirmation dialog; deleteFile
 * removes the files, leaves edit mode and reloads the folder. Outside edit mode, the view that was
 * tapped decides between opening the file in another app and showing a details dialog.
 */
package flc.ast.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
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

import app.adapter.DocumentAdapter;

import tools.FileComparator;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;

import flc.ast.BaseAc;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import bean.DocumentEntity;

import databinding.LookFileBinding;

import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StkPermissionHelper;
import stark.common.basic.utils.UriUtil;

public class LookFileActivity extends BaseAc<LookFileBinding> {
    private DocumentAdapter documentAdapter;
    /**
     * The entries getData builds for the current folder, the same list given to the adapter.
     * deleteFile trims it before the folder is reloaded.
     */
    private List<DocumentEntity> listShow = new ArrayList<>();

    /**
     * This is static, so it must hold the folder path before the activity starts. initData uses
     * its file name as the title, and getData lists its contents.
     */
    public static String lookPath = "";
    private Dialog myInfoDialog;
    private Dialog myDeleteDialog;
    /**
     * isEdit says whether taps select rows. isAll says whether every row is selected, and it picks
     * the manage button's label.
     */
    private boolean isEdit = false;
    private TextView infoName, infoPosition, infoSize, infoDate;
    private boolean isAll = false;
    /**
     * Paths of the selected rows. Single taps add and remove them one at a time, and the
     * select-all toggle refills the list wholesale.
     */
    private List<String> listPath = new ArrayList<>();

    @Override
    public int onCreate() {
        return R.layout.activity_look_file;
    }

    @Override
    public void initView() {
        mDataBinding.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.tvDelete.setOnClickListener(this);
        mDataBinding.tvManage.setOnClickListener(this);
        mDataBinding.tvLookFileCancel.setOnClickListener(this);
        mDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        documentAdapter = new DocumentAdapter();
        mDataBinding.recyclerView.setAdapter(documentAdapter);
        // These child views are registered so that taps on the preview area and on the info icon
        // can be told apart by view id.
        documentAdapter.addChildClickViewIds(R.id.llDocumentItemPreview, R.id.ivDocumentItemInfo);
        documentAdapter.setOnItemClickListener(this);
        documentAdapter.setOnItemChildClickListener(this);
        // Both dialogs are built once here; later code only shows or dismisses them.
        deleteDialog();
        infoDialog();
    }

    @Override
    public void initData() {
        mDataBinding.tvTitle.setText(FileUtils.getFileName(lookPath));
        getPermission();
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.ivDialogDeleteCancel:
                myDeleteDialog.dismiss();
                break;
            // Confirming closes the dialog first and then deletes every path in listPath.
            case R.id.ivDialogDeleteRight:
                myDeleteDialog.dismiss();
                deleteFile();
                break;
            case R.id.tvLookFileCancel:
                cancelEdit();
                break;
            case R.id.tvLookFileDelete:
                if (listPath.size() == 0) {
                    ToastUtils.showShort(R.string.please_sel_delete_file);
                } else {
                    myDeleteDialog.show();
                }
                break;
            // The first tap enters edit mode; later taps flip select-all. With 5 rows and none
            // selected, the next tap sets isAll to true, marks all 5 rows and fills listPath with
            // their 5 paths; the tap after that clears them all. listPath is cleared first so the
            // toggle never leaves duplicates.
            case R.id.tvLookFileManage:
                listPath.clear();
                if (isEdit) {
                    isAll = !isAll;
                    for (DocumentEntity doc : documentAdapter.getValidData()) {
                        doc.selected = isAll;
                        if (doc.selected) listPath.add(doc.path);
                    }
                    documentAdapter.notifyDataSetChanged();
                    mDataBinding.tvManage.setText(isAll ? R.string.all_no_sel : R.string.all_sel);
                } else {
                    isEdit = true;
                    documentAdapter.editMode = true;
                    documentAdapter.notifyDataSetChanged();
                    mDataBinding.tvManage.setText(R.string.all_sel);
                    mDataBinding.tvTitle.setVisibility(View.GONE);
                    mDataBinding.tvDelete.setVisibility(View.VISIBLE);
                    mDataBinding.llEditBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Resets the selection state and the edit-mode views. The cancel button uses it, and so does
     * the end of a delete.
     */
    private void cancelEdit() {
        listPath.clear();
        isAll = false;
        for (DocumentEntity doc : documentAdapter.getValidData()) {
            doc.selected = false;
        }

        isEdit = false;
        documentAdapter.editMode = false;
        documentAdapter.notifyDataSetChanged();
        mDataBinding.tvManage.setText(R.string.manage);
        mDataBinding.tvTitle.setVisibility(View.VISIBLE);
        mDataBinding.tvDelete.setVisibility(View.GONE);
        mDataBinding.llEditBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // In edit mode a tap only toggles that row and keeps listPath and the manage label in
        // step. Preview and info are reached only outside edit mode.
        if (isEdit) {
            if (documentAdapter.getItem(position).selected) {
                documentAdapter.getItem(position).selected = false;
                listPath.remove(documentAdapter.getItem(position).path);
            } else {
                documentAdapter.getItem(position).selected = true;
                listPath.add(documentAdapter.getItem(position).path);
            }
            documentAdapter.notifyItemChanged(position);
            isAllSel();
        } else {
            switch (view.getId()) {
                case R.id.llDocumentItemPreview:
                    gotoPreviewDoc(documentAdapter.getItem(position).uri, documentAdapter.getItem(position).type);
                    break;
                case R.id.ivDocumentItemInfo:
                    setInfo(documentAdapter.getItem(position));
                    break;
            }
        }
    }

    private void deleteDialog() {
        myDeleteDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
        myDeleteDialog.setContentView(inflate);
        Window dialogWindow = myDeleteDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The dialog takes 90 percent of the screen width, e.g. 972 px on a 1080 px wide display.
        // It is anchored to the bottom and raised 50 px.
        p.width = (int) (d.widthPixels * 0.9);
        p.y = 50;
        dialogWindow.setAttributes(p);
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
                // Each selected path is deleted, and true is emitted once the loop ends, whatever
                // each delete returned.
                for (int i = 0; i < listPath.size(); i++) {
                    FileUtils.delete(listPath.get(i));
                }
                emitter.onNext(true);
            }

            @Override
            public void accept(Boolean aBoolean) {
                dismissDialog();
                // Drops every listed entry whose path was selected by comparing each entry with
                // each selected path. With entries A, B and C and with B and C selected, removing
                // B at index 1 steps i back, so C, now at index 1, is checked too.
                for (int i = 0; i < listShow.size(); i++) {
                    for (int j = 0; j < listPath.size(); j++) {
                        if (listShow.get(i).path.equals(listPath.get(j))) {
                            listShow.remove(i);
                            // revisit the index that now holds the next entry
                            i--;
                            break;
                        }
                    }
                }
                documentAdapter.setList(listShow);
                ToastUtils.showShort(R.string.delete_suc);
                // cancelEdit clears listPath only after the list is trimmed, because the trimming
                // above still reads it. getData then rereads the folder from disk.
                cancelEdit();
                getData();
            }
        });
    }

    private void infoDialog() {
        myInfoDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_info, null);
        myInfoDialog.setContentView(inflate);
        Window dialogWindow = myInfoDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (d.widthPixels * 0.9);
        p.y = 50;
        dialogWindow.setAttributes(p);
        infoName = inflate.findViewById(R.id.tvDialogInfoName);
        infoPosition = inflate.findViewById(R.id.tvDialogInfoPosition);
        infoSize = inflate.findViewById(R.id.tvDialogInfoSize);
        infoDate = inflate.findViewById(R.id.tvDialogInfoDate);
    }

    private void getData() {
        // The listing runs on the calling thread and is not recursive. Files come sorted by
        // FileComparator, and each entry starts unselected.
        listShow.clear();
        List<File> fileList = FileUtils.listFilesInDir(FileUtils.getFileByPath(lookPath), false, new FileComparator());
        if (fileList.size() > 0) {
            for (File file : fileList) {
                listShow.add(new DocumentEntity(
                        file.getName(),
                        file.getPath(),
                        UriUtil.path2Uri(mContext, file.getPath()).toString(),
                        getFileSize(file),
                        getType(file.getPath()),
                        false
                ));
            }
        }

        documentAdapter.setList(listShow);
        // An empty folder shows the empty-state layout in place of the list.
        if (listShow.size() > 0) {
            mDataBinding.recyclerView.setVisibility(View.VISIBLE);
            mDataBinding.llEmpty.setVisibility(View.GONE);
        } else {
            mDataBinding.recyclerView.setVisibility(View.GONE);
            mDataBinding.llEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the extension, case-insensitively, to its MIME type. Any other extension yields "", and
     * gotoPreviewDoc then does nothing.
     */
    private String getType(String path) {
        String type = "";
        String extension = FileUtils.getFileExtension(path);
        if (extension.equalsIgnoreCase("pdf")) {
            type = "application/pdf";
        } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
            type = "application/vnd.ms-powerpoint";
        } else if (extension.equalsIgnoreCase("txt")) {
            type = "text/plain";
        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
            type = "application/msword";
        } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
            type = "application/vnd.ms-excel";
        } else if (extension.equalsIgnoreCase("rar")) {
            type = "application/rar";
        } else if (extension.equalsIgnoreCase("zip")) {
            type = "application/zip";
        }
        return type;
    }

    /**
     * Size comes from the channel of a newly opened stream, which is closed again. It is 0 when the
     * file is missing or opening or reading fails.
     */
    private long getFileSize(File file) {
        long fileSize = 0;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                fileSize = fis.getChannel().size();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileSize;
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
                // Denial hides the list and shows the empty-state view.
                mDataBinding.recyclerView.setVisibility(View.GONE);
                mDataBinding.llEmpty.setVisibility(View.VISIBLE);
            }
        }).request();
    }

    private void setInfo(DocumentEntity docBean) {
        infoName.setText(docBean.name);
        infoPosition.setText(docBean.path);
        // Shows a readable size with one decimal, then an opening parenthesis, the exact byte
        // count and the byte_text string. For a 2048-byte file the part after the converted size
        // reads "(2048" plus that string.
        infoSize.setText(ConvertUtils.byte2FitMemorySize(docBean.size, 1) + " " + ("(" + docBean.size + getString(R.string.byte_text)));
        // The modification time is read from disk at display time, not stored in the entry. It is
        // formatted as the date, then a morning or afternoon label from the string resources, then
        // the time on a 24-hour clock.
        long milliseconds = FileUtils.getFileLastModified(docBean.path);
        String trueTime = TimeUtils.millis2String(milliseconds, "yyyy年MM月dd日") + " "
                + (TimeUtils.isPm(milliseconds) ? getString(R.string.afternoon) : getString(R.string.morning)) + TimeUtils.millis2String(milliseconds, "HH:mm");
        infoDate.setText(trueTime);
        myInfoDialog.show();
    }

    private void isAllSel() {
        // Only the counts are compared. With 3 rows and 3 selected paths the button offers to
        // clear all; with 2 selected it offers to select all.
        if (listPath.size() == documentAdapter.getValidData().size()) {
            isAll = true;
            mDataBinding.tvManage.setText(R.string.all_no_sel);
        } else {
            isAll = false;
            mDataBinding.tvManage.setText(R.string.all_sel);
        }
    }

    private void gotoPreviewDoc(String uri, String type) {
        // A file with an unknown extension has an empty type and is not opened.
        if (TextUtils.isEmpty(type)) return;
        Intent newIntent = new Intent(Intent.ACTION_VIEW);
        newIntent.setType(type);
        //检查是否有能打开的APP
        PackageManager manager = getPackageManager();
        // Handlers are looked up for a view intent that carries only the MIME type. If none is
        // found, a toast is shown and nothing is launched.
        List<ResolveInfo> apps = manager.queryIntentActivities(newIntent, 0);
        if (apps == null || apps.isEmpty()) {
            ToastUtils.showShort(R.string.no_preveiw_app);
            return;
        }
        Uri fileUri = Uri.parse(uri);
        // The launched intent carries only the file URI built in getData.
        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
        openFileIntent.setData(fileUri);
        startActivity(openFileIntent);
    }
}
