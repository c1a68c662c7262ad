/*
 * Lists the videos saved in the app's folder on external storage. onCreate prepares the wait
 * dialog and the list views, then RunningLongOperations scans the folder on a worker thread and
 * builds one FileInfoModel per file, with its size and duration. The result is handed to the UI
 * thread, which attaches the adapter and closes the dialog. Tapping a row opens the video in
 * VideoViewer and triggers the ad rotation in AppUtils.
 */
package com.selrivik.video.reversevideo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileInfoActivity extends AppCompatActivity {

    ProgressDialog pd;
    /**
     * Holds the raw files found by the scan. It is filled on the worker thread and read on the UI
     * thread only after the scan posts back.
     */
    List<File> list;
    /**
     * Row models are kept in the same order as list, so one row position indexes both lists.
     */
    List<FileInfoModel> vRecycleList;
    RecyclerviewFileInfoAdapter1 vAdapter;
    LinearLayoutManager vLinearLayoutManager;
    RecyclerView vRecyclerView;
    TextView noFileMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_info);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Videos");
        pd = new ProgressDialog(FileInfoActivity.this);
        pd.setMessage("Please wait...");
        init();
        RunningLongOperations();
    }



    private void init() {
        list = new ArrayList<>();
        vRecycleList = new ArrayList<>();
        list.clear();
        vRecycleList.clear();
        vRecyclerView = findViewById(R.id.video_recycler_view);
        noFileMsg = findViewById(R.id.no_file_msg1);
        vLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        vRecyclerView.setLayoutManager(vLinearLayoutManager);
    }

    private void RunningLongOperations() {
        // The folder is the external storage root plus app_name, the same folder that
        // Main2Activity builds its output paths in.
        final String path = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/";

        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Fills list with the folder's videos. Size and duration are then read file by
                // file, which is why this work runs off the UI thread.
                CommonUtils.listFilesVideo(path, list);

                for (int i = 0; i < list.size(); i++) {
                    FileInfoModel vi = new FileInfoModel("VIDEO",
                            list.get(i).getName(),
                            list.get(i).getAbsolutePath(),
                            CommonUtils.getFileSize(list.get(i).getAbsolutePath()),
                            CommonUtils.getVideoDurationFileInfo(getApplicationContext(), list.get(i).getAbsolutePath()));

                    vRecycleList.add(vi);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty folder shows the no-file message but still installs an empty
                        // adapter.
                        if (list.size() == 0) {
                            noFileMsg.setVisibility(View.VISIBLE);
                        } else {
                            noFileMsg.setVisibility(View.INVISIBLE);
                        }

                        vAdapter = new RecyclerviewFileInfoAdapter1(FileInfoActivity.this, vRecycleList);
                        vRecyclerView.setAdapter(vAdapter);
                        vAdapter.notifyDataSetChanged();
                        pd.dismiss();

                        // The listener is set after the adapter is attached. position is the
                        // tapped row's adapter position and indexes vRecycleList, which the
                        // adapter shares and edits on delete.
                        vAdapter.mySet(new RecyclerviewFileInfoAdapter1.MyClick() {
                            @Override
                            public void myOnClick(int position, View view) {
                                Intent intent = new Intent(getApplicationContext(), VideoViewer.class);
                                intent.putExtra("filePath", vRecycleList.get(position).getFilePath());
                                startActivity(intent);
                                // Ads run show-then-load: the ad loaded on the previous tap is
                                // shown, then the other network's ad starts loading.
                                AppUtils.viewNowFullScreenAd(getApplicationContext());
                                AppUtils.showFullScreenAd(getApplicationContext());
                            }
                        });
                    }
                });
            }
        });

        // The dialog is shown before the thread starts, so the dismiss posted from the worker
        // finds it showing unless onDestroy has closed it.
        pd.show();
        mThread.start();

    }

    @Override
    protected void onDestroy() {
        // Closes the wait dialog with the screen, so the worker's later dismiss does nothing.
        pd.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The up arrow closes this screen, and the event still goes on to the base class.
        if(id==android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
