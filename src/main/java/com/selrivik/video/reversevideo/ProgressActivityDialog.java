/*
 * Shows the progress of the file being written into the app folder, in a title-less window that
 * ignores touches outside it. It listens for broadcasts with the action
 * com.VideoConverter.Progress.Data and copies the file name, maximum and progress from each one
 * into its views. The receiver is registered in onResume and removed in onDestroy.
 */
package com.selrivik.video.reversevideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.apache.commons.io.FilenameUtils;

public class ProgressActivityDialog extends Activity {

    Intent intent;
    ProgressBar pb;
    Button btn_ok, btn_cancel;
    TextView fileName, f_out_dir;
    private MyReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_progress_dialog);
        myReceiver = new MyReceiver();
        setFinishOnTouchOutside(false);

        pb = findViewById(R.id.pb);
        fileName = findViewById(R.id.output_file_name);
        f_out_dir = findViewById(R.id.file_output_dir);
        btn_ok = findViewById(R.id.ok);
        // Shows the output folder, which is the external storage root plus app_name.
        f_out_dir.setText(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/");


        intent = getIntent();

        // getName keeps only the last path segment, so a full path sent in the extra shows as a
        // bare file name.
        String name = FilenameUtils.getName(intent.getStringExtra("FileNameForProgressActivity"));
        fileName.setText(name);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.home) {
            finish();
            return true;
        }
        // The event is consumed whichever item it is.
        return true;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        unregisterReceiver(myReceiver);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // ui update
        IntentFilter mainFilter = new IntentFilter("com.VideoConverter.Progress.Data");
        registerReceiver(myReceiver, mainFilter);

    }


    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast may carry a new file name, so the label is refreshed along with the
            // bar.
            String name = FilenameUtils.getName(intent.getStringExtra("FileNameForProgressActivity"));
            fileName.setText(name);
            // Missing extras default to 0, so a broadcast without them leaves the bar at 0 of 0.
            pb.setMax(intent.getIntExtra("max", 0));
            pb.setProgress(intent.getIntExtra("progress", 0));
        }
    }
}
