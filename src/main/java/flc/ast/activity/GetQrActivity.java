/*
 * Hosts a single GetQrFragment, added into the flContainer view when the view is set up; it loads
 * no data of its own.
 */
package flc.ast.activity;

import com.kuailiain.sheng.R;

import com.blankj.utilcode.util.FragmentUtils;

import databinding.ActivityGetQrBinding;

import flc.ast.BaseAc;
import flc.ast.fragment.GetQrFragment;

public class GetQrActivity extends BaseAc<ActivityGetQrBinding> {
    @Override
    public int onCreate() {
        return R.layout.activity_get_qr;
    }

    @Override
    public void initView() {
        GetQrFragment fragment = new GetQrFragment();
        FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.flContainer);
    }

    @Override
    public void initData() {

    }
}
