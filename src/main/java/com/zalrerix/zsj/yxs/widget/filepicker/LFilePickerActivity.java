/*
 * Browses the file system from a start directory and returns one chosen file. files and the
 * adapter's labels are kept at the same indices, so a tapped position finds its File. show
 * rebuilds both lists for a directory, sorted by name without regard to case, with a trailing
 * slash on directory names. A tap on a directory shows it. A tap on a file ends the screen with
 * RESULT_OK and the file's absolute path in a one-element list under Constant.RESULT_INFO.
 */
package com.zalrerix.zsj.yxs.widget.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrerix.zsj.yxs.Constant;
import com.zalrerix.zsj.yxs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the files of a directory, starting at "startPath": a directory row (and ".." below the
 * start path) opens that directory, a file row returns its path.
 */
public class LFilePickerActivity extends AppCompatActivity {
    private String startPath;
    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView tvPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView for the layout to use
        // it. Without the extra, AppTheme is used.
        setTheme(getIntent().getIntExtra("theme", R.style.AppTheme));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        tvPath = findViewById(R.id.tv_path);
        ListView lvFile = findViewById(R.id.lv_file);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        lvFile.setAdapter(adapter);
        lvFile.setOnItemClickListener((parent, view, position, id) -> {
            File file = files.get(position);
            if (file.isDirectory()) {
                show(file);
            } else {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(file.getAbsolutePath());
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(Constant.RESULT_INFO, paths));
                finish();
            }
        });
        startPath = getIntent().getStringExtra("startPath");
        // The startPath extra has to be present, because new File(null) throws
        // NullPointerException.
        show(new File(startPath));
    }

    private void show(File dir) {
        tvPath.setText(dir.getAbsolutePath());
        files.clear();
        // listFiles gives null for a path it can't list, and then the directory is shown empty.
        File[] list = dir.listFiles();
        if (list != null) {
            files.addAll(Arrays.asList(list));
        }
        // Sorting comes before the labels are built, so each label lands at its File's index.
        Collections.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        adapter.clear();
        for (File file : files) {
            adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        // Compared by absolute path, so ".." appears only below the start directory and the list
        // can't climb above it. It is inserted at index 0 in both lists after sorting, so it stays
        // on top and the indices still match.
        if (!dir.getAbsolutePath().equals(new File(startPath).getAbsolutePath())) {
            files.add(0, dir.getParentFile());
            adapter.insert("..", 0);
        }
    }
}
