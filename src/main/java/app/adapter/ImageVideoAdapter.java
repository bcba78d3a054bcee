/*
 * Shows album items as grid cells: each cell loads its thumbnail from the item's path with Glide,
 * shows a length label filled later by a background DurationLoader for non-images, and shows a
 * selection icon only while selectMode is on. The label's visibility and the selection icon are
 * reset on every bind, so a recycled cell keeps neither from its old item.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import bean.AlbumImageBean;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;
import stark.common.basic.utils.RxUtil;

public class ImageVideoAdapter extends StkProviderMultiAdapter<AlbumImageBean> {

    /**
     * Read only in convert, so a change shows only on cells bound afterwards.
     */
    public boolean selectMode = false;

    public ImageVideoAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(125));
        addItemProvider(new ImageVideoItemProvider());
    }

    public class ImageVideoItemProvider extends BaseItemProvider<AlbumImageBean> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_img_and_video_item;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, AlbumImageBean bean) {
            Glide.with(getContext()).load(bean.path).into((ImageView) baseViewHolder.getView(R.id.ivIAVIItemImg));
            // An image gets no length label and no duration load. Otherwise DurationLoader fills
            // the label later.
            if (ImageUtils.isImage(bean.path)) {
                baseViewHolder.getView(R.id.tvIAVIItemLength).setVisibility(View.GONE);
            } else {
                baseViewHolder.getView(R.id.tvIAVIItemLength).setVisibility(View.VISIBLE);
                // Each bind of a non-image starts a new load, and the tag DurationLoader sets
                // means only the load for the item last bound here may write the text.
                RxUtil.create(new DurationLoader(bean, baseViewHolder));
            }
            if (selectMode) {
                baseViewHolder.getView(R.id.ivIAVIItemSel).setVisibility(View.VISIBLE);
                // The item's own selected flag picks the icon: axzp when selected, aweixzp
                // otherwise.
                baseViewHolder.setImageResource(R.id.ivIAVIItemSel, bean.selected ? R.drawable.axzp : R.drawable.aweixzp);
            } else {
                baseViewHolder.getView(R.id.ivIAVIItemSel).setVisibility(View.GONE);
            }
        }

    }
}
