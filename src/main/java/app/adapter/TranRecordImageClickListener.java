package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import flc.ast.activity.TranRecordActivity;

import j2.d_2;

import g2.h_2;
import bean.SelectedFile;
import bean.TransferRecord;

/**
 * Toggles one file in a record's grid, then syncs that record's allSelected flag and its header
 * icon.
 */
public class TranRecordImageClickListener implements d_2 {

    public final TranRecordAdapter.TranRecordItemProvider provider;
    public final TranRecordImageAdapter adapter;
    public final TransferRecord bean;
    public final BaseViewHolder holder;

    public TranRecordImageClickListener(TranRecordAdapter.TranRecordItemProvider provider, TranRecordImageAdapter adapter, TransferRecord bean, BaseViewHolder holder) {
        this.provider = provider;
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    /**
     * The outer adapter's listener must be a TranRecordActivity.RecordListener and be set before
     * any click, because the final cast requires it.
     */
    @Override
    public void onItemClick(h_2<?, ?> baseQuickAdapter, View view, int i) {
        if (adapter.getItem(i).selected) {
            adapter.getItem(i).selected = false;
        } else {
            adapter.getItem(i).selected = true;
        }
        adapter.notifyItemChanged(i);

        // allSelected is recomputed over every file. The header icon is set here directly because
        // the outer row is not rebound. files is non-empty, since this listener is only attached
        // then.
        bean.allSelected = true;
        holder.setImageResource(R.id.ivTranRecordItemSel, R.drawable.axzp);
        for (SelectedFile file : bean.files) {
            if (!file.selected) {
                bean.allSelected = false;
                holder.setImageResource(R.id.ivTranRecordItemSel, R.drawable.aweixzp);
            }
        }
        ((TranRecordActivity.RecordListener) provider.outer.listener).select(adapter.getItem(i).path);
    }

}
