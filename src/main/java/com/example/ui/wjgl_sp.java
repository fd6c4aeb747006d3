/*
 * Lists the videos indexed in MediaStore in a grid, each with a thumbnail and a duration, and lets
 * the user select some or all of them and delete them. onCreate starts a background scan only if
 * read storage permission is granted. The scan posts a message that shows a progress dialog, fills
 * the parallel lists in getdata, then posts one that dismisses the dialog, builds the adapter in
 * setUi and wires the buttons in onClick1. Selection lives in the adapter's isSelected map, keyed
 * by file path. An interstitial ad shows on the first onCreate in the process and at random
 * afterwards.
 */
package com.example.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class wjgl_sp extends Activity {
    private LinearLayout backLayout;
    private CheckBox selectAllBox;
    private Button deletebtn;
    private GridView gridView;
    private VideoGvAdapter videoGvAdapter;
    /**
     * slt, spml, spsc and spSize are parallel lists: entry i of each comes from the same cursor
     * row in getdata (thumbnail, file path, formatted duration, formatted size).
     */
    private List<Drawable> slt=new ArrayList<>();
    private List<String> spml=new ArrayList<>();
    private List<String> spsc=new ArrayList<>();
    private List<String> spSize=new ArrayList<>();
    /**
     * Filled only when delete is pressed, from the adapter's getPath() list.
     */
    private List<String> path=new ArrayList<>();
    Handler mHandler;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    private ImageView tbNull;
    private TextView tvNull,tvqxnull;
    //设置插屏执行次数
    public static int bichu=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spcl_layout);

        byid();
        //强行竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The thread is created here but started only after mHandler is assigned below, so its
        // posts never find a null handler.
        Thread thread= new Thread(){
            @Override
            public void run() {
                try {
                    // Message 2 is posted before the scan so the dialog exists before message 1
                    // dismisses it; both go from this thread to one handler and are handled in
                    // posting order. An exception in getdata is caught, so message 1 is still sent
                    // and the grid is built from whatever rows were read.
                    mHandler.sendEmptyMessage(2);
                    getdata();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(1);
                Message msg = new Message();
                // This message has what 0, so it matches neither branch and only reaches
                // super.handleMessage.
                mHandler.sendMessage(msg);
            }

        };

        mHandler=new Handler(){
            @SuppressLint("ResourceAsColor")
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what==1) {
                    dialog.dismiss();
                    setUi();
                    onClick1();
                    // With no videos, delete, select-all and the hint text are hidden and the
                    // empty-state image is shown.
                    if (spml.size() == 0) {
                        tvNull.setText("很干净！");
                        deletebtn.setVisibility(View.INVISIBLE);
                        selectAllBox.setVisibility(View.INVISIBLE);
                        tbNull.setImageResource(R.drawable.tb_null);
                        tvqxnull.setVisibility(View.INVISIBLE);
                    }
                }else if (msg.what==2){
                    builder = new AlertDialog.Builder(wjgl_sp.this);
                    dialog= builder.create();
                    dialog.setTitle("扫描中...");
                    dialog.setMessage("扫描中，请稍后");
                    dialog.show();
                }
                super.handleMessage(msg);
            }
        };
        // Without the permission no scan runs and the progress dialog is never created.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            thread.start();
        }
        else {
            new android.app.AlertDialog.Builder(this) .setTitle("您还未同意储存权限")
                            .setMessage("是否重新获取")
                            .setPositiveButton("是", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    qx.PermissionUtils.isGrantExternalRW(wjgl_sp.this,1);

                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Declining closes the screen without scanning.
                                    finish();
                                }
                            }).show();
        }

        /**
         * 插屏广告第一次必定展示，之后随机展示
         */
        String[] chuxian = new String[]{"1", "1", "1","2","2","2"};
        // Same half-and-half pick as elsewhere: indexes 0 to 2 hold "1".
        int a= (int)(Math.random()*chuxian.length);
        Log.v("chuxian",chuxian[a]);
        // bichu is static, so only the first onCreate in the process always shows the ad.
        if (bichu==1){
            new tanchuangAds().tanchuang(this);
            bichu=2;
        }else if (chuxian[a].equals("1")){
            new tanchuangAds().tanchuang(this);
        }


    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        qx.PermissionUtils.restartIfGranted(this, grantResults);
    }

    private void byid()
    {
        backLayout=findViewById(R.id.fh_spql);
        gridView=findViewById(R.id.spgv);
        selectAllBox=findViewById(R.id.spqx);
        deletebtn=findViewById(R.id.spdelete);
        tbNull=findViewById(R.id.sp_null_tb);
        tvNull=findViewById(R.id.sp_null_tv);
        tvqxnull=findViewById(R.id.sp_tv_qx_null);
    }
    public void onClick1()
    {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        //全选
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // holds the new state.
                boolean isCheck = selectAllBox.isChecked();
                if (isCheck) { // 全选

                    for (int i = 0; i < spml.size(); i++) {
                        // Keys are the file paths from spml, the same keys that setUi put into the
                        // map.
                        videoGvAdapter.getIsSelected().put(spml.get(i), true);
                    }
                } else { // 全不选
                    for (int i = 0; i < spml.size(); i++) {
                        //由isCheck控制，如果全部取消
                        videoGvAdapter.getIsSelected().put(spml.get(i), false);
                    }
                }
                // 刷新GridView的显示
                videoGvAdapter.notifyDataSetChanged();

            }
        });
        //删除按钮
        deletebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the paths reported by getPath() into path; the loop below then deletes
                // each file and removes its entry from the adapter's ml list.
                for (String items : videoGvAdapter.getPath()) {
                    path.add(items);
                }

                for (int i=0;i<videoGvAdapter.getPath().size();i++){
                    File file=new File(path.get(i));
                    file.delete();
                    videoGvAdapter.ml.remove(path.get(i));
                }
                videoGvAdapter.notifyDataSetChanged();
                Toast.makeText(wjgl_sp.this, "清理完成", Toast.LENGTH_SHORT).show();
                // The activity closes right after, so the toast is the only feedback.
                finish();
            }
        });
    }
    public void setUi()
    {
        // The adapter gets paths, durations and thumbnails in matching order; its constructor must
        // receive the lists already filled by getdata.
        videoGvAdapter=new VideoGvAdapter(spml,spsc,slt,wjgl_sp.this);
        gridView.setAdapter(videoGvAdapter);
        //将全部指定的isSelected都是false表示未选中
        for (int i = 0; i < spml.size(); i++) {
            // Every path starts with an explicit false entry, so the first select-all tap flips
            // each item from a known state.
            videoGvAdapter.getIsSelected().put(spml.get(i), false);
        }

    }
    private void getdata()
    {

        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The projection order fixes the indexes read below: 0 is the display name, 1 the duration
        // in milliseconds, 2 the size, 3 the file path.
        String[] cursor_cols = {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION,MediaStore.Video.Media.SIZE,MediaStore.Video.Media.DATA};
        @SuppressLint({"NewApi", "LocalSuppress"}) Cursor cursor =getContentResolver().query(uri, cursor_cols, null, null, null);
        while (cursor.moveToNext()) {
            String name = cursor.getString(0);
            long duration1 = cursor.getLong(1);
            double size = cursor.getDouble(2);
            String url = cursor.getString(3);
            //时长按UTC格式化，避免时区偏移
            SimpleDateFormat durationFormat = new SimpleDateFormat("HH:mm:ss");
            durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // For example, 3723000 ms formats as 01:02:03. HH wraps every 24 hours, so a 25-hour
            // video shows 01:00:00.
            String duration =durationFormat.format(duration1);
            //获取缩略图
            // getVideoThumbnail returns null when no frame can be read. The drawable is still
            // added, so the lists stay the same length.
            BitmapDrawable bd = new BitmapDrawable(getVideoThumbnail(url));
            spml.add(url);
            // The size is read as a double and formatted once per row.
            spSize.add(DataSize.getFormatSize(size));
            spsc.add(duration);
            slt.add(bd);
        }
        cursor.close();
    }
    /**
     * Returns the frame that getFrameAtTime() picks when no time is given, or null when the source
     * cannot be read. release() runs in every case, and its own exception is caught.
     */
    public Bitmap getVideoThumbnail(String path)
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime();

        } catch (IllegalArgumentException e) {
            // IllegalArgumentException is caught before the RuntimeException it extends. Both only
            // print the trace and leave bitmap null.
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
