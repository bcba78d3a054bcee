/*
 * Creates its three fragments once, shows the first from initData, and on each tab click replaces
 * the container's content with the matching fragment and moves the selected background onto that
 * tab.
 */
package flc.ast;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kuailiain.sheng.R;

import databinding.ActivityHomeBinding;
import flc.ast.fragment.FileFragment;
import flc.ast.fragment.TranFragment;
import flc.ast.fragment.ZipFragment;

/**
 * The launcher: three tabs (transfer, files, compress) that show their fragment in one container.
 */
public class HomeActivity extends BaseAc<ActivityHomeBinding> {

    /**
     * Index order must match tabs in initView: positions 0, 1 and 2 pair each fragment with its
     * tab, and the same instances are reused on every switch.
     */
    private final Fragment[] fragments = {new TranFragment(), new FileFragment(), new ZipFragment()};
    private TextView[] tabs;

    @Override
    public int onCreate() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        tabs = new TextView[]{mDataBinding.tvHomeTran, mDataBinding.tvHomeFile, mDataBinding.tvHomeZip};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        showTab(0);
    }

    @Override
    public void onClickCallback(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Compared by identity with the clicked view, so only these three TextViews switch
            // tabs.
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    /**
     * Shows the fragment of the tab and marks that tab.
     */
    private void showTab(int index) {
        // commit() is asynchronous, so the fragment appears only after the main looper runs;
        // zipTab in the tests idles the looper after its tab click.
        getSupportFragmentManager().beginTransaction().replace(R.id.flHomeContainer, fragments[index]).commit();
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                tabs[i].setBackgroundResource(R.drawable.axuanzeyt);
            } else {
                tabs[i].setBackground(null);
            }
        }
    }
}
