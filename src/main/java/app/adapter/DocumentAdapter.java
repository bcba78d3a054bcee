/*
 * Binds DocumentEntity items to rows and reads the public editMode flag on each bind to choose
 * between the info icon and a selection icon. Changing editMode does not change any visible row by
 * itself. Rows switch only when the adapter rebinds them, for example after notifyDataSetChanged.
 */
package app.adapter;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import bean.DocumentEntity;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;

/**
 * Document rows. Each shows the name, the date and size, and an info icon that becomes a check
 * icon in edit mode.
 */
public class DocumentAdapter extends StkProviderMultiAdapter<DocumentEntity> {

    /**
     * A single flag covers every row; no item has a mode of its own.
     */
    public boolean editMode = false;

    public DocumentAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(104));
        addItemProvider(new DocumentItemProvider());
    }

    public class DocumentItemProvider extends BaseItemProvider<DocumentEntity> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_document;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, DocumentEntity bean) {
            baseViewHolder.setText(R.id.tvDocumentItemName, bean.name);
            // The date comes from the file's last-modified time on disk, not from the bean, so
            // storage is read on each bind. The size is scaled to a fitting unit with one decimal,
            // so 1536 bytes reads as 1.5 with a kilobyte unit.
            baseViewHolder.setText(R.id.tvDocumentItemDesc, TimeUtils.millis2String(FileUtils.getFileLastModified(
                    bean.path), "yyyy/MM/dd") + "  " + ConvertUtils.byte2FitMemorySize(bean.size, 1));
            if (editMode) {
                baseViewHolder.setImageResource(R.id.ivDocumentItemInfo, bean.selected ? R.drawable.axzp : R.drawable.aweixzp);
            } else {
                baseViewHolder.setImageResource(R.id.ivDocumentItemInfo, R.drawable.axinxi);
            }
        }

    }
}
