// Stand-in for Matisse's picker screen (com.zhihu.matisse 0.5.x, not served): a grid of the pictures in the
// device's Pictures and DCIM folders, newest first, drawn through the app's ImageEngine. The user ticks up to
// maxSelectable of them and confirms; the result holds their paths (RESULT_CANCELED on back).
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midaza.yueyou.R;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final int SPAN_COUNT = 4;

    private SelectionSpec spec;
    private final List<File> pictures = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private TextView titleView;
    private TextView confirmView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        if (spec.orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(spec.orientation);
        }
        setContentView(R.layout.matisse_activity);
        titleView = findViewById(R.id.matisse_title);
        confirmView = findViewById(R.id.matisse_confirm);
        RecyclerView grid = findViewById(R.id.matisse_grid);

        // The pictures come from walking the public Pictures and DCIM folders here, on the main
        // thread, whereas Matisse queries MediaStore for its albums through loaders.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(pictures, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        findViewById(R.id.matisse_empty).setVisibility(pictures.isEmpty() ? View.VISIBLE : View.GONE);
        grid.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        grid.setAdapter(new PictureAdapter());
        confirmView.setOnClickListener(v -> confirm());
        updateBar();
    }

    private void collect(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child);
            } else if (spec.accepts(child.getName())) {
                pictures.add(child);
            }
        }
    }

    private void toggle(String path, int position, RecyclerView.Adapter<?> adapter) {
        if (selected.remove(path)) {
            // the numbers of the pictures ticked after it move down by one
            adapter.notifyDataSetChanged();
        } else if (selected.size() >= spec.maxSelectable) {
            Toast.makeText(this, getString(R.string.matisse_max_selectable, spec.maxSelectable),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
            adapter.notifyItemChanged(position);
        }
        updateBar();
    }

    private void updateBar() {
        titleView.setText(getString(R.string.matisse_selected, selected.size(), spec.maxSelectable));
        confirmView.setEnabled(!selected.isEmpty());
        confirmView.setAlpha(selected.isEmpty() ? 0.5F : 1F);
    }

    private void confirm() {
        Intent data = new Intent();
        // Only the paths are returned here, while Matisse also puts the picked Uris and the
        // original-size flag into the result.
        data.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    private class PictureAdapter extends RecyclerView.Adapter<PictureHolder> {
        private final int cellSize = getResources().getDisplayMetrics().widthPixels / SPAN_COUNT;
        private final Drawable placeholder =
                new ColorDrawable(ContextCompat.getColor(MatisseActivity.this, R.color.matisse_placeholder));
        private final int checkedColor = ContextCompat.getColor(MatisseActivity.this, R.color.matisse_checked);
        private final int uncheckedColor = ContextCompat.getColor(MatisseActivity.this, R.color.matisse_unchecked);

        @NonNull
        @Override
        public PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.matisse_item_picture, parent, false);
            view.getLayoutParams().height = cellSize;
            return new PictureHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PictureHolder holder, int position) {
            File file = pictures.get(position);
            String path = file.getAbsolutePath();
            spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cellSize * spec.thumbnailScale),
                    placeholder, holder.thumbnail, Uri.fromFile(file));
            int index = selected.indexOf(path);
            holder.check.setBackgroundColor(index < 0 ? uncheckedColor : checkedColor);
            holder.check.setText(index < 0 ? "" : spec.countable ? String.valueOf(index + 1) : "✓");
            // A tap anywhere on the cell ticks or unticks it here; in Matisse a tap on the
            // thumbnail opens the preview and only the check box ticks.
            holder.itemView.setOnClickListener(v -> toggle(path, holder.getAdapterPosition(), this));
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }
    }

    private static class PictureHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView check;

        PictureHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.matisse_thumbnail);
            check = itemView.findViewById(R.id.matisse_check);
        }
    }
}
