/*
 * Shows a storage screen whose back button finishes the activity. initData sets the total, free
 * and used labels to empty text, and nothing else in this class writes them.
 */
package flc.ast.activity;

import android.view.View;

import com.kuailiain.sheng.R;

import flc.ast.BaseAc;

import databinding.StorageBinding;

public class StorageActivity extends BaseAc<StorageBinding> {

    @Override
    public int onCreate() {
        return R.layout.activity_storage;
    }

    @Override
    public void initView() {
        mDataBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        mDataBinding.tvTotal.setText("");
        mDataBinding.tvFree.setText("");
        mDataBinding.tvUsed.setText("");
    }
}
