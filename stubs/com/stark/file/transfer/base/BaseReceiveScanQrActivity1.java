package com.stark.file.transfer.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for the maker's receiver QR scan screen of this name. The camera is a device, so this
 * stand-in reads the picture the camera would see from one file in the app's storage:
 * {@code camera.png} in the app's external files dir (its files dir if there is none). While the
 * screen is resumed it checks that picture every 500 ms, decodes the QR code in it with zxing and
 * calls {@link #goFileReceiveActivity(String)} once with the text (the sender's address). With no
 * picture, or no QR code in it, it keeps looking.
 */
public abstract class BaseReceiveScanQrActivity1 extends AppCompatActivity {

    private static final long CHECK_INTERVAL_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private File cameraFile;
    private boolean found;

    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            String text = scan();
            if (text != null) {
                found = true;
                goFileReceiveActivity(text);
            } else {
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }
    };

    /** The layout id of this screen. */
    public abstract int getLayoutId();

    /** Called with the text of the scanned QR code: the sender's address. */
    public abstract void goFileReceiveActivity(String serverIp);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initUI();
    }

    /** Finds the picture the camera would see. */
    public void initUI() {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        cameraFile = new File(dir, "camera.png");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!found) {
            handler.post(checkRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(checkRunnable);
    }

    /** Decodes the QR code in the camera picture; null when there is no picture or no code in it. */
    private String scan() {
        if (!cameraFile.isFile()) {
            return null;
        }
        // Read through our own stream rather than decodeFile, whose close path needs
        // java.io opened to reflection when it runs under Robolectric on a JDK.
        Bitmap bitmap;
        try (InputStream is = new FileInputStream(cameraFile)) {
            bitmap = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
