/*
 * A screen in the file-transfer send flow that gives its base class the QR image view and the step
 * of opening SendFileActivity. initData wires the back button to finish the host activity and
 * shows the my-device text followed by the stored name.
 */
package flc.ast.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.kuailiain.sheng.R;
import com.stark.file.transfer.base.BaseSendShowQrFragment1;

import flc.ast.activity.SendFileActivity;

import databinding.FragmentGetQrBinding;

import stark.common.basic.device.DeviceInfoUtil;
import stark.common.basic.utils.SPUtil;

public class GetQrFragment extends BaseSendShowQrFragment1<FragmentGetQrBinding> {

    @Override
    public int getPageType() {
        return 6;
    }

    @Override
    public ImageView getShowQrCodeView() {
        return mDataBinding.ivQrCode;
    }

    @Override
    public void goFileSendActivity() {
        startActivity(SendFileActivity.class);
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_get_qr;
    }

    @Override
    public void initData() {
        mDataBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //设置设备名称
        String myName = SPUtil.getString(mContext, "MyName", "");
        // Uses the same fallback rule as the file page: an empty stored name is replaced by the
        // device name from DeviceInfoUtil.
        if (TextUtils.isEmpty(myName)) {
            mDataBinding.tvDeviceName.setText(getString(R.string.my_device_text) + " " + DeviceInfoUtil.getDeviceDevice());
        } else {
            mDataBinding.tvDeviceName.setText(getString(R.string.my_device_text) + " " + myName);
        }
    }
}
