package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import flc.ast.activity.TranRecordActivity;

import j2.d_2;

import g2.h_2;
import bean.TransferRecord;

import stark.common.basic.bean.ContactInfo;

/**
 * Same toggle-and-sync as TranRecordImageClickListener, applied to a record's contacts.
 */
public class ContactClickListener implements d_2 {

    public final TranRecordAdapter.TranRecordItemProvider provider;
    public final ContactAdapter2 adapter;
    public final TransferRecord bean;
    public final BaseViewHolder holder;

    public ContactClickListener(TranRecordAdapter.TranRecordItemProvider provider, ContactAdapter2 adapter, TransferRecord bean, BaseViewHolder holder) {
        this.provider = provider;
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    /**
     * Requires the outer listener to be a TranRecordActivity.RecordListener, because the final
     * cast needs it.
     */
    @Override
    public void onItemClick(h_2<?, ?> baseQuickAdapter, View view, int i) {
        if (adapter.getItem(i).isSelected()) {
            adapter.getItem(i).setSelected(false);
        } else {
            adapter.getItem(i).setSelected(true);
        }
        adapter.notifyItemChanged(i);
        // One unselected contact is enough to leave allSelected false and the header on the
        // unselected icon. The loop goes on but never sets it back to true.
        bean.allSelected = true;
        holder.setImageResource(R.id.ivTranRecordItemSel, R.drawable.axzp);
        for (ContactInfo info : bean.contacts) {
            if (!info.isSelected()) {
                bean.allSelected = false;
                holder.setImageResource(R.id.ivTranRecordItemSel, R.drawable.aweixzp);
            }
        }
        ((TranRecordActivity.RecordListener) provider.outer.listener).select("");
    }

}
