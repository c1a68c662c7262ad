package com.selrivik.video.reversevideo;

import org.apache.commons.io.IOUtils;
import org.bytedeco.javacpp.Loader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Makes real clips for the tests, and reads their frames, with the FFmpeg executable. */
final class Clips {

    /** A clip of the given lavfi video source with two seconds of sine tone. */
    static File make(File file, String video) throws Exception {
        file.getParentFile().mkdirs();
        ffmpeg("-y", "-f", "lavfi", "-i", video, "-f", "lavfi", "-i", "sine=duration=2", "-shortest", file.getPath());
        return file;
    }

    static File make(File file) throws Exception {
        return make(file, "testsrc=duration=2:size=64x48:rate=10");
    }

    /** Red, green and blue of the first frame's top-left pixel. */
    static int[] firstPixel(File file) throws Exception {
        byte[] rgb = ffmpeg("-i", file.getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        return new int[]{rgb[0] & 255, rgb[1] & 255, rgb[2] & 255};
    }

    private static byte[] ffmpeg(String... args) throws Exception {
        String ffmpeg = Loader.load(org.bytedeco.ffmpeg.ffmpeg.class);
        List<String> command = new ArrayList<>(Arrays.asList(args));
        command.add(0, ffmpeg);
        ProcessBuilder builder = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD);
        builder.environment().put("LD_LIBRARY_PATH", new File(ffmpeg).getParent());
        Process process = builder.start();
        byte[] out = IOUtils.toByteArray(process.getInputStream());
        assertEquals(0, process.waitFor());
        return out;
    }
}
