/*
 * Walks external storage recursively for files whose names end in .doc, .xls or .ppt. It lists
 * them with name, size and modified time in an expandable list and deletes the ones the user
 * checks. onCreate starts a worker that posts message 2 (show a scanning dialog), runs fl, and
 * then posts message 1 (dismiss the dialog, build the list, wire the listeners), plus an empty
 * message that the handler passes through untouched. Selection state sits in DocumentAdapter's
 * static map keyed by absolute path, which fl, the listeners, the delete button and onDestroy all
 * write. wdMl, wdName, wdSize and wdtime are filled side by side in fl and read by the same index
 * in setUi.
 */
package com.example.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class wjgl_wd extends Activity {
    Handler mHandler;
    private LinearLayout fh;
    private ExpandableListView wdev;
    private List<String> wdMl = new ArrayList<>();
    private List<String> wdSize = new ArrayList<>();
    private List<String> wdtime = new ArrayList<>();
    private List<String> wdName = new ArrayList<>();
    private List<SchoolGradeInfo> mGradeList;
    /**
     * Read once when the activity object is constructed; fl starts its walk from this root.
     */
    String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
    private DocumentAdapter documentAdapter;
    private Button deleteBtn;
    private CheckBox wdqx;
    File file = new File(dir);
    private TextView tvNull,tvqxnull;
    private ImageView tbNull;
    AlertDialog dialog;
    AlertDialog.Builder ab;
    /**
     * Four-digit year, two-digit month and day separated by slashes, then 24-hour time with
     * seconds.
     */
    private static final String mformatType = "yyyy/MM/dd HH:mm:ss";

    /**
     * Static first-show flag for the ad dialog: 1 until this screen has shown it once in the
     * process.
     */
    public static int wdbichu=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_layout);
        byid();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Thread thread =new Thread(){
            public void run() {
                try {
                    // One handler receives messages from one thread in order, so the dialog is
                    // created by message 2 before message 1 dismisses it.
                    mHandler.sendEmptyMessage(2);
                    fl(file);
                }catch (Exception e){
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(1);
                Message message = new Message();
                mHandler.sendMessage(message);
            };
        };
        mHandler= new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // setUi must run before OnClick1, because the listeners use documentAdapter and
                // mGradeList, which setUi creates. When no file was found, the delete button and
                // the select-all box are hidden and an empty-state image and text are shown.
                if(msg.what==1){
                    dialog.dismiss();
                    setUi();
                    OnClick1();
                    if(wdName.size()==0){
                        tvNull.setText("很干净！");
                        deleteBtn.setVisibility(View.INVISIBLE);
                        wdqx.setVisibility(View.INVISIBLE);
                        tbNull.setImageResource(R.drawable.tb_null);
                        tvqxnull.setVisibility(View.INVISIBLE);
                    }
                }
                else if(msg.what==2){
                    ab = new AlertDialog.Builder(wjgl_wd.this);
                    dialog = ab.create();
                    dialog.setTitle("扫描中...");
                    dialog.setMessage("扫描中，请稍后");
                    dialog.show();
                }
                super.handleMessage(msg);
            }
        };
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            thread.start();
        } else {
            new android.app.AlertDialog.Builder(wjgl_wd.this)
                    .setTitle("您还未同意储存权限")
                    .setMessage("是否重新获取")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            qx.PermissionUtils.isGrantExternalRW(
                                    wjgl_wd.this, 1);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).show();
        }


        // Three of six entries are "1", so after the first show an ad appears half the time;
        // textNum falls in 0..5.
        String[] a={"1","1","1","2","2","2"};

        int textNum = (int) (Math.random() * a.length);
        Log.v("chuxian", a[textNum]);
        if (wdbichu == 1) {
            tanchuangAds dxgg = new tanchuangAds();
            dxgg.tanchuang(this);
            wdbichu = 2;
        }
        else if (a[textNum].equals("1"))

        {
            tanchuangAds dxgg = new tanchuangAds();
            dxgg.tanchuang(this);
        }


    }

    /**
     * The selection map is shared through DocumentAdapter's static accessor and keyed by file
     * path. Clearing it here stops the next instance from starting with these files checked.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < wdMl.size(); i++) {
            DocumentAdapter.getIsSelected().put(wdMl.get(i), false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        qx.PermissionUtils.restartIfGranted(this, grantResults);
    }

    /**
     * Called before the worker starts, so the views exist by the time the handler uses them.
     */
    private void byid() {
        fh = findViewById(R.id.fh_wd);
        wdev = findViewById(R.id.wdev);
        deleteBtn = findViewById(R.id.wddelete);
        wdqx = findViewById(R.id.wdqx);
        tbNull=findViewById(R.id.null_tb);
        tvNull=findViewById(R.id.null_tv);
        tvqxnull=findViewById(R.id.null_tv_qx);
    }

    private void OnClick1() {
        fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // For each path returned by documentAdapter.getId() that is checked, the delete pass
        // removes its map entry and its wdMl entry and deletes the file on disk. It also drops the
        // matching mGradeList entries. The result of file.delete() is not checked, so the row goes
        // away even if the file remains. Afterwards the adapter is notified and set again to
        // redraw the list.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole selection pass runs twice. A path already removed from the map makes
                // get() return null. Unboxing that null throws, the catch swallows it, and "is"
                // stays false.
                for (int q = 0; q < 2; q++) {
                    for (int i = 0; i < documentAdapter.getId().size(); i++) {
                        boolean is = false;
                        try {
                            is = DocumentAdapter.getIsSelected().get(
                                    documentAdapter.getId().get(i));

                        } catch (Exception e) {

                        }
                        if (is == true) {
                            DocumentAdapter.getIsSelected().remove(
                                    documentAdapter.getId().get(i));
                            wdMl.remove(documentAdapter.getId().get(i));
                            File file = new File(documentAdapter.getId().get(i));
                            file.delete();
                            for (int a = 0; a < mGradeList.size(); a++) {
                                if (mGradeList.get(a).getGradeId() == documentAdapter.getId().get(i)) {
                                    mGradeList.remove(a);
                                }

                            }
                        }
                    }

                }
                documentAdapter.notifyDataSetChanged();
                wdev.setAdapter(documentAdapter);
            }
        });
        // Toggles the row's checkbox through its view holder and stores the new state under
        // wdMl.get(position), so the row position must line up with the wdMl index.
        wdev.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DocumentAdapter.GroupViewHolder holder = (DocumentAdapter.GroupViewHolder) view.getTag();
                holder.selectedCb.toggle();
                DocumentAdapter.getIsSelected().put(wdMl.get(position),
                        holder.selectedCb.isChecked());
            }
        });
        // The isPressed check means only a direct tap on the box sets every entry checked or
        // unchecked. A change made in code skips the loops but still refreshes the list.
        wdqx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        for (int i = 0; i < wdMl.size(); i++) {
                            DocumentAdapter.getIsSelected().put(wdMl.get(i), true);
                        }
                    }
                    else {
                        for (int i = 0; i < wdMl.size(); i++) {
                            DocumentAdapter.getIsSelected().put(wdMl.get(i), false);
                        }
                    }
                }
                documentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds one SchoolGradeInfo per found file from the four lists at the same index, with
     * wdName's size bounding the loop. It replaces mGradeList and the adapter on each call.
     */
    public void setUi() {
        mGradeList = new ArrayList<>();
        for (int i = 0; i < wdName.size(); i++) {
            SchoolGradeInfo sgi = new SchoolGradeInfo();
            sgi.setGradeId(wdMl.get(i));
            sgi.setGradeName(wdName.get(i));
            sgi.setYysize(wdSize.get(i));
            sgi.setYyversion(wdtime.get(i));
            mGradeList.add(sgi);
        }
        documentAdapter = new DocumentAdapter(this, mGradeList);
        wdev.setAdapter(documentAdapter);

    }

    /**
     * A depth-first walk: a directory entry is recursed into before the extension test on the same
     * entry. The suffix test is case-sensitive, so "a.DOC" and "a.docx" are not matched. When
     * listFiles returns null, as for an unreadable directory, that level is skipped.
     */
    public void fl(File file) {
        File[] files = file.listFiles();
        if ((file.exists()) && (files != null)) {
            for (File childFile : files) {
                if (childFile.isDirectory()) {
                    fl(childFile);
                }
                if (childFile.getName().endsWith(".doc") || childFile.getName().endsWith(".xls") || childFile.getName().endsWith(".ppt")) {
                    // A file is recorded only if it opens for reading; any exception skips it
                    // silently.
                    try (FileInputStream fis = new FileInputStream(childFile.getAbsolutePath())) {
                        String time = getFileLastModifiedTime(new File(childFile.getAbsolutePath()));
                        Log.v("time12",time);
                        if (time.equals("")) {
                            wdtime.add("未知");
                        } else {
                            wdtime.add(time);
                        }
                        // The bytes available from the freshly opened stream are used as the file
                        // size and formatted by DataSize.getFormatSize.
                        double size = fis.available();
                        wdMl.add(childFile.getAbsolutePath());
                        wdName.add(childFile.getName());
                        wdSize.add(DataSize.getFormatSize(size));
                        Log.v("ypyp", "目录--->" + childFile.getAbsolutePath() + "--名字--->" + childFile.getName() + "--大小--->" +
                                DataSize.getFormatSize(size));
                    } catch (Exception e) {

                    }
                }
            }
            // This runs at the end of every directory level. Each file found so far is reset to
            // unchecked.
            for (int i = 0; i < wdMl.size(); i++) {
                DocumentAdapter.getIsSelected().put(wdMl.get(i), false);
            }

        }

    }

    /**
     * A file whose lastModified is 0, as for a missing file, formats as the epoch instant in the
     * device's time zone instead of failing. A new formatter is made on each call, so calls from
     * the worker thread share no formatter state.
     */
    public static String getFileLastModifiedTime(File f) {
        Calendar cal = Calendar.getInstance();
        long time = f.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat(mformatType);
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }



}
