/*
 * Binds FileInfoModel rows into a list showing thumbnail, name, size and duration, and gives each
 * row a popup menu to share or delete its video. Share sends a file URI through a chooser. Delete
 * asks for confirmation, removes the file, then removes the row and the matching MediaStore entry.
 * Row taps go to the MyClick listener set through mySet, which is held in a static field, so the
 * last listener set applies to every adapter instance.
 */
package com.selrivik.video.reversevideo;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.List;

public class RecyclerviewFileInfoAdapter1 extends RecyclerView.Adapter<RecyclerviewFileInfoAdapter1.FileInfoViewHolder> {
    /**
     * FileInfoActivity passes itself here; the same context serves Glide, the popup, the dialogs,
     * the toasts and the ContentResolver.
     */
    Context c;
    /**
     * The caller's list object itself is kept, so removing a row here also removes it from the
     * caller's list, such as vRecycleList in FileInfoActivity.
     */
    private List<FileInfoModel> list;
    /**
     * This field is static, so it is shared by all instances and stays set until replaced.
     */
    private static MyClick myClick;

    public RecyclerviewFileInfoAdapter1(Context c, List<FileInfoModel> list) {
        this.c = c;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    @NonNull
    public FileInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.file_info_recyclerview_layout, parent, false);
        return new FileInfoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FileInfoViewHolder holder, final int position) {
        final FileInfoModel model = list.get(position);
        // Glide loads the thumbnail straight from the file path and centre-crops it into the
        // custom image view.
        Glide.with(c).load(model.getFilePath()).centerCrop().into(holder.img_thumbnail);
        holder.fileName.setText(model.getFileName());
        holder.filesize.setText(model.getFileSize());
        holder.fileDuration.setText(model.getDuration());


        // A new listener is made on every bind, capturing this row's model and position.
        holder.btn_pop.setOnClickListener(new View.OnClickListener() {
            // Suppresses the restricted-API lint for the MenuBuilder and MenuPopupHelper used
            // below.
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                // The wrapper applies the PopupMenu style to the menu.
                ContextThemeWrapper wrapper = new ContextThemeWrapper(c, R.style.PopupMenu);
                final PopupMenu popup = new PopupMenu(wrapper, v);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_share:
                                //sharing implementation here
                                Uri uri = Uri.fromFile(new File(model.getFilePath()));
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("video/*");
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                c.startActivity(Intent.createChooser(sharingIntent, "Share this video"));
                                return true;

                            case R.id.menu_delete:
                                //delete video from device after confirmation
                                new MaterialDialog.Builder(c)
                                        .title("Confirm Delete")
                                        .content("Are you sure you want to delete this audio?")
                                        .positiveText("OK")
                                        .negativeText("Cancel")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // Order: the file itself, then, only if it is gone,
                                                // the row and the MediaStore entry. The position
                                                // was captured when the row was bound.
                                                File file = new File(model.getFilePath());
                                                if (!file.delete()) {
                                                    Toasty.error(c, "File not deleted!", Toast.LENGTH_SHORT, true).show();
                                                    dialog.dismiss();
                                                    return;
                                                }
                                                list.remove(position);
                                                // notifyDataSetChanged rebinds every row, so all
                                                // click listeners are recreated with the new
                                                // positions.
                                                notifyDataSetChanged();
                                                // Passes the absolute path, which is compared
                                                // exactly against the DATA column.
                                                refreshStorageAfterDelete(c, file.getAbsolutePath());
                                                popup.dismiss();
                                                Toasty.success(c, "File Deleted!", Toast.LENGTH_SHORT, true).show();
                                                dialog.dismiss();
                                            }
                                        })
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();

                                return true;

                            default:
                                // Items not handled here return false.
                                return false;
                        }
                    }
                });
                // The popup is shown through MenuPopupHelper so that item icons are forced visible
                // and the menu is anchored at the end side of the button.
                MenuPopupHelper menuHelper = new MenuPopupHelper(c, (MenuBuilder) popup.getMenu(), v);
                menuHelper.setForceShowIcon(true);
                menuHelper.setGravity(Gravity.END);
                menuHelper.show();

            }
        });

    }


    /**
     * Deletes the Video MediaStore row whose DATA column equals the path, so galleries drop the
     * entry. The path is bound through "?". Only the first match is deleted; no match deletes
     * nothing.
     */
    private void refreshStorageAfterDelete(Context context, String filePath) {
        String[] selectionArgs = {filePath};
        String[] projection = new String[]{MediaStore.Video.Media._ID};
        String selection = MediaStore.Video.Media.DATA + " = ?";

        Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        ContentResolver contentResolver = context.getContentResolver();

        Cursor cursor = contentResolver.query(queryUri, projection, selection, selectionArgs, null);

        // Only the first row's _ID is read, and it is appended to the content URI to address that
        // single entry.
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));

            contentResolver.delete(
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id),
                    null,
                    null);

        }
        cursor.close();

    }

    /**
     * Holds one row's views and forwards taps on the whole row to the shared listener.
     */
    public class FileInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomImageView img_thumbnail;
        TextView fileName, filesize, fileDuration;
        ImageButton btn_pop;

        private FileInfoViewHolder(View itemView) {
            super(itemView);
            img_thumbnail = itemView.findViewById(R.id.VideoThumbnailNew);
            fileName = itemView.findViewById(R.id.VideoTitleNew);
            filesize = itemView.findViewById(R.id.VideoSizeNew);
            // The duration text goes into the view with the id VideoResolutionNew.
            fileDuration = itemView.findViewById(R.id.VideoResolutionNew);
            btn_pop = itemView.findViewById(R.id.popup_menu_in_video);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current position; this needs mySet to have been
            // called before any tap.
            myClick.myOnClick(getAdapterPosition(), view);
        }

    }

    public interface MyClick {
        void myOnClick(int position, View view);
    }

    /**
     * Writes the static field, replacing the listener for every adapter instance.
     */
    public void mySet(MyClick myClick) {
        RecyclerviewFileInfoAdapter1.myClick = myClick;
    }

}
