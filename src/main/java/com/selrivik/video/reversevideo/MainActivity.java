package com.selrivik.video.reversevideo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher: opens Main2Activity to reverse a video or FileInfoActivity for My Videos, and
 * shows the banner ad.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppUtils.showBannerAd(findViewById(R.id.adView), this);
    }

    public void reverseVideo(View view) {
        startActivity(new Intent(this, Main2Activity.class));
    }

    public void myVideos(View view) {
        startActivity(new Intent(this, FileInfoActivity.class));
    }
}
