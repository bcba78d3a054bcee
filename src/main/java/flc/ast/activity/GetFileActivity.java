/*
 * Receiver side of a transfer: it connects to the sender at serverIp, collects incoming files and
 * contacts, and shows progress. Once the completed count equals the total, it saves one
 * TransferRecord to shared preferences and opens TranRecordActivity. Each received file uri is
 * turned into a local File, and its content is copied to the cache dir when no file lies behind
 * the uri. The single action button behaves according to isComp: before completion it cancels the
 * transfer and leaves; after completion it opens HomeActivity.
 */
package flc.ast.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.kuailiain.sheng.R;
import com.stark.file.transfer.core.FileInfo;
import com.stark.file.transfer.core.TfContactInfo;
import com.stark.file.transfer.core.Transferable;
import com.stark.file.transfer.core.TransferableReceiveManager;
import com.stark.file.transfer.core.TransferableSendManager;
import com.stark.file.transfer.core.TransferableType;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;

import flc.ast.BaseAc;
import flc.ast.HomeActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import bean.SelectedFile;

import bean.TransferRecord;

import databinding.ActivityGetFileBinding;

import stark.common.basic.bean.ContactInfo;
import stark.common.basic.utils.SPUtil;
import stark.common.basic.utils.WiFiUtil;

public class GetFileActivity extends BaseAc<ActivityGetFileBinding> {

    /**
     * Read by initData when it connects, so it has to be assigned before this activity starts.
     */
    public static String serverIp = "";
    /**
     * Set true only when onCompleteCount sees completeCount equal totalCount; onClickCallback uses
     * it to choose between cancelling and going home.
     */
    private boolean isComp = false;
    /**
     * Cleared in initData, so when saveRecord runs it holds just the record saveRecord adds, and
     * that record is appended to the stored history.
     */
    private List<TransferRecord> recordList = new ArrayList<>();
    /**
     * Filled by the receive listener and handed, with contacts, to the TransferRecord that
     * saveRecord builds.
     */
    private List<SelectedFile> selectedFiles = new ArrayList<>();
    private List<ContactInfo> contacts = new ArrayList<>();


    @Override
    public int onCreate() {
        return R.layout.activity_get_file;
    }

    @Override
    public void initView() {
        mDataBinding.ivGetFileBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.ivGetFileComp.setOnClickListener(this);
    }

    @Override
    public void initData() {
        mDataBinding.ivGetFileAnim.setImageResource(R.drawable.fsdh);
        // Start from the in-progress state: no record, not complete, 0%, the receiving text and
        // the cancel image on the button.
        recordList.clear();
        isComp = false;
        mDataBinding.tvGetFileProgress.setText("0%");
        mDataBinding.tvGetFileState.setText(R.string.get_ing);
        mDataBinding.ivGetFileComp.setImageResource(R.drawable.aquxiaofasong);
        TransferableReceiveManager manager = TransferableReceiveManager.getInstance();
        // Connects using the static serverIp, then registers the listener that gets each received
        // item and the running counts.
        manager.connectSender(serverIp);
        manager.setListener(new TransferableReceiveManager.IReceiveListener() {
            @Override
            public void onGetTotalReceiveCount(int totalCount) {

            }

            @Override
            public void onReceivedTransferable(Transferable transferable) {
                // Only FILE and CONTACT items are handled; any other transfer type is ignored.
                TransferableType transferType = transferable.getTransferType();
                if (transferType == TransferableType.FILE) {
                    FileInfo fi = ((FileInfo) transferable);
                    String uriStr = fi.getUriStr();
                    // A FILE entry without a uri string, or whose content can't be read, is
                    // dropped and never reaches selectedFiles.
                    if (TextUtils.isEmpty(uriStr)) return;
                    Uri uri = Uri.parse(uriStr);
                    File file = null;
                    if (uri != null) {
                        // If the uri maps straight to a File, that file is used as is and no copy
                        // is made.
                        File uriFile = UriUtils.uri2File(uri);
                        if (uriFile == null) {
                            // no real file behind the uri: copy its content into the cache dir
                            Log.d("UriUtils", "copyUri2Cache() called");
                            InputStream is = null;
                            try {
                                is = Utils.getApp().getContentResolver().openInputStream(uri);
                                // The cache copy is named by the current time in milliseconds, so
                                // two copies made in the same millisecond share one name.
                                uriFile = new File(Utils.getApp().getCacheDir(), "" + System.currentTimeMillis());
                                FileIOUtils.writeFileFromIS(uriFile.getAbsolutePath(), is);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                                uriFile = null;
                            } finally {
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        file = uriFile;
                    }
                    if (file == null) return;
                    // Stored by path with its flag false, matching the contacts, which are also
                    // marked unselected.
                    selectedFiles.add(new SelectedFile(file.getPath(), false));
                } else if (transferType == TransferableType.CONTACT) {
                    TfContactInfo contactInfo = (TfContactInfo) transferable;
                    List<ContactInfo> contactInfoList = contactInfo.getContactInfoList();
                    // Every received contact has its selected flag cleared before the whole list
                    // is appended to contacts.
                    for (ContactInfo info : contactInfoList) {
                        info.setSelected(false);
                    }
                    contacts.addAll(contactInfoList);
                }
            }

            @Override
            public void onCompleteCount(int totalCount, int completeCount) {
                // Float division keeps the fraction before truncation; for example completeCount 3
                // of totalCount 8 gives 3/8 = 0.375, times 100 is 37.5, cast to 37 percent.
                int progress = (int) (completeCount * 1.0f / totalCount * 100);
                mDataBinding.pbGetFile.setProgress(progress);
                mDataBinding.tvGetFileProgress.setText(progress + "%");
                if (completeCount == totalCount) {  //接收结束
                    // The flag is set before saving so the button already means go home; isSend is
                    // assigned before TranRecordActivity is started so the flag is in place when
                    // that screen opens.
                    isComp = true;
                    mDataBinding.tvGetFileState.setText(R.string.get_suc);
                    mDataBinding.ivGetFileComp.setImageResource(R.drawable.awanchengjies);
                    saveRecord();
                    TranRecordActivity.isSend = false;
                    startActivity(TranRecordActivity.class);
                }
            }
        });
    }

    /**
     * Builds one record stamped with the current time as yyyy/MM/dd HH:mm and appends it to the
     * list of records stored in shared preferences under the List<TransferRecord> type. The
     * existing list is read, the new record is added to it, and the result is written back.
     */
    private void saveRecord() {
        //转换时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String time = TimeUtils.getNowString(format);
        recordList.add(new TransferRecord(time, 1, selectedFiles, contacts, false));
        Type type = new TypeToken<List<TransferRecord>>(){}.getType();
        List<TransferRecord> list = SPUtil.getObject(mContext, type);
        // With no stored list, or an empty one, recordList alone is written; otherwise it is
        // appended after the existing entries, so older records come first.
        if (list == null || list.size() <= 0) {
            SPUtil.putObject(mContext, recordList, type);
        } else {
            list.addAll(recordList);
            SPUtil.putObject(mContext, list, type);
        }
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.ivGetFileComp) {
            // After completion the button opens HomeActivity without finishing this screen or
            // clearing the managers.
            if (isComp) {
                startActivity(HomeActivity.class);
            } else {
                // Cancel before completion: the hotspot is closed, the send manager cleared and
                // the receiving stopped before leaving.
                WiFiUtil.closeHotSpot();
                TransferableSendManager manager = TransferableSendManager.getInstance();
                manager.clear();
                TransferableReceiveManager.getInstance().clear();
                finish();
            }
        }
    }
}
