package stark.common.basic.adaptermutil;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

/**
 * Stands in for the maker's multi-provider adapter of this name: a BRVAH
 * {@link BaseProviderMultiAdapter} whose items all take the view type of the item provider the
 * subclass registers (any provider but {@link StkSingleSpanProvider}).
 */
public class StkProviderMultiAdapter<T> extends BaseProviderMultiAdapter<T> {

    // View type of the registered item provider
    private int itemType;

    @Override
    public void addItemProvider(BaseItemProvider<T> provider) {
        super.addItemProvider(provider);
        if (!(provider instanceof StkSingleSpanProvider)) {
            itemType = provider.getItemViewType();
        }
    }

    @Override
    protected int getItemType(List<? extends T> data, int position) {
        return itemType;
    }

    /** The items of the adapter. */
    public List<T> getValidData() {
        return getData();
    }
}
