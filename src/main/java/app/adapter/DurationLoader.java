package app.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import bean.AlbumImageBean;

import stark.common.basic.utils.MediaUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.TimeUtil;

/**
 * Fills the length label of one album row with the formatted duration of its file.
 */
public class DurationLoader implements RxUtil.Callback<String> {

    public final AlbumImageBean bean;
    public final BaseViewHolder holder;

    public DurationLoader(AlbumImageBean bean, BaseViewHolder holder) {
        this.bean = bean;
        this.holder = holder;
        // The label remembers the file it was last bound to, so a load that ends after the row was
        // bound to another file leaves it alone.
        holder.getView(R.id.tvIAVIItemLength).setTag(bean);
    }

    @Override
    public void doBackground(ObservableEmitter<String> emitter) {
        // The duration is read here rather than in convert, so binding does not wait on it. accept
        // then writes the text.
        long duration = MediaUtil.getDuration(bean.path);
        String fmtLength = TimeUtil.getMmss(duration);
        emitter.onNext(fmtLength);
    }

    @Override
    public void accept(String fmtLength) {
        if (holder.getView(R.id.tvIAVIItemLength).getTag() != bean) return;
        holder.setText(R.id.tvIAVIItemLength, fmtLength);
    }
}
