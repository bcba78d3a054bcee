package app.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import e1.c_2;
import e1.f_2;
import e1.x_2;

import m2.a_2;

import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.adaptermutil.StkSingleSpanProvider;
import stark.common.basic.media.bean.AudioBean;

public class MusicAdapter extends StkProviderMultiAdapter<AudioBean> {

    public boolean selectMode = false;

    public MusicAdapter() {
        addItemProvider(new StkSingleSpanProvider<>(60));
        addItemProvider(new MusicItemProvider());
    }

    public class MusicItemProvider extends a_2 {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_music;
        }

        @Override
        public void convert(BaseViewHolder baseViewHolder, Object o) {
            AudioBean bean = (AudioBean) o;
            baseViewHolder.setText(R.id.tvMusicItemName, bean.getName());
            // Description is the x_2.f result for the path with the pattern yyyy/MM/dd, then two
            // spaces, then c_2.a of the size with argument 1.
            baseViewHolder.setText(R.id.tvMusicItemDesc, x_2.f(f_2.j(
                    bean.getPath()), "yyyy/MM/dd") + "  " + c_2.a(bean.getSize(), 1));
            // In select mode the icon follows isSelected. Outside it, the icon is always the info
            // icon and selection is not shown. The flag is read per bind, so changing it needs a
            // rebind.
            if (selectMode) {
                baseViewHolder.setImageResource(R.id.ivMusicItemInfo, R.drawable.aweixzp);
                if (bean.isSelected()) {
                    baseViewHolder.setImageResource(R.id.ivMusicItemInfo, R.drawable.axzp);
                } else {
                    baseViewHolder.setImageResource(R.id.ivMusicItemInfo, R.drawable.aweixzp);
                }
            } else {
                baseViewHolder.setImageResource(R.id.ivMusicItemInfo, R.drawable.axinxi);
            }
        }

    }
}
