/*
 * Lists a record's contacts with an initial badge, the name and phone number, and a selection icon
 * that is visible only in select mode. The flag and each contact's selection are read on every
 * bind. ContactClickListener toggles a contact and notifies the changed position, so this provider
 * redraws its icon.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;
import stark.common.basic.bean.ContactInfo;

public class TranRecordContactAdapter extends StkProviderMultiAdapter<ContactInfo> {

    /**
     * Set by TranRecordAdapter from its own flag when it builds this list.
     */
    public boolean selectMode = false;

    public TranRecordContactAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(93));
        addItemProvider(new TranRecordContactItemProvider());
    }

    public class TranRecordContactItemProvider extends BaseItemProvider<ContactInfo> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_tran_record_item2;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, ContactInfo bean) {
            // The name's first char becomes the badge; a contact without a name gets none.
            baseViewHolder.setText(R.id.tvTRI2ItemName1, TextUtils.isEmpty(bean.getName()) ? "" : bean.getName().charAt(0) + "");
            baseViewHolder.setText(R.id.tvTRI2ItemName, bean.getName());
            baseViewHolder.setText(R.id.tvTRI2ItemNumber, bean.getPhone());
            if (selectMode) {
                baseViewHolder.getView(R.id.ivTRI2ItemSel).setVisibility(View.VISIBLE);
                // Each contact's own flag picks the icon, so a contact's icon is independent of
                // the record-level isSelected flag.
                baseViewHolder.setImageResource(R.id.ivTRI2ItemSel, bean.isSelected() ? R.drawable.axzp : R.drawable.aweixzp);
            } else {
                // GONE, unlike the image grid's INVISIBLE, so the row closes up where the icon
                // was.
                baseViewHolder.getView(R.id.ivTRI2ItemSel).setVisibility(View.GONE);
            }
        }

    }
}
