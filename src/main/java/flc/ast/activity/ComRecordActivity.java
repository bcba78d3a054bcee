/*
 * Lists the files in one of two folders under external storage and lets the user preview, inspect,
 * share, rename and delete them. A static flag picks the folder (MyCompress or MyDisCompress); the
 * two tab buttons set it and reload the list through getRecord. Item taps either open a bottom
 * action dialog for one file, whose path is kept in selPath, or toggle selection in edit mode,
 * where chosen paths collect in listPath for batch delete. File work for rename and delete runs
 * off the main thread through RxUtil, and its callback leaves edit mode and reloads the list.
 */
package flc.ast.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.kuailiain.sheng.R;

import tools.FileComparator;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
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

import app.adapter.RecordAdapter;

import bean.RecordItem;

import databinding.ActivityComRecordBinding;

import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.UriUtil;

public class ComRecordActivity extends BaseAc<ActivityComRecordBinding> {
    /**
     * Backing list rebuilt on each getRecord call; each file becomes one RecordItem that starts
     * unselected.
     */
    private List<RecordItem> listShow = new ArrayList<>();
    private RecordAdapter recordAdapter;
    /**
     * True only when the last getRecord found at least one file; the manage button does nothing
     * while it is false.
     */
    private boolean isHaveData = false;
    /**
     * Edit mode changes what item taps do (toggle selection instead of preview or menu) and blocks
     * the tab buttons.
     */
    private boolean isEdit = false;
    /**
     * Whether the manage button last selected every item; it decides the next select-all toggle
     * and the button label.
     */
    private boolean isAll = false;
    /**
     * Static, so the chosen tab outlives this activity and initData restores the highlight from
     * it; true shows the MyCompress folder, false shows MyDisCompress.
     */
    public static boolean isCompress = false;
    /**
     * Paths of the items selected in edit mode, used by the batch delete; kept in step with each
     * item's selected flag.
     */
    private List<String> listPath = new ArrayList<>();
    private Dialog myFileEditDialog;
    private Dialog myInfoDialog;
    private Dialog myDeleteDialog;
    private Dialog myRenameDialog;

    /**
     * Path of the single file chosen through its info icon; the info, share, rename and
     * single-delete actions all act on it.
     */
    private String selPath = "";
    private TextView infoName;
    private TextView infoPosition;
    private TextView infoSize;
    private TextView infoDate;
    private EditText renameText;
    /**
     * Set just before the delete dialog opens: true makes its confirm button delete every path in
     * listPath, false deletes only selPath.
     */
    private boolean isMore = false;


    @Override
    public int onCreate() {
        // Layout resource the base class inflates for this screen.
        return R.layout.activity_com_record;
    }

    @Override
    public void initView() {
        mDataBinding.ivComRecordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.tvComRecordDelete.setOnClickListener(this);
        mDataBinding.tvComRecordCancel.setOnClickListener(this);
        mDataBinding.tvComRecordManage.setOnClickListener(this);
        mDataBinding.tvComRecordCom.setOnClickListener(this);
        mDataBinding.tvComRecordDisCom.setOnClickListener(this);
        mDataBinding.ivComRecordMore.setOnClickListener(this);

        mDataBinding.rvComRecord.setLayoutManager(new LinearLayoutManager(this.mContext, RecyclerView.VERTICAL, false));
        recordAdapter = new RecordAdapter();
        mDataBinding.rvComRecord.setAdapter(recordAdapter);
        // Registers the preview area and info icon as child-click targets so their view ids can be
        // told apart in the tap handler.
        recordAdapter.addChildClickViewIds(R.id.llComRecordItemPreview, R.id.ivComRecordItemInfo);
        recordAdapter.setOnItemClickListener(this);
        recordAdapter.setOnItemChildClickListener(this);
        fileEditDialog();
        infoDialog();
        renameDialog();
        deleteDialog();
    }


    private void getRecord() {

        listShow.clear();
        List<File> files;
        if (isCompress) {
            files = FileUtils.listFilesInDir(FileUtils.getFileByPath(PathUtils.getExternalStoragePath() + "/MyCompress"), false, new FileComparator());
        } else {
            files = FileUtils.listFilesInDir(FileUtils.getFileByPath(PathUtils.getExternalStoragePath() + "/MyDisCompress"), false, new FileComparator());
        }

        if (files.size() > 0) {
            for (File file : files) {
                listShow.add(new RecordItem(file.getName(), file.getPath(), FileUtils.getSize(file.getPath()), false));
            }
        }

        if (listShow.size() > 0) {
            isHaveData = true;
            recordAdapter.setList(listShow);
            mDataBinding.rvComRecord.setVisibility(View.VISIBLE);
            mDataBinding.llComRecordEmpty.setVisibility(View.GONE);
        } else {
            isHaveData = false;
            mDataBinding.rvComRecord.setVisibility(View.GONE);
            mDataBinding.llComRecordEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.tvComRecordManage:
                // With nothing listed there is nothing to manage or select.
                if (!isHaveData) {
                    return;
                }

                // Cleared first, then refilled only when the toggle selects all, so deselecting
                // all leaves listPath empty.
                listPath.clear();
                if (isEdit) {
                    // Each tap after entering edit mode flips between selecting and deselecting
                    // every item, e.g. three items go to three paths in listPath, and the next tap
                    // brings it back to zero.
                    isAll = !isAll;
                    for (RecordItem item : recordAdapter.getValidData()) {
                        item.selected = isAll;
                        if (isAll)
                            listPath.add(item.path);
                    }
                    recordAdapter.notifyDataSetChanged();
                    mDataBinding.tvComRecordManage.setText(isAll ? R.string.all_no_sel : R.string.all_sel);
                } else {
                    isEdit = true;
                    mDataBinding.tvComRecordManage.setText(R.string.all_sel);
                    recordAdapter.isEditMode = true;
                    mDataBinding.ivComRecordBack.setVisibility(View.GONE);
                    mDataBinding.tvComRecordDelete.setVisibility(View.VISIBLE);
                    mDataBinding.llComRecordEdit.setVisibility(View.VISIBLE);
                    recordAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.tvComRecordCancel:
                cancelEdit();
                break;

            case R.id.tvComRecordCom:
                // Switching tabs while in edit mode is ignored, which keeps listPath from holding
                // paths of the other folder.
                if (isEdit) {
                    return;
                }
                clickComBtn();
                break;

            case R.id.tvComRecordDisCom:
                if (isEdit) {
                    return;
                }
                clickDisComBtn();
                break;

            case R.id.tvComRecordDelete:
                // Batch delete needs at least one selected item; otherwise a toast asks for a
                // selection and no dialog opens.
                if (listPath.size() == 0) {
                    ToastUtils.showShort(R.string.please_sel_delete_file);
                    return;
                }
                isMore = true;
                myDeleteDialog.show();
                break;

            case R.id.ivDialogFileEditInfo:
                myFileEditDialog.dismiss();
                setInfo();
                break;

            case R.id.ivDialogFileEditShare:
                myFileEditDialog.dismiss();
                shareFile();
                break;

            case R.id.ivDialogFileEditRename:
                myFileEditDialog.dismiss();
                // Clears text left from an earlier rename before the dialog is shown again.
                renameText.setText("");
                myRenameDialog.show();
                break;

            case R.id.ivDialogFileEditDel:
                myFileEditDialog.dismiss();
                isMore = false;
                myDeleteDialog.show();
                break;

            case R.id.ivDialogDeleteCancel:
                myDeleteDialog.dismiss();
                break;
            case R.id.ivDialogDeleteRight:
                myDeleteDialog.dismiss();
                if (isMore) {
                    deleteMoreFile();
                } else {
                    deleteOneFile();
                }
                break;

            case R.id.ivDialogRenameCancel:
                myRenameDialog.dismiss();
                break;
            case R.id.ivDialogRenameRight:
                String renName = renameText.getText().toString();
                // An empty name is rejected with a toast and the rename dialog stays open.
                if (TextUtils.isEmpty(renName)) {
                    ToastUtils.showShort(R.string.please_input_album_name);
                    return;
                }
                myRenameDialog.dismiss();
                renameFile(renName);
                break;
        }
    }

    /**
     * Leaves edit mode: clears every selection and listPath, restores the manage label, the back
     * button and the hidden delete bar, and redraws all rows. Rename and delete callbacks also
     * call it before reloading.
     */
    private void cancelEdit() {
        listPath.clear();
        isAll = false;
        for (RecordItem item : recordAdapter.getValidData()) {
            item.selected = false;
        }
        isEdit = false;
        mDataBinding.tvComRecordManage.setText(R.string.manage);
        recordAdapter.isEditMode = false;
        mDataBinding.ivComRecordBack.setVisibility(View.VISIBLE);
        mDataBinding.tvComRecordDelete.setVisibility(View.GONE);
        mDataBinding.llComRecordEdit.setVisibility(View.GONE);
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int pos) {
        if (isEdit) {
            if (recordAdapter.getItem(pos).selected) {
                recordAdapter.getItem(pos).selected = false;
                listPath.remove(recordAdapter.getItem(pos).path);
            } else {
                recordAdapter.getItem(pos).selected = true;
                listPath.add(recordAdapter.getItem(pos).path);
            }
            recordAdapter.notifyItemChanged(pos);
            // Updates isAll and the manage label once the selection count changes.
            isAllSel();
        } else {
            switch (view.getId()) {
                case R.id.ivComRecordItemInfo:
                    selPath = recordAdapter.getItem(pos).path;
                    myFileEditDialog.show();
                    break;

                case R.id.llComRecordItemPreview:
                    // Files in the MyCompress tab open in an outside app chosen by file type;
                    // files in the other tab open in LookFileActivity, which gets the path through
                    // its static lookPath field set just before the start.
                    if (isCompress) {
                        String path = recordAdapter.getItem(pos).path;
                        Uri docContentUri = UriUtil.path2Uri(mContext, path);
                        gotoPreviewDoc(docContentUri.toString(), getType(path));

                    } else {
                        LookFileActivity.lookPath = recordAdapter.getItem(pos).path;
                        startActivity(LookFileActivity.class);
                    }
                    break;
            }
        }
    }

    /**
     * Selects the compress tab: stores the flag, swaps the text colours and highlight background
     * onto this button, then reloads the list from MyCompress.
     */
    private void clickComBtn() {
        isCompress = true;
        mDataBinding.tvComRecordCom.setTextColor(Color.parseColor("#FFFFFF"));
        mDataBinding.tvComRecordDisCom.setTextColor(Color.parseColor("#818181"));

        mDataBinding.tvComRecordCom.setBackgroundResource(R.drawable.axuanzeyt);
        mDataBinding.tvComRecordDisCom.setBackground(null);

        getRecord();
    }

    /**
     * Mirror of clickComBtn for the other tab, reloading from MyDisCompress.
     */
    private void clickDisComBtn() {
        isCompress = false;
        mDataBinding.tvComRecordCom.setTextColor(Color.parseColor("#818181"));
        mDataBinding.tvComRecordDisCom.setTextColor(Color.parseColor("#FFFFFF"));

        mDataBinding.tvComRecordCom.setBackground(null);
        mDataBinding.tvComRecordDisCom.setBackgroundResource(R.drawable.axuanzeyt);

        getRecord();
    }

    /**
     * Builds the bottom action dialog for one file; its four buttons route back to
     * onClickCallback, which acts on selPath.
     */
    private void fileEditDialog() {
        myFileEditDialog = new Dialog(this.mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_file_edit, null);
        myFileEditDialog.setContentView(inflate);
        Window window = myFileEditDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Dialog width is 90 percent of the screen width in pixels, e.g. 1080 gives 972; y lifts
        // the bottom-anchored window 50 pixels off the edge.
        attributes.width = (int) (metrics.widthPixels * 0.9);
        attributes.y = 50;
        window.setAttributes(attributes);

        ImageView ivDialogFileEditInfo = inflate.findViewById(R.id.ivDialogFileEditInfo);
        ImageView ivDialogFileEditShare = inflate.findViewById(R.id.ivDialogFileEditShare);
        ImageView ivDialogFileEditRename = inflate.findViewById(R.id.ivDialogFileEditRename);
        ImageView ivDialogFileEditDel = inflate.findViewById(R.id.ivDialogFileEditDel);
        ivDialogFileEditInfo.setOnClickListener(this);
        ivDialogFileEditShare.setOnClickListener(this);
        ivDialogFileEditRename.setOnClickListener(this);
        ivDialogFileEditDel.setOnClickListener(this);
    }

    /**
     * Builds the file info dialog and keeps its four text views so setInfo can fill them before
     * each show.
     */
    private void infoDialog() {
        myInfoDialog = new Dialog(this.mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_info, null);
        myInfoDialog.setContentView(inflate);
        Window window = myInfoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (metrics.widthPixels * 0.9);
        attributes.y = 50;
        window.setAttributes(attributes);

        infoName = inflate.findViewById(R.id.tvDialogInfoName);
        infoPosition = inflate.findViewById(R.id.tvDialogInfoPosition);
        infoSize = inflate.findViewById(R.id.tvDialogInfoSize);
        infoDate = inflate.findViewById(R.id.tvDialogInfoDate);
    }

    /**
     * Builds the centered rename dialog; renameText is read when the confirm button is tapped.
     */
    private void renameDialog() {
        myRenameDialog = new Dialog(this.mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_rename, null);
        myRenameDialog.setContentView(inflate);
        Window window = myRenameDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (metrics.widthPixels * 0.9);
        window.setAttributes(attributes);

        renameText = inflate.findViewById(R.id.etDialogRenameText);
        renameText.setHint(R.string.please_input_file_name);
        ImageView ivDialogRenameCancel = inflate.findViewById(R.id.ivDialogRenameCancel);
        ImageView ivDialogRenameRight = inflate.findViewById(R.id.ivDialogRenameRight);
        ivDialogRenameCancel.setOnClickListener(this);
        ivDialogRenameRight.setOnClickListener(this);
    }

    /**
     * Builds the delete confirmation dialog shared by single and batch delete; isMore tells its
     * confirm button which one to run.
     */
    private void deleteDialog() {
        myDeleteDialog = new Dialog(this.mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_delete, null);
        myDeleteDialog.setContentView(inflate);
        Window window = myDeleteDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (metrics.widthPixels * 0.9);
        attributes.y = 50;
        window.setAttributes(attributes);

        ImageView ivDialogDeleteCancel = inflate.findViewById(R.id.ivDialogDeleteCancel);
        ImageView ivDialogDeleteRight = inflate.findViewById(R.id.ivDialogDeleteRight);
        ivDialogDeleteCancel.setOnClickListener(this);
        ivDialogDeleteRight.setOnClickListener(this);

    }

    /**
     * Renames selPath on a background thread. In the compress tab ".zip" is appended, so typing
     * "photos" yields "photos.zip"; in the other tab the typed name is used as is. The result
     * value is not checked: the callback always closes the progress dialog, leaves edit mode and
     * reloads.
     */
    private void renameFile(String s) {
        showDialog(getString(R.string.rename_ing));
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                String newName;
                if (isCompress) {
                    newName = s + ".zip";
                } else {
                    newName = s;
                }
                FileUtils.rename(selPath, newName);
                emitter.onNext(true);
            }

            @Override
            public void accept(Boolean isRen) {
                dismissDialog();
                cancelEdit();
                getRecord();
            }
        });
    }

    private void deleteOneFile() {
        showDialog(getString(R.string.delete_ing));
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                // Deletes the one file chosen from the action dialog; its result is ignored and
                // the list is reloaded either way.
                FileUtils.delete(selPath);
                emitter.onNext(true);
            }

            @Override
            public void accept(Boolean isDel) {
                dismissDialog();
                cancelEdit();
                getRecord();
            }
        });
    }

    private void deleteMoreFile() {
        showDialog(getString(R.string.delete_ing));
        RxUtil.create(new RxUtil.Callback<Boolean>() {
            @Override
            public void doBackground(ObservableEmitter<Boolean> emitter) {
                // Runs before accept, and listPath is only cleared by cancelEdit inside accept, so
                // the loop sees the full selection.
                for (int i = 0; i < listPath.size(); i++) {
                    FileUtils.delete(listPath.get(i));
                }
                emitter.onNext(true);
            }

            @Override
            public void accept(Boolean isDel) {
                dismissDialog();
                cancelEdit();
                getRecord();
            }
        });
    }

    private void shareFile() {
        // Sends one file through a multi-send intent with a wildcard type; the content URI comes
        // from the FileProvider whose authority is the package name plus ".provider".
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("*/*");

        File file = new File(selPath);

        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file));
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

        startActivity(Intent.createChooser(shareIntent, "Share files"));
    }

    /**
     * Reads the size through a file channel; returns 0 when the file does not exist or opening or
     * reading it throws.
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

    /**
     * Fills and shows the info dialog for selPath. In the compress tab the size is shown both
     * formatted with one decimal, e.g. 2048 bytes as "2.0KB", and as the raw byte count after an
     * opening parenthesis; the other tab shows FileUtils.getSize as is.
     */
    private void setInfo() {
        infoName.setText(FileUtils.getFileName(selPath));
        infoPosition.setText(selPath);
        if (isCompress) {
            long fileS = getFileSize(FileUtils.getFileByPath(selPath));
            String fileSize = ConvertUtils.byte2FitMemorySize(fileS, 1);
            String fileSize2 = "(" + fileS + getString(R.string.byte_text);
            infoSize.setText(fileSize + " " + fileSize2);
        } else {
            infoSize.setText(FileUtils.getSize(selPath));
        }

        long time = FileUtils.getFileLastModified(selPath);
        // The date uses the year-month-day pattern with Chinese unit characters, followed by a
        // morning or afternoon string and a 24-hour HH:mm time.
        String date = TimeUtils.millis2String(time, "yyyy年MM月dd日");
        String amPm = getString(TimeUtils.isPm(time) ? R.string.afternoon : R.string.morning);
        String hourMin = TimeUtils.millis2String(time, "HH:mm");
        infoDate.setText(date + " " + amPm + hourMin);

        myInfoDialog.show();
    }

    private void isAllSel() {
        // Compares counts only: e.g. with four rows and four paths selected, isAll becomes true
        // and the button offers deselect-all.
        if (listPath.size() == recordAdapter.getValidData().size()) {
            isAll = true;
            mDataBinding.tvComRecordManage.setText(R.string.all_no_sel);
        } else {
            isAll = false;
            mDataBinding.tvComRecordManage.setText(R.string.all_sel);
        }
    }

    @Override
    public void initData() {
        if (isCompress) {
            mDataBinding.tvComRecordCom.setTextColor(Color.parseColor("#FFFFFF"));
            mDataBinding.tvComRecordDisCom.setTextColor(Color.parseColor("#818181"));

            mDataBinding.tvComRecordCom.setBackgroundResource(R.drawable.axuanzeyt);
            mDataBinding.tvComRecordDisCom.setBackground(null);
        } else {
            mDataBinding.tvComRecordCom.setTextColor(Color.parseColor("#818181"));
            mDataBinding.tvComRecordDisCom.setTextColor(Color.parseColor("#FFFFFF"));

            mDataBinding.tvComRecordCom.setBackground(null);
            mDataBinding.tvComRecordDisCom.setBackgroundResource(R.drawable.axuanzeyt);
        }
        getRecord();
    }

    /**
     * Maps the extension, ignoring case, to the type string used for preview; any other extension
     * yields an empty string, which makes gotoPreviewDoc do nothing.
     */
    private String getType(String path) {
        String fileEndName = FileUtils.getFileExtension(path);
        String type = "";
        if (fileEndName.equalsIgnoreCase("pdf")) {
            type = "application/pdf"; //输入PDF文件
        } else if (fileEndName.equalsIgnoreCase("ppt") || fileEndName.equalsIgnoreCase("pptx")) {
            type = "application/ppt"; //输入ppt文件
        } else if (fileEndName.equalsIgnoreCase("txt")) {
            type = "application/txt"; //输入TXT文件
        } else if (fileEndName.equalsIgnoreCase("doc") || fileEndName.equalsIgnoreCase("docx")) {
            type = "application/doc"; //输入docx文件
        } else if (fileEndName.equalsIgnoreCase("xls") || fileEndName.equalsIgnoreCase("xlsx")) {
            type = "application/xls"; //输入xlsx文件
        } else if (fileEndName.equalsIgnoreCase("rar")) {
            type = "application/rar";
        } else if (fileEndName.equalsIgnoreCase("zip")) {
            type = "application/zip";
        }
        return type;
    }

    /**
     * Returns at once on an empty type. It asks the package manager for activities that accept a
     * view intent of this type and shows a toast when there are none; the intent it then starts
     * carries only the URI, without the type.
     */
    private void gotoPreviewDoc(String uri, String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setType(type);
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        if (list == null || list.isEmpty()) {
            ToastUtils.showShort(R.string.no_preveiw_app);
            return;
        }
        Uri fileUri = Uri.parse(uri);
        Intent intent2 = new Intent(Intent.ACTION_VIEW);
        intent2.setData(fileUri);
        startActivity(intent2);
    }

}
