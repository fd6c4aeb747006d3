/*
 * Scans the device's image store for file paths and sorts them into album shots (under "/DCIM/"),
 * screenshots, and photos taken within two seconds of another. It then shows each group's count,
 * and up to three screenshot previews, on a portrait screen. onCreate builds a worker thread that
 * runs getPhoto and then lp, and posts a message whose handler calls SetUi on the main thread. The
 * lists are filled on the worker thread and read by SetUi only after that message arrives. Tapping
 * a category opens tp with the category title as the "name" extra, and an ad dialog may be shown
 * on creation.
 */
package com.example.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class wjgl_tp extends Activity {

    /**
     * Assigned in onCreate after the thread object is built but before thread.start(), so the
     * worker finds it set when it posts its message.
     */
    Handler mHandler;

    private ImageView fh;

    private ImageView jt,lp,wdxc, jtzhanshiOne, jtzhanshitwo,  jtzhanshiThree,lpzhanshiOne, lpzhanshitwo,  lpzhanshiThree,xczhanshiOne, xczhanshitwo,  xczhanshiThree;

    private TextView jttv,lptv,xctv;

    /**
     * Static, so it keeps its value across instances in one process: 1 means the ad has not yet
     * been shown from this screen.
     */
    public static int tpbichu=1;

    private Button btn1, btn2;



    /**
     * Filled in step with SerialShootingTime by getPhoto, so index i in both lists refers to the
     * same image; lp depends on that pairing.
     */
    List<String> Dicm = new ArrayList<>();

    List<String> Screenshot = new ArrayList<>();

    List<String> SerialShooting = new ArrayList<>();

    /**
     * A set, so a path matched with several neighbours is counted once.
     */
    Set<String> SerialShootingNum = new HashSet<>();

    List<Long> SerialShootingTime = new ArrayList<>();

    List<String> Album = new ArrayList<>();

    String qx1 = "READ_EXTERNAL_STORAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.tpcl_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);



        // Runs the scan off the main thread. An exception from lp or the send is swallowed, and
        // then SetUi never runs; an exception from getPhoto ends the thread before lp.
        Thread thread =new Thread(){
            public void run() {
                getPhoto();
                try {
                    lp();
                    Message message = new Message();
                    mHandler.sendMessage(message);
                }catch (Exception e){
                }
            };
        };
        // Created on the main thread without a Looper argument, so it binds to the main looper and
        // SetUi runs where views may be touched.
        mHandler= new Handler(){
            @Override
            public void handleMessage(Message msg) {
                SetUi();
                super.handleMessage(msg);
            }
        };

        // The scan starts only if read access is already granted. "是" asks for it, and a grant
        // starts the screen over; "否" closes the screen.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            thread.start();
        } else {
            new AlertDialog.Builder(wjgl_tp.this)
                    .setTitle("您还未同意储存权限")
                    .setMessage("是否重新获取")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            qx.PermissionUtils.isGrantExternalRW(
                                    wjgl_tp.this, 1);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    }).show();
        }

        // byid must run before fhtp, which sets listeners on the views it looks up; SetUi also
        // reads these fields.
        byid();
        fhtp();


        // Three of six entries are "1", so after the first show an ad appears with probability one
        // half. Since Math.random() is below 1, textNum lies in 0..5: index 2 gives "1" and shows
        // the ad, index 4 gives "2" and skips it.
        String[] a={"1","1","1","2","2","2"};

        int textNum = (int) (Math.random() * a.length);
        Log.v("chuxian", a[textNum]);
        if (tpbichu == 1) {
            tanchuangAds dxgg = new tanchuangAds();
            dxgg.tanchuang(this);
            tpbichu = 2;
        }
        else if (a[textNum].equals("1"))

        {
            tanchuangAds dxgg = new tanchuangAds();
            dxgg.tanchuang(this);
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        qx.PermissionUtils.restartIfGranted(this, grantResults);
    }

    /**
     * Writes the three counts as "N张" and fills only the screenshot previews; the continuous-shot
     * and album preview views are left as they are. Heights of 360 are set on the existing layout
     * params of the row and its slots.
     */
    public void SetUi(){

        jttv.setText(Screenshot.size()+"张");
        lptv.setText(SerialShooting.size()+"张");
        xctv.setText(Album.size()+"张");

        // With no screenshots the preview row keeps its layout and gets no click listener.
        if(Screenshot.size()!=0){
            LinearLayout jtzs=findViewById(R.id.jt_zhanshi);
            ViewGroup.LayoutParams linearParams = jtzs.getLayoutParams();
            linearParams.height = 360;
            // With three or more screenshots, slots one and two show the first two paths and slot
            // three shows a fixed drawable. With fewer, only that many slots are filled; for
            // example, size 2 fills slots one and two and leaves slot three untouched.
            if(Screenshot.size()>=3){
                jtzhanshiOne.setImageURI(Uri.fromFile(new File(Screenshot.get(0))));
                ViewGroup.LayoutParams linearParams1 = jtzhanshiOne.getLayoutParams();
                linearParams1.height = 360;
                jtzhanshitwo.setImageURI(Uri.fromFile(new File(Screenshot.get(1))));
                ViewGroup.LayoutParams linearParams2 = jtzhanshitwo.getLayoutParams();
                linearParams2.height = 360;
                jtzhanshiThree.setImageResource(R.drawable.tpcl_dsz);
                ViewGroup.LayoutParams linearParams3 = jtzhanshiThree.getLayoutParams();
                linearParams3.height = 360;
                jtzs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(wjgl_tp.this,tp.class);
                        intent.putExtra("name","截图");
                        startActivity(intent);
                    }
                });
            }else {
                jtzhanshiOne.setImageURI(Uri.fromFile(new File(Screenshot.get(0))));
                ViewGroup.LayoutParams linearParams1 = jtzhanshiOne.getLayoutParams();
                linearParams1.height = 360;
                if (Screenshot.size() >= 2) {
                    jtzhanshitwo.setImageURI(Uri.fromFile(new File(Screenshot.get(1))));
                    ViewGroup.LayoutParams linearParams2 = jtzhanshitwo.getLayoutParams();
                    linearParams2.height = 360;
                }
                jtzs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(wjgl_tp.this,tp.class);
                        intent.putExtra("name","截图");
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Reads every row of the external image store and takes the DATA column as a file path. Each
     * path is added to Dicm, and its file's last-modified time goes to SerialShootingTime.
     * Substring tests then add it to Album if it contains "/DCIM/" and to Screenshot if it
     * contains "Screenshots", so one path can land in both lists.
     */
    public void getPhoto() {
        String filePath;
        File temp;
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        while (cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            filePath = cursor.getString(columnIndex);
            temp = new File(filePath);
            long times = temp.lastModified();
            SerialShootingTime.add(times);
            Dicm.add(filePath);
            if (filePath.indexOf("/DCIM/") != -1) {
                Album.add(filePath);
            }
            if (filePath.indexOf("Screenshots") != -1) {
                Log.v("name1", filePath);
                Screenshot.add(filePath);
            }
        }
        cursor.close();

    }

    /**
     * Compares every ordered pair of images and records both paths when image i is strictly later
     * than image j by less than 2000 ms. For example, times 10000 and 11500 differ by 1500, so
     * both are added. A gap of exactly 2000 is not matched, and equal times give 0, which is also
     * not matched. The work grows with the square of the image count.
     */
    public void lp() {
        for (int i = 0; i < Dicm.size(); i++) {
            for (int j = 0; j < Dicm.size(); j++) {
                boolean b = SerialShootingTime.get(i) - SerialShootingTime.get(j) < 2000;
                boolean c = SerialShootingTime.get(i) - SerialShootingTime.get(j) > 0;
                if (b & c) {
                    SerialShootingNum.add(Dicm.get(i));
                    SerialShootingNum.add(Dicm.get(j));
                }
            }
        }
        // SerialShooting takes the HashSet's iteration order, not capture-time order.
        for (String q : SerialShootingNum) {
            SerialShooting.add(q);
        }
    }

    /**
     * Views for the continuous-shot and album preview slots are found here, but only the
     * screenshot slots are filled by SetUi.
     */
    private void byid(){
        fh=findViewById(R.id.tpcl_fh);

        jt=findViewById(R.id.jt);//截图
        lp=findViewById(R.id.lp);//连拍
        wdxc=findViewById(R.id.wdxc);//我的相册

        jtzhanshiOne=findViewById(R.id.tpcl_zhanshi_one);
        jtzhanshitwo=findViewById(R.id.tpcl_zhanshi_two);
        jtzhanshiThree=findViewById(R.id.tpcl_zhanshi_three);

        lpzhanshiOne=findViewById(R.id.lp_zhanshi_one);
        lpzhanshitwo=findViewById(R.id.lp_zhanshi_two);
        lpzhanshiThree=findViewById(R.id.lp_zhanshi_three);

        xczhanshiOne=findViewById(R.id.xc_zhanshi_one);
        xczhanshitwo=findViewById(R.id.xc_zhanshi_two);
        xczhanshiThree=findViewById(R.id.xc_zhanshi_three);

        jttv=findViewById(R.id.jt_tv);
        lptv=findViewById(R.id.lp_tv);
        xctv=findViewById(R.id.xc_tv);
    }

    /**
     * The back view finishes the screen. Each category view opens tp with that category's title in
     * "name".
     */
    private void fhtp(){
        fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        jt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(wjgl_tp.this,tp.class);
                intent.putExtra("name","截图");
                startActivity(intent);
            }
        });
        lp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 =new Intent(wjgl_tp.this,tp.class);
                intent1.putExtra("name","连拍的照片");
                startActivity(intent1);
            }
        });
        wdxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 =new Intent(wjgl_tp.this,tp.class);
                intent2.putExtra("name","我的相册");
                startActivity(intent2);
            }
        });
    }




}
