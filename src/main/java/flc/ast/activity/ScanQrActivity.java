/*
 * Adapts the library's QR scanning screen with its own layout and a back button. When a server
 * address is scanned, it stores the address in GetFileActivity.serverIp and then opens that
 * screen.
 */
package flc.ast.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.kuailiain.sheng.R;
import com.stark.file.transfer.base.BaseReceiveScanQrActivity1;

public class ScanQrActivity extends BaseReceiveScanQrActivity1 {

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_qr;
    }

    @Override
    public void initUI() {
        // The base setup runs first, and the back button is bound after it.
        super.initUI();
        ImageView ivScanQrBack = findViewById(R.id.ivScanQrBack);
        ivScanQrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void goFileReceiveActivity(String serverIp) {
        // The address travels through a static field rather than the Intent, so it must be set
        // before startActivity.
        GetFileActivity.serverIp = serverIp;
        startActivity(new Intent(this, GetFileActivity.class));
    }
}
