/*
 * Robolectric tests of picking a video in Main2Activity and of ServiceMain reversing it with the
 * real FFmpeg. pick() answers the screen's picker with a file Uri. reverse() starts the service as
 * the system would, polls until its worker calls stopSelf, then idles the main looper so the
 * progress broadcasts reach an open ProgressActivityDialog. Inputs go to the app cache and outputs
 * to the external Reverse Video folder.
 */
package com.selrivik.video.reversevideo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReverseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Reverse Video");
    private final File picked = new File(app.getCacheDir(), "picked");

    @Test
    public void pickShowsTheDetailsAndDoneStartsTheService() throws Exception {
        File clip = Clips.make(new File(picked, "clip.mp4"));
        Main2Activity activity = pick(clip);
        assertEquals("clip.mp4", text(activity, R.id.video_name));
        // The path is shown without its leading slash and with a trailing one: a parent /a/b is
        // shown as a/b/.
        assertEquals(clip.getParent() + "/", "/" + text(activity, R.id.video_path));
        assertTrue(text(activity, R.id.video_size).matches("\\d+\\.\\d\\d KB"));
        assertEquals("00:02", text(activity, R.id.video_duration));
        // A non-zero whole number with no leading zero.
        assertTrue(text(activity, R.id.video_bitrate).matches("[1-9]\\d* kbps"));

        // Done is a menu item, clicked through the shadow.
        shadowOf(activity).clickMenuItem(R.id.button);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ServiceMain.class.getName(), service.getComponent().getClassName());
        assertEquals(clip.getPath(), service.getStringExtra("input_file_path"));
        String output = service.getStringExtra("output_file_path");
        // Output names are expected to look like reversed_<something>.mp4 in the Reverse Video
        // folder.
        assertTrue(output, output.startsWith(folder + "/reversed_") && output.endsWith(".mp4"));
        // Advances the main looper three seconds so that delayed work can finish the screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledPickClosesTheScreen() {
        Main2Activity activity = Robolectric.setupActivity(Main2Activity.class);
        // Answers the picker that the screen started with a cancel and no data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationKeepsThePickedVideoAndOpensNoSecondPicker() throws Exception {
        File clip = new File(picked, "kept.mp4");
        // Any bytes will do here, since only the shown name is checked.
        FileUtils.writeStringToFile(clip, "picked", "UTF-8");
        ActivityController<Main2Activity> screen = Robolectric.buildActivity(Main2Activity.class).setup();
        // Consumes the picker intent, so a second picker after recreate would show up as a
        // non-null next activity.
        shadowOf(screen.get()).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        screen.recreate();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("kept.mp4", text(screen.get(), R.id.video_name));
    }

    @Test
    public void serviceWritesTheReversedVideoAndFillsTheProgressScreen() throws Exception {
        // One second of red, then one second of blue, so the reversed clip starts on blue.
        File clip = Clips.make(new File(picked, "red-blue.mp4"),
                "color=red:size=64x48:duration=1[a];color=blue:size=64x48:duration=1[b];[a][b]concat[out0]");
        File output = new File(folder, "reversed_1.mp4");
        Intent progress = new Intent(app, ProgressActivityDialog.class).putExtra("FileNameForProgressActivity", output.getPath());
        ProgressActivityDialog dialog = Robolectric.buildActivity(ProgressActivityDialog.class, progress).setup().get();

        reverse(clip, output);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProgressActivityDialog.class.getName(), started.getComponent().getClassName());
        assertEquals(output.getPath(), started.getStringExtra("FileNameForProgressActivity"));
        int[] pixel = Clips.firstPixel(output);
        // Loose bounds, as encoding shifts colors: mostly blue, little red.
        assertTrue(pixel[2] > 200 && pixel[0] < 60);

        ProgressBar bar = dialog.findViewById(R.id.pb);
        // The Duration line of the two-second input sets max to about 2000 ms.
        assertTrue(bar.getMax() >= 1900);
        // The last broadcast after a zero exit sets progress equal to max.
        assertEquals(bar.getMax(), bar.getProgress());
        assertEquals("reversed_1.mp4", text(dialog, R.id.output_file_name));
        // The output folder is shown with a trailing slash.
        assertEquals(folder + "/", text(dialog, R.id.file_output_dir));
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void fileThatFfmpegCannotReadHasEmptyDetailsAndNoOutput() throws Exception {
        File junk = new File(picked, "junk.mp4");
        FileUtils.writeStringToFile(junk, "not a video", "UTF-8");
        Main2Activity activity = pick(junk);
        // FFmpeg cannot open the file, so both details are empty.
        assertEquals("", text(activity, R.id.video_duration));
        assertEquals("", text(activity, R.id.video_bitrate));

        File output = new File(folder, "reversed_2.mp4");
        reverse(junk, output);
        // FFmpeg fails on this input, so ServiceMain deletes the output.
        assertFalse(output.exists());
    }

    private Main2Activity pick(File clip) {
        Main2Activity activity = Robolectric.setupActivity(Main2Activity.class);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        return activity;
    }

    /** Runs ServiceMain as the system would, and waits for its worker to stop it. */
    private void reverse(File input, File output) throws InterruptedException {
        Intent intent = new Intent(app, ServiceMain.class)
                .putExtra("input_file_path", input.getPath())
                .putExtra("output_file_path", output.getPath());
        // Creates the service and delivers one start with flags 0 and startId 1.
        ServiceMain service = Robolectric.buildService(ServiceMain.class, intent).create().startCommand(0, 1).get();
        // Polls up to 600 × 100 ms = 60 s for the worker thread to call stopSelf.
        for (int i = 0; i < 600 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(100);
        }
        // Delivers the broadcasts queued on the main looper to the open dialog.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
