/*
 * Robolectric tests of the Compress tab's screens, driven by clicks: the file picker, the compress
 * and extract job screen, the records list and the folder viewer. Each test puts files on the
 * storage from HostData and rows in its media store provider, then walks the screens with the
 * helpers imported from CompressJobsTest. Background work is awaited by polling with waitFor.
 * setUp only fetches the storage root and the application, and the media permissions are granted
 * per test through grant(), so the first test can open the picker while access is still denied.
 */
package flc.ast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.kuailiain.sheng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

import flc.ast.activity.ComRecordActivity;
import flc.ast.activity.CompressActivity;
import flc.ast.activity.LookFileActivity;
import flc.ast.activity.SelFileActivity;

import static flc.ast.CompressJobsTest.*;
import static flc.ast.HostData.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the Compress tab's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CompressRulesTest {

    private Application app;
    /**
     * Storage root returned by HostData in setUp; every file path in these tests is built under
     * it.
     */
    private File root;

    @Before
    public void setUp() {
        root = HostData.storage();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Grants the three media read permissions on the shadow application; a test calls this before
     * opening any picker that must list files.
     */
    private void grant() {
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** The file picker of the Compress tab, on the compress or the extract side. */
    private SelFileActivity picker(boolean compress) {
        Activity home = zipTab();
        // rlZipCompress opens the picker for files to compress, rlZipDisCompress the one for
        // archives to extract.
        home.findViewById(compress ? R.id.rlZipCompress : R.id.rlZipDisCompress).performClick();
        return next(home, SelFileActivity.class);
    }

    @Test
    public void pickerShowsTheEmptyViewWhenDeniedOrWhenNothingMatches() throws IOException {
        File docs = new File(root, "Documents");
        HostData.MediaStoreProvider store = HostData.mediaStore();
        // Two documents, neither an archive, are registered, so the denied picker has something it
        // could list but must not.
        store.add(HostData.file(docs, "Report.pdf", new byte[]{1}), 6, "application/pdf");
        store.add(HostData.file(docs, "notes.txt", new byte[]{2}), 6, "text/plain");
        // Opened before any grant: the empty view shows and the list is hidden even though the
        // store holds documents.
        SelFileActivity denied = picker(true);
        assertEquals(View.VISIBLE, denied.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(View.GONE, denied.findViewById(R.id.recyclerView).getVisibility());

        grant();
        // After the grant the extract side still lists neither document, so once its background
        // query ends the empty view is up and the adapter has no rows.
        SelFileActivity archives = picker(false);
        waitFor(() -> archives.findViewById(R.id.llEmpty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) archives.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void extractionFolderIsTheArchiveNameAndAFailedJobSaysSoAndStillEnds() throws IOException {
        grant();
        File zip = zip(new File(root, "Download/BACKUP.ZIP"), "a.txt");
        // Three bytes named .rar are not a readable archive, so its extraction job is the one that
        // fails.
        File rar = HostData.file(new File(root, "Download"), "Song.rar", new byte[]{1, 2, 3});
        HostData.MediaStoreProvider store = HostData.mediaStore();
        store.add(zip, 0, "application/zip");
        store.add(rar, 0, "application/rar");
        // Pass 0 takes row 0, expected to be the zip, whose job succeeds; pass 1 takes row 1, the
        // rar, whose job fails.
        for (int pick = 0; pick < 2; pick++) {
            SelFileActivity sel = picker(false);
            RecyclerView list = sel.findViewById(R.id.recyclerView);
            waitFor(() -> list.getAdapter().getItemCount() == 2);
            row(list, pick, R.id.llDocumentItemPreview).performClick();
            CompressActivity comp = next(sel, CompressActivity.class);
            RecyclerView rows = comp.findViewById(R.id.rvCompress);
            if (pick == 0) {
                // Keep waits for the job, as Done does; the job's row removed meanwhile, it still ends.
                comp.findViewById(R.id.ivCompressKeep).performClick();
                // No activity was started, so Keep stayed on the job screen while the extraction
                // ran.
                assertNull(Shadows.shadowOf(comp).getNextStartedActivity());
                row(rows, 0, R.id.ivCompressItemDel).performClick();
                waitFor(() -> app.getString(R.string.compress_extract_success).equals(toast()));
            } else {
                waitFor(() -> app.getString(R.string.compress_extract_fail).equals(toast()));
                // The failed job's row never shows a finished progress of 100%.
                assertNotEquals("100%", text(row(rows, 0, R.id.tvCompressItemProgress)));
            }
            // Whether the job passed or failed, this button still leads on to the records screen.
            comp.findViewById(R.id.ivCompressComp).performClick();
            next(comp, ComRecordActivity.class);
        }
        // The archive's entry lands in MyDisCompress under the archive's name without its
        // extension, case kept: BACKUP.ZIP gives the folder BACKUP.
        assertEquals("a.txt", read(new File(root, "MyDisCompress/BACKUP/a.txt")));
        // BACKUP is the only entry, so the failed rar job left no folder behind.
        assertArrayEquals(new String[]{"BACKUP"}, new File(root, "MyDisCompress").list());

        // A document gone from the disk since it was listed can't be compressed.
        File gone = HostData.file(new File(root, "Documents"), "Gone.pdf", new byte[]{1});
        store.add(gone, 6, "application/pdf");
        // Deleted after being registered, so the store still lists a file that the disk no longer
        // has.
        gone.delete();
        SelFileActivity docs = picker(true);
        RecyclerView list = docs.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0, R.id.llDocumentItemPreview).performClick();
        CompressActivity comp = next(docs, CompressActivity.class);
        // The compress job for the vanished file ends with the compress failure toast instead of
        // producing an archive.
        waitFor(() -> app.getString(R.string.compress_toast_fail).equals(toast()));
        comp.findViewById(R.id.ivCompressComp).performClick();
        next(comp, ComRecordActivity.class);
    }

    @Test
    public void previewTakesTheTypeFromTheExtension() throws IOException {
        grant();
        File album = new File(root, "MyDisCompress/Album");
        String[] names = {"Plan.DOCX", "raw.bin", "Sheet.xlsx"};
        for (int i = 0; i < names.length; i++) {
            // Modification times of 3, 2 and 1 million ms make Plan the newest and Sheet the
            // oldest; the rows below are expected in that order.
            HostData.file(album, names[i], new byte[]{1}).setLastModified(1_000_000L * (3 - i));
        }
        // Only the msword type gets a viewing app in this test.
        viewer("application/msword");
        LookFileActivity look = lookFile();
        RecyclerView list = look.findViewById(R.id.recyclerView);
        row(list, 0, R.id.llDocumentItemPreview).performClick();
        Intent view = Shadows.shadowOf(look).getNextStartedActivity();
        // The upper-case DOCX extension still maps to a type the registered viewer takes, and the
        // file's own path is sent.
        assertTrue(view.getData().getPath().endsWith("/Album/Plan.DOCX"));
        row(list, 1, R.id.llDocumentItemPreview).performClick();
        assertNull(Shadows.shadowOf(look).getNextStartedActivity());
        // An extension with no known type does nothing at all: no activity and no toast.
        assertNull(toast());
        row(list, 2, R.id.llDocumentItemPreview).performClick();
        assertNull(Shadows.shadowOf(look).getNextStartedActivity());
        // A known type with no app to open it shows the no-preview toast instead.
        assertEquals(app.getString(R.string.no_preveiw_app), toast());
    }

    @Test
    public void recordsListEachFolderAndAnEmptyOneShowsTheEmptyViewWithoutManage() throws IOException {
        // One archive in MyCompress; MyDisCompress is never created in this test.
        HostData.file(new File(root, "MyCompress"), "one.zip", new byte[]{1});
        ComRecordActivity rec = records();
        RecyclerView list = rec.findViewById(R.id.rvComRecord);
        assertEquals("one.zip", text(row(list, 0, R.id.tvComRecordItemName)));
        rec.findViewById(R.id.tvComRecordDisCom).performClick();
        // The extract side has no folder to read, so its empty view shows and the list is hidden.
        assertEquals(View.VISIBLE, rec.findViewById(R.id.llComRecordEmpty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        rec.findViewById(R.id.tvComRecordManage).performClick();
        // Manage on an empty list does not open the edit bar.
        assertEquals(View.GONE, rec.findViewById(R.id.llComRecordEdit).getVisibility());
        rec.findViewById(R.id.tvComRecordCom).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        // Switching back to the compress side brings the list back with its single archive.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void renameOnTheExtractSideKeepsTheNameAsTyped() {
        new File(root, "MyDisCompress/Album").mkdirs();
        ComRecordActivity rec = records();
        rec.findViewById(R.id.tvComRecordDisCom).performClick();
        RecyclerView list = rec.findViewById(R.id.rvComRecord);
        // Opens the row's menu and picks rename, which shows the rename dialog used below.
        menu(list, 0, R.id.ivDialogFileEditRename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etDialogRenameText)).setText("Trip");
        ShadowDialog.getLatestDialog().findViewById(R.id.ivDialogRenameRight).performClick();
        waitFor(() -> "Trip".equals(text(row(list, 0, R.id.tvComRecordItemName))));
        // The folder on disk is renamed to exactly the typed text, with nothing appended.
        assertArrayEquals(new String[]{"Trip"}, new File(root, "MyDisCompress").list());
    }
}
