/*
 * Robolectric tests drive the Compress tab end to end: build HomeActivity, switch to the zip tab,
 * follow each started Intent by building its target activity, then tap rows and dialog buttons and
 * check texts, toasts and files on disk under the storage root. Helpers at the bottom open the
 * records screen or an extracted folder, lay a list out so row views exist, read and write zips,
 * and pump the main looper until background work finishes. Assertions also read the static
 * isCompress flags of SelFileActivity and ComRecordActivity after each navigation.
 */
package flc.ast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kuailiain.sheng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import flc.ast.activity.ComRecordActivity;
import flc.ast.activity.CompressActivity;
import flc.ast.activity.LookFileActivity;
import flc.ast.activity.SelFileActivity;

import static flc.ast.HostData.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Compress tab's jobs, from the home screen to the files they write. */
@RunWith(RobolectricTestRunner.class)
public class CompressJobsTest {

    /**
     * The Robolectric application, used for string lookups and permission grants.
     */
    private Application app;
    /**
     * Storage directory from HostData under which every test creates and checks files.
     */
    private File root;

    @Before
    public void setUp() {
        root = HostData.storage();
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so screens see the permissions from their first
        // query.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    @Test
    public void compressTabShowsDateAndOpensItsScreens() {
        Activity home = zipTab();
        // Calendar.DAY_OF_WEEK runs from 1 on Sunday to 7 on Saturday, so index 0 maps Sunday to
        // week7; Wednesday is 4, index 3, giving week3.
        int[] days = {R.string.week7, R.string.week1, R.string.week2, R.string.week3, R.string.week4,
                R.string.week5, R.string.week6};
        Calendar now = Calendar.getInstance();
        // Expected text is the day string, two spaces, the year digits, then the character 年.
        assertEquals(app.getString(days[now.get(Calendar.DAY_OF_WEEK) - 1]) + "  " + now.get(Calendar.YEAR) + "年",
                text(home.findViewById(R.id.tvWeekYear)));

        home.findViewById(R.id.rlZipCompress).performClick();
        // The same SelFileActivity serves both rows; its static isCompress tells the two modes
        // apart, true here and false after the extract row.
        next(home, SelFileActivity.class);
        assertTrue(SelFileActivity.isCompress);
        home.findViewById(R.id.rlZipDisCompress).performClick();
        next(home, SelFileActivity.class);
        assertFalse(SelFileActivity.isCompress);
        home.findViewById(R.id.ivZipRecord).performClick();
        ComRecordActivity records = next(home, ComRecordActivity.class);
        // No archive exists under root in this test, so the records screen shows its empty view.
        assertEquals(View.VISIBLE, records.findViewById(R.id.llComRecordEmpty).getVisibility());
    }

    @Test
    public void compressZipsChosenDocumentsAndOpensTheirRecords() throws IOException {
        File docs = new File(root, "Documents");
        byte[] report = "quarterly report".getBytes(StandardCharsets.UTF_8);
        HostData.MediaStoreProvider store = HostData.mediaStore();
        store.add(HostData.file(docs, "Report.docx", report), 6, "application/msword");
        store.add(HostData.file(docs, "Old.zip", new byte[]{1}), 0, "application/zip");
        store.add(HostData.file(docs, "Sheet.pdf", new byte[]{9, 8, 7}), 6, "application/pdf");

        Activity home = zipTab();
        home.findViewById(R.id.rlZipCompress).performClick();
        SelFileActivity sel = next(home, SelFileActivity.class);
        RecyclerView list = sel.findViewById(R.id.recyclerView);
        // Three files are in the store but only two are listed; waitFor is needed because the list
        // fills asynchronously.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Report.docx", text(row(list, 0, R.id.tvDocumentItemName)));
        row(list, 0, R.id.ivDocumentItemInfo).performClick();
        // The info dialog shows the full path, folder plus file name.
        assertEquals(docs + "/Report.docx", text(ShadowDialog.getLatestDialog()
                .findViewById(R.id.tvDialogInfoPosition)));
        // Tapping a row's preview area picks that file: CompressActivity starts and
        // SelFileActivity finishes.
        row(list, 0, R.id.llDocumentItemPreview).performClick();

        CompressActivity comp = next(sel, CompressActivity.class);
        assertTrue(sel.isFinishing());
        comp.findViewById(R.id.ivCompressComp).performClick();
        // At this point the compress button starts no activity; the same tap at the end, after
        // both jobs, opens the records.
        assertNull(Shadows.shadowOf(comp).getNextStartedActivity());
        RecyclerView rows = comp.findViewById(R.id.rvCompress);
        // The first row reaching 100% marks the job done before the archive is read.
        waitFor(() -> "100%".equals(text(row(rows, 0, R.id.tvCompressItemProgress))));
        File[] zips = new File(root, "MyCompress").listFiles();
        assertEquals(1, zips.length);
        // The single archive holds an entry named after the source file with its exact bytes.
        assertArrayEquals(report, entry(zips[0], "Report.docx"));
        // Its row is removed; the next file's job takes the new row.
        row(rows, 0, R.id.ivCompressItemDel).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 0);

        // The keep button starts SelFileActivity for a result; Robolectric launches nothing, so
        // the test builds it from that intent.
        comp.findViewById(R.id.ivCompressKeep).performClick();
        ShadowActivity.IntentForResult again = Shadows.shadowOf(comp).getNextStartedActivityForResult();
        SelFileActivity sel2 = Robolectric.buildActivity(SelFileActivity.class, again.intent).setup().get();
        RecyclerView list2 = sel2.findViewById(R.id.recyclerView);
        waitFor(() -> list2.getAdapter().getItemCount() == 2);
        // Row 1 of the two listed files is Sheet.pdf, which the assertion at 952 confirms.
        row(list2, 1, R.id.llDocumentItemPreview).performClick();
        assertTrue(sel2.isFinishing());
        // Hands the picker's result intent back to CompressActivity as RESULT_OK, which starts a
        // second job in a new row.
        Shadows.shadowOf(comp).receiveResult(again.intent, Activity.RESULT_OK, Shadows.shadowOf(sel2).getResultIntent());
        waitFor(() -> rows.getAdapter().getItemCount() == 1
                && "100%".equals(text(row(rows, 0, R.id.tvCompressItemProgress))));
        assertEquals("Sheet.pdf", text(row(rows, 0, R.id.tvCompressItemName)));
        File[] both = new File(root, "MyCompress").listFiles();
        assertEquals(2, both.length);
        // listFiles order is unspecified, so the new archive is whichever entry differs from the
        // first one: if both[0] equals zips[0], index 1 is read.
        assertArrayEquals(new byte[]{9, 8, 7}, entry(both[both[0].equals(zips[0]) ? 1 : 0], "Sheet.pdf"));

        comp.findViewById(R.id.ivCompressComp).performClick();
        ComRecordActivity records = next(comp, ComRecordActivity.class);
        assertTrue(ComRecordActivity.isCompress);
        // Two archives now exist, one per job, and both show as records.
        assertEquals(2, ((RecyclerView) records.findViewById(R.id.rvComRecord)).getAdapter().getItemCount());
    }

    @Test
    public void extractUnzipsChosenArchiveAndOpensTheExtractRecords() throws IOException {
        File downloads = new File(root, "Download");
        // The name has two dots, to check which part becomes the output folder name.
        File zip = zip(new File(downloads, "Holiday.v2.zip"), "notes.txt", "pics/a.jpg");
        HostData.MediaStoreProvider store = HostData.mediaStore();
        store.add(HostData.file(downloads, "Song.rar", new byte[]{1, 2}), 0, "application/rar");
        store.add(HostData.file(downloads, "Letter.pdf", new byte[]{3}), 6, "application/pdf");
        store.add(zip, 0, "application/zip");

        Activity home = zipTab();
        home.findViewById(R.id.rlZipDisCompress).performClick();
        SelFileActivity sel = next(home, SelFileActivity.class);
        RecyclerView list = sel.findViewById(R.id.recyclerView);
        // Only two of the three stored files are listed, with Song.rar first; row 1 is the zip.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Song.rar", text(row(list, 0, R.id.tvDocumentItemName)));
        row(list, 1, R.id.llDocumentItemPreview).performClick();

        CompressActivity comp = next(sel, CompressActivity.class);
        RecyclerView rows = comp.findViewById(R.id.rvCompress);
        waitFor(() -> "100%".equals(text(row(rows, 0, R.id.tvCompressItemProgress))));
        // The output folder drops only the last extension: Holiday.v2.zip becomes
        // MyDisCompress/Holiday.v2.
        File out = new File(root, "MyDisCompress/Holiday.v2");
        assertEquals("notes.txt", read(new File(out, "notes.txt")));
        // Each entry holds its own name, so contents prove entries were not mixed; pics/a.jpg also
        // checks that a subfolder is created.
        assertEquals("pics/a.jpg", read(new File(out, "pics/a.jpg")));

        comp.findViewById(R.id.ivCompressComp).performClick();
        ComRecordActivity records = next(comp, ComRecordActivity.class);
        assertFalse(ComRecordActivity.isCompress);
        assertEquals("Holiday.v2", text(row(records.findViewById(R.id.rvComRecord), 0, R.id.tvComRecordItemName)));
    }

    @Test
    public void recordsMenuAndPreviewActOnTheEntry() throws Exception {
        File mine = new File(root, "MyCompress");
        File a = HostData.file(mine, "a.zip", new byte[]{1});
        File b = HostData.file(mine, "b.zip", new byte[]{2});
        // b.zip is set 60 s older than a.zip, so a.zip is row 0 in the newest-first list.
        b.setLastModified(a.lastModified() - 60_000);
        // An extracted folder for the later switch to the extract side.
        new File(root, "MyDisCompress/Album").mkdirs();
        ComRecordActivity rec = records();
        RecyclerView list = rec.findViewById(R.id.rvComRecord);
        assertEquals("a.zip", text(row(list, 0, R.id.tvComRecordItemName)));

        menu(list, 0, R.id.ivDialogFileEditInfo);
        assertEquals(a.getPath(), text(ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogInfoPosition)));
        menu(list, 0, R.id.ivDialogFileEditShare);
        Intent chooser = Shadows.shadowOf(rec).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose EXTRA_STREAM list holds file Uris; the first must
        // come from the app's provider and point at a.zip.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("com.kuailiain.sheng.provider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("/MyCompress/a.zip"));

        menu(list, 0, R.id.ivDialogFileEditRename);
        Dialog rename = ShadowDialog.getLatestDialog();
        rename.findViewById(R.id.ivDialogRenameRight).performClick();
        // Confirming with an empty name is refused with this toast and no rename.
        assertEquals(app.getString(R.string.please_input_album_name), toast());
        ((EditText) rename.findViewById(R.id.etDialogRenameText)).setText("kept");
        rename.findViewById(R.id.ivDialogRenameRight).performClick();
        // Typing kept gives kept.zip, so the extension is kept and the old file is gone.
        waitFor(() -> "kept.zip".equals(text(row(list, 0, R.id.tvComRecordItemName))));
        assertTrue(new File(mine, "kept.zip").exists());
        assertFalse(a.exists());

        // Row 1 is still b.zip, the older file, after the rename.
        menu(list, 1, R.id.ivDialogFileEditDel);
        ShadowDialog.getLatestDialog().findViewById(R.id.ivDialogDeleteRight).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(b.exists());

        row(list, 0, R.id.llComRecordItemPreview).performClick();
        // With no app to view a zip, preview only toasts; after viewer registers one, the same tap
        // starts ACTION_VIEW on the file Uri.
        assertEquals(app.getString(R.string.no_preveiw_app), toast());
        viewer("application/zip");
        row(list, 0, R.id.llComRecordItemPreview).performClick();
        Intent view = Shadows.shadowOf(rec).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(new File(mine, "kept.zip")), view.getData());

        rec.findViewById(R.id.tvComRecordDisCom).performClick();
        assertEquals("Album", text(row(list, 0, R.id.tvComRecordItemName)));
        // A folder record opens LookFileActivity titled with the folder's name.
        row(list, 0, R.id.llComRecordItemPreview).performClick();
        LookFileActivity look = next(rec, LookFileActivity.class);
        assertEquals("Album", text(look.findViewById(R.id.tvTitle)));
    }

    @Test
    public void recordsManageSelectsAndDeletesInBulk() throws IOException {
        File mine = new File(root, "MyCompress");
        for (int i = 0; i < 3; i++) {
            // Stamps 3,000,000, 2,000,000 and 1,000,000 order the rows 0.zip, 1.zip, 2.zip.
            HostData.file(mine, i + ".zip", new byte[]{1}).setLastModified(1_000_000L * (3 - i));
        }
        ComRecordActivity rec = records();
        RecyclerView list = rec.findViewById(R.id.rvComRecord);
        TextView manage = rec.findViewById(R.id.tvComRecordManage);
        manage.performClick();
        assertEquals(View.VISIBLE, rec.findViewById(R.id.llComRecordEdit).getVisibility());
        rec.findViewById(R.id.tvComRecordDisCom).performClick();
        // While the edit bar shows, tapping tvComRecordDisCom leaves the three archive rows
        // listed.
        assertEquals(3, list.getAdapter().getItemCount());
        rec.findViewById(R.id.tvComRecordDelete).performClick();
        assertEquals(app.getString(R.string.please_sel_delete_file), toast());

        // In manage mode the info icon picks the row instead of opening the menu.
        row(list, 0, R.id.ivComRecordItemInfo).performClick();
        manage.performClick();
        assertEquals(app.getString(R.string.all_no_sel), text(manage));
        manage.performClick();
        // The first manage tap sets all_no_sel, the next sets all_sel; only 1.zip surviving the
        // delete of rows 0 and 2 shows that this second tap cleared every pick.
        assertEquals(app.getString(R.string.all_sel), text(manage));
        row(list, 0, R.id.ivComRecordItemInfo).performClick();
        row(list, 2, R.id.ivComRecordItemInfo).performClick();
        rec.findViewById(R.id.tvComRecordDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivDialogDeleteRight).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertArrayEquals(new String[]{"1.zip"}, mine.list());
        // A finished bulk delete hides the edit bar.
        assertEquals(View.GONE, rec.findViewById(R.id.llComRecordEdit).getVisibility());

        manage.performClick();
        rec.findViewById(R.id.tvComRecordCancel).performClick();
        assertEquals(app.getString(R.string.manage), text(manage));
        // Cancel restores the manage text and hides the edit bar.
        assertEquals(View.GONE, rec.findViewById(R.id.llComRecordEdit).getVisibility());
    }

    @Test
    public void lookFileShowsPreviewsAndDeletesTheFolderFiles() throws IOException {
        File album = new File(root, "MyDisCompress/Album");
        for (String name : new String[]{"c.txt", "b.txt", "a.txt"}) {
            HostData.file(album, name, name.getBytes(StandardCharsets.UTF_8));
        }
        new File(album, "c.txt").setLastModified(3_000_000);
        new File(album, "b.txt").setLastModified(2_000_000);
        // Explicit stamps give the order c, b, a whatever the creation order.
        new File(album, "a.txt").setLastModified(1_000_000);
        LookFileActivity look = lookFile();
        RecyclerView list = look.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("c.txt", text(row(list, 0, R.id.tvDocumentItemName)));

        row(list, 1, R.id.ivDocumentItemInfo).performClick();
        // Outside manage mode the info icon opens an info dialog naming the file.
        assertEquals("b.txt", text(ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogInfoName)));
        row(list, 1, R.id.llDocumentItemPreview).performClick();
        assertEquals(app.getString(R.string.no_preveiw_app), toast());
        viewer("text/plain");
        row(list, 1, R.id.llDocumentItemPreview).performClick();
        // Once a viewer for text/plain exists, preview starts an intent whose data is the file
        // Uri.
        assertEquals(Uri.fromFile(new File(album, "b.txt")), Shadows.shadowOf(look).getNextStartedActivity().getData());

        TextView manage = look.findViewById(R.id.tvLookFileManage);
        manage.performClick();
        look.findViewById(R.id.tvLookFileDelete).performClick();
        assertEquals(app.getString(R.string.please_sel_delete_file), toast());
        row(list, 0, R.id.ivDocumentItemInfo).performClick();
        manage.performClick();
        assertEquals(app.getString(R.string.all_no_sel), text(manage));
        manage.performClick();
        row(list, 0, R.id.ivDocumentItemInfo).performClick();
        // Rows 0 and 1 are c.txt and b.txt, so only a.txt remains on disk.
        row(list, 1, R.id.ivDocumentItemInfo).performClick();
        look.findViewById(R.id.tvLookFileDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivDialogDeleteRight).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertArrayEquals(new String[]{"a.txt"}, album.list());
        look.findViewById(R.id.tvLookFileManage).performClick();
        look.findViewById(R.id.tvLookFileCancel).performClick();
        assertEquals(View.GONE, look.findViewById(R.id.llEditBar).getVisibility());
    }

    /** The record screen, opened from the Compress tab. */
    static ComRecordActivity records() {
        Activity home = zipTab();
        home.findViewById(R.id.ivZipRecord).performClick();
        return next(home, ComRecordActivity.class);
    }

    /** The first extracted folder, opened from the extract side of the records. */
    static LookFileActivity lookFile() {
        // Precondition: at least one folder under MyDisCompress, or row 0 has no view holder and
        // this throws.
        ComRecordActivity rec = records();
        rec.findViewById(R.id.tvComRecordDisCom).performClick();
        row(rec.findViewById(R.id.rvComRecord), 0, R.id.llComRecordItemPreview).performClick();
        return next(rec, LookFileActivity.class);
    }

    /** Taps the row's info icon, then this item of the menu it opens. */
    static void menu(RecyclerView list, int position, int item) {
        row(list, position, R.id.ivComRecordItemInfo).performClick();
        // Relies on the latest dialog being the one the info tap just opened.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    /** Installs an app that views this type. */
    static void viewer(String type) {
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        IntentFilter filter = IntentFilter.create(Intent.ACTION_VIEW, type);
        // The activity is registered before its intent filter, and addActivityIfNotPresent lets
        // repeat calls reuse it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    static Activity zipTab() {
        // setup() takes the activity through create, start and resume.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tvHomeZip).performClick();
        // Runs the pending fragment commit from showTab so the zip tab's views exist.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next queued started intent; a wrong or missing target fails the test here.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The view of this id in the row at this position, the list laid out in full. */
    static View row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        // A detached RecyclerView binds no rows until measured and laid out; without this
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(View view) {
        // The id must belong to a TextView, or the cast throws.
        return ((TextView) view).getText().toString();
    }

    static byte[] entry(File zip, String name) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                if (e.getName().equals(name)) {
                    // readAllBytes on a ZipInputStream stops at the end of the current entry, so
                    // only this entry's bytes return.
                    return in.readAllBytes();
                }
            }
        }
        // Reached only when no entry has the name.
        throw new AssertionError(name + " not in " + zip);
    }

    /** A zip at this path whose entries each hold their own name. */
    static File zip(File file, String... names) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Writing the name as the content is what read() later compares against.
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs the main looper, its clock moving on, until the condition holds or 20 s pass. */
    static void waitFor(BooleanSupplier done) {
        // Twenty seconds in nanoseconds of real time, not looper time.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            // idleFor moves the looper clock 100 ms so delayed posts run; the short sleep gives
            // background threads real time to progress.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Re-checks the condition so a timeout fails the test.
        assertTrue(done.getAsBoolean());
    }
}
