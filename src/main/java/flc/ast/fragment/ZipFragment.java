/*
 * Shows a compression home page with a weekday-and-year header and three entries. Two entries open
 * file selection, one in compress mode and one in decompress mode. The third opens the compression
 * record list. Each click sets static flags on the target activity before starting it, so those
 * activities read their mode from class state rather than from the launch intent.
 */
package flc.ast.fragment;

import android.view.View;

import com.kuailiain.sheng.R;

import com.blankj.utilcode.util.TimeUtils;

import flc.ast.activity.ComRecordActivity;
import flc.ast.activity.SelFileActivity;

import java.text.SimpleDateFormat;

import databinding.ZipFragmentBinding;

import stark.common.basic.base.BaseNoModelFragment;

public class ZipFragment extends BaseNoModelFragment<ZipFragmentBinding> {
    @Override
    public int onCreate() {
        return R.layout.fragment_zip;
    }

    @Override
    public int getPageType() {
        return 3;
    }

    @Override
    public void initView() {
        mDataBinding.ivZipRecord.setOnClickListener(this);
        mDataBinding.rlZipCompress.setOnClickListener(this);
        mDataBinding.rlZipDisCompress.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // No locale is passed, so the year is formatted with the device's default locale before
        // the literal 年.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
        String nowTime = TimeUtils.getNowString(sdf);
        String week = TimeUtils.getChineseWeek(TimeUtils.getNowDate());
        mDataBinding.tvWeekYear.setText(getWeek(week) + "  " + nowTime);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.rlZipCompress:
                // isAgain is reset on both entries so a value left from an earlier flow does not
                // carry into a fresh selection.
                SelFileActivity.isAgain = false;
                SelFileActivity.isCompress = true;
                startActivity(SelFileActivity.class);
                break;
            case R.id.rlZipDisCompress:
                SelFileActivity.isAgain = false;
                SelFileActivity.isCompress = false;
                startActivity(SelFileActivity.class);
                break;
            case R.id.ivZipRecord:
                ComRecordActivity.isCompress = true;
                startActivity(ComRecordActivity.class);
                break;
        }
    }

    /**
     * Maps the Chinese weekday text from TimeUtils.getChineseWeek to a localized string resource.
     * Any input that matches no case returns an empty string, so the header then shows only the
     * year.
     */
    private String getWeek(String w) {
        String m = "";
        if (w.equals("周一")) {
            m = getString(R.string.week1);
        } else if (w.equals("周二")) {
            m = getString(R.string.week2);
        } else if (w.equals("周三")) {
            m = getString(R.string.week3);
        } else if (w.equals("周四")) {
            m = getString(R.string.week4);
        } else if (w.equals("周五")) {
            m = getString(R.string.week5);
        } else if (w.equals("周六")) {
            m = getString(R.string.week6);
        } else if (w.equals("周日")) {
            m = getString(R.string.week7);
        }
        return m;
    }
}
