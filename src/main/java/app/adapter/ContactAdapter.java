/*
 * Binds ContactInfo items to rows, reading the name, phone and selected state from the bean's
 * getters each time a row is bound. The adapter keeps no selection of its own: selection lives on
 * each ContactInfo, and a row's icon changes only after that row is rebound.
 */
package app.adapter;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;
import stark.common.basic.bean.ContactInfo;

/**
 * The phone's contacts to pick from. Each row shows the name, the phone and a check icon.
 */
public class ContactAdapter extends StkProviderMultiAdapter<ContactInfo> {

    public ContactAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(103));
        addItemProvider(new ContactItemProvider());
    }

    public class ContactItemProvider extends BaseItemProvider<ContactInfo> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_contact;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, ContactInfo bean) {
            baseViewHolder.setText(R.id.tvContactItemName, bean.getName());
            baseViewHolder.setText(R.id.tvContactItemPhone, bean.getPhone());
            // The icon is set on every bind, whichever state applies, so a recycled row never
            // keeps the previous contact's icon.
            baseViewHolder.setImageResource(R.id.ivContactItemSel, bean.isSelected() ? R.drawable.axzp : R.drawable.aweixzp);
        }

    }
}
