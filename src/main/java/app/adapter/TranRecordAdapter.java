/*
 * Shows transfer records as rows, each with a date header, a count label and nested lists: a
 * four-column grid of files and a vertical list of contacts. Each bind builds fresh nested
 * adapters, copies selectMode into them and attaches click listeners that get this provider, the
 * nested adapter, the record and the row holder. Those listeners toggle a child, recompute the
 * record's isSelected flag and header icon, and report through listener, which must be set before
 * any child is tapped.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import bean.TransferRecord;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;
import stark.common.basic.view.container.StkRecycleView;

public class TranRecordAdapter extends StkProviderMultiAdapter<TransferRecord> {

    /**
     * Copied into the nested adapters at bind time, so a change takes effect only after the row is
     * rebound.
     */
    public boolean selectMode = false;

    /**
     * Called by the nested click listeners through the provider's outer field on every child tap.
     */
    public TranRecordListener listener;

    public TranRecordAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(100));
        addItemProvider(new TranRecordItemProvider());
    }

    // Told by the click listeners of a tap on a file (its path) or on a contact ("")
    public interface TranRecordListener {
        void onImageClick(String path);
    }


    public class TranRecordItemProvider extends BaseItemProvider<TransferRecord> {

        // Enclosing adapter, read by the item click listeners
        final TranRecordAdapter outer = TranRecordAdapter.this;

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_tran_record;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, TransferRecord bean) {
            baseViewHolder.setText(R.id.tvTranRecordItemDate, bean.date);
            // In select mode the header icon shows isSelected and the count label is hidden.
            if (selectMode) {
                baseViewHolder.getView(R.id.ivTranRecordItemSel).setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.tvTranRecordItemNum).setVisibility(View.GONE);
                baseViewHolder.setImageResource(R.id.ivTranRecordItemSel, bean.isSelected ? R.drawable.axzp : R.drawable.aweixzp);
            } else {
                baseViewHolder.getView(R.id.ivTranRecordItemSel).setVisibility(View.GONE);
                baseViewHolder.getView(R.id.tvTranRecordItemNum).setVisibility(View.VISIBLE);
            }
            StkRecycleView rv1 = baseViewHolder.getView(R.id.rvTranRecordItemList1);
            if (bean.files != null && bean.files.size() > 0) {
                // The label is the file count followed by the file_text2 string, e.g. three files
                // give "3" plus that string.
                baseViewHolder.setText(R.id.tvTranRecordItemNum, bean.files.size() + getContext().getString(R.string.file_text2));
                rv1.setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.tvTranRecordItemLine).setVisibility(View.VISIBLE);
                // A new layout manager and adapter are created on every bind, so the grid never
                // keeps a previous record's items or listener.
                rv1.setLayoutManager(new GridLayoutManager(getContext(), 4));
                TranRecordImageAdapter adapter = new TranRecordImageAdapter();
                rv1.setAdapter(adapter);
                adapter.selectMode = selectMode;
                adapter.setList(bean.files);
                adapter.setOnItemClickListener(new TranRecordImageClickListener(this, adapter, bean, baseViewHolder));
            } else {
                rv1.setVisibility(View.GONE);
            }

            StkRecycleView rv2 = baseViewHolder.getView(R.id.rvTranRecordItemList2);
            if (bean.contacts != null && bean.contacts.size() > 0) {
                // When both lists are non-empty, this runs after the file branch, so the label
                // ends up showing the contact count and the divider line ends up hidden.
                baseViewHolder.setText(R.id.tvTranRecordItemNum, bean.contacts.size() + getContext().getString(R.string.file_text2));
                rv2.setVisibility(View.VISIBLE);
                baseViewHolder.getView(R.id.tvTranRecordItemLine).setVisibility(View.GONE);
                rv2.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                TranRecordContactAdapter adapter = new TranRecordContactAdapter();
                rv2.setAdapter(adapter);
                adapter.selectMode = selectMode;
                adapter.setList(bean.contacts);
                // The listener also gets this provider and the row holder, so a tap can update the
                // record header and reach listener without rebinding the row.
                adapter.setOnItemClickListener(new ContactClickListener(this, adapter, bean, baseViewHolder));
            } else {
                rv2.setVisibility(View.GONE);
            }
        }

    }
}
