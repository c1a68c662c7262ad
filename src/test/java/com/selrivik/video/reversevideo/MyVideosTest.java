/*
 * Robolectric tests of My Videos (FileInfoActivity) against real clips that FFmpeg writes into the
 * external Reverse Video folder. open() polls until the screen's worker has set the list's
 * adapter. The tests then read rows, tap them, and drive each row's popup menu through the window
 * manager to share or delete. VideoMedia is registered under the media store authority, so
 * deleting can look up and remove the clip's entry.
 */
package com.selrivik.video.reversevideo;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyVideosTest {
    /**
     * The folder the screen lists; the tests create files in it directly.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Reverse Video");

    @Test
    public void listsTheVideosAndARowTapPlaysIt() throws Exception {
        Clips.make(new File(folder, "a.mp4"));
        Clips.make(new File(folder, "b.mkv"));
        // A non-video file in the same folder must not become a row, so only two rows are
        // expected.
        FileUtils.writeStringToFile(new File(folder, "notes.txt"), "not listed", "UTF-8");
        FileInfoActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.video_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.no_file_msg1).getVisibility());
        // The file listing's order is not fixed, so the name check accepts either clip.
        View row = list.getChildAt(1);
        String name = text(row, R.id.VideoTitleNew);
        assertTrue(name, name.equals("a.mp4") || name.equals("b.mkv"));
        // A two-second 64x48 clip is above 1024 bytes and below a megabyte, so the size reads like
        // 12.34 KB.
        assertTrue(text(row, R.id.VideoSizeNew).matches("\\d+\\.\\d\\d KB"));
        // The clip is two seconds long, which is under an hour, so the duration uses the mm:ss
        // form.
        assertEquals("00:02", text(row, R.id.VideoResolutionNew));

        row.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(new File(folder, name).getPath(), play.getStringExtra("filePath"));
        // The viewer is built from the very intent that the row tap started, to check that it
        // plays that path.
        VideoViewer viewer = Robolectric.buildActivity(VideoViewer.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) viewer.findViewById(R.id.video_view));
        assertEquals(play.getStringExtra("filePath"), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void aMissingFolderShowsTheNoFileMessage() throws Exception {
        // No clip is written in this test, so the listing finds nothing.
        assertEquals(View.VISIBLE, open().findViewById(R.id.no_file_msg1).getVisibility());
    }

    @Test
    public void leavingWhileTheListLoadsClosesTheWaitDialog() throws Exception {
        // Created only; the wait dialog is expected to be up, and destroying the screen must close
        // it.
        ActivityController<FileInfoActivity> screen = Robolectric.buildActivity(FileInfoActivity.class).create();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        screen.destroy();
        assertFalse(wait.isShowing());
    }

    @Test
    public void shareOffersTheFile() throws Exception {
        File clip = Clips.make(new File(folder, "a.mp4"));
        FileInfoActivity activity = open();
        clickRowMenu(activity, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the file Uri of the clip on disk.
        assertEquals(Uri.fromFile(clip), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksFirstThenRemovesRowFileAndMediaEntry() throws Exception {
        // Registered under the media store authority, so the delete path's queries and deletes
        // reach VideoMedia.
        VideoMedia media = Robolectric.setupContentProvider(VideoMedia.class, MediaStore.AUTHORITY);
        File clip = Clips.make(new File(folder, "a.mp4"));
        // The clip gets _id 1 in VideoMedia.
        media.paths.add(clip.getPath());
        FileInfoActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.video_recycler_view);

        // Menu item 1 is Delete; the negative answer must leave the row, the file and the media
        // entry in place.
        clickRowMenu(activity, 1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(clip.exists());
        assertEquals(1, media.paths.size());

        // Confirming this time must remove all three.
        clickRowMenu(activity, 1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(clip.exists());
        assertTrue(media.paths.isEmpty());
    }

    /** Opens My Videos and waits for its worker to fill the list. */
    private static FileInfoActivity open() throws InterruptedException {
        FileInfoActivity activity = Robolectric.setupActivity(FileInfoActivity.class);
        RecyclerView list = activity.findViewById(R.id.video_recycler_view);
        // Waits up to 600 × 50 ms = 30 s, idling the main looper so results the worker posts can
        // run; the adapter stays null until then.
        for (int i = 0; i < 600 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One more idle lets the rows bind after the adapter is set.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens the first row's menu and clicks its item at position (0 Share, 1 Delete). */
    private static void clickRowMenu(FileInfoActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.video_recycler_view);
        list.getChildAt(0).findViewById(R.id.popup_menu_in_video).performClick();
        // The popup is added to the window manager as its newest view, so the last view holds its
        // list.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // position serves as both the item index and the id.
        findList(windows.get(windows.size() - 1)).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // A view that is not a ViewGroup ends the loop at once; the search is depth-first and
        // returns the first ListView it meets.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The media store's video table, which Robolectric lacks: a row's _id is its place in paths plus one. */
    public static class VideoMedia extends ContentProvider {
        /**
         * Index i holds the path whose _id is i + 1; removing a path shifts the ids of all later
         * ones.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // A row is added only for the video table Uri and a known path in selectionArgs[0],
            // which must be given; otherwise the cursor is empty.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID});
            if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) && paths.contains(selectionArgs[0])) {
                cursor.addRow(new Object[]{paths.indexOf(selectionArgs[0]) + 1});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Any Uri outside the video table deletes nothing and reports 0 rows.
            if (!uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/")) {
                return 0;
            }
            paths.remove((int) ContentUris.parseId(uri) - 1);
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
