/*
 * Finds fifteen views of one inflated layout once and keeps them in final fields: seven
 * ImageViews, seven TextViews and one StorageProgressView, whose setProgress(int, long) animates
 * the bar from its current value over the given time.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.kuailiain.sheng.R;
import flc.ast.view.StorageProgressView;

/**
 * Views of the layout fragment_tran that the code uses, each found by its id in the inflated root.
 */
public class TranFragmentBinding {

    public final ImageView ivBluetooth;
    public final ImageView ivGps;
    public final ImageView ivHead;
    public final ImageView ivTranReceive;
    public final ImageView ivTranRecord;
    public final ImageView ivTranSend;
    public final ImageView ivWifi;
    /**
     * Typed as StorageProgressView, so the view with this id must be that class or a subclass, or
     * building the binding throws ClassCastException.
     */
    public final StorageProgressView storageProgress;
    public final TextView tvDay;
    public final TextView tvMonth;
    public final TextView tvPhoneModel;
    public final TextView tvPhoneName;
    public final TextView tvStorage;
    public final TextView tvStoragePercent;
    public final TextView tvWeekYear;

    /**
     * Each field is set once; a layout that drops one of these ids yields a null field here, not
     * an error at construction.
     */
    public TranFragmentBinding(View root) {
        ivBluetooth = root.findViewById(R.id.ivBluetooth);
        ivGps = root.findViewById(R.id.ivGps);
        ivHead = root.findViewById(R.id.ivHead);
        ivTranReceive = root.findViewById(R.id.ivTranReceive);
        ivTranRecord = root.findViewById(R.id.ivTranRecord);
        ivTranSend = root.findViewById(R.id.ivTranSend);
        ivWifi = root.findViewById(R.id.ivWifi);
        storageProgress = root.findViewById(R.id.storageProgress);
        tvDay = root.findViewById(R.id.tvDay);
        tvMonth = root.findViewById(R.id.tvMonth);
        tvPhoneModel = root.findViewById(R.id.tvPhoneModel);
        tvPhoneName = root.findViewById(R.id.tvPhoneName);
        tvStorage = root.findViewById(R.id.tvStorage);
        tvStoragePercent = root.findViewById(R.id.tvStoragePercent);
        tvWeekYear = root.findViewById(R.id.tvWeekYear);
    }
}
