/*
 * Fills a record's four-column file grid: each cell gets a Glide thumbnail, a duration label for
 * files whose extension is not png, jpg or jpeg, and a selection icon in select mode. Durations
 * are read off the main thread by TranRecordDurationLoader, which writes back only if the label is
 * still bound to the same file. TranRecordImageClickListener toggles a file and notifies its
 * position, so this provider redraws that cell.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import bean.SelectedFile;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;
import stark.common.basic.utils.RxUtil;

public class TranRecordImageAdapter extends StkProviderMultiAdapter<SelectedFile> {

    /**
     * Copied from TranRecordAdapter at bind time and read only in convert.
     */
    public boolean selectMode = false;

    public TranRecordImageAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(93));
        addItemProvider(new TranRecordImageItemProvider());
    }

    public class TranRecordImageItemProvider extends BaseItemProvider<SelectedFile> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_tran_record_item1;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, SelectedFile bean) {
            Glide.with(getContext()).load(bean.path).into((ImageView) baseViewHolder.getView(R.id.ivTRI1ItemImg));
            // png/jpg/jpeg files are images and get no duration label
            String extension = FileUtils.getFileExtension(bean.path);
            // The match ignores case, so PNG or Jpeg also count as images. Every other extension,
            // including an empty one, gets a duration load.
            if (extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {
                baseViewHolder.getView(R.id.tvTRI1ItemLength).setVisibility(View.GONE);
            } else {
                baseViewHolder.getView(R.id.tvTRI1ItemLength).setVisibility(View.VISIBLE);
                // A path such as clip.mp4 reaches this branch and starts a background load, and
                // its tag check keeps a slow load from writing into a cell rebound to another
                // file.
                RxUtil.create(new TranRecordDurationLoader(bean, baseViewHolder));
            }
            if (selectMode) {
                baseViewHolder.getView(R.id.ivTRI1ItemSel).setVisibility(View.VISIBLE);
                baseViewHolder.setImageResource(R.id.ivTRI1ItemSel, bean.isSelected ? R.drawable.axzp : R.drawable.aweixzp);
            } else {
                // INVISIBLE keeps the icon's space, so cells have the same layout in both modes.
                baseViewHolder.getView(R.id.ivTRI1ItemSel).setVisibility(View.INVISIBLE);
            }
        }

    }
}
