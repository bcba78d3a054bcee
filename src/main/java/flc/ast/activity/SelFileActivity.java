/*
 * Lists the device's documents or archives, depending on the static isCompress flag, and lets the
 * user either inspect a file in a bottom dialog or pick it. Once the media permission is granted,
 * getData loads matching media through RxUtil. It wraps each result in a DocumentEntity and shows
 * either the list or an empty view. Picking an entry either returns its path as the activity
 * result (isAgain) or passes it through static fields to CompressActivity, and either way this
 * screen then finishes. The info dialog is built once in initView and refilled for each entry by
 * setInfo.
 */
package flc.ast.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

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

import databinding.SelFileBinding;

import stark.common.basic.media.MediaInfo;
import stark.common.basic.media.MediaLoader;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StkPermissionHelper;

public class SelFileActivity extends BaseAc<SelFileBinding> {

    /**
     * Static flags that callers set before opening this screen; they keep their values across
     * instances until overwritten. When isCompress is true the screen lists office and PDF
     * documents, and when false it lists rar and zip archives. When isAgain is true the chosen
     * path is handed back as the result instead of opening CompressActivity.
     */
    public static boolean isCompress;
    public static boolean isAgain;

    /**
     * Backing list for the adapter; getData clears it before each load so repeated loads do not
     * duplicate entries.
     */
    private List<DocumentEntity> listShow = new ArrayList<>();
    private DocumentAdapter documentAdapter;
    private TextView infoName;
    private TextView infoPosition;
    private TextView infoSize;
    private TextView infoDate;
    private Dialog myInfoDialog;

    /**
     * Fills the dialog built by infoDialog and shows it, so infoDialog must have run first or
     * these TextViews are null. The size line pairs a readable size at one decimal with the raw
     * byte count: 2048 bytes gives the fitted size, a space, then "(2048" plus the byte label. The
     * date is read from the file on disk, not from the entity, and combines the day, a
     * morning/afternoon label from isPm and the 24-hour time.
     */
    private void setInfo(DocumentEntity documentEntity) {
        infoName.setText(documentEntity.name);
        infoPosition.setText(documentEntity.path);
        String s = ConvertUtils.byte2FitMemorySize(documentEntity.size, 1);
        String byteString = "(" + documentEntity.size + getString(R.string.byte_text);
        infoSize.setText(s + " " + byteString);

        long modifiedTime = FileUtils.getFileLastModified(documentEntity.path);
        String yMd = TimeUtils.millis2String(modifiedTime, "yyyy年MM月dd日");
        String amPm = TimeUtils.isPm(modifiedTime) ? getString(R.string.afternoon) : getString(R.string.morning);
        String hm = TimeUtils.millis2String(modifiedTime, "HH:mm");
        infoDate.setText(yMd + " " + amPm + hm);
        myInfoDialog.show();
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {

        // Both whole-item and child clicks are routed here, so the clicked view's id decides the
        // action; clicks on any other view do nothing.
        int viewId = view.getId();
        if (viewId == R.id.llDocumentItemPreview) {
            if (isAgain) {
                Intent intent = new Intent();
                intent.putExtra("FilePath", documentAdapter.getItem(position).path);
                setResult(RESULT_OK, intent);
            } else {
                // CompressActivity reads its input from these static fields, so they must be set
                // before startActivity; isCompress is forwarded as its mode flag.
                CompressActivity.isCom = isCompress;
                CompressActivity.zipPath = documentAdapter.getItem(position).path;
                startActivity(CompressActivity.class);
            }
            // Both branches close the picker; in the isAgain case this delivers the RESULT_OK
            // intent carrying the "FilePath" extra to the caller.
            finish();
        } else if (viewId == R.id.ivDocumentItemInfo) {
            setInfo(documentAdapter.getItem(position));
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_sel_file;
    }

    @Override
    public void initData() {
        getPermission();
    }

    @Override
    public void initView() {
        mDataBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        documentAdapter = new DocumentAdapter();
        mDataBinding.recyclerView.setAdapter(documentAdapter);
        documentAdapter.addChildClickViewIds(R.id.llDocumentItemPreview, R.id.ivDocumentItemInfo);
        documentAdapter.setOnItemClickListener(this);
        documentAdapter.setOnItemChildClickListener(this);
        infoDialog();
    }

    /**
     * The requested type strings decide what MediaLoader returns; getType later maps each file's
     * extension back to the same style of string for its entity.
     */
    private void getData() {
        List<String> list = new ArrayList<>();
        if (isCompress) {
            list.add("application/doc");
            list.add("application/docx");
            list.add("application/xls");
            list.add("application/xlsx");
            list.add("application/ppt");
            list.add("application/pptx");
            list.add("application/pdf");
        } else {
            list.add("application/rar");
            list.add("application/zip");
        }
        listShow.clear();

        // Loading runs in doBackground and accept fills the list; an empty result leaves listShow
        // empty, so the empty view is shown.
        RxUtil.create(new RxUtil.Callback<List<MediaInfo>>() {

            @Override
            public void doBackground(ObservableEmitter<List<MediaInfo>> emitter) {
                List<MediaInfo> listDoc = MediaLoader.loadDoc(list);
                emitter.onNext(listDoc);
            }

            @Override
            public void accept(List<MediaInfo> data) {
                if (data.size() > 0) {
                    for (MediaInfo mediaInfo : data) {
                        listShow.add(new DocumentEntity(mediaInfo.getName(), mediaInfo.getPath(), mediaInfo.getUri(), mediaInfo.getSize(), getType(mediaInfo.getPath()), false));
                    }
                }

                if (listShow.size() > 0) {
                    documentAdapter.setList(listShow);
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
     * Data is loaded only after the permission is granted; a denial shows the empty view and
     * nothing is loaded.
     */
    private void getPermission() {
        StkPermissionHelper.permission("stark.permission.ACCESS_ALL_MEDIA")
                .reqPermissionDesc(getString(R.string.get_file_permission))
                .callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        getData();
                    }

                    @Override
                    public void onDenied(boolean alwaysDenied) {
                        mDataBinding.recyclerView.setVisibility(View.GONE);
                        mDataBinding.llEmpty.setVisibility(View.VISIBLE);
                    }
                }).request();
    }

    /**
     * Maps a file extension, case-insensitively, to a type string. Paired formats such as doc and
     * docx both give "application/doc", and ppt/pptx and xls/xlsx behave the same way. An
     * unrecognised or missing extension returns the empty string, while "Report.PDF" yields
     * "application/pdf".
     */
    private String getType(String path) {
        String type = "";
        String extension = FileUtils.getFileExtension(path);
        if (extension.equalsIgnoreCase("pdf")) {
            type = "application/pdf";
        } else if (extension.equalsIgnoreCase("ppt") || extension.equalsIgnoreCase("pptx")) {
            type = "application/ppt";
        } else if (extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx")) {
            type = "application/doc";
        } else if (extension.equalsIgnoreCase("xls") || extension.equalsIgnoreCase("xlsx")) {
            type = "application/xls";
        } else if (extension.equalsIgnoreCase("txt")) {
            type = "application/txt";
        } else if (extension.equalsIgnoreCase("rar")) {
            type = "application/rar";
        } else if (extension.equalsIgnoreCase("zip")) {
            type = "application/zip";
        }
        return type;
    }

    /**
     * Builds the reusable info dialog anchored to the bottom of the screen at 90% of the screen
     * width (1080 px gives 972) and raised 50 px from the bottom edge. It keeps references to the
     * dialog's four text fields for setInfo.
     */
    private void infoDialog() {
        myInfoDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_info, null);
        myInfoDialog.setContentView(inflate);
        Window window = myInfoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (dm.widthPixels * 0.9);
        attributes.y = 50;
        window.setAttributes(attributes);

        infoName = inflate.findViewById(R.id.tvDialogInfoName);
        infoPosition = inflate.findViewById(R.id.tvDialogInfoPosition);
        infoSize = inflate.findViewById(R.id.tvDialogInfoSize);
        infoDate = inflate.findViewById(R.id.tvDialogInfoDate);
    }

}
