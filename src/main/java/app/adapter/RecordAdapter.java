/*
 * Binds RecordItem entries to rows with the name and the size text as already formatted. It reads
 * isEditMode on each bind to pick the row's icon. Selection lives in each RecordItem's selected
 * field, and the adapter only draws it, so a change shows once the row is rebound.
 */
package app.adapter;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import bean.RecordItem;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;

/**
 * Compressed or extracted files. Each row shows the name, the size, and an info icon that becomes a
 * check icon in edit mode.
 */
public class RecordAdapter extends StkProviderMultiAdapter<RecordItem> {

    public boolean isEditMode = false;

    public RecordAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(105));
        addItemProvider(new RecordItemProvider());
    }

    public class RecordItemProvider extends BaseItemProvider<RecordItem> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_com_record;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, RecordItem bean) {
            baseViewHolder.setText(R.id.tvComRecordItemName, bean.name);
            // The size is a ready string set as it is. No formatting or unit conversion happens
            // here.
            baseViewHolder.setText(R.id.tvComRecordItemSize, bean.size);
            if (isEditMode) {
                baseViewHolder.setImageResource(R.id.ivComRecordItemInfo, bean.selected ? R.drawable.axzp : R.drawable.aweixzp);
            } else {
                baseViewHolder.setImageResource(R.id.ivComRecordItemInfo, R.drawable.axinxi);
            }
        }

    }
}
