package app.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import bean.SelectedFile;
import bean.TransferRecord;

/**
 * Toggles one file in a record's grid, then syncs that record's isSelected flag and its header
 * icon.
 */
public class TranRecordImageClickListener implements OnItemClickListener {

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
     * The outer adapter's listener must be set before any click.
     */
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        if (adapter.getItem(i).isSelected) {
            adapter.getItem(i).isSelected = false;
        } else {
            adapter.getItem(i).isSelected = true;
        }
        adapter.notifyItemChanged(i);

        // isSelected is recomputed over every file. The header icon is set here directly because
        // the outer row is not rebound. files is non-empty, since this listener is only attached
        // then.
        bean.isSelected = true;
        holder.setImageResource(R.id.ivTranRecordItemSel, R.drawable.axzp);
        for (SelectedFile file : bean.files) {
            if (!file.isSelected) {
                bean.isSelected = false;
                holder.setImageResource(R.id.ivTranRecordItemSel, R.drawable.aweixzp);
            }
        }
        provider.outer.listener.onImageClick(adapter.getItem(i).path);
    }

}
