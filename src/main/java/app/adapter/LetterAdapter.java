/*
 * Binds LetterBean items to a single text cell that shows the letter, coloured #00CE7F when the
 * item is selected and #B0B0B0 otherwise.
 */
package app.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import bean.LetterBean;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;

public class LetterAdapter extends StkProviderMultiAdapter<LetterBean> {

    public LetterAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(20));
        addItemProvider(new LetterItemProvider());
    }

    public class LetterItemProvider extends BaseItemProvider<LetterBean> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_letter;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, LetterBean bean) {
            baseViewHolder.setText(R.id.tvLetterItemText, bean.letter);
            // The colour is set on every bind, so a recycled cell never keeps the highlight of the
            // letter it showed before.
            baseViewHolder.setTextColor(R.id.tvLetterItemText, Color.parseColor(bean.selected ? "#00CE7F" : "#B0B0B0"));
        }

    }
}
