package com.stark.file.transfer.core;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

import stark.common.basic.bean.ContactInfo;
import stark.common.basic.constant.FileType;

/**
 * Stands in for the maker's TransferableReceiveManager: the receiving side of a transfer.
 * <p>
 * It connects to the sender's TCP server (the address from the QR code, the send manager's port)
 * on a background thread and reads the items in the framing that {@link TransferableSendManager}
 * writes. Each file is saved in the "receive" folder of the app's storage under its own name, or
 * under "name(1).ext" and so on where that is taken, and handed on as a {@link FileInfo} whose uri
 * is the saved file's; contacts are handed on as a {@link TfContactInfo}. Each item is acknowledged with one byte. The total, the items and the
 * counts reach the listener on the main thread.
 */
public class TransferableReceiveManager {

    private static final String TAG = "TransferableReceive";

    private static TransferableReceiveManager instance;

    private IReceiveListener listener;
    private Socket socket;
    /** Counts connections, so that an old one can't report into a new one. */
    private int session;

    public static synchronized TransferableReceiveManager getInstance() {
        if (instance == null) {
            instance = new TransferableReceiveManager();
        }
        return instance;
    }

    /**
     * Sets the listener. Events are posted to the main thread, so a listener set in the same main
     * thread task as {@link #connectSender} misses none of them.
     */
    public void setListener(IReceiveListener listener) {
        this.listener = listener;
    }

    /** Connects to the sender at this address in the background and receives everything it sends. */
    public synchronized void connectSender(final String serverIp) {
        TransferableSendManager.closeQuietly(socket);
        socket = null;
        session++;
        final int mySession = session;
        // Found here on the calling (main) thread: blankj's first getApp() must not run off it.
        final File dir = receiveDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                receive(serverIp, mySession, dir);
            }
        }, "TransferableReceive").start();
    }

    /** Stops the connection to the sender; nothing more of it reaches the listener. */
    public synchronized void clear() {
        TransferableSendManager.closeQuietly(socket);
        socket = null;
        session++;
    }

    private void receive(String serverIp, int mySession, File dir) {
        Socket client = null;
        try {
            client = new Socket(serverIp, TransferableSendManager.PORT);
            synchronized (this) {
                if (mySession != session) return;
                socket = client;
            }
            DataInputStream in = new DataInputStream(new BufferedInputStream(client.getInputStream()));
            DataOutputStream out = new DataOutputStream(client.getOutputStream());
            int count = in.readInt();
            postTotal(mySession, count);
            post(mySession, null, count, 0);
            for (int i = 0; i < count; i++) {
                Transferable item = readItem(in, dir);
                // One byte tells the sender this item has arrived.
                out.writeByte(1);
                out.flush();
                post(mySession, item, count, i + 1);
            }
        } catch (IOException e) {
            Log.e(TAG, "receiving stopped", e);
        } finally {
            TransferableSendManager.closeQuietly(client);
        }
    }

    private Transferable readItem(DataInputStream in, File dir) throws IOException {
        TransferableType type = TransferableType.values()[in.readInt()];
        if (type == TransferableType.FILE) {
            String name = TransferableSendManager.readString(in);
            String typeName = TransferableSendManager.readString(in);
            File file = new File(dir, name);
            int dot = name.lastIndexOf('.') < 0 ? name.length() : name.lastIndexOf('.');
            for (int copy = 1; file.exists(); copy++) {
                file = new File(dir, name.substring(0, dot) + "(" + copy + ")" + name.substring(dot));
            }
            OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            try {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.readInt()) > 0) {
                    if (buffer.length < n) {
                        buffer = new byte[n];
                    }
                    in.readFully(buffer, 0, n);
                    os.write(buffer, 0, n);
                }
            } finally {
                os.close();
            }
            FileType fileType = TextUtils.isEmpty(typeName) ? null : FileType.valueOf(typeName);
            return new FileInfo(file.getName(), Uri.fromFile(file).toString(), fileType, file.length());
        } else {
            String json = TransferableSendManager.readString(in);
            List<ContactInfo> contacts = new Gson().fromJson(json, new TypeToken<List<ContactInfo>>() {
            }.getType());
            return new TfContactInfo(contacts);
        }
    }

    /** The "receive" folder in the app's external files dir, or in its files dir if there is none. */
    private static File receiveDir() {
        Application app = Utils.getApp();
        File base = app.getExternalFilesDir(null);
        if (base == null) {
            base = app.getFilesDir();
        }
        File dir = new File(base, "receive");
        dir.mkdirs();
        return dir;
    }

    private void postTotal(final int mySession, final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mySession == session && listener != null) {
                    listener.onGetTotalReceiveCount(count);
                }
            }
        });
    }

    /** Hands on the item (if any) and then the counts, on the main thread. */
    private void post(final int mySession, final Transferable item, final int count, final int completed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mySession != session || listener == null) return;
                if (item != null) {
                    listener.onReceivedTransferable(item);
                }
                listener.onCompleteCount(count, completed);
            }
        });
    }

    /** Hears the receiving progress, on the main thread. */
    public interface IReceiveListener {
        void onGetTotalReceiveCount(int totalCount);

        void onReceivedTransferable(Transferable transferable);

        void onCompleteCount(int totalCount, int completeCount);
    }
}
