/*
 * Reads the path from the launching intent and starts playback as soon as the screen is created,
 * with no wait for the user.
 */
package com.selrivik.video.reversevideo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video at the "filePath" extra, with the standard media controls.
 */
public class VideoViewer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);
        VideoView videoView = findViewById(R.id.video_view);
        // Gives the user pause, seek and play controls over the video.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("filePath"));
        videoView.start();
    }
}
