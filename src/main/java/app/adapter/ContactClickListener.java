package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import bean.TransferRecord;

import stark.common.basic.bean.ContactInfo;

/**
 * Same toggle-and-sync as TranRecordImageClickListener, applied to a record's contacts.
 */
public class ContactClickListener implements OnItemClickListener {

    public final TranRecordAdapter.TranRecordItemProvider provider;
    public final TranRecordContactAdapter adapter;
    public final TransferRecord bean;
    public final BaseViewHolder holder;

    public ContactClickListener(TranRecordAdapter.TranRecordItemProvider provider, TranRecordContactAdapter adapter, TransferRecord bean, BaseViewHolder holder) {
        this.provider = provider;
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    /**
     * The outer adapter's listener must be set before any click.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        if (adapter.getItem(i).isSelected()) {
            adapter.getItem(i).setSelected(false);
        } else {
            adapter.getItem(i).setSelected(true);
        }
        adapter.notifyItemChanged(i);
        // One unselected contact is enough to leave isSelected false and the header on the
        // unselected icon. The loop goes on but never sets it back to true.
        bean.isSelected = true;
        holder.setImageResource(R.id.ivTranRecordItemSel, R.drawable.axzp);
        for (ContactInfo info : bean.contacts) {
            if (!info.isSelected()) {
                bean.isSelected = false;
                holder.setImageResource(R.id.ivTranRecordItemSel, R.drawable.aweixzp);
            }
        }
        provider.outer.listener.onImageClick("");
    }

}
