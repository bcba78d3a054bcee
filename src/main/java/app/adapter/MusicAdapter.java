/*
 * Lists audio files with a name, a date-and-size description and a trailing icon. While selectMode
 * is on, the icon shows each item's selected or unselected state; otherwise it shows an info icon.
 * convert reads selectMode and the item's selection on every bind, so rows must be rebound after
 * either changes.
 */
package app.adapter;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;
import stark.common.basic.media.bean.AudioBean;

public class MusicAdapter extends StkProviderMultiAdapter<AudioBean> {

    /**
     * Switches the trailing icon between selection state and info; it is read only in convert.
     */
    public boolean selectMode = false;

    public MusicAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(60));
        addItemProvider(new MusicItemProvider());
    }

    public class MusicItemProvider extends BaseItemProvider<AudioBean> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_music;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, AudioBean bean) {
            baseViewHolder.setText(R.id.tvMusicItemName, bean.getName());
            // Description is the file's modified date as yyyy/MM/dd, then two spaces, then the
            // size with one decimal.
            baseViewHolder.setText(R.id.tvMusicItemDesc, TimeUtils.millis2String(FileUtils.getFileLastModified(
                    bean.getPath()), "yyyy/MM/dd") + "  " + ConvertUtils.byte2FitMemorySize(bean.getSize(), 1));
            // The icon stays visible in both modes and only its image changes, so no visibility
            // has to be reset here.
            if (selectMode) {
                if (bean.isSelected()) {
                    baseViewHolder.setImageResource(R.id.ivMusicItemInfo, R.drawable.axzp);
                } else {
                    baseViewHolder.setImageResource(R.id.ivMusicItemInfo, R.drawable.aweixzp);
                }
            } else {
                // Outside select mode the info icon is shown whatever the item's selected flag
                // says.
                baseViewHolder.setImageResource(R.id.ivMusicItemInfo, R.drawable.axinxi);
            }
        }

    }
}
