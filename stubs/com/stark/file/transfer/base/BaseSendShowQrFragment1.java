package com.stark.file.transfer.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.stark.file.transfer.core.TransferableSendManager;

import java.util.Locale;

import stark.common.basic.base.BaseNoModelFragment;

/**
 * Stands in for the maker's sender QR fragment of this name. When it shows, it starts the send
 * server ({@link TransferableSendManager}), draws a QR code of this device's Wi-Fi IPv4 address into
 * {@link #getShowQrCodeView()}, and calls {@link #goFileSendActivity()} on the main thread when a
 * receiver connects.
 *
 * @param <DB> the binding class of the subclass's layout
 */
public abstract class BaseSendShowQrFragment1<DB> extends BaseNoModelFragment<DB> {

    private static final int QR_SIZE = 512;

    /** The view the QR code is drawn into. */
    public abstract ImageView getShowQrCodeView();

    /** Called when a receiver has connected. */
    public abstract void goFileSendActivity();

    @Override
    public void initView() {
        TransferableSendManager manager = TransferableSendManager.getInstance();
        manager.setOnConnectedListener(new Runnable() {
            @Override
            public void run() {
                goFileSendActivity();
            }
        });
        manager.startServer();
        try {
            getShowQrCodeView().setImageBitmap(createQrCode(getWifiIp()));
        } catch (WriterException e) {
            Log.e("BaseSendShowQr", "can't draw the QR code", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This screen is gone: a later connection must not call into it.
        TransferableSendManager.getInstance().setOnConnectedListener(null);
    }

    /** This device's Wi-Fi IPv4 address as a dotted string (the int is in little-endian order). */
    private String getWifiIp() {
        WifiManager wifiManager = (WifiManager) requireContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d",
                ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >>> 24) & 0xff);
    }

    /** Draws the text as a black on white QR code. */
    private static Bitmap createQrCode(String text) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
