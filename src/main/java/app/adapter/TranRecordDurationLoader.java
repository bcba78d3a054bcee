package app.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import bean.SelectedFile;

import stark.common.basic.utils.MediaUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.TimeUtil;

/**
 * Fills the length label of one record-grid cell with the formatted duration of its file.
 */
public class TranRecordDurationLoader implements RxUtil.Callback<String> {

    public final SelectedFile file;
    public final BaseViewHolder holder;

    public TranRecordDurationLoader(SelectedFile file, BaseViewHolder holder) {
        this.file = file;
        this.holder = holder;
        // The label remembers the file it was last bound to, so a load that ends after the cell was
        // bound to another file leaves it alone.
        holder.getView(R.id.tvTRI1ItemLength).setTag(file);
    }

    @Override
    public void doBackground(ObservableEmitter<String> emitter) {
        // The duration is read here rather than in convert, so binding does not wait on it. accept
        // then writes the text.
        long duration = MediaUtil.getDuration(file.path);
        String fmtLength = TimeUtil.getMmss(duration);
        emitter.onNext(fmtLength);
    }

    @Override
    public void accept(String fmtLength) {
        if (holder.getView(R.id.tvTRI1ItemLength).getTag() != file) return;
        holder.setText(R.id.tvTRI1ItemLength, fmtLength);
    }

}
