/*
 * Lists the pictures of one group in a grid and deletes the checked ones. onCreate starts a thread
 * that scans the media index through wjgl_tp and picks the list that matches the "name" extra; the
 * thread then messages the handler, whose setUi builds the adapter on the main thread. The delete
 * button works on the adapter's checked paths, so it expects setUi to have run.
 */
package com.example.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One picture group of wjgl_tp (extra "name": 截图, 连拍的照片 or 我的相册) in a grid; the checked
 * pictures can be deleted.
 */
public class tp extends Activity {
    private ImageView fh;
    private TextView tpname;
    private GridView gridView;
    private Button deleteBtn;
    private gridadapter adapter;
    private List<String> tplist;
    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tp_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        byid();
        final String name = getIntent().getStringExtra("name");
        tpname.setText(name);
        // wjgl_tp sorts the pictures into its groups; it reads the media index through this
        // screen's content resolver.
        final wjgl_tp sorter = new wjgl_tp() {
            @Override
            public ContentResolver getContentResolver() {
                return tp.this.getContentResolver();
            }
        };
        // Created on the main thread in onCreate, so handleMessage and setUi run there even though
        // the message comes from the worker.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                setUi();
                super.handleMessage(msg);
            }
        };
        Thread thread = new Thread() {
            @Override
            public void run() {
                // getPhoto and then lp fill the sorter's lists; a name other than the two checked
                // below falls back to Album.
                sorter.getPhoto();
                sorter.lp();
                if ("截图".equals(name)) {
                    tplist = sorter.Screenshot;
                } else if ("连拍的照片".equals(name)) {
                    tplist = sorter.SerialShooting;
                } else {
                    tplist = sorter.Album;
                }
                mHandler.sendEmptyMessage(0);
            }
        };
        thread.start();
        OnClick1();
    }

    private void byid() {
        fh = findViewById(R.id.tp_fh);
        tpname = findViewById(R.id.tp_name);
        gridView = findViewById(R.id.tp_gv);
        deleteBtn = findViewById(R.id.tp_delete);
    }

    public void setUi() {
        // A new adapter is made each time the scan reports, and it holds tplist itself, so
        // removals below show after notifyDataSetChanged.
        adapter = new gridadapter(tplist, tp.this);
        // Every picture starts unchecked, so a click always finds its flag.
        for (int i = 0; i < tplist.size(); i++) {
            adapter.getIsSelected().put(tplist.get(i), false);
        }
        gridView.setAdapter(adapter);
    }

    private void OnClick1() {
        fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Iterates a copy of the checked paths; each file is deleted and its path is
                // dropped from the grid's list and the flag map, then the checked list is emptied
                // so the next press starts from nothing.
                for (String path : new ArrayList<>(adapter.getPath())) {
                    new File(path).delete();
                    tplist.remove(path);
                    adapter.getIsSelected().remove(path);
                }
                adapter.getPath().clear();
                adapter.notifyDataSetChanged();
            }
        });
    }
}
