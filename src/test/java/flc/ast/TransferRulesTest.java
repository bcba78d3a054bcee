/*
 * Checks the rules behind the Transfer tab, using the helpers and shared static state of
 * TransferJobsTest, whose host() runs before each test. It covers how the media and contact send
 * screens count a selection from album rows, single items, the select-all button and the strip of
 * chosen items, and what they show when grants are denied. It also covers progress and cancel for
 * a transfer held at two of three files, and how deletion on the records screen removes only the
 * chosen items of the side shown. The release latch holds back the third file's bytes in one test
 * and is opened in tearDown, so a blocked read never outlives its test.
 */
package flc.ast;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuailiain.sheng.R;
import com.stark.file.transfer.core.TransferableSendManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import bean.TransferRecord;
import flc.ast.activity.GetFileActivity;
import flc.ast.activity.GetQrActivity;
import flc.ast.activity.ScanQrActivity;
import flc.ast.activity.SendContactsActivity;
import flc.ast.activity.SendFileActivity;
import flc.ast.activity.SendPicVideoActivity;
import flc.ast.activity.TranRecordActivity;
import stark.common.basic.bean.ContactInfo;

import static flc.ast.TransferJobsTest.*;
import static flc.ast.HostData.idle;
import static flc.ast.HostData.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the Transfer tab's jobs rest on: selection counts, denied grants, progress, cancel, record deletion. */
@RunWith(RobolectricTestRunner.class)
public class TransferRulesTest {

    private static final int VIDEO = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    /**
     * JUnit makes a new instance per test, so each test gets a fresh, closed latch.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() {
        host();
    }

    @After
    public void tearDown() {
        // Opens the latch even when a test failed before its own countDown, freeing a read still
        // waiting on it.
        release.countDown();
        TransferableSendManager.getInstance().clear();
    }

    @Test
    public void mediaSelectionRecountsFromAlbumsImagesAndTheStrip() throws Exception {
        // Three videos in two folders plus one picture: the video screen shows two albums and
        // leaves the picture out.
        image("Movies/A", "v1.mp4", new byte[1], VIDEO, null);
        image("Movies/A", "v2.mp4", new byte[1], VIDEO, null);
        image("Movies/B", "v3.mp4", new byte[1], VIDEO, null);
        image("DCIM", "p.png", new byte[1], MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, null);
        Activity screen = send(home(), R.id.ivDialogSendVideo, SendPicVideoActivity.class);
        assertEquals(app.getString(R.string.send_video), text(screen, R.id.tvTitle));
        RecyclerView albums = screen.findViewById(R.id.rvAlbum);
        waitFor(() -> albums.getChildCount() == 2);

        // Album 0 holds v1 and v2; the manage label stays all_sel because not everything is
        // chosen.
        albums.getChildAt(0).performClick();
        assertCount(screen, 2, R.string.all_sel);
        // Clearing one item of the album drops the count to one and changes the album's mark to
        // aweixzp.
        item(albums.getChildAt(0), R.id.rvAlbumItemList, 0).performClick();
        assertCount(screen, 1, R.string.all_sel);
        assertEquals(R.drawable.aweixzp, Shadows.shadowOf(((ImageView) albums.getChildAt(0)
                .findViewById(R.id.ivAlbumItemSel)).getDrawable()).getCreatedFromResId());
        // The first press chooses all three videos and the label turns to all_no_sel; the second
        // clears them all.
        click(screen, R.id.tvSendPicVideoManage);
        assertCount(screen, 3, R.string.all_no_sel);
        click(screen, R.id.tvSendPicVideoManage);
        assertCount(screen, 0, R.string.all_sel);
        albums.getChildAt(1).performClick();
        assertCount(screen, 1, R.string.all_sel);
        ((RecyclerView) screen.findViewById(R.id.rvSelected)).getChildAt(0).performClick();
        assertCount(screen, 0, R.string.all_sel);

        // With nothing chosen, start only toasts and no QR screen is started.
        click(screen, R.id.tvSendPicVideoStart);
        assertEquals(app.getString(R.string.please_sel_send_pic_video), toast());
        assertFalse(started(GetQrActivity.class));
    }

    private static void assertCount(Activity screen, int count, int manage) {
        idle();
        // For example, a count of 2 gives send_def2 followed by 2).
        assertEquals(app.getString(R.string.send_def2) + count + ")", text(screen, R.id.tvSendPicVideoStart));
        assertEquals(count, ((RecyclerView) screen.findViewById(R.id.rvSelected)).getChildCount());
        assertEquals(app.getString(manage), text(screen, R.id.tvSendPicVideoManage));
    }

    @Test
    public void contactsSortByInitialJumpByLetterAndCountTheSelection() throws Exception {
        HostData.ContactsProvider contacts = HostData.contacts();
        // The last contact has no name: it goes under "#", after 9Lives.
        String[] names = {"Zoe", "王五", "bob", "Amy", "李雷", "9Lives", "Cat1", "Cat2", "Cat3", "Cat4", "Cat5", "Cat6", null};
        for (int i = 0; i < names.length; i++) {
            // Phone numbers run from 1000 up to 10012.
            contacts.add(i + 1, names[i], "100" + i);
        }
        Activity screen = send(home(), R.id.ivDialogSendContacts, SendContactsActivity.class);
        RecyclerView list = screen.findViewById(R.id.contactRecyclerView);
        waitFor(() -> list.getChildCount() > 0);
        // The digit-initial row and the nameless row come before the letters, and case is ignored:
        // bob follows Amy.
        assertEquals(Arrays.asList("9Lives", "", "Amy", "bob"), Arrays.asList(text(list.getChildAt(0), R.id.tvContactItemName),
                text(list.getChildAt(1), R.id.tvContactItemName), text(list.getChildAt(2), R.id.tvContactItemName),
                text(list.getChildAt(3), R.id.tvContactItemName)));

        // W is the 23rd letter; 王五 is the 12th contact, below the screen until the list scrolls to it.
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // Position 11 follows the digit and nameless rows, A, B, the six C rows and the L row, so
        // it is off screen before the jump.
        assertTrue(rows.findLastVisibleItemPosition() < 11);
        RecyclerView letters = screen.findViewById(R.id.letterRecyclerView);
        // The letter list is scrolled first because findViewHolderForAdapterPosition returns null
        // for an unbound position; 22 is W, counting A as 0.
        letters.scrollToPosition(22);
        idle();
        letters.findViewHolderForAdapterPosition(22).itemView.performClick();
        // The scroll after the letter click is given two seconds of looper time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(rows.findFirstVisibleItemPosition() <= 11 && rows.findLastVisibleItemPosition() >= 11);
        assertEquals("王五", text(rows.findViewByPosition(11), R.id.tvContactItemName));
        // The letter jumped to takes the highlight color, while A, checked after scrolling back,
        // keeps the plain one.
        assertEquals(Color.parseColor("#00CE7F"), ((TextView) letters.findViewHolderForAdapterPosition(22).itemView).getCurrentTextColor());
        letters.scrollToPosition(0);
        idle();
        assertEquals(Color.parseColor("#B0B0B0"), ((TextView) letters.findViewHolderForAdapterPosition(0).itemView).getCurrentTextColor());

        // A row click toggles its contact, so two clicks bring the count back to zero.
        rows.findViewByPosition(11).performClick();
        assertContacts(screen, 1, R.string.all_sel);
        rows.findViewByPosition(11).performClick();
        assertContacts(screen, 0, R.string.all_sel);
        click(screen, R.id.tvSendContactsManage);
        // Select-all counts every contact, the nameless one included: 13.
        assertContacts(screen, names.length, R.string.all_no_sel);
        click(screen, R.id.tvSendContactsManage);
        assertContacts(screen, 0, R.string.all_sel);
        click(screen, R.id.tvSendContactsStart);
        assertEquals(app.getString(R.string.please_sel_send_contacts), toast());
        assertFalse(started(GetQrActivity.class));
    }

    private static void assertContacts(Activity screen, int count, int manage) {
        idle();
        assertEquals(app.getString(R.string.send_def2) + count + ")", text(screen, R.id.tvSendContactsStart));
        assertEquals(app.getString(manage), text(screen, R.id.tvSendContactsManage));
    }

    @Test
    public void deniedGrantsShowTheEmptyViewsAndTheCameraToast() throws Exception {
        image("DCIM", "p.png", new byte[1], MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, null);
        HostData.contacts().add(1, "Amy", "1");
        // Images, contacts and the camera are denied; the other grants from host() stay.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_CONTACTS,
                Manifest.permission.CAMERA);
        Activity home = home();
        Activity pictures = send(home, R.id.ivDialogSendPicture, SendPicVideoActivity.class);
        idle();
        // The empty view takes the album list's place.
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(View.GONE, pictures.findViewById(R.id.rvAlbum).getVisibility());
        Activity people = send(home, R.id.ivDialogSendContacts, SendContactsActivity.class);
        idle();
        assertEquals(View.VISIBLE, people.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(0, ((RecyclerView) people.findViewById(R.id.contactRecyclerView)).getChildCount());
        home.findViewById(R.id.ivTranReceive).performClick();
        // Receive without the camera grant only toasts; the scanner is never started.
        assertEquals(app.getString(R.string.no_permission), toast());
        assertFalse(started(ScanQrActivity.class));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void progressCountsAndCancelBeforeTheEnd() throws Exception {
        CountDownLatch closed = new CountDownLatch(1);
        image("Movies", "v1.mp4", new byte[10], VIDEO, null);
        image("Movies", "v2.mp4", new byte[10], VIDEO, null);
        // The host is slow to give the third file: the transfer stops at two of three until released.
        image("Movies", "v3.mp4", new byte[10], VIDEO, () -> {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // closed counts down when the sender closes the third stream, so the test can see the
            // stream was let go after the cancel.
            return new ByteArrayInputStream(new byte[10]) {
                @Override
                public void close() {
                    closed.countDown();
                }
            };
        });
        Activity home = home();
        Activity screen = send(home, R.id.ivDialogSendVideo, SendPicVideoActivity.class);
        // All three videos sit in one Movies album.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rvAlbum)).getChildCount() == 1);
        // The manage button chooses all three videos before the send starts.
        click(screen, R.id.tvSendPicVideoManage);
        click(screen, R.id.tvSendPicVideoStart);
        camera(next(GetQrActivity.class));
        home.findViewById(R.id.ivTranReceive).performClick();
        next(ScanQrActivity.class);
        idle();
        GetFileActivity get = next(GetFileActivity.class);
        // Two of three files done gives 2 × 100 / 3 = 66.67, shown truncated as 66%.
        waitFor(() -> text(get, R.id.tvGetFileProgress).equals("66%"));
        assertEquals(app.getString(R.string.get_ing), text(get, R.id.tvGetFileState));
        assertEquals(66, ((ProgressBar) get.findViewById(R.id.pbGetFile)).getProgress());
        // The send screen's intent was waiting; building it now shows the sender at the same 66%.
        SendFileActivity send = next(SendFileActivity.class);
        waitFor(() -> text(send, R.id.tvSendFilePercent).equals("66%"));
        assertEquals(app.getString(R.string.send_ing), text(send, R.id.tvSendFileStatus));

        // Cancelling on the sender finishes its screen while the third read is still blocked.
        click(send, R.id.ivSendFileComp);
        assertTrue(send.isFinishing());
        release.countDown();
        // Releasing the latch lets the held read return, and closed shows its stream was closed.
        assertTrue(closed.await(10, TimeUnit.SECONDS));
        idle();
        // The sender's percent stays at 66% after the cancel.
        assertEquals("66%", text(send, R.id.tvSendFilePercent));
        click(get, R.id.ivGetFileComp);
        assertTrue(get.isFinishing());
        // Neither end opens records or home, and records() is null because nothing was stored.
        assertFalse(started(TranRecordActivity.class) || started(HomeActivity.class));
        assertNull(records());
    }

    private static ContactInfo contact(long id) {
        // The id also builds the name and the phone, for example 3 gives C3 and 3.
        return new ContactInfo(id, "C" + id, "" + id);
    }

    @Test
    public void deletionRemovesTheChosenItemsOfItsSideOnly() throws Exception {
        Activity home = home();
        home.findViewById(R.id.ivTranRecord).performClick();
        Activity empty = next(TranRecordActivity.class);
        // With no records the empty view shows, and manage does not bring up the edit bar.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.llEmpty).getVisibility());
        click(empty, R.id.tvTranRecordManage);
        assertEquals(View.GONE, empty.findViewById(R.id.llTranRecordEdit).getVisibility());

        File[] f = new File[4];
        for (int i = 0; i < 4; i++) {
            f[i] = HostData.file(root, "f" + i + ".png", new byte[1]);
        }
        // Contact 2 of the first record has no name.
        store(record(2, files(f[0], f[1]), contact(1), new ContactInfo(2, null, "2")), record(2, files(f[2], f[3]), contact(3), contact(4)),
                record(1, files(f[2]), contact(2)));
        home.findViewById(R.id.ivTranRecord).performClick();
        Activity screen = next(TranRecordActivity.class);
        // Switches to the sent side so rows 0 and 1 are the two type 2 records.
        click(screen, R.id.tvTranRecordSend);
        click(screen, R.id.tvTranRecordManage);
        // The last file and contact of the first record and the first of the second.
        for (int list : new int[]{R.id.rvTranRecordItemList1, R.id.rvTranRecordItemList2}) {
            item(rows(screen).get(0), list, 1).performClick();
            item(rows(screen).get(1), list, 0).performClick();
        }
        click(screen, R.id.tvTranRecordDelete);
        List<TransferRecord> records = records();
        assertEquals(Arrays.asList(f[0].getPath()), paths(records.get(0).files));
        assertEquals(Arrays.asList(f[3].getPath()), paths(records.get(1).files));
        assertEquals(Arrays.asList(1L, 4L), Arrays.asList(records.get(0).contacts.get(0).getId(), records.get(1).contacts.get(0).getId()));
        // Both sizes are positive, so a product of 1 means each sent record has exactly one
        // contact left.
        assertEquals(1, records.get(0).contacts.size() * records.get(1).contacts.size());
        // The received record keeps its file and contact although the sent side deleted the same
        // path.
        assertEquals(Arrays.asList(f[2].getPath()), paths(records.get(2).files));
        assertEquals(1, records.get(2).contacts.size());

        click(screen, R.id.tvTranRecordManage);
        // In manage mode, choosing one file of the first row marks the row with axzp.
        item(rows(screen).get(0), R.id.rvTranRecordItemList1, 0).performClick();
        assertEquals(R.drawable.axzp, Shadows.shadowOf(((ImageView) rows(screen).get(0)
                .findViewById(R.id.ivTranRecordItemSel)).getDrawable()).getCreatedFromResId());
        // A second manage press chooses everything, so the label turns to all_no_sel and Delete
        // removes both sent records.
        click(screen, R.id.tvTranRecordManage);
        assertEquals(app.getString(R.string.all_no_sel), text(screen, R.id.tvTranRecordManage));
        click(screen, R.id.tvTranRecordDelete);
        assertEquals(1, records().size());
        // Only the received record is left, and the sent side now shows its empty view.
        assertEquals(1, records().get(0).type);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llEmpty).getVisibility());
    }
}
