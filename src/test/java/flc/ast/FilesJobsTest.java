/*
 * Robolectric tests of the Files tab: the storage header, pictures and videos grouped by folder,
 * image and video previews, phone and privacy albums kept through SPUtil, the privacy password
 * with its reset, and the music and document lists. Each test starts from host(), which sets up
 * the storage and an empty media store and grants read access. media() then adds files with their
 * store rows and ages. Screens are opened by clicking; next() checks the started Intent and builds
 * the target activity from it, so extras carry over. Loading is awaited by waitFor, which idles
 * the main looper in 50 ms steps, and later() runs work posted half a second ahead.
 */
package flc.ast;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.kuailiain.sheng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import bean.AlbumBean;
import bean.AlbumFileBean;
import flc.ast.activity.*;
import stark.common.basic.utils.SPUtil;

import static flc.ast.HostData.idle;
import static flc.ast.HostData.toast;
import static org.junit.Assert.*;

/**
 * Every test runs host() first, so the static root and store point at the storage and media store
 * of the current test.
 */
@RunWith(RobolectricTestRunner.class)
public class FilesJobsTest {

    /** The checks of a password reset, in their order: answer, new password, repeat, password again, toast. */
    static final String[][] RESET = {{"", "", "", "Please enter the answer to the security question"},
            {"Rex", "12345", "", "Please enter a 6-digit password"},
            {"Rex", "654321", "65432", "Please enter the 6-digit password again"},
            {"Rex", "654321", "654320", "The two passwords do not match"},
            {"rex", "654321", "654321", "The answer is wrong"},
            {"Rex", "654321", "654321", "Password changed"}};

    /**
     * Set by host(); media() writes files under this root.
     */
    private static File root;
    /**
     * Set by host(); media() adds one row here for each file it writes.
     */
    private static HostData.MediaStoreProvider store;

    @Before
    public void setUp() {
        host();
    }

    @Test
    public void filesHomeShowsDeviceStorageAndDate() {
        // 100 blocks with 75 free, at the shadow's 4096-byte block size: 25 blocks, 100KB of
        // 400KB, are used, which is 25%.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 75, 75);
        Activity home = files();
        assertEquals(android.os.Build.DEVICE, text(home, R.id.tvFileName));
        assertEquals("Model: " + android.os.Build.MODEL, text(home, R.id.tvFileModel));
        assertEquals("25", text(home, R.id.tvFilePercent));
        assertEquals("100KB/400KB", text(home, R.id.tvFileStorage));
        ProgressBar bar = home.findViewById(R.id.storageProgress);
        // The bar reaches 25 only after main-looper work runs, so it is polled instead of read at
        // once.
        waitFor(() -> bar.getProgress() == 25);
        Calendar now = Calendar.getInstance();
        // Indexed by DAY_OF_WEEK minus one, where 1 is Sunday, so Sunday maps to week7 and Monday,
        // 2, to week1.
        int[] weeks = {R.string.week7, R.string.week1, R.string.week2, R.string.week3, R.string.week4,
                R.string.week5, R.string.week6};
        assertEquals(home.getString(weeks[now.get(Calendar.DAY_OF_WEEK) - 1]) + "  " + now.get(Calendar.YEAR) + "年",
                text(home, R.id.tvFileDate));
    }

    @Test
    public void picturesAreGroupedPreviewedDeletedAndAdded() throws Exception {
        // Ranks 3, 2 and 1 make a the newest; the Camera album holds a and b, Shots holds c.
        File a = media("DCIM/Camera", "a.jpg", 3);
        File b = media("DCIM/Camera", "b.jpg", 2);
        File c = media("Pictures/Shots", "c.jpg", 1);
        ImgAndVideoActivity screen = open(files(), R.id.tvFilePicture, ImgAndVideoActivity.class);
        assertEquals("Pictures", text(screen, R.id.tvImgAndVideoTitle));
        RecyclerView list = list(screen, R.id.rvImgAndVideoList, 2);
        assertEquals("Camera", text(item(list, 0), R.id.tvAlbumItemName));
        assertEquals("Shots", text(item(list, 1), R.id.tvAlbumItemName));
        // Tapping the first picture in Shots' grid opens the preview, which gets c's path through
        // its static imgPath.
        tap(grid(list, 1), 0);
        next(screen, PreviewImgActivity.class);
        assertEquals(c.getPath(), PreviewImgActivity.imgPath);
        // manage: the Camera album selected and deleted after confirming
        click(screen, R.id.tvImgAndVideoManage);
        // In manage mode a tap on an album row selects the whole album, both a and b.
        tap(list, 0);
        click(screen, R.id.tvImgAndVideoDelete);
        click(R.id.ivDialogDeleteRight);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Deleting removes the selected album's files from disk; the other album's file stays.
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
        assertEquals("Deleted", toast());
        // add: the delete left edit mode; nothing selected, then the picture left to the privacy album
        click(screen, R.id.tvImgAndVideoManage);
        click(screen, R.id.tvImgAndVideoAdd);
        assertEquals("Please select files to add", toast());
        // Shots is now row 0; tapping its first picture selects c.
        tap(grid(list, 0), 0);
        click(screen, R.id.tvImgAndVideoAdd);
        click(R.id.ivDialogAddPrivacy);
        next(screen, AlbumLibActivity.class);
        // The library screen learns the add mode, the privacy target and the paths to add through
        // its static fields.
        assertTrue(AlbumLibActivity.isAdd && AlbumLibActivity.isPrivacy);
        assertEquals(Collections.singletonList(c.getPath()), AlbumLibActivity.listPath);
    }

    @Test
    public void previewsShowPlayAndDeleteAfterConfirming() throws Exception {
        File picture = media("DCIM/Camera", "a.jpg", 1);
        ImgAndVideoActivity pictures = open(files(), R.id.tvFilePicture, ImgAndVideoActivity.class);
        tap(grid(list(pictures, R.id.rvImgAndVideoList, 1), 0), 0);
        PreviewImgActivity image = next(pictures, PreviewImgActivity.class);
        // Deleting from the image preview asks first, then removes the file and closes the screen.
        click(image, R.id.tvPreviewImgDelete);
        click(R.id.ivDialogDeleteRight);
        waitFor(image::isFinishing);
        assertFalse(picture.exists());
        assertEquals("Deleted", toast());

        File clip = media("Movies", "v.mp4", 2);
        ImgAndVideoActivity videos = open(files(), R.id.tvFileVideo, ImgAndVideoActivity.class);
        tap(grid(list(videos, R.id.rvImgAndVideoList, 1), 0), 0);
        PreviewVideoActivity video = next(videos, PreviewVideoActivity.class);
        VideoView view = video.findViewById(R.id.videoView);
        ShadowVideoView player = Shadows.shadowOf(view);
        // The preview hands the clip's file path straight to the VideoView.
        assertEquals(clip.getPath(), player.getVideoPath());
        ImageView play = video.findViewById(R.id.ivPreviewVideoPlay);
        click(video, R.id.ivPreviewVideoPlay);
        assertTrue(view.isPlaying());
        // The first click starts playback and swaps the icon to azant; the second pauses, the
        // third plays again.
        assertEquals(R.drawable.azant, Shadows.shadowOf(play.getDrawable()).getCreatedFromResId());
        click(video, R.id.ivPreviewVideoPlay);
        assertFalse(view.isPlaying());
        click(video, R.id.ivPreviewVideoPlay);
        // the host's player reaches the end: the icon turns back to play and the video rewinds
        MediaPlayer host = new MediaPlayer();
        // A 1000 ms length and no preparation delay are registered for the clip, so the shadow
        // player can be prepared and run.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        host.setDataSource(clip.getPath());
        host.prepare();
        host.start();
        // Two seconds of looper time carry the player past its 1000 ms end.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This player is handed to the VideoView's own completion listener, as if the view's video
        // had just ended.
        player.getOnCompletionListener().onCompletion(host);
        idle();
        // The listener rewound the player it was given: the position reads 1 instead of the end.
        assertEquals(1, host.getCurrentPosition());
        assertEquals(R.drawable.abof, Shadows.shadowOf(play.getDrawable()).getCreatedFromResId());
        click(video, R.id.tvPreviewVideoDelete);
        click(R.id.ivDialogDeleteRight);
        waitFor(video::isFinishing);
        assertFalse(clip.exists());
    }

    @Test
    public void albumIsCreatedFromImportedFilesAndTakesAddedOnes() throws Exception {
        File a = media("DCIM/Camera", "a.jpg", 3);
        File b = media("DCIM/Camera", "b.jpg", 2);
        media("Pictures/Shots", "c.jpg", 1);
        AlbumLibActivity albums = open(files(), R.id.ivFilePhoneAlbum, AlbumLibActivity.class);
        assertEquals("Albums", text(albums, R.id.tvAlbumLibTitle));
        // No album is stored yet, so the library shows its empty view.
        assertEquals(View.VISIBLE, albums.findViewById(R.id.albumLibNoData).getVisibility());
        click(albums, R.id.ivAlbumLibAdd);
        Dialog create = ShadowDialog.getLatestDialog();
        RecyclerView picked = create.findViewById(R.id.rvDialogCreateList);
        type(create, R.id.etDialogCreateText, "Trip");
        click(create, R.id.ivDialogCreateRight);
        // A name alone is refused while no files are imported.
        assertEquals("Please import files", toast());
        // the import tile opens the importer: the Camera album and c, then b taken off
        tap(picked, 0);
        // Row -1 leaves every album unselected.
        ImportFileActivity importer = importer(albums, -1);
        click(importer, R.id.tvImportFileStart);
        assertEquals("Please import files", toast());
        RecyclerView folders = importer.findViewById(R.id.recyclerView);
        // Selecting the Camera album row picks both its files, so the button counts 2.
        tap(folders, 0);
        assertEquals("Import (2)", text(importer, R.id.tvImportFileStart));
        tap(grid(folders, 1), 0);
        // c from Shots is added and b from Camera taken off, so the count stays at 2: a and c.
        tap(grid(folders, 0), 1);
        assertEquals("Import (2)", text(importer, R.id.tvImportFileStart));
        returnImport(albums, importer);
        // The dialog now shows the tile and the two imported pictures; tapping row 2 takes c off
        // again.
        assertEquals(3, picked.getAdapter().getItemCount());
        tap(picked, 2);
        assertEquals(2, picked.getAdapter().getItemCount());
        type(create, R.id.etDialogCreateText, "");
        click(create, R.id.ivDialogCreateRight);
        // With files imported, an empty name is refused next.
        assertEquals("Please enter an album name", toast());
        type(create, R.id.etDialogCreateText, "Trip");
        click(create, R.id.ivDialogCreateRight);
        // The dialog posts the move to the details screen; later() runs it.
        later();
        next(albums, AlbumDetailsActivity.class);
        assertEquals("Trip", AlbumDetailsActivity.myBean.name);
        // The new album reaches the details screen through the static myBean and holds only a.
        assertEquals(Collections.singletonList(a.getPath()), paths(AlbumDetailsActivity.myBean));
        // the pictures' Camera album added: a phone album is not among the privacy ones; it holds each file once
        ImgAndVideoActivity pictures = open(files(), R.id.tvFilePicture, ImgAndVideoActivity.class);
        RecyclerView list = list(pictures, R.id.rvImgAndVideoList, 2);
        AlbumLibActivity adding = null;
        // The first pass targets the privacy albums, the second the phone albums; each pass
        // selects the whole Camera album again.
        for (int target : new int[]{R.id.ivDialogAddPrivacy, R.id.ivDialogAddAlbum}) {
            click(pictures, R.id.tvImgAndVideoManage);
            tap(list, 0);
            click(pictures, R.id.tvImgAndVideoAdd);
            click(target);
            adding = next(pictures, AlbumLibActivity.class);
            boolean none = adding.findViewById(R.id.albumLibNoData).getVisibility() == View.VISIBLE;
            // Only the privacy library is empty; the phone library lists the Trip album.
            assertEquals(target == R.id.ivDialogAddPrivacy, none);
        }
        RecyclerView stored = adding.findViewById(R.id.rvAlbumLibList);
        assertEquals("Trip", text(item(stored, 0), R.id.tvAlbumLibItemName));
        // Tapping Trip adds the selected Camera files to it; a completion dialog follows after the
        // posted delay.
        tap(stored, 0);
        later();
        click(R.id.ivDialogComClose);
        assertTrue(adding.isFinishing());
        // a was already in Trip and is kept once, so the stored album is a then b, not a, a, b.
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), paths(stored()));
    }

    /**
     * Native graphics decode the JPEG bytes written by media() as real pictures for this test.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumDetailsPreviewRenameImportMoveAndDelete() throws Exception {
        File a = media("DCIM/Camera", "a.jpg", 3);
        File b = media("DCIM/Camera", "b.jpg", 2);
        File c = media("Pictures/Shots", "c.jpg", 1);
        // Trip is created from the first folder, Camera, so it holds a and b in one grid row.
        AlbumDetailsActivity details = newAlbum("Trip");
        RecyclerView list = list(details, R.id.rvAlbumDetails, 1);
        assertEquals("Trip", text(details, R.id.tvAlbumDetailsName));
        // The second picture of the grid previews b.
        tap(grid(list, 0), 1);
        next(details, PreviewImgActivity.class);
        assertEquals(b.getPath(), PreviewImgActivity.imgPath);
        click(details, R.id.ivAlbumDetailsRename);
        Dialog rename = ShadowDialog.getLatestDialog();
        // The rename dialog opens with the current name filled in.
        assertEquals("Trip", text(rename, R.id.etDialogRenameText));
        type(rename, R.id.etDialogRenameText, "");
        click(rename, R.id.ivDialogRenameRight);
        assertEquals("Please enter an album name", toast());
        type(rename, R.id.etDialogRenameText, "Home");
        click(rename, R.id.ivDialogRenameRight);
        assertEquals("Home", text(details, R.id.tvAlbumDetailsName));
        // The new name is both shown and written back to the stored album.
        assertEquals("Home", stored().name);
        // import more: the Shots album and a again
        click(details, R.id.ivAlbumDetailsImport);
        // Row 1, Shots, is preselected, which adds c; a is picked again from the Camera grid.
        ImportFileActivity importer = importer(details, 1);
        tap(grid(importer.findViewById(R.id.recyclerView), 0), 0);
        returnImport(details, importer);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // a is not stored twice; c joins the album and the list grows to two folder rows.
        assertEquals(Arrays.asList(a.getPath(), b.getPath(), c.getPath()), paths(stored()));
        // manage: move needs a selection; all / none; b moved out of the album only
        click(details, R.id.tvAlbumDetailsManage);
        click(details, R.id.tvAlbumDetailsMove);
        assertEquals("Please select files to move", toast());
        click(details, R.id.tvAlbumDetailsManage);
        // The label shows the next action: after the first Manage click selects all it reads
        // Select none, and the next click clears the selection.
        assertEquals("Select none", text(details, R.id.tvAlbumDetailsManage));
        click(details, R.id.tvAlbumDetailsManage);
        assertEquals("Select all", text(details, R.id.tvAlbumDetailsManage));
        // Only b is selected before moving.
        tap(grid(list, 0), 1);
        click(details, R.id.tvAlbumDetailsMove);
        later();
        waitFor(() -> grid(list, 0).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList(a.getPath(), c.getPath()), paths(stored()));
        // Moving takes b out of the album only; the file stays on disk.
        assertTrue(b.exists());
        // a deleted, then c: the empty album is removed and the screen closes
        click(details, R.id.tvAlbumDetailsManage);
        tap(list, 0);
        click(details, R.id.tvAlbumDetailsDelete);
        // Deleting from an album removes the file from disk too.
        click(R.id.ivDialogDeleteRight);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(a.exists());
        assertEquals(Collections.singletonList(c.getPath()), paths(stored()));
        later();
        click(details, R.id.tvAlbumDetailsManage);
        // The first click enters manage mode and the second selects all, which is c alone now.
        click(details, R.id.tvAlbumDetailsManage);
        click(details, R.id.tvAlbumDetailsDelete);
        click(R.id.ivDialogDeleteRight);
        waitFor(details::isFinishing);
        assertFalse(c.exists());
        // Once the album's last file is deleted, the album is dropped from storage and the screen
        // closes.
        assertTrue(albums().isEmpty());
    }

    @Test
    public void privacyAlbumAsksForItsPasswordSetsAndResetsIt() {
        Activity home = files();
        click(home, R.id.ivFilePrivacyAlbum);
        Dialog set = ShadowDialog.getLatestDialog();
        // The switch changes the security question to the birthday one.
        click(set, R.id.ivDialogSetSwitch);
        assertEquals("When is your birthday?", text(set, R.id.tvDialogSetProblem));
        type(set, R.id.etDialogSetPassword, "123456");
        type(set, R.id.etDialogSetAgain, "123456");
        type(set, R.id.etDialogSetAnswer, "May");
        click(set, R.id.ivDialogSetRight);
        assertEquals("Password set", toast());
        // A valid set closes the dialog.
        assertFalse(set.isShowing());
        // a wrong password turns the digits red, then clears them
        click(home, R.id.ivFilePrivacyAlbum);
        Dialog input = ShadowDialog.getLatestDialog();
        TextView digit = input.findViewById(R.id.tvDialogInputNum6);
        // The sixth digit turns red with a star as soon as a wrong six-digit password is typed.
        type(input, R.id.etDialogInputPassword, "654321");
        assertEquals("*", digit.getText().toString());
        assertEquals(0xFFFF5151, digit.getCurrentTextColor());
        later();
        // Half a second later the digits and the hidden input are cleared for a new try.
        assertEquals("", digit.getText().toString());
        assertEquals("", text(input, R.id.etDialogInputPassword));
        // forgot: a wrong answer is refused, the right one sets the new password
        click(input, R.id.tvDialogInputForget);
        Dialog forget = ShadowDialog.getLatestDialog();
        assertEquals("When is your birthday?", text(forget, R.id.tvDialogForgetProblem));
        // The birthday question asked at set time is shown, and an answer other than May is
        // refused.
        reset(forget, "June");
        assertEquals("The answer is wrong", toast());
        reset(forget, "May");
        assertEquals("Password changed", toast());
        assertFalse(forget.isShowing());
        click(home, R.id.ivFilePrivacyAlbum);
        type(ShadowDialog.getLatestDialog(), R.id.etDialogInputPassword, "654321");
        // After the reset, the new password opens the privacy album's library.
        assertEquals("Privacy album", text(next(home, AlbumLibActivity.class), R.id.tvAlbumLibTitle));
    }

    @Test
    public void musicListsInfoPlaysAndDeletes() throws Exception {
        File song = media("Music", "song.mp3", 2);
        File tune = media("Download", "tune.mp3", 1);
        // The picture must not appear among the music rows.
        media("DCIM/Camera", "a.jpg", 3);
        MusicActivity music = open(files(), R.id.tvFileMusic, MusicActivity.class);
        RecyclerView list = list(music, R.id.rvCommon, 2);
        assertEquals("song.mp3", text(item(list, 0), R.id.tvMusicItemName));
        // The row shows the file's day, two spaces, then its 2048 bytes as 2.0KB.
        assertEquals(day(song) + "  2.0KB", text(item(list, 0), R.id.tvMusicItemDesc));
        tap(list, 1, R.id.ivMusicItemInfo);
        assertInfo("tune.mp3", tune);
        tap(list, 0, R.id.llMusicItemPreview);
        Intent play = Shadows.shadowOf(music).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        // Playback is handed to another app as an audio view Intent on the song's content URI;
        // song is expected to carry id 1 in the test store.
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/1", play.getDataString());
        // manage: delete needs a selection; all / none; both selected one by one and deleted
        click(music, R.id.tvMusicManage);
        click(music, R.id.tvMusicDelete);
        assertEquals("Please select files to delete", toast());
        click(music, R.id.tvMusicManage);
        assertEquals("Select none", text(music, R.id.tvMusicManage));
        click(music, R.id.tvMusicManage);
        // With none selected, selecting one row leaves the label at Select all; selecting the
        // second, so all, turns it to Select none.
        tap(list, 0, R.id.llMusicItemPreview);
        assertEquals("Select all", text(music, R.id.tvMusicManage));
        tap(list, 1, R.id.llMusicItemPreview);
        assertEquals("Select none", text(music, R.id.tvMusicManage));
        click(music, R.id.tvMusicDelete);
        click(R.id.ivDialogDeleteRight);
        waitFor(() -> !song.exists() && !tune.exists());
        assertEquals("Deleted", toast());
    }

    @Test
    public void documentsListInfoPreviewAndDelete() throws Exception {
        File pdf = media("Documents", "report.pdf", 3);
        File txt = media("Download", "notes.txt", 2);
        media("DCIM/Camera", "a.jpg", 1);
        ShadowPackageManager apps = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        apps.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType("application/pdf");
        apps.addIntentFilterForActivity(viewer, filter);
        DocumentActivity documents = open(files(), R.id.tvFileFile, DocumentActivity.class);
        // The picture is left out, leaving the two documents.
        RecyclerView list = list(documents, R.id.rvDocu, 2);
        assertEquals("report.pdf", text(item(list, 0), R.id.tvDocumentItemName));
        assertEquals(day(txt) + "  2.0KB", text(item(list, 1), R.id.tvDocumentItemDesc));
        tap(list, 0, R.id.ivDocumentItemInfo);
        assertInfo("report.pdf", pdf);
        tap(list, 0, R.id.llDocumentItemPreview);
        Intent open = Shadows.shadowOf(documents).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://media/external/file/1", open.getDataString());
        tap(list, 1, R.id.llDocumentItemPreview);
        // Without an app for text/plain, the preview falls back to this toast.
        assertEquals("No app can open this file", toast());
        // a text viewer, which takes the standard type of .txt
        apps.addIntentFilterForActivity(viewer, IntentFilter.create(Intent.ACTION_VIEW, "text/plain"));
        tap(list, 1, R.id.llDocumentItemPreview);
        assertEquals("content://media/external/file/2", Shadows.shadowOf(documents).getNextStartedActivity().getDataString());
        // manage: delete needs a selection; all / none; the text file deleted
        click(documents, R.id.tvDocuManage);
        click(documents, R.id.tvDocuDelete);
        assertEquals("Please select files to delete", toast());
        click(documents, R.id.tvDocuManage);
        assertEquals("Select none", text(documents, R.id.tvDocuManage));
        click(documents, R.id.tvDocuManage);
        // Only the text file, row 1, is selected for deletion.
        tap(list, 1, R.id.llDocumentItemPreview);
        click(documents, R.id.tvDocuDelete);
        click(R.id.ivDialogDeleteRight);
        waitFor(() -> !txt.exists());
        assertTrue(pdf.exists());
        assertEquals("Deleted", toast());
    }

    @Test
    public void passManageResetsThePasswordWithTheStoredAnswer() {
        // Before any password exists, the reset option refuses with a toast.
        click(Robolectric.buildActivity(PassManageActivity.class).setup().get(), R.id.llPassManageUpDate);
        assertEquals("Please set a password in the privacy album first", toast());
        Activity home = files();
        // The switch is not clicked here, so the default name question is stored with the answer
        // Rex.
        setPassword(home, "123456", "Rex");
        click(Robolectric.buildActivity(PassManageActivity.class).setup().get(), R.id.llPassManageUpDate);
        Dialog forget = ShadowDialog.getLatestDialog();
        assertEquals("What is your name?", text(forget, R.id.tvDialogForgetProblem));
        // Each wrong step is refused with its own toast until the last one sets 654321 and closes
        // the dialog.
        checks(forget);
        assertFalse(forget.isShowing());
        click(home, R.id.ivFilePrivacyAlbum);
        type(ShadowDialog.getLatestDialog(), R.id.etDialogInputPassword, "654321");
        next(home, AlbumLibActivity.class);
    }

    @Test
    public void storageOpensAndBackClosesIt() {
        StorageActivity storage = Robolectric.buildActivity(StorageActivity.class).setup().get();
        click(storage, R.id.ivBack);
        assertTrue(storage.isFinishing());
    }

    /** The mounted storage, an empty media store and the media read permissions granted. */
    static void host() {
        root = HostData.storage();
        store = HostData.mediaStore();
        // Without the read permissions the media screens would not query the store.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** A 2 KB file on the storage with its media store row; a higher rank is newer. */
    static File media(String dir, String name, int rank) throws Exception {
        // Always 2048 bytes, so every file shows 2.0KB (2048 bytes); for pictures the JPEG fills
        // the front and zeros pad the rest.
        byte[] bytes = new byte[2048];
        if (name.endsWith(".jpg")) {
            // A real picture, which native graphics decode.
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            System.arraycopy(jpeg.toByteArray(), 0, bytes, 0, jpeg.size());
        }
        File file = HostData.file(new File(root, dir), name, bytes);
        // Each rank adds one minute to a fixed base, so rank 3 is two minutes newer than rank 1.
        file.setLastModified(1_700_000_000_000L + rank * 60_000L);
        // The text after the last dot, "jpg" for a.jpg.
        String ext = name.substring(name.lastIndexOf('.') + 1);
        // Files that are not jpg, mp4 or mp3 get media type 0, and no MIME type is passed for any
        // file.
        store.add(file, ext.equals("jpg") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : ext.equals("mp4") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                : ext.equals("mp3") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : 0, null);
        return file;
    }

    /** The home screen showing the Files tab. */
    static Activity files() {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.tvHomeFile);
        return home;
    }

    static void setPassword(Activity home, String password, String answer) {
        // Without the switch clicked, the default question is kept.
        click(home, R.id.ivFilePrivacyAlbum);
        Dialog set = ShadowDialog.getLatestDialog();
        type(set, R.id.etDialogSetPassword, password);
        type(set, R.id.etDialogSetAgain, password);
        type(set, R.id.etDialogSetAnswer, answer);
        click(set, R.id.ivDialogSetRight);
    }

    /** Answers the reset dialog with this answer and the new password 654321. */
    static void reset(Dialog forget, String answer) {
        type(forget, R.id.etDialogForgetAnswer, answer);
        type(forget, R.id.etDialogForgetPassword, "654321");
        type(forget, R.id.etDialogForgetAgain, "654321");
        click(forget, R.id.ivDialogForgetRight);
    }

    /** Runs the reset dialog through each of its checks, in their order, with the answer Rex. */
    static void checks(Dialog forget) {
        for (String[] step : RESET) {
            type(forget, R.id.etDialogForgetAnswer, step[0]);
            type(forget, R.id.etDialogForgetPassword, step[1]);
            type(forget, R.id.etDialogForgetAgain, step[2]);
            click(forget, R.id.ivDialogForgetRight);
            assertEquals(step[3], toast());
        }
    }

    /** Creates a phone album of the first folder's files the way the user does; its details screen. */
    static AlbumDetailsActivity newAlbum(String name) {
        AlbumLibActivity albums = open(files(), R.id.ivFilePhoneAlbum, AlbumLibActivity.class);
        click(albums, R.id.ivAlbumLibAdd);
        Dialog create = ShadowDialog.getLatestDialog();
        // Row 0 of the create dialog is the import tile, which starts the importer.
        tap(create.findViewById(R.id.rvDialogCreateList), 0);
        // Selects the first album row, Camera in these tests, and returns it to the library.
        returnImport(albums, importer(albums, 0));
        type(create, R.id.etDialogCreateText, name);
        click(create, R.id.ivDialogCreateRight);
        later();
        return next(albums, AlbumDetailsActivity.class);
    }

    /** The importer that the screen started, its albums loaded and the album of this row (if any) selected. */
    static ImportFileActivity importer(Activity from, int row) {
        // Peeked, not taken, so returnImport can still fetch the same request later to deliver the
        // result.
        Intent request = Shadows.shadowOf(from).peekNextStartedActivityForResult().intent;
        ImportFileActivity importer = Robolectric.buildActivity(ImportFileActivity.class, request).setup().get();
        RecyclerView folders = importer.findViewById(R.id.recyclerView);
        // Waits until the row to tap exists; with row -1, Math.max still waits for at least one
        // album row.
        waitFor(() -> folders.getAdapter().getItemCount() > Math.max(row, 0));
        if (row >= 0) {
            tap(folders, row);
        }
        return importer;
    }

    static void returnImport(Activity to, ImportFileActivity importer) {
        click(importer, R.id.tvImportFileStart);
        // Starting the import finishes the importer with its result set.
        assertTrue(importer.isFinishing());
        // Takes the request peeked in importer() and delivers the importer's result code and data
        // to the opener, as the system would on return.
        Shadows.shadowOf(to).receiveResult(Shadows.shadowOf(to).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(importer).getResultCode(), Shadows.shadowOf(importer).getResultIntent());
        idle();
    }

    static List<AlbumBean> albums() {
        // Reads the albums the app stored through SPUtil, decoded by Gson as a list of AlbumBean.
        return SPUtil.getObject(RuntimeEnvironment.getApplication(), new TypeToken<List<AlbumBean>>() {
        }.getType());
    }

    /** The one album stored. */
    static AlbumBean stored() {
        // Fails the test unless exactly one album is stored.
        assertEquals(1, albums().size());
        return albums().get(0);
    }

    static List<String> paths(AlbumBean album) {
        List<String> paths = new ArrayList<>();
        for (AlbumFileBean file : album.files) {
            paths.add(file.path);
        }
        return paths;
    }

    static String day(File file) {
        // Day as the list rows print it, in the default time zone.
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(file.lastModified()));
    }

    /** The info dialog shows the file's name, path, size and day. */
    static void assertInfo(String name, File file) {
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals(name, text(info, R.id.tvDialogInfoName));
        assertEquals(file.getPath(), text(info, R.id.tvDialogInfoPosition));
        assertEquals("2.0KB (2048 bytes)", text(info, R.id.tvDialogInfoSize));
        String day = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(file.lastModified()));
        // Only the day part is compared; the dialog may print more after it.
        assertTrue(text(info, R.id.tvDialogInfoDate).startsWith(day));
    }

    static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        return next(from, cls);
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Fails if the last started Intent is for another screen; building from that same Intent
        // carries its extras.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen's list once it holds this many rows. */
    static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The grid of pictures of an album row. */
    static RecyclerView grid(RecyclerView albums, int row) {
        return item(albums, row).findViewById(R.id.rvAlbumItemList);
    }

    static View item(RecyclerView list, int position) {
        // Holders are laid out only as the main looper runs, so it is idled before the lookup.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(RecyclerView list, int position) {
        // performClick returns true only when a click listener ran, so a tap on a view without one
        // fails here.
        assertTrue(item(list, position).performClick());
        idle();
    }

    static void tap(RecyclerView list, int position, int child) {
        assertTrue(item(list, position).findViewById(child).performClick());
        idle();
    }

    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    static void click(int id) {
        // Clicks in whichever dialog was shown last.
        click(ShadowDialog.getLatestDialog(), id);
    }

    static void click(Dialog dialog, int id) {
        // A click in a dismissed dialog fails here instead of passing silently.
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(id).performClick());
        idle();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        // Looked up through the decor view so the same lookup serves activities and dialogs.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs what the screens post for half a second later. */
    static void later() {
        // Half a second of looper time runs what the screens post with that delay.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Waits a few seconds at most for the background work, running the main looper. */
    static void waitFor(BooleanSupplier done) {
        // At most 100 rounds of 50 ms looper time plus a 10 ms real sleep, which lets background
        // threads move on between rounds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test if the condition still doesn't hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
