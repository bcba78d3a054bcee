/*
 * Shows the progress of the transfer queued in TransferableSendManager. When every item is sent,
 * it saves a transfer record and opens TranRecordActivity. initData resets the screen and installs
 * the send listener, which drives the percent text, the progress bar and the completion state.
 * saveRecord merges the pending file and contact selections stored through SPUtil into the stored
 * record list and then empties them. The bottom button cancels while sending and returns home once
 * the transfer is complete.
 */
package flc.ast.activity;

import android.view.View;

import com.kuailiain.sheng.R;
import com.stark.file.transfer.core.TransferableSendManager;

import com.blankj.utilcode.util.TimeUtils;

import flc.ast.BaseAc;
import flc.ast.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import bean.SelectedFile;
import bean.TransferRecord;

import databinding.SendFileBinding;

import stark.common.basic.bean.ContactInfo;
import stark.common.basic.utils.SPUtil;
import stark.common.basic.utils.WiFiUtil;

import com.google.gson.reflect.TypeToken;

public class SendFileActivity extends BaseAc<SendFileBinding> {

    /**
     * Becomes true only when the listener reports all items done; it decides what the bottom
     * button does.
     */
    private boolean isComp = false;

    @Override
    public int onCreate() {
        return R.layout.activity_send_file;
    }

    /**
     * Reads the pending selections and unsets each contact's selected flag so the record does not
     * carry it. It then appends one new TransferRecord, stamped with the current time, to any
     * existing records. Finally it writes empty selection lists so the next transfer starts with
     * none pending.
     */
    private void saveRecord() {
        List<SelectedFile> listFile = new ArrayList<>();
        List<SelectedFile> listS = SPUtil.getObject(mContext, new TypeToken<List<SelectedFile>>() {
        }.getType());
        if (listS != null && listS.size() > 0) {
            listFile.addAll(listS);
        }

        List<ContactInfo> listC = new ArrayList<>();
        List<ContactInfo> list = SPUtil.getObject(mContext, new TypeToken<List<ContactInfo>>() {
        }.getType());
        if (list != null && list.size() > 0) {
            for (ContactInfo contactInfo : list) {
                contactInfo.setSelected(false);
            }
            listC.addAll(list);
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        List<TransferRecord> listRecord = new ArrayList<>();
        TransferRecord transferRecord = new TransferRecord(TimeUtils.getNowString(sdf), 2, listFile, listC, false);
        listRecord.add(transferRecord);

        List<TransferRecord> recordList = SPUtil.getObject(mContext, new TypeToken<List<TransferRecord>>() {
        }.getType());
        if (recordList != null && recordList.size() > 0) {
            recordList.addAll(listRecord);
            SPUtil.putObject(mContext, recordList, new TypeToken<List<TransferRecord>>() {
            }.getType());
        } else {
            SPUtil.putObject(mContext, listRecord, new TypeToken<List<TransferRecord>>() {
            }.getType());
        }

        listFile.clear();
        SPUtil.putObject(mContext, listFile, new TypeToken<List<SelectedFile>>() {
        }.getType());
        listC.clear();
        SPUtil.putObject(mContext, listC, new TypeToken<List<ContactInfo>>() {
        }.getType());
    }

    @Override
    public void initData() {
        mDataBinding.ivSendFileBg.setImageResource(R.drawable.fsdh);
        isComp = false;
        mDataBinding.tvSendFilePercent.setText("0%");
        mDataBinding.tvSendFileStatus.setText(R.string.send_ing);
        mDataBinding.ivSendFileComp.setImageResource(R.drawable.aquxiaofasong);

        TransferableSendManager.getInstance().setSendListener(new TransferableSendManager.ISendListener() {
            @Override
            public void onCompleteCount(int count, int completedCount) {
                // Float division keeps the value from truncating to zero before the last item; for
                // example, 3 of 4 done gives 0.75 * 100 = 75%.
                int percent = (int) (completedCount * 1.0f / count * 100);
                mDataBinding.tvSendFilePercent.setText(percent + "%");
                mDataBinding.progressBar.setProgress(percent);
                // On completion the record is saved before the record screen opens, and the static
                // isSend flag is set before that activity starts.
                if (completedCount == count) {
                    isComp = true;
                    mDataBinding.tvSendFileStatus.setText(R.string.get_suc);
                    mDataBinding.ivSendFileComp.setImageResource(R.drawable.awanchencs);
                    saveRecord();
                    TranRecordActivity.isSend = true;
                    startActivity(TranRecordActivity.class);
                }
            }
        });
    }

    @Override
    public void initView() {
        mDataBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mDataBinding.ivSendFileComp.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ivSendFileComp) {
            // Before completion this cancels: the hotspot is closed and the queued transferables
            // are cleared before the screen closes. After completion it goes to HomeActivity
            // instead.
            if (isComp) {
                startActivity(HomeActivity.class);
            } else {
                WiFiUtil.closeHotSpot();
                TransferableSendManager.getInstance().clear();
                finish();
            }
        }
    }
}
