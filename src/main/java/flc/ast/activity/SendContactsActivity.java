/*
 * Lets the user pick phone contacts to send, with an alphabet index that scrolls the list. After
 * contact permission is granted, contacts are loaded in the background and sorted by PinyinUtil's
 * key for each name. listInfo tracks the contacts whose selected flag is set, and the manage and
 * send labels are refreshed from it after each change. Sending wraps the whole selection in one
 * TfContactInfo for TransferableSendManager, stores it through SPUtil and opens GetQrActivity.
 */
package flc.ast.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.kuailiain.sheng.R;
import com.stark.file.transfer.core.TfContactInfo;
import com.stark.file.transfer.core.Transferable;
import com.stark.file.transfer.core.TransferableSendManager;

import flc.ast.BaseAc;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.adapter.ContactAdapter;
import app.adapter.LetterAdapter;

import bean.LetterBean;

import databinding.SendContactsBinding;

import util.LetterConstants;
import util.PinyinUtil;

import stark.common.basic.bean.ContactInfo;
import stark.common.basic.utils.ContactUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.SPUtil;
import stark.common.basic.utils.StkPermissionHelper;

import com.google.gson.reflect.TypeToken;

public class SendContactsActivity extends BaseAc<SendContactsBinding> {

    private ContactAdapter contactAdapter;
    private LetterAdapter letterAdapter;
    /**
     * Holds the chosen ContactInfo objects, the same instances the adapter shows, so removing them
     * here must be paired with resetting their selected flags. isAll records whether the manage
     * button currently means deselect all, and oldPosition is the index of the highlighted letter.
     */
    private List<ContactInfo> listInfo = new ArrayList<>();
    private boolean isAll = false;
    private int oldPosition = 0;

    @Override
    public void initData() {
        // Builds the letter index with the first entry highlighted, matching oldPosition's
        // starting value of 0. letterAdapter must already exist, so initView has to have run
        // before this.
        List<LetterBean> list = new ArrayList<>();
        for (String letter : LetterConstants.letters) {
            list.add(new LetterBean(letter, false));
        }
        list.get(0).selected = true;
        letterAdapter.setList(list);
        getPermission();
    }

    @Override
    public void onItemClickCallback(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A contact tap toggles that contact's flag and its membership in listInfo, then
        // recomputes the all-selected state. A letter tap moves the single highlight from
        // oldPosition to the tapped index.
        if (adapter == contactAdapter) {
            if (contactAdapter.getItem(position).isSelected()) {
                contactAdapter.getItem(position).setSelected(false);
                listInfo.remove(contactAdapter.getItem(position));
            } else {
                contactAdapter.getItem(position).setSelected(true);
                listInfo.add(contactAdapter.getItem(position));
            }
            contactAdapter.notifyItemChanged(position);
            isAllSel();
        } else if (adapter == letterAdapter) {
            letterAdapter.getItem(oldPosition).selected = false;
            letterAdapter.notifyItemChanged(oldPosition);
            oldPosition = position;
            letterAdapter.getItem(position).selected = true;
            letterAdapter.notifyItemChanged(position);

            // scroll to the first contact whose initial matches the chosen letter
            for (int i = 0; i < contactAdapter.getValidData().size(); i++) {
                // Compares the index letter of each name's first character ("#" for a name without
                // one). If nothing matches, the highlight still moves but the list does not scroll.
                if (PinyinUtil.getPinyin(contactAdapter.getItem(i).getName()).equalsIgnoreCase(letterAdapter.getItem(position).letter)) {
                    mDataBinding.contactRecyclerView.smoothScrollToPosition(i);
                    return;
                }
            }
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_send_contacts;
    }

    private void getData() {
        RxUtil.create(new RxUtil.Callback<List<ContactInfo>>() {
            @SuppressLint("MissingPermission")
            @Override
            public void doBackground(ObservableEmitter<List<ContactInfo>> emitter) {
                // Sorting by the same PinyinUtil key that the letter index matches on keeps each
                // letter's contacts together, so the index's first match is the start of that
                // group.
                List<ContactInfo> contacts = ContactUtil.getAllContact();
                Collections.sort(contacts, new Comparator<ContactInfo>() {
                    @Override
                    public int compare(ContactInfo c1, ContactInfo c2) {
                        return PinyinUtil.getPinyin(c1.getName()).compareTo(PinyinUtil.getPinyin(c2.getName()));
                    }
                });
                emitter.onNext(contacts);
            }

            @Override
            public void accept(List<ContactInfo> data) {
                // A null or empty result shows the empty view instead of the list.
                if (data != null && data.size() > 0) {
                    contactAdapter.setList(data);
                    mDataBinding.contactRecyclerView.setVisibility(View.VISIBLE);
                    mDataBinding.llEmpty.setVisibility(View.GONE);
                } else {
                    mDataBinding.contactRecyclerView.setVisibility(View.GONE);
                    mDataBinding.llEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getPermission() {
        StkPermissionHelper.permission(Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS)
                .reqPermissionDesc(getString(R.string.get_contacts_permission))
                .callback(new StkPermissionHelper.ACallback() {
                    @Override
                    public void onGranted() {
                        getData();
                    }

                    @Override
                    public void onDenied(boolean alwaysDenied) {
                        mDataBinding.letterRecyclerView.setVisibility(View.GONE);
                        mDataBinding.llEmpty.setVisibility(View.VISIBLE);
                    }
                }).request();
    }

    /**
     * Everything counts as selected when listInfo is as large as the adapter's data, so picking 3
     * of 3 switches the button to the deselect label. The send label shows send_def2 followed by
     * the count and a closing parenthesis, for example the prefix then "3)".
     */
    private void isAllSel() {
        if (listInfo.size() == contactAdapter.getValidData().size()) {
            isAll = true;
            mDataBinding.tvSendContactsManage.setText(R.string.all_no_sel);
        } else {
            isAll = false;
            mDataBinding.tvSendContactsManage.setText(R.string.all_sel);
        }
        mDataBinding.tvSendContactsStart.setText(getString(R.string.send_def2) + listInfo.size() + ")");
    }

    /**
     * The selection is handed over twice: as the transferable for the send manager, and persisted
     * with the List<ContactInfo> type token, the same token SendFileActivity uses to read it back
     * for its transfer record.
     */
    private void sendFile() {
        List<Transferable> list = new ArrayList<>();
        list.add(new TfContactInfo(listInfo));
        TransferableSendManager.getInstance().setTransferables(list);
        SPUtil.putObject(mContext, listInfo, new TypeToken<List<ContactInfo>>() {
        }.getType());
        startActivity(new Intent(mContext, GetQrActivity.class));
    }

    @Override
    public void initView() {
        mDataBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.tvSendContactsManage.setOnClickListener(this);
        mDataBinding.tvSendContactsStart.setOnClickListener(this);

        mDataBinding.contactRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        contactAdapter = new ContactAdapter();
        mDataBinding.contactRecyclerView.setAdapter(contactAdapter);
        contactAdapter.setOnItemClickListener(this);

        mDataBinding.letterRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        letterAdapter = new LetterAdapter();
        mDataBinding.letterRecyclerView.setAdapter(letterAdapter);
        letterAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClickCallback(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tvSendContactsManage) {
            // Select-all rebuilds listInfo from scratch: the list is cleared, the toggle flips and
            // every adapter item gets the new flag, but items are re-added only when selecting.
            // With 5 contacts and none chosen, one tap selects all 5 and the send label ends in
            // "5)".
            listInfo.clear();
            isAll = !isAll;
            for (ContactInfo contactInfo : contactAdapter.getValidData()) {
                contactInfo.setSelected(isAll);
                if (isAll) {
                    listInfo.add(contactInfo);
                }
            }
            contactAdapter.notifyDataSetChanged();
            mDataBinding.tvSendContactsManage.setText(isAll ? R.string.all_no_sel : R.string.all_sel);
            mDataBinding.tvSendContactsStart.setText(getString(R.string.send_def2) + listInfo.size() + ")");
        } else if (viewId == R.id.tvSendContactsStart) {
            // Sending needs at least one chosen contact; otherwise only a toast is shown.
            if (listInfo.size() == 0) {
                ToastUtils.showShort(R.string.please_sel_send_contacts);
                return;
            }
            sendFile();
        }
    }
}
