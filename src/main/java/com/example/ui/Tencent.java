/*
 * Scans fixed folders under external storage for log files, images, videos and office documents.
 * It lists them in four groups in an expandable list and deletes the entries the adapter reports.
 * onCreate starts a background thread running scan(), which fills parallel path, formatted-size
 * and name lists plus a raw size list through rz, fl and wj. An empty Message then reaches
 * mHandler on the main thread, which totals the sizes, builds the groups in SetUi and wires the
 * back and delete buttons. The intent extra "tencent" sets the title and picks which image and
 * document folders are scanned; the log folder is scanned in either case.
 */
package com.example.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import qx.PermissionUtils;

/**
 * The scan results live in fields: the scan thread fills them, and mHandler reads them after the
 * scan's message arrives, so the main thread does not read them while they grow.
 */
public class Tencent extends Activity  {
    Handler mHandler;
    private TextView statusText;
    ExpandableListView mGradeElv;
    /**
     * For each category, the path, formatted size and name of one file sit at the same index in
     * three lists; SetUi relies on that alignment when it reads them by a shared index.
     */
    List<String> imgfile = new ArrayList<String>(); //图片位置
    List<String> imgSize = new ArrayList<String>();
    List<String> imgName=new ArrayList<>();
    List<String>videofile=new ArrayList<>();
    List<String> videoSize=new ArrayList<>();
    List<String> videoName=new ArrayList<>();
    List<String> Logfile=new ArrayList<>();
    List<String> LogSize=new ArrayList<>();
    List<String> LogName=new ArrayList<>();
    List<String>wjfile=new ArrayList<>();
    List<String> wjSize=new ArrayList<>();
    List<String> wjName=new ArrayList<>();
    /**
     * Raw byte count of every file found, across all categories; size() adds these up for the
     * total shown at the top.
     */
    List<Double>size=new ArrayList<>();
    /**
     * Maps each found file's absolute path to its byte count, filled alongside the lists above.
     */
    Map<String,Double> qlsize=new HashMap<>();
    private TextView size1;
    /**
     * The storage root is resolved when the activity object is constructed, and each folder path
     * below is a fixed string built on it.
     */
    String externalRoot = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    /**
     * fl scans this folder and the next one for .png, .jpg and .mp4 files, one for each of the two
     * modes.
     */
    String wechatDir = externalRoot + "/Pictures/WeiXin";
    String qqDir = externalRoot + "/Pictures/QQ";
    /**
     * rz scans this folder for .log files in both modes.
     */
    String cacheDir = externalRoot + "/tencent";
    /**
     * wj scans this folder and the next one for office documents, one for each of the two modes.
     */
    String qqFileDir = externalRoot + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/";
    String wechatFileDir = externalRoot + "/Android/data/com.tencent.mm/MicroMsg/Download/";
        private ImageView backIcon;
       private ImageView loadingIcon;
       private TextView titleText;
       private Button TencentDelete;
       private RelativeLayout statusLayout;
       private LinearLayout topBackground;
       private LinearLayout top;
       private ImageView tbNull;
       private TextView tvNull;
   TencentEvAdapter mGradeAdapter;
    private List<SchoolGradeInfo> mGradeList;
    SchoolGradeInfo junkGrade;
    SchoolGradeInfo imageGrade;
    SchoolGradeInfo videoGrade;
    SchoolGradeInfo fileGrade;
    /**
     * Static, so the value is shared by every instance in the process; 1 means the popup at the
     * end of onCreate has not been shown yet.
     */
    public static  int Tbichu=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tencent_layout);
        //布局为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Byid fills every view field, so it has to run before anything below touches a view.
        Byid();
        // The delete button stays hidden until the scan's message arrives and shows it.
        TencentDelete.setVisibility(View.INVISIBLE);
         // Created in onCreate, so it handles messages on the main thread. Everything that touches
         // views after the scan has to happen here. size() and SetUi() read the lists that scan()
         // filled, so they must not run earlier.
         mHandler=new Handler(){
             @Override
             public void handleMessage(Message msg) {
                 TencentDelete.setVisibility(View.VISIBLE);
                 statusText.setText("扫描完成");
                 size();
                 SetUi(Tencent.this);
                onClick1();

                //判断如果清理数据为空显示已经清理完毕
                 boolean x=imgfile.size()==0;
                 boolean x1=videofile.size()==0;
                 boolean x2=Logfile.size()==0;
                 boolean x3=wjfile.size()==0;
                // On booleans the non-short-circuit & gives the same result as &&. When all four
                // categories are empty, the list, the status bar and the coloured header are
                // hidden and only the empty-state text and image remain.
                boolean x4=x&x1&x2&x3;
                if(x4){
                    tvNull.setText("很干净！");
                    TencentDelete.setVisibility(View.INVISIBLE);
                    tbNull.setImageResource(R.drawable.tb_null);
                    mGradeElv.setVisibility(View.INVISIBLE);
                    statusLayout.setVisibility(View.INVISIBLE);
                    topBackground.setVisibility(View.INVISIBLE);
                    top.setBackgroundColor(Color.WHITE);
                }
                 // The rotation repeats forever (Animation.INFINITE), so it keeps spinning until it
                 // is cleared here.
                 loadingIcon.clearAnimation();
                 loadingIcon.invalidate();
                 loadingIcon.setVisibility(View.GONE);
                super.handleMessage(msg);
            }
         };
         // The scan runs off the main thread. The empty message carries no data; its arrival only
         // tells mHandler that scan() has returned and the lists are filled.
         Thread thread=new Thread(){
           @Override
           public void run() {
               Message msg=new Message();
               scan();
            mHandler.sendMessage(msg);
           }
       };
     // The scan thread and the spinner start only when read permission is already granted.
     // Otherwise only the dialog is shown: "否" closes the activity, and a grant after "是" starts
     // it over.
     if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
       // Starting the thread before the animation is set up is harmless. onCreate itself runs on
       // the main thread, so handleMessage cannot run and stop the spinner until onCreate has
       // returned.
       thread.start();
           //加载动画
           RotateAnimation rotateAnimation = new RotateAnimation(
                   0f,
                   360f,
                   Animation.RELATIVE_TO_SELF,
                   0.5f,
                   Animation.RELATIVE_TO_SELF,
                   0.5f
           );
           //设置动画播放时间
           rotateAnimation.setDuration(1000);
           //设置动画播放结束后保持最终状态
           rotateAnimation.setFillAfter(true);
           //设置每次重复时从头播放
           rotateAnimation.setRepeatMode(Animation.RESTART);
           //设置动画的播放频率
           //匀速频率
           rotateAnimation.setInterpolator(new LinearInterpolator());
           //设置动画的播放次数   INFINITE 表示一直播放
           rotateAnimation.setRepeatCount(Animation.INFINITE);
           //开启动画
           loadingIcon.startAnimation(rotateAnimation);
       }else{
            new AlertDialog.Builder(this).setTitle("您还未同意储存权限").setMessage("是否重新获取").setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog's positive button passes this activity and request code 1 to
                    // PermissionUtils.isGrantExternalRW.
                    PermissionUtils.isGrantExternalRW(Tencent.this, 1);
                }
            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();

                }
            }).show();
       }
         // Three of the six entries are "1", so after the first time each onCreate shows the popup
         // about half the time. For example, Math.random() = 0.7 gives 4.2 and index 4, which is
         // "2", so no popup appears.
         String[] a={"1","1","1","2","2","2"};
         double random=Math.random()*a.length;
         int index=(int)random;
         Log.v("chuxian",a[index]);
         // The first onCreate in the process always shows the popup and sets Tbichu to 2, so later
         // instances fall through to the random choice.
         if(Tbichu==1){
             tanchuangAds tanchuangAds=new tanchuangAds();
             tanchuangAds.tanchuang(this);
             Tbichu=2;
         }
         else{
             if(a[index].equals("1")){
                 tanchuangAds tanchuangAds=new tanchuangAds();
                 tanchuangAds.tanchuang(this);
             }
         }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.restartIfGranted(this, grantResults);
    }

   //返回按钮
    public void onClick1(){
     backIcon.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             Tencent.this.finish();
         }
     });

    }
    /**
     * Adds up the raw byte counts and shows the total through DataSize.getFormatSize. For example,
     * entries 1024.0 and 2048.0 give 3072.0 before formatting, and an empty list gives 0.
     */
    public    void size(){
      double h=0;
        for(int i=0;i<size.size();i++){
            h=h+size.get(i);
        }
        size1.setText(DataSize.getFormatSize(h));
        TencentDelete.setText("删除");

    }


   public void Byid(){
    backIcon = findViewById(R.id.tencent_fh);
    mGradeElv = findViewById(R.id.tencent_ev);
    size1 = findViewById(R.id.size);
    statusText = findViewById(R.id.tencent_smz);
    titleText = findViewById(R.id.tencent_tb);
    loadingIcon = findViewById(R.id.tencent_tb_xz);
    TencentDelete = findViewById(R.id.tencent_delete);
    tbNull = findViewById(R.id.Tencent_null_tb);
    tvNull = findViewById(R.id.Tencent_null_tv);
    topBackground = findViewById(R.id.top_backg);
       top = findViewById(R.id.tencent_top);
    statusLayout = findViewById(R.id.smz_layout);
   }
    /**
     * Runs on the scan thread. The extra must be present, because equals is called on it; a value
     * matching neither mode string collects only the log files.
     */
    public  void scan(){
        final String tencent=getIntent().getStringExtra("tencent");
       // scan runs on the scan thread, so the title is set on the main thread.
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               titleText.setText(tencent);
           }
       });
        // Log files are gathered before the mode test, so they appear in both modes.
        rz(new File(cacheDir),this);
       File dir;
       if(tencent.equals("微信清理")) {
           dir = new File(wechatDir);
           File wechatFile=new File(wechatFileDir);
           fl(dir,this);
           wj(wechatFile,this);

       }
        if(tencent.equals("QQ清理")){
            dir = new File(qqDir);
            File qqFile=new File(qqFileDir);
            fl(dir,this);
            wj(qqFile,this);
        }


    }

    /**
     * Builds four groups from the scan lists: ids 1 to 4 for cached junk, saved images, saved
     * videos and saved files. It hands them to TencentEvAdapter and installs the delete handler.
     * Both mode branches build the same structure and differ only in the video name limit: six
     * characters in the first branch, five in the second.
     */
    public void SetUi(Context context) {
        String tb=getIntent().getStringExtra("tencent");
        List<SchoolClassInfo> classInfoList1 = new ArrayList<SchoolClassInfo>();
        List<SchoolClassInfo> classInfoList2 = new ArrayList<SchoolClassInfo>();
        List<SchoolClassInfo> classInfoList3 = new ArrayList<SchoolClassInfo>();
        List<SchoolClassInfo> classInfoList4 = new ArrayList<SchoolClassInfo>();


            // These locals share names with fields, and the delete handler below captures the
            // locals, which are the groups actually shown.
            SchoolGradeInfo junkGrade = new SchoolGradeInfo();
            junkGrade.setGradeId("1");
            junkGrade.setGradeName("垃圾缓存");

            SchoolGradeInfo imageGrade = new SchoolGradeInfo();
            imageGrade.setGradeId("2");
            imageGrade.setGradeName("保存的图片");

            SchoolGradeInfo videoGrade = new SchoolGradeInfo();
            videoGrade.setGradeId("3");
            videoGrade.setGradeName("保存的视频");

            SchoolGradeInfo fileGrade = new SchoolGradeInfo();
            fileGrade.setGradeId("4");
            fileGrade.setGradeName("保存的文件");

        if(tb.equals("微信清理")){
            Resources r = context.getResources();
            Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                    + r.getResourcePackageName(R.drawable.wd_tb) + "/"
                    + r.getResourceTypeName(R.drawable.wd_tb) + "/"
                    + r.getResourceEntryName(R.drawable.wd_tb) );
            String imgfileName = uri.toString();
           for(int i=0;i<LogName.size();i++) {
               SchoolClassInfo classInfo = new SchoolClassInfo();
               // Any exception while building an entry drops only that entry, and the loop goes on
               // with the next index.
               try {
                   // Log and document entries get the string "1" as their image value, while image
                   // and video entries use their own file path.
                   classInfo.setClassimg1("1");
                            // Names are cut to five characters; a shorter name is shown whole.
                            classInfo.setClassName(LogName.get(i).substring(0,Math.min(5,LogName.get(i).length()))+"…");
                            classInfo.setSize(LogSize.get(i));
                            classInfo.setClassId(Logfile.get(i));
                            classInfoList1.add(classInfo);
               }catch (Exception e){

               }

           }

            for(int i=0;i<imgName.size();i++){
                SchoolClassInfo classInfo = new SchoolClassInfo();
                try {
                     classInfo.setClassimg1(imgfile.get(i));
                    // A name such as "photo.jpg" is shown as "photo…".
                    classInfo.setClassName(imgName.get(i).substring(0,Math.min(5,imgName.get(i).length()))+"…");
                    classInfo.setSize(imgSize.get(i));
                    classInfo.setClassId(imgfile.get(i));
                    classInfoList2.add(classInfo);
                }catch (Exception e){

                }

            }
            for(int i=0;i<videoName.size();i++){
                SchoolClassInfo classInfo = new SchoolClassInfo();
                try {
                    classInfo.setClassimg1(videofile.get(i));
                    // In this branch video names keep six characters, so "clip_01.mp4" becomes
                    // "clip_0…".
                    classInfo.setClassName(videoName.get(i).substring(0,Math.min(6,videoName.get(i).length()))+"…");
                    classInfo.setSize(videoSize.get(i));
                    classInfo.setClassId(videofile.get(i));
                    classInfoList3.add(classInfo);
                }catch (Exception e){

                }

            }

            for(int i=0;i<wjName.size();i++){
                SchoolClassInfo classInfo = new SchoolClassInfo();
                try {
                    classInfo.setClassimg1("1");
                    // Document names are shown in full, without the trailing ellipsis.
                    classInfo.setClassName(wjName.get(i));
                    classInfo.setSize(wjSize.get(i));
                    classInfo.setClassId(wjfile.get(i));
                    classInfoList4.add(classInfo);
                }catch (Exception e){

                }

            }
            junkGrade.setClassInfoList(classInfoList1);
            imageGrade.setClassInfoList(classInfoList2);
            videoGrade.setClassInfoList(classInfoList3);
            fileGrade.setClassInfoList(classInfoList4);
        }else {
            for(int i=0;i<LogName.size();i++) {
                SchoolClassInfo classInfo = new SchoolClassInfo();
                try {
                    classInfo.setClassimg1("1");
                    classInfo.setClassName(LogName.get(i).substring(0,Math.min(5,LogName.get(i).length()))+"…");
                    classInfo.setSize(LogSize.get(i));
                    classInfo.setClassId(Logfile.get(i));
                    classInfoList1.add(classInfo);
                }catch (Exception e){

                }

            }

            for(int i=0;i<imgName.size();i++){
                SchoolClassInfo classInfo = new SchoolClassInfo();
                try {
                    classInfo.setClassimg1(imgfile.get(i));
                    classInfo.setClassName(imgName.get(i).substring(0,Math.min(5,imgName.get(i).length()))+"…");
                    classInfo.setSize(imgSize.get(i));
                    classInfo.setClassId(imgfile.get(i));
                    classInfoList2.add(classInfo);
                }catch (Exception e){

                }

            }
            for(int i=0;i<videoName.size();i++){
                SchoolClassInfo classInfo = new SchoolClassInfo();
                try {
                    classInfo.setClassimg1(videofile.get(i));
                    classInfo.setClassName(videoName.get(i).substring(0,Math.min(5,videoName.get(i).length()))+"…");
                    classInfo.setSize(videoSize.get(i));
                    classInfo.setClassId(videofile.get(i));
                    classInfoList3.add(classInfo);
                }catch (Exception e){

                }

            }

            for(int i=0;i<wjName.size();i++){
                SchoolClassInfo classInfo = new SchoolClassInfo();
                try {
                    classInfo.setClassimg1("1");
                    classInfo.setClassName(wjName.get(i));
                    classInfo.setSize(wjSize.get(i));
                    classInfo.setClassId(wjfile.get(i));
                    classInfoList4.add(classInfo);
                }catch (Exception e){

                }

            }
            junkGrade.setClassInfoList(classInfoList1);
            imageGrade.setClassInfoList(classInfoList2);
            videoGrade.setClassInfoList(classInfoList3);
            fileGrade.setClassInfoList(classInfoList4);
        }
        // The order in which the groups are added is the order they appear in the list: junk,
        // images, videos, files.
        mGradeList = new ArrayList<SchoolGradeInfo>();
        mGradeList.add(junkGrade);
        mGradeList.add(imageGrade);
        mGradeList.add(videoGrade);
        mGradeList.add(fileGrade);
        mGradeAdapter = new TencentEvAdapter(this, mGradeList);
        mGradeElv.setAdapter(mGradeAdapter);
        TencentDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
           // Walks the entries the adapter exposes, using getName() for the count and getId() for
           // the path at each index. Each path is taken out of the group lists that hold it, the
           // file is deleted, and the list is rebound and refreshed.
           if(mGradeAdapter.getName().size()!=0&&mGradeList.size()!=0) {
               for (int i = 0; i < mGradeAdapter.getName().size(); i++) {
                   String id_path=mGradeAdapter.getId().get(i);
                   File file1=new File(id_path);
                   // Paths ending in a slash take this branch; the only difference from the other
                   // branch is that setAdapter runs before delete() rather than after it.
                   if(id_path.endsWith("/")){
                       Log.v("id123",id_path+"@");
                       // Each of the four group lists is searched for entries whose class id
                       // matches this path, and those entries are removed from that group.
                       for (int j = 0; j < junkGrade.getClassInfoList().size(); j++) {
                           if (junkGrade.getClassInfoList().get(j).getClassId() == mGradeAdapter.getId().get(i)) {
                               junkGrade.getClassInfoList().remove(junkGrade.getClassInfoList().get(j));
                           }
                       }


                       for (int j = 0; j < imageGrade.getClassInfoList().size(); j++) {
                           if (imageGrade.getClassInfoList().get(j).getClassId() == mGradeAdapter.getId().get(i)) {
                               imageGrade.getClassInfoList().remove(imageGrade.getClassInfoList().get(j));
                           }
                       }

                       for (int j = 0; j < videoGrade.getClassInfoList().size(); j++) {
                           if (videoGrade.getClassInfoList().get(j).getClassId() == mGradeAdapter.getId().get(i)) {
                               videoGrade.getClassInfoList().remove(videoGrade.getClassInfoList().get(j));
                           }
                       }

                       for (int j = 0; j < fileGrade.getClassInfoList().size(); j++) {
                           if (fileGrade.getClassInfoList().get(j).getClassId() == mGradeAdapter.getId().get(i)) {
                               fileGrade.getClassInfoList().remove(fileGrade.getClassInfoList().get(j));
                           }
                       }
                       mGradeElv.setAdapter(mGradeAdapter);
                       file1.delete();
                       mGradeAdapter.notifyDataSetChanged();

                   }else {
                       for (int j = 0; j < junkGrade.getClassInfoList().size(); j++) {
                           if (junkGrade.getClassInfoList().get(j).getClassId() == mGradeAdapter.getId().get(i)) {
                               junkGrade.getClassInfoList().remove(junkGrade.getClassInfoList().get(j));
                           }
                       }


                       for (int j = 0; j < imageGrade.getClassInfoList().size(); j++) {
                           if (imageGrade.getClassInfoList().get(j).getClassId() == mGradeAdapter.getId().get(i)) {
                               imageGrade.getClassInfoList().remove(imageGrade.getClassInfoList().get(j));
                           }
                       }

                       for (int j = 0; j < videoGrade.getClassInfoList().size(); j++) {
                           if (videoGrade.getClassInfoList().get(j).getClassId() == mGradeAdapter.getId().get(i)) {
                               videoGrade.getClassInfoList().remove(videoGrade.getClassInfoList().get(j));
                           }
                       }

                       for (int j = 0; j < fileGrade.getClassInfoList().size(); j++) {
                           if (fileGrade.getClassInfoList().get(j).getClassId() == mGradeAdapter.getId().get(i)) {
                               fileGrade.getClassInfoList().remove(fileGrade.getClassInfoList().get(j));
                           }
                       }
                       file1.delete();
                       mGradeElv.setAdapter(mGradeAdapter);
                       mGradeAdapter.notifyDataSetChanged();
                   }
               }
           }
                // Once the loop ends, the toast and finish() happen whatever was deleted, and then
                // the raw size list is emptied.
                Toast.makeText(Tencent.this,"清理完成",Toast.LENGTH_SHORT).show();
                finish();
                Tencent.this.size.clear();
            }

        });

    }


    /**
     * Walks the folder tree depth first. Each name ending in .log adds its byte count, as reported
     * by FileInputStream.available(), to size and qlsize, and one aligned entry to LogSize,
     * Logfile and LogName.
     */
    public void rz(File file, Context context) {
        // listFiles runs before the existence test. For a missing or unreadable folder it returns
        // null, so the call ends with nothing added.
        File[] subFiles = file.listFiles();
        if (!file.exists() || subFiles == null)
            return;

        for (File subFile : subFiles) {
            if (subFile.isDirectory()) {
                rz(subFile,this);
            }
            // A directory is first recursed into and then still tested by name; a directory named
            // like a log file fails to open and is skipped by the catch.
            if (subFile.getName().endsWith(".log")) {
                try (FileInputStream in = new FileInputStream(
                            subFile.getAbsolutePath())) {
                    double len = in.available();
                    size.add(len);
                     qlsize.put(subFile.getAbsolutePath(),len);
                     LogSize.add(DataSize.getFormatSize(len));
                    Logfile.add(subFile.getAbsolutePath());
                    LogName.add(subFile.getName());
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Same walk as rz, but for document suffixes. Only .doc, .docx, .ppt and .xls match:
     * "report.docx" is collected, while "report.xlsx" and "report.pptx" are not, because endsWith
     * compares the whole suffix.
     */
    public void wj(File file, Context context) {

        File[] subFiles = file.listFiles();
        if (!file.exists() || subFiles == null)
            return;

        for (File subFile : subFiles) {
            if (subFile.isDirectory()) {
                wj(subFile,this);
            }
            if (subFile.getName().endsWith(".doc")||subFile.getName().endsWith(".docx")
                    ||subFile.getName().endsWith(".ppt")||subFile.getName().endsWith(".xls")){
                try (FileInputStream in = new FileInputStream(subFile.getAbsolutePath())) {
                    double len=in.available();
                    size.add(len);
                    wjSize.add(DataSize.getFormatSize(len));
                    wjfile.add(subFile.getAbsolutePath());
                    wjName.add(subFile.getName());
                    qlsize.put(subFile.getAbsolutePath(),len);
                }catch (Exception e){}

            }
        }
    }
    /**
     * Same walk, sorting .png and .jpg into the image lists and .mp4 into the video lists. The
     * suffix test is case-sensitive, so "photo.JPG" is not collected.
     */
    public void fl(File file,Context context) {
        File[] subFiles = file.listFiles();
        PackageManager manager=context.getPackageManager();
        if (!file.exists() || subFiles == null)
            return;

        for (File subFile : subFiles) {
            if (subFile.isDirectory()) {
                fl(subFile,this);
            }
            manager.getPackageArchiveInfo(subFile.getAbsolutePath(),
                    PackageManager.GET_ACTIVITIES);
            // No name can end in both an image and a video suffix, so each file lands in at most
            // one category.
            if(subFile.getName().endsWith(".png")||subFile.getName().endsWith(".jpg")) {
                try (FileInputStream in = new FileInputStream(subFile.getAbsolutePath())) {
                    double len = in.available();
                    size.add(len);
                   imgSize.add(DataSize.getFormatSize(len));
                   imgfile.add(subFile.getAbsolutePath());
                   imgName.add(subFile.getName());
                    qlsize.put(subFile.getAbsolutePath(),len);
                } catch (Exception e) {

                }
            }



            if(subFile.getName().endsWith(".mp4")){
                try (FileInputStream in = new FileInputStream(subFile.getAbsolutePath())) {
                    double len = in.available();
                    size.add(len);
                    videoSize.add(DataSize.getFormatSize(len));
                   videofile.add(subFile.getAbsolutePath());
                   videoName.add(subFile.getName());
                    qlsize.put(subFile.getAbsolutePath(),len);
                }catch (Exception e){

                }
            }
        }
    }

}
