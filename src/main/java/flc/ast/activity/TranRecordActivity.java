/*
 * Lists the transfer records stored in shared preferences, filtered by the static isSend flag:
 * type 2 records on the send tab, type 1 on the get tab. The manage button first enters edit mode
 * and afterwards toggles select-all. Item taps cascade a record's flag to its files and contacts,
 * and delete rewrites the stored list and reloads it. Outside edit mode, tapping an image in a
 * record opens the image or the video preview. Both the back text and the system back open
 * HomeActivity instead of only finishing.
 */
package flc.ast.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.kuailiain.sheng.R;

import app.adapter.TranRecordAdapter;
import bean.SelectedFile;
import bean.TransferRecord;
import databinding.TranRecordBinding;
import com.blankj.utilcode.util.FileUtils;

import flc.ast.BaseAc;
import flc.ast.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.bean.ContactInfo;
import stark.common.basic.utils.SPUtil;

public class TranRecordActivity extends BaseAc<TranRecordBinding> {

    private TranRecordAdapter recordAdapter;
    private List<TransferRecord> listShow = new ArrayList<>();
    /**
     * Set by getRecord; while false the manage button does nothing.
     */
    private boolean isHaveData = false;
    /**
     * While true, tab switching is ignored and image taps recompute select-all instead of opening
     * a preview.
     */
    private boolean isEdit = false;
    private boolean isAll = false;
    /**
     * Static, so the last chosen tab survives into the next instance; initData reads it and the
     * tab methods overwrite it.
     */
    public static boolean isSend;

    @Override
    public int onCreate() {
        return R.layout.activity_tran_record;
    }

    @Override
    public void initView() {
        mDataBinding.tvTranRecordBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HomeActivity.class);
            }
        });
        mDataBinding.tvTranRecordCancel.setOnClickListener(this);
        mDataBinding.tvTranRecordManage.setOnClickListener(this);
        mDataBinding.tvTranRecordGet.setOnClickListener(this);
        mDataBinding.tvTranRecordSend.setOnClickListener(this);
        mDataBinding.tvTranRecordDelete.setOnClickListener(this);

        mDataBinding.rvTranRecord.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recordAdapter = new TranRecordAdapter();
        mDataBinding.rvTranRecord.setAdapter(recordAdapter);
        recordAdapter.setOnItemClickListener(this);
        recordAdapter.listener = new TranRecordAdapter.TranRecordListener() {
            @Override
            public void onImageClick(String imgPath) {
                // Starts isAll at true and clears it on the first unselected record, updating the
                // manage label to match. This mirrors the select-all recount in the picker screen.
                if (isEdit) {
                    isAll = true;
                    mDataBinding.tvTranRecordManage.setText(R.string.all_no_sel);
                    for (TransferRecord recordListBean : recordAdapter.getValidData()) {
                        if (!recordListBean.isSelected) {
                            isAll = false;
                            mDataBinding.tvTranRecordManage.setText(R.string.all_sel);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(imgPath)) return;
                    // Only png, jpg and jpeg extensions, in any letter case, count as images; any
                    // other path goes to the video preview. The static preview fields are set
                    // before the start so the target reads them.
                    if (isImage(imgPath)) {
                        PreviewImgActivity.isRecord = true;
                        PreviewImgActivity.imgPath = imgPath;
                        startActivity(PreviewImgActivity.class);
                    } else {
                        PreviewVideoActivity.isRecord = true;
                        PreviewVideoActivity.videoPath = imgPath;
                        startActivity(PreviewVideoActivity.class);
                    }
                }
            }
        };
    }

    @Override
    public void initData() {
        if (isSend) {
            clickSendBtn();
        } else {
            clickGetBtn();
        }
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.tvTranRecordCancel:
                //取消编辑
                cancelEdit();
                break;
            case R.id.tvTranRecordManage:
                //编辑
                if (!isHaveData) return;
                // The first press only enters edit mode. Later presses flip isAll and push it into
                // every record, file and contact flag.
                if (isEdit) {
                    isAll = !isAll;
                    for (TransferRecord recordListBean : recordAdapter.getValidData()) {
                        recordListBean.isSelected = isAll;
                        for (SelectedFile fileBean : recordListBean.files) {
                            fileBean.isSelected = isAll;
                        }
                        for (ContactInfo contactListBean : recordListBean.contacts) {
                            contactListBean.setSelected(isAll);
                        }
                    }
                    recordAdapter.notifyDataSetChanged();
                    mDataBinding.tvTranRecordManage.setText(isAll ? R.string.all_no_sel : R.string.all_sel);
                } else {
                    isEdit = true;
                    recordAdapter.selectMode = true;
                    recordAdapter.notifyDataSetChanged();
                    mDataBinding.tvTranRecordManage.setText(R.string.all_sel);
                    mDataBinding.tvTranRecordBack.setVisibility(View.GONE);
                    mDataBinding.tvTranRecordCancel.setVisibility(View.VISIBLE);
                    mDataBinding.llTranRecordEdit.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvTranRecordDelete:
                //删除
                deleteRecord();
                break;
            case R.id.tvTranRecordGet:
                //获取
                if (isEdit) return;
                clickGetBtn();
                break;
            case R.id.tvTranRecordSend:
                //发送
                if (isEdit) return;
                clickSendBtn();
                break;
        }
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (isEdit) {
            // Taps outside edit mode do nothing here. In edit mode a record toggles and its files
            // and contacts take the same state.
            if (recordAdapter.getItem(position).isSelected) {
                recordAdapter.getItem(position).isSelected = false;
                for (SelectedFile fileBean : recordAdapter.getItem(position).files) {
                    fileBean.isSelected = false;
                }
                for (ContactInfo contactListBean : recordAdapter.getItem(position).contacts) {
                    contactListBean.setSelected(false);
                }
            } else {
                recordAdapter.getItem(position).isSelected = true;
                for (SelectedFile fileBean : recordAdapter.getItem(position).files) {
                    fileBean.isSelected = true;
                }
                for (ContactInfo contactListBean : recordAdapter.getItem(position).contacts) {
                    contactListBean.setSelected(true);
                }
            }
            recordAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Marks the get tab with white text and the axuanzeyt background, greys the send tab and
     * reloads the list for type 1.
     */
    private void clickGetBtn() {
        isSend = false;
        mDataBinding.tvTranRecordGet.setTextColor(Color.parseColor("#FFFFFF"));
        mDataBinding.tvTranRecordSend.setTextColor(Color.parseColor("#818181"));
        mDataBinding.tvTranRecordGet.setBackgroundResource(R.drawable.axuanzeyt);
        mDataBinding.tvTranRecordSend.setBackground(null);
        getRecord();
    }

    /**
     * The mirror of clickGetBtn for the send tab and type 2 records.
     */
    private void clickSendBtn() {
        isSend = true;
        mDataBinding.tvTranRecordGet.setTextColor(Color.parseColor("#818181"));
        mDataBinding.tvTranRecordSend.setTextColor(Color.parseColor("#FFFFFF"));
        mDataBinding.tvTranRecordGet.setBackground(null);
        mDataBinding.tvTranRecordSend.setBackgroundResource(R.drawable.axuanzeyt);
        getRecord();
    }

    /**
     * Clears every record, file and contact flag before leaving edit mode, so the next edit
     * session starts with nothing selected.
     */
    private void cancelEdit() {
        isAll = false;
        for (TransferRecord recordListBean : recordAdapter.getValidData()) {
            recordListBean.isSelected = false;
            for (SelectedFile file : recordListBean.files) {
                file.isSelected = false;
            }
            for (ContactInfo contact : recordListBean.contacts) {
                contact.setSelected(false);
            }
        }
        isEdit = false;
        recordAdapter.selectMode = false;
        recordAdapter.notifyDataSetChanged();
        mDataBinding.tvTranRecordManage.setText(R.string.manage);
        mDataBinding.tvTranRecordBack.setVisibility(View.VISIBLE);
        mDataBinding.tvTranRecordCancel.setVisibility(View.GONE);
        mDataBinding.llTranRecordEdit.setVisibility(View.GONE);
    }

    private void deleteRecord() {
        // isDel counts only selected files and contacts. Selecting a record that has neither does
        // not pass this check.
        if (!isDel()) {
            ToastUtils.showShort(R.string.please_sel_delete_record);
            return;
        }
        showDialog(getString(R.string.delete_ing));

        // Gathers the whole selected records plus every selected file and contact across all shown
        // records, including those inside unselected records.
        List<TransferRecord> listAll = new ArrayList<>();
        List<SelectedFile> listSelFile = new ArrayList<>();
        List<ContactInfo> listSelContact = new ArrayList<>();

        for (int i = 0; i < recordAdapter.getValidData().size(); i++) {
            if (recordAdapter.getValidData().get(i).isSelected) {
                listAll.add(recordAdapter.getValidData().get(i));
            }
        }

        for (int i = 0; i < recordAdapter.getValidData().size(); i++) {
            List<SelectedFile> files = recordAdapter.getValidData().get(i).files;
            for (int i1 = 0; i1 < files.size(); i1++) {
                if (files.get(i1).isSelected) {
                    listSelFile.add(files.get(i1));
                }
            }
        }

        for (int i = 0; i < recordAdapter.getValidData().size(); i++) {
            List<ContactInfo> contacts = recordAdapter.getValidData().get(i).contacts;
            for (int i1 = 0; i1 < contacts.size(); i1++) {
                if (contacts.get(i1).isSelected()) {
                    listSelContact.add(contacts.get(i1));
                }
            }
        }

        // Deletion works on a fresh copy of the full stored list, covering both types. Matching is
        // therefore by recordId, path and contact id, not by object identity.
        List<TransferRecord> listTemp = SPUtil.getObject(mContext, new TypeToken<List<TransferRecord>>() {
        }.getType());
        if (listTemp != null && listTemp.size() > 0) {
            for (int i = 0; i < listTemp.size(); i++) {
                for (int i1 = 0; i1 < listAll.size(); i1++) {
                    // After a removal, i-- makes the loop test the record that moved into slot i.
                    // With stored ids a, b, c and b selected, b is removed at index 1, i drops to
                    // 0, and the increment brings c (now at index 1) under test.
                    if (listTemp.get(i).recordId.equals(listAll.get(i1).recordId)) {
                        listTemp.remove(i--);
                        break;
                    }
                }
            }
            // Files are pruned only in records of the current tab's type. A selected path removes
            // every file with that path in each such record, not just in the record it was picked
            // from.
            for (int i = 0; i < listTemp.size(); i++)
                if (isSend) {
                    if (listTemp.get(i).type == 2) {
                        List<SelectedFile> files = listTemp.get(i).files;
                        for (int i1 = 0; i1 < files.size(); i1++)
                            for (int i2 = 0; i2 < listSelFile.size(); i2++) {
                                if (files.get(i1).path.equals(listSelFile.get(i2).path)) {
                                    // Back onto the item that moves into this place, which is matched afresh.
                                    files.remove(i1--);
                                    break;
                                }
                            }
                    }
                } else {
                    if (listTemp.get(i).type == 1) {
                        List<SelectedFile> files = listTemp.get(i).files;
                        for (int i1 = 0; i1 < files.size(); i1++)
                            for (int i2 = 0; i2 < listSelFile.size(); i2++) {
                                if (files.get(i1).path.equals(listSelFile.get(i2).path)) {
                                    files.remove(i1--);
                                    break;
                                }
                            }
                    }
                }

            // Contacts are pruned the same way as files, matching on getId within records of the
            // current tab's type.
            for (int i = 0; i < listTemp.size(); i++)
                if (isSend) {
                    if (listTemp.get(i).type == 2) {
                        List<ContactInfo> contacts = listTemp.get(i).contacts;
                        for (int i1 = 0; i1 < contacts.size(); i1++)
                            for (int i2 = 0; i2 < listSelContact.size(); i2++) {
                                if (contacts.get(i1).getId() == listSelContact.get(i2).getId()) {
                                    contacts.remove(i1--);
                                    break;
                                }
                            }
                    }
                } else {
                    if (listTemp.get(i).type == 1) {
                        List<ContactInfo> contacts = listTemp.get(i).contacts;
                        for (int i1 = 0; i1 < contacts.size(); i1++)
                            for (int i2 = 0; i2 < listSelContact.size(); i2++) {
                                if (contacts.get(i1).getId() == listSelContact.get(i2).getId()) {
                                    contacts.remove(i1--);
                                    break;
                                }
                            }
                    }
                }

            // The list is written back only when something was stored. With no stored list nothing
            // is saved, and the screen just leaves edit mode.
            SPUtil.putObject(mContext, listTemp, new TypeToken<List<TransferRecord>>() {
            }.getType());
        }
        dismissDialog();
        // cancelEdit runs before getRecord, so the flags on the old adapter items are cleared
        // before the reloaded list replaces them.
        cancelEdit();
        getRecord();
    }

    private void getRecord() {
        // listShow is reused and handed to the adapter, so it is cleared before refilling.
        listShow.clear();
        List<TransferRecord> recordAllList = SPUtil.getObject(mContext, new TypeToken<List<TransferRecord>>() {
        }.getType());
        if (null != recordAllList && recordAllList.size() > 0) {
            for (TransferRecord recordListBean : recordAllList) {
                if (isSend) {
                    if (recordListBean.type == 2) {
                        listShow.add(recordListBean);
                    }
                } else {
                    if (recordListBean.type == 1) {
                        listShow.add(recordListBean);
                    }
                }
            }
        }

        // When nothing matches, the adapter keeps its previous list, but the view is hidden and
        // isHaveData blocks editing.
        if (listShow.size() > 0) {
            isHaveData = true;
            recordAdapter.setList(listShow);
            mDataBinding.rvTranRecord.setVisibility(View.VISIBLE);
            mDataBinding.llEmpty.setVisibility(View.GONE);
        } else {
            isHaveData = false;
            mDataBinding.rvTranRecord.setVisibility(View.GONE);
            mDataBinding.llEmpty.setVisibility(View.VISIBLE);
        }
    }

    private boolean isDel() {
        // Each break leaves only the inner loop. The result is unaffected because b is only ever
        // set to true.
        boolean b = false;
        for (TransferRecord recordListBean : recordAdapter.getValidData()) {
            for (SelectedFile fileBean : recordListBean.files) {
                if (fileBean.isSelected) {
                    b = true;
                    break;
                }
            }
            for (ContactInfo contactListBean : recordListBean.contacts) {
                if (contactListBean.isSelected()) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    private boolean isImage(String path) {
        String extension = FileUtils.getFileExtension(path);
        return extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg");
    }

    @Override
    public void onBackPressed() {
        startActivity(HomeActivity.class);
    }
}
