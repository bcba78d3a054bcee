/*
 * Drives the Transfer tab end to end under Robolectric: the home screen's device status, sending
 * pictures and contacts from the app to itself over the loopback address, and the transfer records
 * screen. Started activities are not run by themselves; a test drains intents from the shadow
 * application into a list and builds the one it wants with next, so the order of next calls
 * decides which screen is live. A transfer pairs a sender and a receiver in one process, linked by
 * the QR image the sender shows, and both sides advance only while the main looper is pumped.
 * Stored records are read back through SPUtil. The static fields and helpers are shared with
 * TransferRulesTest, so host() must run before each test to reset them.
 */
package flc.ast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.kuailiain.sheng.R;
import com.stark.file.transfer.core.TransferableSendManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import bean.SelectedFile;
import bean.TransferRecord;
import flc.ast.activity.GetFileActivity;
import flc.ast.activity.GetQrActivity;
import flc.ast.activity.PreviewImgActivity;
import flc.ast.activity.PreviewVideoActivity;
import flc.ast.activity.ScanQrActivity;
import flc.ast.activity.SendContactsActivity;
import flc.ast.activity.SendFileActivity;
import flc.ast.activity.SendPicVideoActivity;
import flc.ast.activity.TranRecordActivity;
import stark.common.basic.bean.ContactInfo;
import stark.common.basic.utils.SPUtil;

import static flc.ast.HostData.idle;
import static flc.ast.HostData.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Transfer tab's jobs, from the home screen to what the screens show and store. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    /**
     * The application of the current test, set again by host().
     */
    static Application app;
    /**
     * Storage root from HostData.storage(); test files are written under it.
     */
    static File root;
    /**
     * The current test's media store provider; image() adds a row to it for each file.
     */
    static HostData.MediaStoreProvider media;
    /**
     * Intents drained from the shadow application but not yet built. started() appends to it and
     * next() removes the one it builds, so an intent survives across calls even though the shadow
     * hands each out only once; host() clears it because it is static.
     */
    private static final List<Intent> started = new ArrayList<>();

    @Before
    public void setUp() {
        host();
    }

    @After
    public void tearDown() {
        // The send manager is a process-wide singleton; clearing it keeps one test's queued items
        // out of the next.
        TransferableSendManager.getInstance().clear();
    }

    @Test
    public void homeShowsTheDeviceAndOpensTheSendDialog() {
        // 100 blocks with 25 free leaves 75 used: the screen shows 75 percent and 300KB of 400KB,
        // so each block counts as 4KB here.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 25, 25);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // Bluetooth off, both location providers off and Wi-Fi on give each status icon a known
        // first state, which the changes below flip.
        Shadows.shadowOf(bluetooth).setEnabled(false);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Activity home = controller.get();
        // With no name stored under MyName yet, the name field shows Build.DEVICE.
        assertEquals(Build.DEVICE, text(home, R.id.tvPhoneName));
        assertEquals(app.getString(R.string.phone_model) + " " + Build.MODEL, text(home, R.id.tvPhoneModel));
        assertEquals(R.drawable.alanyag, drawable(home, R.id.ivBluetooth));
        assertEquals(R.drawable.awifikai, drawable(home, R.id.ivWifi));
        assertEquals(R.drawable.agpsguan, drawable(home, R.id.ivGps));
        assertEquals("75", text(home, R.id.tvStoragePercent));
        assertEquals("300KB/400KB", text(home, R.id.tvStorage));
        // The progress bar's value is checked only after two seconds of main looper time have run,
        // while the texts above are already set by setup.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(75, ((ProgressBar) home.findViewById(R.id.storageProgress)).getProgress());
        // Indexed by Calendar.DAY_OF_WEEK minus one, which runs from Sunday at 1: Sunday maps to
        // week7 and, for example, Wednesday (4) to days[3], week3.
        int[] days = {R.string.week7, R.string.week1, R.string.week2, R.string.week3, R.string.week4, R.string.week5,
                R.string.week6};
        Calendar now = Calendar.getInstance();
        // The day is zero-padded to two digits; Calendar.MONTH starts at 0, hence the plus one.
        assertEquals(String.format("%02d", now.get(Calendar.DAY_OF_MONTH)), text(home, R.id.tvDay));
        assertEquals("/" + (now.get(Calendar.MONTH) + 1) + "月", text(home, R.id.tvMonth));
        assertEquals(app.getString(days[now.get(Calendar.DAY_OF_WEEK) - 1]) + "  " + now.get(Calendar.YEAR) + "年",
                text(home, R.id.tvWeekYear));

        // The status is read again on return: a stored name, Bluetooth and location on, Wi-Fi off.
        SPUtil.putString(app, "MyName", "Lan");
        Shadows.shadowOf(bluetooth).setEnabled(true);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // Only pause and resume are cycled, so the same activity and views are checked again and
        // no new screen is built.
        controller.pause().resume();
        assertEquals("Lan", text(home, R.id.tvPhoneName));
        assertEquals(R.drawable.alanyakai, drawable(home, R.id.ivBluetooth));
        assertEquals(R.drawable.awifiguan, drawable(home, R.id.ivWifi));
        assertEquals(R.drawable.agpskai, drawable(home, R.id.ivGps));

        // Send opens a dialog rather than starting an activity; getLatestDialog returns the most
        // recent dialog shown.
        home.findViewById(R.id.ivTranSend).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesAndContactsGoFromSenderToReceiver() throws Exception {
        // A fixed seed makes the 100,000 bytes the same on every run, and comparing them at the
        // receiver checks the whole payload byte for byte.
        byte[] big = new byte[100_000];
        new Random(1).nextBytes(big);
        File a = image("DCIM/Camera", "a.png", big, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, null);
        // Both pictures are named a.png in different folders, so the receiver has to keep both and
        // the second arrives as a(1).png.
        File b = image("Pictures", "a.png", "small".getBytes(), MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, null);
        // Pictures/a.png is the older one, so that its album comes second even across a second's turn.
        ContentValues older = new ContentValues();
        older.put(MediaStore.MediaColumns.DATE_MODIFIED, 0);
        // The row is matched on the _data column by the file's path.
        media.update(MediaStore.Files.getContentUri("external"), older, "_data=?", new String[]{b.getPath()});
        HostData.ContactsProvider contacts = HostData.contacts();
        // Id 1 is added twice with different numbers, so the list shows three rows for two people.
        contacts.add(1, "Zhao", "111");
        contacts.add(2, "李四", "222");
        contacts.add(1, "Zhao", "112");
        Activity home = home();

        // send() presses home's Send, then the dialog's picture button, and builds the screen that
        // starts.
        Activity pics = send(home, R.id.ivDialogSendPicture, SendPicVideoActivity.class);
        assertEquals(app.getString(R.string.send_picture), text(pics, R.id.tvTitle));
        RecyclerView albums = pics.findViewById(R.id.rvAlbum);
        // One album per folder; waitFor keeps running main looper tasks until both album rows are
        // bound.
        waitFor(() -> albums.getChildCount() == 2);
        // Clicking an album row selects all its items, so the start label counts two.
        albums.getChildAt(0).performClick();
        albums.getChildAt(1).performClick();
        assertEquals(app.getString(R.string.send_def2) + "2)", text(pics, R.id.tvSendPicVideoStart));
        // A send left at the QR screen with Back: the next send still gets its server.
        pics.findViewById(R.id.tvSendPicVideoStart).performClick();
        // The first send's QR screen is built and left with Back, which the existing note covers;
        // its intent is consumed here so transfer() builds the second one.
        next(GetQrActivity.class).findViewById(R.id.ivBack).performClick();
        pics.findViewById(R.id.tvSendPicVideoStart).performClick();
        List<Activity> ends = transfer(home);
        // Received files land in a receive folder under the app's external files directory.
        File received = new File(app.getExternalFilesDir(null), "receive");
        assertArrayEquals(big, Files.readAllBytes(new File(received, "a.png").toPath()));
        assertArrayEquals("small".getBytes(), Files.readAllBytes(new File(received, "a(1).png").toPath()));
        // Each end shows one row; the sent row's file list holds both pictures.
        assertEquals(1, rows(ends.get(0)).size());
        assertEquals(2, ((RecyclerView) rows(ends.get(0)).get(0).findViewById(R.id.rvTranRecordItemList1)).getChildCount());
        assertEquals(1, rows(ends.get(1)).size());

        Activity people = send(home, R.id.ivDialogSendContacts, SendContactsActivity.class);
        RecyclerView list = people.findViewById(R.id.contactRecyclerView);
        // Three contact rows; the manage button selects them all, so the label counts three.
        waitFor(() -> list.getChildCount() == 3);
        people.findViewById(R.id.tvSendContactsManage).performClick();
        assertEquals(app.getString(R.string.send_def2) + "3)", text(people, R.id.tvSendContactsStart));
        people.findViewById(R.id.tvSendContactsStart).performClick();
        ends = transfer(home);
        // The sent side now shows two rows: the earlier pictures record and this contacts record.
        assertEquals(2, rows(ends.get(0)).size());
        assertEquals("李四", text(rows(ends.get(1)).get(1), R.id.tvTRI2ItemName));

        // Received, sent, received, sent: the files and the contacts each in a record of their own.
        List<TransferRecord> records = records();
        // The stored list keeps the order records were added; type 1 marks a received record and 2
        // a sent one, and in each transfer the receiver's record is added first.
        assertEquals(Arrays.asList(1, 2, 1, 2), Arrays.asList(records.get(0).type, records.get(1).type,
                records.get(2).type, records.get(3).type));
        // The sent record keeps the source paths; the received one keeps the paths under receive,
        // renamed copy included.
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), paths(records.get(1).files));
        assertEquals(Arrays.asList(new File(received, "a.png").getPath(), new File(received, "a(1).png").getPath()),
                paths(records.get(0).files));
        // Both contact records hold the same contacts in the same order and no files.
        for (TransferRecord record : records.subList(2, 4)) {
            assertEquals(0, record.files.size());
            assertEquals(Arrays.asList("李四", "Zhao"), Arrays.asList(record.contacts.get(0).getName(),
                    record.contacts.get(1).getName()));
        }
        // Deleting one of Zhao's two numbers from the sent record leaves the other.
        click(ends.get(0), R.id.tvTranRecordManage);
        // Item 1 of the contact list in the sent screen's second row is the entry with the first
        // of the two numbers; only it is removed, leaving 222 and 112.
        item(rows(ends.get(0)).get(1), R.id.rvTranRecordItemList2, 1).performClick();
        click(ends.get(0), R.id.tvTranRecordDelete);
        List<ContactInfo> left = records().get(3).contacts;
        assertEquals(Arrays.asList("222", "112"), Arrays.asList(left.get(0).getPhone(), left.get(1).getPhone()));
    }

    /**
     * Runs the transfer that the send screen has set up: the sender's QR code is what the camera
     * sees on a receiver opened from home. Checks both ends and returns their records screens
     * (sent, received).
     */
    static List<Activity> transfer(Activity home) throws Exception {
        // The send screen started this QR screen; building it shows the code that camera() then
        // saves.
        GetQrActivity qr = next(GetQrActivity.class);
        camera(qr);
        // Receive on home starts the scanner, which next builds so it can read camera.png.
        home.findViewById(R.id.ivTranReceive).performClick();
        next(ScanQrActivity.class);
        idle();
        GetFileActivity get = next(GetFileActivity.class);
        // host() gave Wi-Fi the loopback address, so the receiver connects to the sender running
        // in the same process.
        assertEquals(InetAddress.getLoopbackAddress().getHostAddress(), GetFileActivity.serverIp);
        // Both ends share the records screen's static side: the receiver's screen is opened first.
        waitFor(() -> started(TranRecordActivity.class));
        List<Activity> ends = new ArrayList<>();
        ends.add(next(TranRecordActivity.class));
        // The send screen's intent was waiting in the started list; building it now lets the
        // sender's side finish, and its records screen goes to the front of ends.
        SendFileActivity send = next(SendFileActivity.class);
        waitFor(() -> started(TranRecordActivity.class));
        ends.add(0, next(TranRecordActivity.class));
        // Both ends report 100% and success.
        assertEquals(Arrays.asList("100%", app.getString(R.string.get_suc), "100%", app.getString(R.string.get_suc)),
                Arrays.asList(text(send, R.id.tvSendFilePercent), text(send, R.id.tvSendFileStatus),
                        text(get, R.id.tvGetFileProgress), text(get, R.id.tvGetFileState)));
        // The sent screen opens with its Send tab highlighted and the received one with its Get
        // tab.
        assertEquals(R.drawable.axuanzeyt, Shadows.shadowOf(ends.get(0).findViewById(R.id.tvTranRecordSend).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.axuanzeyt, Shadows.shadowOf(ends.get(1).findViewById(R.id.tvTranRecordGet).getBackground()).getCreatedFromResId());
        // The receiver's done button returns to home; next consumes that intent so it is not left
        // in the list for a later transfer.
        get.findViewById(R.id.ivGetFileComp).performClick();
        next(HomeActivity.class);
        return ends;
    }

    @Test
    public void recordsShowPreviewAndDeleteTheChosenItems() throws Exception {
        // One-byte files whose extensions decide whether a picture or a video preview opens.
        File x = HostData.file(new File(root, "r"), "x.png", new byte[1]);
        File y = HostData.file(new File(root, "r"), "y.mp4", new byte[1]);
        File z = HostData.file(new File(root, "r"), "z.jpg", new byte[1]);
        // Two received records and one sent; only the first has contacts.
        store(record(1, files(x, y), new ContactInfo(1, "Ann", "1"), new ContactInfo(2, "Bo", "2")),
                record(1, files(z)), record(2, files(z)));
        Activity home = home();
        home.findViewById(R.id.ivTranRecord).performClick();
        Activity screen = next(TranRecordActivity.class);
        // The screen opens on the received side, which holds the two type 1 records.
        assertEquals(2, rows(screen).size());

        click(screen, R.id.tvTranRecordDelete);
        click(screen, R.id.tvTranRecordManage);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llTranRecordEdit).getVisibility());
        // In manage mode with nothing chosen, Delete only shows a toast.
        click(screen, R.id.tvTranRecordDelete);
        assertEquals(app.getString(R.string.please_sel_delete_record), toast());
        // Chooses the first file and the first contact of the first row, then the whole second
        // row.
        item(rows(screen).get(0), R.id.rvTranRecordItemList1, 0).performClick();
        item(rows(screen).get(0), R.id.rvTranRecordItemList2, 0).performClick();
        rows(screen).get(1).performClick();
        click(screen, R.id.tvTranRecordDelete);
        List<TransferRecord> records = records();
        // The second received record is gone, the first keeps y.mp4 and Bo, and the sent record is
        // untouched.
        assertEquals(2, records.size());
        assertEquals(Arrays.asList(y.getPath()), paths(records.get(0).files));
        assertEquals("Bo", records.get(0).contacts.get(0).getName());
        assertEquals(2, records.get(1).type);
        assertEquals(1, rows(screen).size());
        // After a delete the screen leaves manage mode and the button reads manage again.
        assertEquals(app.getString(R.string.manage), text(screen, R.id.tvTranRecordManage));

        // The one item left in the received row is y.mp4, so a video preview opens, with its
        // delete button hidden.
        item(rows(screen).get(0), R.id.rvTranRecordItemList1, 0).performClick();
        PreviewVideoActivity video = next(PreviewVideoActivity.class);
        assertEquals(View.GONE, video.findViewById(R.id.tvPreviewVideoDelete).getVisibility());
        // The sent side's single record holds z.jpg, so an image preview opens with its path in
        // the static imgPath.
        click(screen, R.id.tvTranRecordSend);
        item(rows(screen).get(0), R.id.rvTranRecordItemList1, 0).performClick();
        PreviewImgActivity picture = next(PreviewImgActivity.class);
        assertEquals(z.getPath(), PreviewImgActivity.imgPath);
        assertEquals(View.GONE, picture.findViewById(R.id.tvPreviewImgDelete).getVisibility());
        click(screen, R.id.tvTranRecordBack);
        next(HomeActivity.class);
    }

    // ---- helpers, shared with TransferRulesTest ----

    /** The host before each test: mounted storage, the grants, a media store, Wi-Fi at the loopback address. */
    static void host() {
        root = HostData.storage();
        app = RuntimeEnvironment.getApplication();
        // started is static, so intents left by an earlier test would otherwise be built by this
        // one.
        started.clear();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // Wi-Fi reports the loopback address, which transfer() later finds as the receiver's
        // server IP.
        Shadows.shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
        Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        media = HostData.mediaStore();
    }

    /** A file on the storage with its media store row; the media store serves its bytes (from the supplier if given). */
    static File image(String dir, String name, byte[] bytes, int type, Supplier<InputStream> stream) throws Exception {
        File file = HostData.file(new File(root, dir), name, bytes);
        long id = media.add(file, type, type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE ? "image/*" : "video/*");
        // Opening the row's external content URI then yields these bytes, or the supplier's
        // stream, which lets a test delay or watch the read.
        Shadows.shadowOf(app.getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id),
                stream != null ? stream : () -> new ByteArrayInputStream(bytes));
        return file;
    }

    /** What the camera sees: the QR code the sender's screen shows. */
    static void camera(Activity qr) throws Exception {
        // Throws ClassCastException if the QR view's drawable is not a BitmapDrawable; each call
        // overwrites the previous camera.png.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.ivQrCode)).getDrawable()).getBitmap();
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(null), "camera.png"))) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Activity home() {
        // Builds HomeActivity directly rather than through the launcher intent.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Home's Send, then a button of the send dialog. */
    static <T extends Activity> T send(Activity home, int button, Class<T> screen) {
        home.findViewById(R.id.ivTranSend).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return next(screen);
    }

    static TransferRecord record(int type, List<SelectedFile> files, ContactInfo... contacts) {
        // The contacts are copied into an ArrayList because Arrays.asList is fixed-size and
        // deleting a contact removes it from this list.
        return new TransferRecord("2026/01/02 03:04", type, files, new ArrayList<>(Arrays.asList(contacts)), false);
    }

    static List<SelectedFile> files(File... files) {
        List<SelectedFile> list = new ArrayList<>();
        for (File file : files) {
            list.add(new SelectedFile(file.getPath(), false));
        }
        return list;
    }

    static void store(TransferRecord... records) {
        // The TypeToken carries the generic list type so Gson writes and reads TransferRecord
        // elements.
        SPUtil.putObject(app, Arrays.asList(records), new TypeToken<List<TransferRecord>>() {
        }.getType());
    }

    static List<TransferRecord> records() {
        // Returns null when nothing has been stored, which the cancel test relies on.
        return SPUtil.getObject(app, new TypeToken<List<TransferRecord>>() {
        }.getType());
    }

    static List<String> paths(List<SelectedFile> files) {
        List<String> list = new ArrayList<>();
        for (SelectedFile file : files) {
            list.add(file.path);
        }
        return list;
    }

    /** The rows the records screen shows. */
    static List<View> rows(Activity screen) {
        // idle() runs pending work first so the list's rows are bound.
        idle();
        RecyclerView list = screen.findViewById(R.id.rvTranRecord);
        List<View> rows = new ArrayList<>();
        // A list that is not visible yields no rows; otherwise only laid-out children count, not
        // every adapter item.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** An item of a list inside a row. */
    static View item(View row, int list, int index) {
        idle();
        // getChildAt counts laid-out children, which matches the adapter position only while the
        // whole inner list fits on screen.
        return ((RecyclerView) row.findViewById(list)).getChildAt(index);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle() after the click runs whatever the click posted before the caller checks the
        // screen.
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int drawable(Activity activity, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons are
        // compared by resource id.
        return Shadows.shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Whether a screen of this class was started (the host keeps one list for all screens). */
    static boolean started(Class<?> cls) {
        List<Intent> latest = new ArrayList<>();
        // Each intent the shadow hands out goes to the front of latest, reversing the order in
        // which they were drained, before all of them join the end of started.
        for (Intent intent; (intent = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            latest.add(0, intent);
        }
        started.addAll(latest);
        for (Intent intent : started) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Builds the screen of this class that was started first. */
    static <T extends Activity> T next(Class<T> cls) {
        // Fails with the class name if no such intent was started.
        assertTrue(cls.getSimpleName() + " not started", started(cls));
        for (Intent intent : started) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                // Removing and then returning at once avoids a ConcurrentModificationException,
                // and a second call for the same class builds the next intent.
                started.remove(intent);
                // The activity is built with the started intent so its extras reach it.
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
        }
        return null;
    }

    /** Runs the main looper's tasks one at a time until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        // The ten-second limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // An idle looper means the condition waits on another thread, so the loop sleeps 5 ms
            // instead of spinning; otherwise it runs one task and checks again.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
    }
}
