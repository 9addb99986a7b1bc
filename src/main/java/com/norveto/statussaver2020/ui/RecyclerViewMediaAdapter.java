/*
 * Binds a list of FileDetailPojo into grid cells showing a Glide thumbnail, plus three actions:
 * tapping the cell opens ViewPagerActivity at that position, the share button sends the file to
 * WhatsApp through a FileProvider URI, and the download button copies it into the save directory.
 * A parallel list of absolute paths is rebuilt whenever the backing list is replaced, so the
 * pager's index matches the adapter position. Callers replace data with setFileList and then call
 * notifyDataSetChanged themselves.
 */
package com.norveto.statussaver2020.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norveto.statussaver2020.Global;
import com.norveto.statussaver2020.R;
import com.norveto.statussaver2020.ViewPagerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class RecyclerViewMediaAdapter extends RecyclerView.Adapter<RecyclerViewMediaAdapter.FileHolder> {
    /**
     * Absolute paths in the same order as filesList; sent as the "data" extra, so entry N is the
     * file at adapter position N.
     */
    private ArrayList<String> fileListForViewPager;
    private ArrayList<FileDetailPojo> filesList;
    private Activity activity;

    public RecyclerViewMediaAdapter(ArrayList<FileDetailPojo> filesList, Activity activity) {
        this.filesList = filesList;
        this.activity = activity;
        // Ids are the positions themselves (see getItemId), so an id follows the slot rather than
        // the file in it.
        setHasStableIds(true);
        buildFileListForViewPager();
    }

    /**
     * Does not notify the RecyclerView; the fragment calls notifyDataSetChanged right after this.
     */
    public void setFileList(ArrayList<FileDetailPojo> filesList) {
        this.filesList = filesList;
        buildFileListForViewPager();
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new FileHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final FileHolder holder, final int position) {
        final FileDetailPojo currentFile = filesList.get(position);
        // Listeners are set on every bind because holders can be rebound, and each listener
        // captures this bind's file and position.
        holder.imgDownload.setOnClickListener(downloadMediaItem(currentFile.getFile()));
        holder.rlItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ViewPagerActivity.class);
                intent.putStringArrayListExtra("data", fileListForViewPager);
                // The position is captured at bind time; notifyDataSetChanged rebinds every cell,
                // which keeps it aligned with the rebuilt path list.
                intent.putExtra("position", position);
                activity.startActivity(intent);
            }
        });
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The type is compared case-insensitively with "mp4"; any other value, including
                // null, is shared as image/jpeg.
                if ("mp4".equalsIgnoreCase(currentFile.getFiletype())) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/mp4");
                    // getUriForFile throws IllegalArgumentException if the file is outside the
                    // paths configured for the "<package>.provider" authority.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", currentFile.getFile()));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Limits the send to that package, so the chooser lists only its targets.
                    share.setPackage("com.whatsapp");
                    activity.startActivity(Intent.createChooser(share, "Share Video"));
                } else {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("image/jpeg");
                    i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", currentFile.getFile()));
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setPackage("com.whatsapp");
                    activity.startActivity(Intent.createChooser(i, "Share Image"));
                }
            }
        });
        if ("mp4".equalsIgnoreCase(currentFile.getFiletype())) {
            holder.imgVideo.setVisibility(View.VISIBLE);
            Uri uriImage = Uri.fromFile(new File(currentFile.getFile().getAbsolutePath()));
            // thumbnail(0.1f) first shows a copy at a tenth of full size while the full frame
            // loads.
            Glide.with(activity).load(uriImage).thumbnail(0.1f).into(holder.imageViewImageMedia);
        } else {
            holder.imgVideo.setVisibility(View.GONE);
            Uri uriImage = Uri.fromFile(new File(currentFile.getFile().getAbsolutePath()));
            Glide.with(activity).load(uriImage).into(holder.imageViewImageMedia);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only ever reused for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return filesList.size();
    }

    /**
     * The Runnable is called directly with run(), so the copy and the Toast happen synchronously
     * on the thread handling the click. Any exception, such as an IOException, is logged and
     * reported with a failure Toast instead of propagating.
     */
    public View.OnClickListener downloadMediaItem(final File sourceFile) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The target path is external storage root +
                            // DIRECTORY_TO_SAVE_MEDIA_NOW + file name joined by plain
                            // concatenation, so no separator is added here.
                            copyFile(sourceFile, new File(Environment.getExternalStorageDirectory().toString() + Global.DIRECTORY_TO_SAVE_MEDIA_NOW + sourceFile.getName()));
                            Toast.makeText(activity, "File has been downloaded.", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("RecyclerV", "onClick: Error:" + e.getMessage());
                            Toast.makeText(activity, "Enable to download this file", Toast.LENGTH_LONG).show();
                        }
                    }
                }.run();
            }
        };
    }

    /**
     * Creates missing parent directories, then truncates the destination and copies src.size()
     * bytes into it starting at offset 0. A destination that is the source itself is left as it is.
     */
    public static void copyFile(File source, File destination) throws IOException {

        if (!destination.getParentFile().exists())
            destination.getParentFile().mkdirs();

        if (!destination.exists()) {
            destination.createNewFile();
        }

        FileChannel src = null;
        FileChannel dst = null;

        try {
            src = new FileInputStream(source).getChannel();
            // This check comes before the FileOutputStream is opened because opening it truncates
            // the file; with source equal to destination, the source would be emptied before
            // copying. The finally block still closes src on this early return.
            if (source.getCanonicalFile().equals(destination.getCanonicalFile())) return;
            dst = new FileOutputStream(destination).getChannel();
            dst.transferFrom(src, 0, src.size());
        } finally {
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        }
    }


    /**
     * Looks up the cell's child views once per inflated item so binding doesn't repeat
     * findViewById.
     */
    public class FileHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageViewImageMedia;
        ImageView imgVideo, imgDownload, imgShare;
        RelativeLayout rlItemView;

        public FileHolder(View itemView) {
            super(itemView);
            imageViewImageMedia = itemView.findViewById(R.id.imageViewImageMedia);
            imgVideo = itemView.findViewById(R.id.imgVideo);
            imgDownload = itemView.findViewById(R.id.imgDownload);
            imgShare = itemView.findViewById(R.id.imgShare);
            rlItemView = itemView.findViewById(R.id.rlItemView);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Called from the constructor and from setFileList so the path list always matches filesList
     * index for index.
     */
    public void buildFileListForViewPager() {
        fileListForViewPager = new ArrayList<String>();
        for (FileDetailPojo fileDetailPojo : filesList
        ) {
            fileListForViewPager.add(fileDetailPojo.getFile().getAbsolutePath());
        }
    }

}
