/*
 * Stand-in for PictureSelector v2 (com.luck.picture.lib), which no registry serves.
 * The full-screen preview openExternalPreview starts: the pictures side by side in a horizontal
 * pager, starting at the given position, drawn with the ImageEngine given to loadImageEngine
 * (ImageView.setImageURI when none). A tap closes it; when downloading is allowed, a long press
 * on an http(s) picture saves it to Pictures with the system DownloadManager.
 * Manifest: <activity android:name="com.luck.picture.lib.PictureExternalPreviewActivity" />
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of pictures.
 */
public class PictureExternalPreviewActivity extends Activity {

    static final String EXTRA_PATHS = "com.luck.picture.lib.PREVIEW_PATHS";
    static final String EXTRA_POSITION = "com.luck.picture.lib.PREVIEW_POSITION";
    static final String EXTRA_THEME = "com.luck.picture.lib.PREVIEW_THEME";
    static final String EXTRA_DOWNLOAD = "com.luck.picture.lib.PREVIEW_DOWNLOAD";

    private List<String> paths;
    private boolean download;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        if (paths == null) {
            paths = new ArrayList<>();
        }
        download = getIntent().getBooleanExtra(EXTRA_DOWNLOAD, false);
        int position = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_POSITION, 0), paths.size() - 1));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        final RecyclerView pager = new RecyclerView(this);
        final LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        pager.setLayoutManager(manager);
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new PreviewAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad * 2, pad, pad);
        root.addView(indicator, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showIndicator(manager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
        if (!paths.isEmpty()) {
            manager.scrollToPosition(position);
        }
        showIndicator(position);
    }

    private void showIndicator(int position) {
        if (position >= 0 && !paths.isEmpty()) {
            indicator.setText((position + 1) + "/" + paths.size());
        }
    }

    private void save(String path) {
        Uri uri = Uri.parse(path);
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            return;
        }
        DownloadManager downloads = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloads == null) {
            return;
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,
                    "IMG_" + System.currentTimeMillis() + ".jpg");
            downloads.enqueue(request);
            Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
        } catch (IllegalStateException e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String path = paths.get(position);
            ImageView image = (ImageView) holder.itemView;
            if (PictureSelectionModel.imageEngine != null) {
                PictureSelectionModel.imageEngine.loadImage(PictureExternalPreviewActivity.this, path, image);
            } else if (path != null) {
                image.setImageURI(Uri.parse(path));
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            image.setOnLongClickListener(download ? new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    save(path);
                    return true;
                }
            } : null);
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }
    }
}
