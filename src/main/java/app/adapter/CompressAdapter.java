/*
 * Binds each CompressItem to a row by copying its fields into text views and a ProgressBar on
 * every bind. Nothing is kept between binds, so after changing an item's progress the caller must
 * notify the adapter before the row redraws.
 */
package app.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import bean.CompressItem;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;

/**
 * Files being compressed or extracted. Each row shows the name, the size, the progress as text and
 * as a bar, and a delete icon.
 */
public class CompressAdapter extends StkProviderMultiAdapter<CompressItem> {

    public CompressAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(102));
        addItemProvider(new CompressItemProvider());
    }

    public class CompressItemProvider extends BaseItemProvider<CompressItem> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_compress;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, CompressItem bean) {
            baseViewHolder.setText(R.id.tvCompressItemName, bean.name);
            baseViewHolder.setText(R.id.tvCompressItemSize, bean.size);
            // The progress is shown as given, so 45 becomes "45%". No clamping is done here.
            baseViewHolder.setText(R.id.tvCompressItemProgress, bean.progress + "%");
            ProgressBar progressBar = baseViewHolder.getView(R.id.pbCompressItem);
            // ProgressBar clamps values outside its range. A progress above the bar's max fills
            // the bar, while the text still shows the raw number.
            progressBar.setProgress(bean.progress);
        }

    }
}
