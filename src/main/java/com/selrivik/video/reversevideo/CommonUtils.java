package com.selrivik.video.reversevideo;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.apache.commons.io.FilenameUtils;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.javacpp.PointerPointer;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.bytedeco.ffmpeg.global.avformat.avformat_close_input;
import static org.bytedeco.ffmpeg.global.avformat.avformat_find_stream_info;
import static org.bytedeco.ffmpeg.global.avformat.avformat_open_input;

/**
 * File helpers shared by the screens: resolving picked Uris to paths, listing the app's videos,
 * and the size, duration and bit rate shown for a file.
 */
public class CommonUtils {
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi", "mov");

    /** API 19 and up: file, content and documents-provider Uris. */
    public static String getPathFromUri(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && "video".equals(split[0])) {
                return queryDataColumn(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + " = ?", new String[]{split[1]});
            }
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return getRealPathFromURI(context, uri);
    }

    /** Below API 19: the media store's data column of a content Uri. */
    public static String getRealPathFromURI(Context context, Uri uri) {
        return queryDataColumn(context, uri, null, null);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** Adds the video files of the folder at path; a missing folder adds nothing. */
    public static void listFilesVideo(String path, List<File> list) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && VIDEO_EXTENSIONS.contains(FilenameUtils.getExtension(file.getName()).toLowerCase(Locale.US))) {
                list.add(file);
            }
        }
    }

    /** The size as a person reads it, e.g. "1.25 MB". */
    public static String getFileSize(String path) {
        long size = new File(path).length();
        if (size < 1024) {
            return size + " B";
        }
        int unit = (int) (Math.log(size) / Math.log(1024));
        return String.format(Locale.US, "%.2f %sB", size / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    /** The duration, e.g. "00:03" or "01:02:03"; empty when FFmpeg can't read the file. */
    public static String getVideoDurationFileInfo(Context context, String path) {
        long[] info = readDurationAndBitrate(path);
        if (info == null) {
            return "";
        }
        long seconds = info[0] / 1000000;
        return seconds >= 3600
                ? String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The overall bit rate, e.g. "188 kbps"; empty when FFmpeg can't read the file. */
    public static String getBitrate(String path) {
        long[] info = readDurationAndBitrate(path);
        return info == null ? "" : info[1] / 1000 + " kbps";
    }

    /** The duration in microseconds and the bit rate in bits/s, or null when unreadable. */
    private static long[] readDurationAndBitrate(String path) {
        AVFormatContext context = new AVFormatContext(null);
        if (avformat_open_input(context, path, null, null) < 0) {
            return null;
        }
        try {
            if (avformat_find_stream_info(context, (PointerPointer) null) < 0) {
                return null;
            }
            return new long[]{context.duration(), context.bit_rate()};
        } finally {
            avformat_close_input(context);
        }
    }
}
