package com.stark.file.transfer.core;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the maker's TransferableSendManager: the sending side of a transfer.
 * <p>
 * It runs a TCP server on {@link #PORT} (all interfaces). When a receiver connects it streams every
 * transferable: first the number of items, then per item its type and body. A file is its name, its
 * type name and its bytes in chunks (an int length, then the bytes; a length of 0 ends the file),
 * read through the content resolver from the item's uri. Contacts are one JSON string. Strings are an
 * int byte count and UTF-8 bytes. The receiver answers each item with one byte, and only then is the
 * item counted as completed. Progress goes to the listener on the main thread.
 */
public class TransferableSendManager {

    /** The port the sender listens on and the receiver connects to. */
    static final int PORT = 18650;
    private static final String TAG = "TransferableSend";
    private static final int CHUNK_SIZE = 64 * 1024;
    private static final int BIND_TRIES = 10;
    private static final int BIND_RETRY_MS = 30;

    private static TransferableSendManager instance;

    private List<Transferable> transferables = new ArrayList<>();
    private ISendListener sendListener;
    private Runnable connectedListener;
    private ServerSocket serverSocket;
    private Socket socket;
    /** Counts started servers and clears, so that an old session can't report into a new one. */
    private int session;
    // The last progress reported (main thread only), replayed to a listener set later. -1: none yet.
    private int lastCount = -1;
    private int lastCompleted;

    public static synchronized TransferableSendManager getInstance() {
        if (instance == null) {
            instance = new TransferableSendManager();
        }
        return instance;
    }

    public void setTransferables(List<Transferable> transferables) {
        this.transferables = new ArrayList<>(transferables);
    }

    /**
     * Sets the progress listener. The last progress already reported is replayed to it at once, as
     * the listener is usually set after the receiver has connected.
     */
    public void setSendListener(ISendListener listener) {
        sendListener = listener;
        if (listener != null && lastCount >= 0) {
            listener.onCompleteCount(lastCount, lastCompleted);
        }
    }

    /** Sets what runs on the main thread when a receiver connects (the QR screen's hook). */
    public void setOnConnectedListener(Runnable listener) {
        connectedListener = listener;
    }

    /**
     * Starts the server: the port is bound here, and a background thread waits for one receiver and
     * sends it the transferables. A server already running is closed first, and the listener of an
     * earlier send hears nothing of this one.
     */
    public synchronized void startServer() {
        closeSockets();
        session++;
        sendListener = null;
        lastCount = -1;
        lastCompleted = 0;
        final int mySession = session;
        // Taken here on the calling (main) thread: blankj's first getApp() must not run off it.
        final ContentResolver resolver = Utils.getApp().getContentResolver();
        final ServerSocket server;
        try {
            server = openServer();
        } catch (IOException e) {
            Log.e(TAG, "can't open the send server", e);
            return;
        }
        serverSocket = server;
        new Thread(new Runnable() {
            @Override
            public void run() {
                serve(server, mySession, resolver);
            }
        }, "TransferableSend").start();
    }

    /**
     * Binds the port. A server closed just before keeps it until its thread has left accept(), so a
     * refused bind is tried again for a short while.
     */
    private static ServerSocket openServer() throws IOException {
        for (int tries = 1; ; tries++) {
            ServerSocket server = new ServerSocket();
            try {
                server.setReuseAddress(true);
                server.bind(new InetSocketAddress(PORT));
                return server;
            } catch (BindException e) {
                server.close();
                if (tries == BIND_TRIES) throw e;
                try {
                    Thread.sleep(BIND_RETRY_MS);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    /** Stops the server (closes the sockets) and forgets the items and the listeners. */
    public synchronized void clear() {
        closeSockets();
        session++;
        transferables = new ArrayList<>();
        sendListener = null;
        connectedListener = null;
        lastCount = -1;
        lastCompleted = 0;
    }

    /** Waits for a receiver on the background thread, then sends every item to it. */
    private void serve(ServerSocket server, int mySession, ContentResolver resolver) {
        List<Transferable> items;
        Socket client;
        try {
            client = server.accept();
            synchronized (this) {
                if (mySession != session) {
                    client.close();
                    return;
                }
                socket = client;
                items = new ArrayList<>(transferables);
            }
        } catch (IOException e) {
            // The server was closed by clear() or a new start.
            return;
        }
        postConnected(mySession);
        try {
            DataOutputStream out = new DataOutputStream(new BufferedOutputStream(client.getOutputStream()));
            DataInputStream in = new DataInputStream(client.getInputStream());
            int count = items.size();
            out.writeInt(count);
            out.flush();
            postProgress(mySession, count, 0);
            for (int i = 0; i < count; i++) {
                writeItem(out, items.get(i), resolver);
                out.flush();
                // The receiver sends one byte once it has the item.
                in.readByte();
                postProgress(mySession, count, i + 1);
            }
        } catch (IOException e) {
            Log.e(TAG, "sending stopped", e);
        } finally {
            synchronized (this) {
                if (mySession == session) {
                    closeSockets();
                }
            }
        }
    }

    private void writeItem(DataOutputStream out, Transferable item, ContentResolver resolver) throws IOException {
        TransferableType type = item.getTransferType();
        if (type == TransferableType.FILE) {
            FileInfo fileInfo = (FileInfo) item;
            InputStream is = resolver.openInputStream(Uri.parse(fileInfo.getUriStr()));
            if (is == null) {
                throw new IOException("no stream for " + fileInfo.getUriStr());
            }
            try {
                out.writeInt(type.ordinal());
                writeString(out, fileInfo.getName());
                writeString(out, fileInfo.getType() == null ? "" : fileInfo.getType().name());
                InputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[CHUNK_SIZE];
                int n;
                while ((n = bis.read(buffer)) != -1) {
                    out.writeInt(n);
                    out.write(buffer, 0, n);
                }
                out.writeInt(0);
            } finally {
                is.close();
            }
        } else {
            out.writeInt(type.ordinal());
            writeString(out, new Gson().toJson(((TfContactInfo) item).getContactInfoList()));
        }
    }

    private void postConnected(final int mySession) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mySession == session && connectedListener != null) {
                    connectedListener.run();
                }
            }
        });
    }

    /** Keeps the progress and hands it to the listener, on the main thread. */
    private void postProgress(final int mySession, final int count, final int completed) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mySession != session) return;
                lastCount = count;
                lastCompleted = completed;
                if (sendListener != null) {
                    sendListener.onCompleteCount(count, completed);
                }
            }
        });
    }

    private void closeSockets() {
        closeQuietly(socket);
        closeQuietly(serverSocket);
        socket = null;
        serverSocket = null;
    }

    static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** Writes a string as an int byte count and its UTF-8 bytes (no 64 KB limit, unlike writeUTF). */
    static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    /** Reads a string written by {@link #writeString}. */
    static String readString(DataInputStream in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Hears the sending progress, on the main thread. */
    public interface ISendListener {
        void onCompleteCount(int count, int completedCount);
    }
}
