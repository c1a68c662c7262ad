/*
 * Lets the user pick a video, previews it in a player with its name, folder, size, duration and
 * bitrate, and on the done action starts ServiceMain with an input and an output path in the app
 * folder. The picker result arrives in onActivityResult, which turns the content URI into a file
 * path; the preview, the metadata and sendDataToService all depend on that path. mainUri survives
 * recreation through onSaveInstanceState and is replayed as a picker result. After the service
 * starts, a wait dialog shows for three seconds, then the screen closes and an ad is shown.
 */
package com.selrivik.video.reversevideo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;

import es.dmoral.toasty.Toasty;

import org.apache.commons.io.FilenameUtils;

public class Main2Activity extends AppCompatActivity {
    /**
     * File path of the picked video. It is null until a pick succeeds, and every later step reads
     * it.
     */
    String input_path;
    JZVideoPlayerStandard jzVideoPlayerStandard;
    TextView FileName, FilePath, FileSize, FileDuration, FileBitrate;
    /**
     * SDK level, compared with KitKat to choose how a URI is turned into a path.
     */
    int currentapiVersion = Build.VERSION.SDK_INT;
    Uri mainUri;
    ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        getSupportActionBar().setTitle("Reverse Video");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The picker opens immediately, except when the screen is recreated (e.g. rotated): then
        // the video picked before is shown again at the end of onCreate. Request code 1 is
        // matched in onActivityResult.
        Intent intent = new Intent();
        //restricts the picker to video files
        intent.setType("video/*");
        //allows to select data and return it
        intent.setAction(Intent.ACTION_GET_CONTENT);
        //starts new activity to select file and return data
        if (savedInstanceState == null)
            startActivityForResult(Intent.createChooser(intent,"Select Video"),1);

        pd = new ProgressDialog(Main2Activity.this);
        pd.setMessage("Please wait...");
        FileName = findViewById(R.id.video_name);
        FilePath = findViewById(R.id.video_path);
        FileSize = findViewById(R.id.video_size);
        FileDuration = findViewById(R.id.video_duration);
        FileBitrate = findViewById(R.id.video_bitrate);
        // Replays the saved URI through onActivityResult with request code 1 and RESULT_OK, so a
        // recreated screen rebuilds the same preview without opening the picker again.
        if (savedInstanceState != null && savedInstanceState.getParcelable("mainUri") != null)
            onActivityResult(1, RESULT_OK, new Intent().setData(savedInstanceState.getParcelable("mainUri")));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This can store null when nothing has been picked yet; onCreate checks for that before
        // replaying.
        outState.putParcelable("mainUri", mainUri);
    }

    @Override
    protected void onDestroy() {
        // The wait dialog closes with the screen, so the delayed cancel finds it closed.
        pd.dismiss();
        super.onDestroy();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any unknown request code closes this screen, since there is
        // nothing to preview.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                //the selected video.
                mainUri = data.getData();
                // Below KitKat the URI is resolved with getRealPathFromURI; otherwise
                // getPathFromUri is used, which receives the activity rather than the app context.
                if (currentapiVersion < Build.VERSION_CODES.KITKAT) {
                    input_path = CommonUtils.getRealPathFromURI(getApplicationContext(), mainUri);
                } else {
                    input_path = CommonUtils.getPathFromUri(Main2Activity.this, mainUri);
                }
                jzVideoPlayerStandard = findViewById(R.id.videoplayer);
                jzVideoPlayerStandard.setUp(input_path, JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL);
                // The thumbnail is loaded from the content URI, while the player and the metadata
                // use the resolved path.
                Glide.with(this).load(mainUri).into(jzVideoPlayerStandard.thumbImageView);
                FileName.setText(FilenameUtils.getName(input_path));
                // getName gives the last segment of the path, such as clip.mp4 from
                // /storage/Movies/clip.mp4, and getPath gives the folder part before it.
                FilePath.setText(FilenameUtils.getPath(input_path));
                FileSize.setText(CommonUtils.getFileSize(input_path));
                FileDuration.setText(CommonUtils.getVideoDurationFileInfo(this,input_path));
                FileBitrate.setText(CommonUtils.getBitrate(input_path));
            }
            else
            {
                finish();
            }
        }
        else
        {
            finish();
        }

    }

    public void sendDataToService() {
        // The output keeps the input's extension. For clip.mp4 the output is <app
        // folder>/<output_prefix_name><current millis>.mp4, so each run gets a new name.
        String f_ext = "." + FilenameUtils.getExtension(input_path);
        final String final_file_path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/" + getResources().getString(R.string.output_prefix_name) + System.currentTimeMillis() + f_ext;
        Intent intent = new Intent(getApplicationContext(), ServiceMain.class);
        intent.putExtra("input_file_path", input_path);
        intent.putExtra("output_file_path", final_file_path);
        startService(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id=item.getItemId();
        // The done action starts the service, then after 3000 ms the dialog is cancelled, the
        // screen finishes and the ad rotation runs. The delay is posted on a Handler for this
        // thread.
        if(id==R.id.button)
        {
            sendDataToService();
            Toasty.info(getApplicationContext(), getResources().getString(R.string.toast_on_progress_start_message), Toast.LENGTH_SHORT, true).show();
            pd.show();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //Do something after 3000 ms
                    pd.cancel();
                    finish();
                    AppUtils.viewNowFullScreenAd(getApplicationContext());
                    AppUtils.showFullScreenAd(getApplicationContext());
                }
            }, 3000);

        }
        // This check is separate from the done action, and both paths fall through to the base
        // class.
        if(id==android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
