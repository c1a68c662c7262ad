/*
 * Reads both paths from the start intent, opens ProgressActivityDialog and runs FFmpeg on a worker
 * thread so onStartCommand returns at once. Each Duration line of FFmpeg's log sets the maximum,
 * and each time= line is broadcast as progress in milliseconds, tagged with the output path. When
 * FFmpeg is done, the worker stops the service.
 */
package com.selrivik.video.reversevideo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.bytedeco.javacpp.Loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reverses "input_file_path" into "output_file_path" (video and audio played backwards) with the
 * FFmpeg executable, shows ProgressActivityDialog and keeps it updated by broadcasts.
 */
public class ServiceMain extends Service {
    /** The input's length and the time done, as FFmpeg prints them on its log. */
    private static final Pattern TIME = Pattern.compile("(Duration: |time=)(\\d+):(\\d+):(\\d+\\.\\d+)");

    /**
     * Started only, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String input = intent.getStringExtra("input_file_path");
        final String output = intent.getStringExtra("output_file_path");
        // FFmpeg does not create folders, so they are made first; the output path must contain a
        // folder, or getParentFile is null.
        new File(output).getParentFile().mkdirs();
        // Starting an activity from a Service needs FLAG_ACTIVITY_NEW_TASK.
        startActivity(new Intent(this, ProgressActivityDialog.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("FileNameForProgressActivity", output));
        new Thread(new Runnable() {
            @Override
            public void run() {
                reverse(input, output);
                stopSelf();
            }
        }).start();
        // A killed process does not restart the service, so intent is never null here from a
        // restart.
        return START_NOT_STICKY;
    }

    /** Runs FFmpeg; progress is in milliseconds. A failed run leaves no output file. */
    private void reverse(String input, String output) {
        try {
            String ffmpeg = Loader.load(org.bytedeco.ffmpeg.ffmpeg.class);
            // Merging stderr, where FFmpeg logs, gives one stream to read, so neither pipe fills
            // and stalls the process.
            ProcessBuilder builder = new ProcessBuilder(ffmpeg, "-y", "-i", input, "-vf", "reverse", "-af", "areverse", output)
                    .redirectErrorStream(true);
            builder.environment().put("LD_LIBRARY_PATH", new File(ffmpeg).getParent());
            Process process = builder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int max = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = TIME.matcher(line);
                if (!matcher.find()) {
                    continue;
                }
                // E.g. time=00:01:02.50 gives (0×3600 + 1×60 + 2.5)×1000 = 62500 ms.
                int millis = (int) ((Integer.parseInt(matcher.group(2)) * 3600 + Integer.parseInt(matcher.group(3)) * 60
                        + Double.parseDouble(matcher.group(4))) * 1000);
                if (matcher.group(1).startsWith("Duration")) {
                    max = millis;
                } else {
                    // Before any Duration line, max is still 0.
                    sendProgress(output, max, millis);
                }
            }
            if (process.waitFor() == 0) {
                // Success ends with progress equal to max, so the bar shows full.
                sendProgress(output, max, max);
                return;
            }
        } catch (IOException | InterruptedException e) {
            Log.e("ServiceMain", "reversing " + input + " failed", e);
        }
        // Reached on a nonzero exit or an exception; a partial output is removed.
        new File(output).delete();
    }

    private void sendProgress(String output, int max, int progress) {
        sendBroadcast(new Intent("com.VideoConverter.Progress.Data")
                .putExtra("FileNameForProgressActivity", output)
                .putExtra("max", max)
                .putExtra("progress", progress));
    }
}
