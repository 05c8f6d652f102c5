/*
 * Stand-in for the folder chooser of net.rdrei.android:dirchooser 2.x, which took its settings as
 * the extras the app sends; the served 3.x needs a config parcel and AppCompat instead. A small
 * working chooser: it starts in "initial_directory", lists its folders and enters one on a tap,
 * can create the folder named "directory_name" there, and returns the folder shown with result
 * code 1 in "selected_dir". Cancel returns RESULT_CANCELED.
 */
package net.rdrei.android.dirchooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DirectoryChooserActivity extends Activity {

    public static final int RESULT_CODE_DIR_SELECTED = 1;

    private File directory;
    private TextView txtPath;
    private ArrayAdapter<String> folders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String newFolderName = getIntent().getStringExtra("directory_name");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        txtPath = new TextView(this);
        root.addView(txtPath);
        root.addView(button("New folder " + newFolderName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File created = new File(directory, newFolderName);
                created.mkdir();
                show(created);
            }
        }));
        root.addView(button("Select", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CODE_DIR_SELECTED, new Intent().putExtra("selected_dir", directory.getAbsolutePath()));
                finish();
            }
        }));
        root.addView(button("Cancel", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }));
        ListView list = new ListView(this);
        folders = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(folders);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                show(new File(directory, folders.getItem(position)));
            }
        });
        root.addView(list);
        setContentView(root);

        show(new File(getIntent().getStringExtra("initial_directory")));
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /** Shows dir and lists its folders by name. */
    private void show(File dir) {
        directory = dir;
        txtPath.setText(dir.getAbsolutePath());
        ArrayList<String> names = new ArrayList<>();
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    names.add(child.getName());
                }
            }
        }
        Collections.sort(names);
        folders.clear();
        folders.addAll(names);
    }
}
