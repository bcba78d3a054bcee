/*
 * Robolectric tests of rules on the Files tab: pictures grouped by folder, selection counts in
 * manage mode, the order of password checks, removing files from an album, and a length label on a
 * recycled row. Each test writes media files, opens a screen from the Files tab and drives it with
 * clicks and taps. It then checks the views, the latest toast and whether files still exist on
 * disk. The static helpers from FilesJobsTest do the setup and the clicking.
 */
package flc.ast;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kuailiain.sheng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import app.adapter.DurationLoader;
import app.adapter.ImageVideoAdapter;
import bean.AlbumImageBean;
import flc.ast.activity.AlbumDetailsActivity;
import flc.ast.activity.ImgAndVideoActivity;

import static flc.ast.FilesJobsTest.*;
import static flc.ast.HostData.toast;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FilesRulesTest {

    @Before
    public void setUp() {
        host();
    }

    @Test
    public void picturesGroupByFolderKeepToTheirKindAndShowNothingWhenDenied() throws Exception {
        // The third arguments set the expected order: a (3) must come before c (0) in the same
        // grid.
        File a = media("DCIM/Camera", "a.jpg", 3);
        media("Movies", "v.mp4", 2);
        File b = media("Pictures/Camera", "b.jpg", 1);
        File c = media("DCIM/Camera", "c.jpg", 0);
        // Both DCIM/Camera and Pictures/Camera are named Camera, yet the list must hold two
        // separate folders. The video in Movies must not appear in either.
        RecyclerView list = list(open(files(), R.id.tvFilePicture, ImgAndVideoActivity.class), R.id.rvImgAndVideoList, 2);
        // two folders of one name stay apart, each with its pictures newest first
        assertEquals("Camera", text(item(list, 1), R.id.tvAlbumItemName));
        ImageVideoAdapter first = (ImageVideoAdapter) grid(list, 0).getAdapter();
        assertEquals(2, first.getItemCount());
        assertEquals(a.getPath(), first.getItem(0).path);
        assertEquals(c.getPath(), first.getItem(1).path);
        assertEquals(b.getPath(), ((ImageVideoAdapter) grid(list, 1).getAdapter()).getItem(0).path);
        // The screen is reopened after the permission is denied. Both the list and the no-data
        // view must be hidden, so no empty message is shown either.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Activity denied = open(files(), R.id.tvFilePicture, ImgAndVideoActivity.class);
        assertEquals(View.GONE, denied.findViewById(R.id.rvImgAndVideoList).getVisibility());
        assertEquals(View.GONE, denied.findViewById(R.id.tvImgAndVideoNoData).getVisibility());
    }

    @Test
    public void selectionIsRecountedFromPicturesAndAlbums() throws Exception {
        File a = media("DCIM/Camera", "a.jpg", 3);
        File b = media("DCIM/Camera", "b.jpg", 2);
        File c = media("Pictures/Shots", "c.jpg", 1);
        ImgAndVideoActivity screen = open(files(), R.id.tvFilePicture, ImgAndVideoActivity.class);
        RecyclerView list = list(screen, R.id.rvImgAndVideoList, 2);
        click(screen, R.id.tvImgAndVideoManage);
        // Picking c alone, which fills its own folder, leaves the label at "Select all". The label
        // reflects every picture, not just one album.
        tap(grid(list, 1), 0);
        assertEquals("Select all", text(screen, R.id.tvImgAndVideoManage));
        // the album's pictures picked one by one select the album: a tap on it then takes them all off
        tap(grid(list, 0), 0);
        tap(grid(list, 0), 1);
        assertEquals("Select none", text(screen, R.id.tvImgAndVideoManage));
        // A tap on the album row clears both of its pictures and leaves c selected. The label then
        // returns to "Select all".
        tap(list, 0);
        assertEquals("Select all", text(screen, R.id.tvImgAndVideoManage));
        click(screen, R.id.tvImgAndVideoDelete);
        click(R.id.ivDialogDeleteRight);
        // Only c was selected, so deleting it empties Pictures/Shots and the list drops to one
        // folder. a and b stay on disk.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(a.exists() && b.exists());
        assertFalse(c.exists());
        // cancel takes every selection off
        click(screen, R.id.tvImgAndVideoManage);
        click(screen, R.id.tvImgAndVideoCancel);
        click(screen, R.id.tvImgAndVideoManage);
        click(screen, R.id.tvImgAndVideoDelete);
        // After cancel, a new manage session starts with nothing selected. Delete then refuses
        // with a toast instead of opening the dialog.
        assertEquals("Please select files to delete", toast());
    }

    @Test
    public void passwordChecksRunInTheirOrderAndQuestionsCycle() {
        Activity home = files();
        click(home, R.id.ivFilePrivacyAlbum);
        Dialog set = ShadowDialog.getLatestDialog();
        // Each switch moves to the next question. After three switches the shown question is the
        // name one, and the reset dialog later shows that question.
        for (String question : new String[]{"When is your birthday?", "What school did you attend?", "What is your name?"}) {
            click(set, R.id.ivDialogSetSwitch);
            assertEquals(question, text(set, R.id.tvDialogSetProblem));
        }
        // Each row is password, repeat, answer and expected toast. Row two shows that the repeat's
        // length is checked before the two entries are compared. Row four shows that the answer is
        // checked only after the passwords match.
        String[][] steps = {{"12345", "", "", "Please enter a 6-digit password"},
                {"123456", "12345", "", "Please enter the 6-digit password again"},
                {"123456", "123457", "", "The two passwords do not match"},
                {"123456", "123456", "", "Please enter the answer to the security question"},
                {"123456", "123456", "Rex", "Password set"}};
        for (String[] step : steps) {
            type(set, R.id.etDialogSetPassword, step[0]);
            type(set, R.id.etDialogSetAgain, step[1]);
            type(set, R.id.etDialogSetAnswer, step[2]);
            click(set, R.id.ivDialogSetRight);
            assertEquals(step[3], toast());
        }
        // the Files tab's own reset dialog checks in the same order
        click(home, R.id.ivFilePrivacyAlbum);
        click(R.id.tvDialogInputForget);
        assertEquals("What is your name?", text(ShadowDialog.getLatestDialog(), R.id.tvDialogForgetProblem));
        checks(ShadowDialog.getLatestDialog());
    }

    @Test
    public void albumDropsEverySelectedFileWhateverTheirOrder() throws Exception {
        File a = media("DCIM/Camera", "a.jpg", 3);
        File c = media("Pictures/Shots", "c.jpg", 2);
        AlbumDetailsActivity details = newAlbum("Trip");
        click(details, R.id.ivAlbumDetailsImport);
        returnImport(details, importer(details, 1));
        // a new photo in the camera's folder, then the camera's album imported again
        File b = media("DCIM/Camera", "b.jpg", 4);
        click(details, R.id.ivAlbumDetailsImport);
        returnImport(details, importer(details, 0));
        // a appears once even though its folder was imported twice. b, added later, is placed at
        // the end.
        assertEquals(Arrays.asList(a.getPath(), c.getPath(), b.getPath()), paths(stored()));
        list(details, R.id.rvAlbumDetails, 2);
        // The first click enters manage mode. The second is the "Select all" label seen in the
        // earlier test, so every stored file is picked before the move.
        click(details, R.id.tvAlbumDetailsManage);
        click(details, R.id.tvAlbumDetailsManage);
        click(details, R.id.tvAlbumDetailsMove);
        later();
        waitFor(details::isFinishing);
        // Moving every file out of the album removes the album and closes the screen. The files
        // themselves stay on disk.
        assertTrue(albums().isEmpty());
        assertTrue(a.exists() && b.exists() && c.exists());
    }

    @Test
    public void aLengthThatEndsLateKeepsToItsOwnFile() {
        BaseViewHolder row = new BaseViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_img_and_video_item, null));
        // The row is bound to a.mp4, then, scrolled, to b.mp4; a.mp4's load ends last.
        DurationLoader first = new DurationLoader(new AlbumImageBean("a.mp4"), row);
        new DurationLoader(new AlbumImageBean("b.mp4"), row).accept("00:07");
        first.accept("00:05");
        // a.mp4's result arrives after the row was rebound to b.mp4, so it is ignored and b's
        // 00:07 remains.
        assertEquals("00:07", text(row.itemView, R.id.tvIAVIItemLength));
    }
}
