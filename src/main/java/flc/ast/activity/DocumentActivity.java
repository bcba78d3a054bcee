/*
 * Lists the device's documents after a media permission is granted and lets the user preview one,
 * see its details, or select and delete several. initData asks for permission, and getData then
 * loads the files in the background through MediaLoader and fills the adapter. In edit mode, taps
 * toggle each row's selected flag. listPath is kept in step with those flags, and isAll with
 * whether every row is chosen. Delete asks for confirmation in a dialog and then deletes the
 * listed paths in the background. After that, cancelEdit clears the selection and getData reloads
 * the list.
 */
package flc.ast.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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

import com.blankj.utilcode.util.ToastUtils;
import com.kuailiain.sheng.R;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;

import flc.ast.BaseAc;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import app.adapter.DocumentAdapter;

import bean.DocumentEntity;

import databinding.DocumentBinding;

import stark.common.basic.media.MediaInfo;
import stark.common.basic.media.MediaLoader;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StkPermissionHelper;

public class DocumentActivity extends BaseAc<DocumentBinding> {

    /**
     * True when every listed row is selected. The manage button flips it in edit mode, and
     * isAllSel recomputes it after each tap.
     */
    private boolean isAll;
    private List<DocumentEntity> listShow = new ArrayList<>();
    /**
     * Edit mode: a row tap toggles selection instead of opening a preview or the details. It is
     * mirrored into documentAdapter.editMode.
     */
    private boolean isEdit = false;
    private DocumentAdapter documentAdapter;
    private Dialog myDeleteDialog;
    private Dialog myInfoDialog;
    /**
     * Filled by setInfo; they are looked up in infoDialog, which must run before any setInfo call.
     */
    private TextView infoName, infoPosition, infoSize, infoDate;
    /**
     * Paths of the selected rows; deleteFile deletes exactly these.
     */
    private List<String> listPath = new ArrayList<>();

    @Override
    public int onCreate() {
        return R.layout.activity_document;
    }

    @Override
    public void initView() {
        // The title doubles as the back control.
        mDataBinding.tvDocuTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mDataBinding.tvDocuCancel.setOnClickListener(this);
        mDataBinding.tvDocuManage.setOnClickListener(this);
        mDataBinding.tvDocuDelete.setOnClickListener(this);
        mDataBinding.rvDocu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        documentAdapter = new DocumentAdapter();
        mDataBinding.rvDocu.setAdapter(documentAdapter);
        // The preview area and info icon are registered as child views; onItemClickCallback tells
        // them apart by view id.
        documentAdapter.addChildClickViewIds(R.id.llDocumentItemPreview, R.id.ivDocumentItemInfo);
        documentAdapter.setOnItemClickListener(this);
        documentAdapter.setOnItemChildClickListener(this);
        // Both dialogs are built once here and reused, and their buttons report to this activity's
        // onClickCallback.
        deleteDialog();
        infoDialog();
    }

    /**
     * Clears the selection in both listPath and every row flag, leaves edit mode and restores the
     * normal header. It also runs after each delete.
     */
    private void cancelEdit() {
        listPath.clear();
        isAll = false;
        for (DocumentEntity documentEntity : documentAdapter.getValidData()) {
            documentEntity.selected = false;
        }
        isEdit = false;
        documentAdapter.editMode = false;
        documentAdapter.notifyDataSetChanged();
        mDataBinding.tvDocuManage.setText(R.string.manage);
        mDataBinding.tvDocuTitle.setVisibility(View.VISIBLE);
        mDataBinding.tvDocuCancel.setVisibility(View.GONE);
        mDataBinding.llDocuEdit.setVisibility(View.GONE);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.tvDocuManage:
                // The list is emptied first; select-all then refills it with every row's path,
                // while deselect leaves it empty, so it always matches the flags.
                listPath.clear();
                if (isEdit) {
                    isAll = !isAll;
                    for (DocumentEntity documentEntity : documentAdapter.getValidData()) {
                        documentEntity.selected = isAll;
                        if (isAll)
                            listPath.add(documentEntity.path);
                    }
                    documentAdapter.notifyDataSetChanged();
                    // The label names the action the next tap performs, so after select-all it
                    // offers deselect-all.
                    mDataBinding.tvDocuManage.setText(isAll ? R.string.all_no_sel : R.string.all_sel);
                } else {
                    isEdit = true;
                    documentAdapter.editMode = true;
                    documentAdapter.notifyDataSetChanged();
                    mDataBinding.tvDocuManage.setText(R.string.all_sel);
                    mDataBinding.tvDocuTitle.setVisibility(View.GONE);
                    mDataBinding.tvDocuCancel.setVisibility(View.VISIBLE);
                    mDataBinding.llDocuEdit.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvDocuCancel:
                cancelEdit();
                break;
            case R.id.tvDocuDelete:
                // Delete needs at least one selected file; otherwise only a toast is shown.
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
                // The confirm dialog is closed before the background delete starts.
                myDeleteDialog.dismiss();
                deleteFile();
                break;
        }
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (isEdit) {
            // A tap flips the row's flag and adds or removes its path; removal is by the path
            // string, taking the first equal entry.
            if (documentAdapter.getItem(position).selected) {
                documentAdapter.getItem(position).selected = false;
                listPath.remove(documentAdapter.getItem(position).path);
            } else {
                documentAdapter.getItem(position).selected = true;
                listPath.add(documentAdapter.getItem(position).path);
            }
            documentAdapter.notifyItemChanged(position);
            // This updates isAll and the manage label, so selecting the last unselected row one by
            // one also shows deselect-all.
            isAllSel();
        } else {
            switch (view.getId()) {
                case R.id.ivDocumentItemInfo:
                    setInfo(documentAdapter.getItem(position));
                    break;
                case R.id.llDocumentItemPreview:
                    gotoPreviewDoc(documentAdapter.getItem(position).uri, documentAdapter.getItem(position).type);
                    break;
            }
        }
    }

    private void setInfo(DocumentEntity documentEntity) {
        infoName.setText(documentEntity.name);
        infoPosition.setText(documentEntity.path);
        // The fitted size is followed by "(", the raw byte count and the byte_text string; for
        // example, 2048 bytes shows the KB form, then "(2048" and the byte text.
        String size = ConvertUtils.byte2FitMemorySize(documentEntity.size, 1);
        size = size + " " + "(" + documentEntity.size + getString(R.string.byte_text);
        infoSize.setText(size);
        // The time comes from the file on disk at the entity's path, read when the dialog opens.
        long time = FileUtils.getFileLastModified(documentEntity.path);
        String date = TimeUtils.millis2String(time, "yyyy年MM月dd日");
        String amPm = TimeUtils.isPm(time) ? getString(R.string.afternoon) : getString(R.string.morning);
        // HH is the 24-hour clock, so 15:30 shows as the afternoon label followed by "15:30".
        String hhmm = TimeUtils.millis2String(time, "HH:mm");

        date = date + " " + amPm + hhmm;
        infoDate.setText(date);

        myInfoDialog.show();
    }

    private void deleteDialog() {
        myDeleteDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
        myDeleteDialog.setContentView(inflate);
        Window window = myDeleteDialog.getWindow();
        // A bottom-anchored sheet at 90% of the screen width; on a 1080-pixel screen it is 972
        // pixels wide.
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (d.widthPixels * 0.9);
        // With bottom gravity, y lifts the dialog 50 pixels above the bottom edge.
        params.y = 50;
        window.setAttributes(params);

        ImageView ivDialogDeleteCancel = inflate.findViewById(R.id.ivDialogDeleteCancel);
        ImageView ivDialogDeleteRight = inflate.findViewById(R.id.ivDialogDeleteRight);
        ivDialogDeleteCancel.setOnClickListener(this);
        ivDialogDeleteRight.setOnClickListener(this);
    }

    private void infoDialog() {
        myInfoDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_info, null);
        myInfoDialog.setContentView(inflate);
        Window window = myInfoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics d = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (d.widthPixels * 0.9);
        params.y = 50;
        window.setAttributes(params);

        // These views live in the dialog's own layout, so they are found on the inflated view and
        // not through mDataBinding.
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
                // Results are joined with AND: every path is still tried, but one failure makes
                // the whole result false and shows delete_fail.
                boolean allDeleted = true;
                for (int i = 0; i < listPath.size(); i++) {
                    allDeleted &= FileUtils.delete(listPath.get(i));
                }
                emitter.onNext(allDeleted);
            }

            @Override
            public void accept(Boolean aBoolean) {
                dismissDialog();
                ToastUtils.showShort(aBoolean ? R.string.delete_suc : R.string.delete_fail);
                // The selection is cleared and the list reloaded after the result, so deleted rows
                // drop out whether or not every delete worked.
                cancelEdit();
                getData();
            }
        });
    }

    @Override
    public void initData() {
        getPermission();
    }

    private void getData() {
        // The kinds of document to list. getType gives the MIME type that gotoPreviewDoc queries.
        List<String> typeList = new ArrayList<>();
        // These strings are passed to MediaLoader.loadDoc to choose which files it returns.
        typeList.add("application/doc");
        typeList.add("application/docx");
        typeList.add("application/xls");
        typeList.add("application/xlsx");
        typeList.add("application/ppt");
        typeList.add("application/pptx");
        typeList.add("application/pdf");
        typeList.add("application/txt");
        typeList.add("application/rar");
        typeList.add("application/zip");
        // The old rows are cleared first, so a reload after a delete rebuilds the list from
        // scratch.
        listShow.clear();
        RxUtil.create(new RxUtil.Callback<List<MediaInfo>>() {

            @Override
            public void doBackground(ObservableEmitter<List<MediaInfo>> emitter) {
                List<MediaInfo> mediaInfos = MediaLoader.loadDoc(typeList);
                emitter.onNext(mediaInfos);
            }

            @Override
            public void accept(List<MediaInfo> mediaEntities) {
                if (mediaEntities.size() > 0) {
                    for (MediaInfo mediaEntity : mediaEntities) {
                        // Each found file becomes an unselected row whose type comes from its
                        // extension through getType.
                        listShow.add(new DocumentEntity(mediaEntity.getName(), mediaEntity.getPath(), mediaEntity.getUri(), mediaEntity.getSize(), getType(mediaEntity.getPath()), false));
                    }
                }
                // When nothing is left, the adapter is emptied too, the list is hidden and the
                // no-data view shown.
                documentAdapter.setList(listShow);
                if (listShow.size() > 0) {
                    mDataBinding.rvDocu.setVisibility(View.VISIBLE);
                    mDataBinding.llDocuNoData.setVisibility(View.GONE);
                } else {
                    mDataBinding.rvDocu.setVisibility(View.GONE);
                    mDataBinding.llDocuNoData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void isAllSel() {
        // Compares the count of selected paths with the count of rows; a tap only reaches here
        // with at least one row listed.
        if (listPath.size() == documentAdapter.getValidData().size()) {
            isAll = true;
            mDataBinding.tvDocuManage.setText(R.string.all_no_sel);
        } else {
            isAll = false;
            mDataBinding.tvDocuManage.setText(R.string.all_sel);

        }
    }

    private void getPermission() {
        // Asks for the library's all-media permission, showing the get_file_permission text as the
        // reason.
        StkPermissionHelper.permission("stark.permission.ACCESS_ALL_MEDIA")
                .reqPermissionDesc(getString(R.string.get_file_permission))
                .callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onDenied(boolean doNotReminder) {
                        // On denial no load happens; the no-data view is shown instead.
                        mDataBinding.rvDocu.setVisibility(View.GONE);
                        mDataBinding.llDocuNoData.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onGranted() {
                        getData();
                    }
                }).request();
    }

    /**
     * Maps an extension, ignoring case, to its MIME type. pptx, docx and xlsx share the type of
     * ppt, doc and xls; anything else gives "".
     */
    private String getType(String path) {
        // The extension has no dot, so "Report.PDF" matches "pdf" and gives application/pdf.
        String fileExtension = FileUtils.getFileExtension(path);
        String type;
        if (fileExtension.equalsIgnoreCase("pdf")) {
            type = "application/pdf";
        } else if (fileExtension.equalsIgnoreCase("ppt") || fileExtension.equalsIgnoreCase("pptx")) {
            type = "application/vnd.ms-powerpoint";
        } else if (fileExtension.equalsIgnoreCase("txt")) {
            type = "text/plain";
        } else if (fileExtension.equalsIgnoreCase("doc") || fileExtension.equalsIgnoreCase("docx")) {
            type = "application/msword";
        } else if (fileExtension.equalsIgnoreCase("xls") || fileExtension.equalsIgnoreCase("xlsx")) {
            type = "application/vnd.ms-excel";
        } else if (fileExtension.equalsIgnoreCase("rar")) {
            type = "application/rar";
        } else if (fileExtension.equalsIgnoreCase("zip")) {
            type = "application/zip";
        } else {
            type = "";
        }
        return type;
    }

    private void gotoPreviewDoc(String uri, String type) {
        // An unknown extension gives "", so tapping such a row does nothing.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType(type);
        // The type is used only to check that some app handles it; the intent that is started
        // carries just the uri.
        List<ResolveInfo> appList = getPackageManager().queryIntentActivities(intent, 0);
        if (appList != null && !appList.isEmpty()) {
            Uri fileUri = Uri.parse(uri);
            Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
            openFileIntent.setData(fileUri);
            startActivity(openFileIntent);
        } else {
            // When no installed app handles the type, a toast is shown instead.
            ToastUtils.showShort(R.string.no_preveiw_app);
        }
    }
}
