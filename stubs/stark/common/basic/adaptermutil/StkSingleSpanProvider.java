package stark.common.basic.adaptermutil;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Stands in for the maker's provider of this name, which the adapters register first. Its view
 * type is the number given to the constructor, which the adapters' items never take, so it never
 * shows a row: it needs no layout of the app, so it names the plain
 * {@code android.R.layout.simple_list_item_1} and its {@code convert} sets nothing.
 */
public class StkSingleSpanProvider<T> extends BaseItemProvider<T> {

    private final int viewType;

    public StkSingleSpanProvider(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType() {
        return viewType;
    }

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void convert(BaseViewHolder holder, T item) {
    }
}
