/*
 * Builds a storage summary screen. Six text views show formatted byte totals for videos, images,
 * non-system app packages, zip/rar archives, mp3 files and .doc/.xls/.ppt files, and six buttons
 * open detail screens. A background thread fills static strings through getdata, GetImagesPath,
 * App and fl, then posts to the static mHandler, which copies them into the views. While chuxian1
 * is 0 a view creation starts that scan; later creations repaint the cached strings. A separate
 * thread records a service reply in static fields, and a native banner loads into the shared frame
 * layout depending on that reply and a random pick.
 */
package com.example.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class wjgl extends Fragment {
    /**
     * Computed once when the class loads; the scan walks every folder below sdCardDir.
     */
    static String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    static File sdCardDir = new File(sdCardPath);
    private TextView yysize,ysbsize,tpsize,spsize,ypsize,wdsize;
    private Button yy,ysb,tp,sp,yp,wd;
    private static FrameLayout frameLayout;
    /**
     * Static, so the formatted totals outlive a destroyed view and a later onCreateView can show
     * them without rescanning; the scan thread writes them and mHandler reads them on its own
     * looper.
     */
    static String yysize1,ysbsize1,tpsize1,spsize1,ypsize1,wdsize1;

    /**
     * Shared by all instances: serviceState becomes 1 once the service request has finished, and
     * serviceReply holds its result. Only "1" lets a banner load.
     */
    public static int serviceState=0;
    public static String serviceReply="0";
    /**
     * One banner object shared by all instances, so onDestroy of any instance calls guanbi on the
     * same object.
     */
    static NativeBannerActivity nativeBannerActivity =new NativeBannerActivity();

    /**
     * Starts at 0; the first onCreateView that sees 0 starts the storage scan and sets it to 2, so
     * later views reuse the static strings.
     */
    public static int chuxian1=0;

    /**
     * Runs the service request off the main thread. Both flags are written before the message is
     * sent, so the handler below always sees the final serviceReply.
     */
    Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            // msg.obj is filled, but handleMessage reads only the static serviceReply, never the
            // message itself.
            Message msg = handler.obtainMessage();
            getServiceInfo getInfo = new getServiceInfo();
            msg.obj = getInfo.getServiceInfo();
            serviceState=1;
            serviceReply=getInfo.getServiceInfo();
            handler.sendMessage(msg);

        }
    });
    //广告数据联网等待
    Handler handler = new Handler() {
        // The no-argument Handler is bound to the looper of the thread that constructs this
        // fragment, so the banner call runs there rather than on the request thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (serviceReply.equals("1")) {
               nativeBannerActivity.NativeBannerActivity(getContext(),codeld.codeld,frameLayout);

            }
        }
    };


    /**
     * Static and replaced on every onCreateView; the scan thread posts to whichever handler is
     * current when it finishes, so the newest view receives the totals.
     */
    static Handler mHandler;
    /**
     * The scan thread reads through this, since by then the fragment may have left its activity.
     */
    private Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.wjgl_layout,container,false);
        context = getActivity().getApplicationContext();
        yy=view.findViewById(R.id.yy);
        ysb=view.findViewById(R.id.ysb);
        tp=view.findViewById(R.id.tp);
        sp=view.findViewById(R.id.sp);
        yp=view.findViewById(R.id.yp);
        wd=view.findViewById(R.id.wd);
        yysize=view.findViewById(R.id.yy_size);
        ysbsize=view.findViewById(R.id.ysb_size);
        tpsize=view.findViewById(R.id.tp_size);
        spsize=view.findViewById(R.id.sp_size);
        ypsize=view.findViewById(R.id.yp_size);
        wdsize=view.findViewById(R.id.wd_size);

        // This local thread hides the field thread. It runs the four scans in turn, each writing
        // its own static string, then posts one empty message. It is started further down only
        // after mHandler has been assigned, so the post never meets a null handler.
        Thread thread = new Thread() {
            @Override
            public void run() {
                getdata();
                GetImagesPath();
                App();
                fl(sdCardDir);

                Message msg = new Message();
                mHandler.sendMessage(msg);
            }
        };
        frameLayout = view.findViewById(R.id.banner_container_wjgl);
        //广告联网数据请求
        if (serviceState==0 && this.thread.getState() == Thread.State.NEW){
            // The request starts only while no result has been recorded. The field thread belongs
            // to this instance, whose view each tab switch makes again, so it is started only
            // while it is new.
            this.thread.start();
        }
        //随机决定是否展示广告
        String[] chuxian = new String[]{"1", "1", "1","2","2","2"};
        // Math.random() lies in [0,1), so a is 0 to 5, and indexes 0 to 2 hold "1". For example,
        // 0.6 gives 3.6, cast to 3, which picks "2" and shows no banner. A banner is therefore
        // chosen half the time.
        int a= (int)(Math.random()*chuxian.length);
        Log.v("name1313",a+"");
        //联网成功
        if (serviceReply.equals("1")){
            //联网请求尚未完成
            if (serviceState==0){
                nativeBannerActivity.NativeBannerActivity(getContext(),codeld.codeld,frameLayout);
            }else {
                    // Once the request has finished, the banner loads only when the random pick is
                    // "1".
                    if (chuxian[a].equals("1")){
                        nativeBannerActivity.NativeBannerActivity(getContext(),codeld.codeld,frameLayout);
                    }
            }
        }
        //统计完成后刷新显示
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                // Runs on the handler's looper, after the scan thread has written every string.
                yysize.setText(yysize1);
                ysbsize.setText(ysbsize1);
                tpsize.setText(tpsize1);
                spsize.setText(spsize1);
                ypsize.setText(ypsize1);
                wdsize.setText(wdsize1);

                super.handleMessage(msg);
            }
        };

        if (chuxian1==0){
            thread.start();
            chuxian1=2;
        }else {
            // Later views skip the scan and repaint at once from the strings left by the first
            // scan.
            mHandler.sendMessage(new Message());
        }
        yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the yy button passes an extra ("intent1" set to "yy"); the other five start
                // their activity with no extras.
                Intent it=new Intent(getActivity(), FullScreenVideoActivity.class);
                it.putExtra("intent1","yy");
                startActivity(it);

            }
        });
        ysb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(getActivity(), wjgl_ysb.class);
                startActivity(it);
            }
        });
        tp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(getActivity(), wjgl_tp.class);
                startActivity(it);
            }
        });
        sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(getActivity(),wjgl_sp.class);
                startActivity(it);
            }
        });
        yp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(getActivity(),wjgl_yp.class);
                startActivity(it);
            }
        });
        wd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it=new Intent(getActivity(),wjgl_wd.class);
                startActivity(it);
            }
        });
        return view;
    }

    // 视频获取文件大小部分
    public void getdata(){
        double spsize2=0;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] cursor_cols = { MediaStore.Video.Media.SIZE};
        // Only the SIZE column is projected, so index 0 is each video's size in bytes. The rows
        // are summed as a double.
        Cursor cursor = context.getContentResolver().query(uri, cursor_cols, null, null, null);
        while (cursor.moveToNext()) {
            double size =cursor.getDouble(0);
            spsize2=spsize2+size;
        }
        // The total is formatted before the cursor is closed; on an empty cursor the formatted
        // value is that of 0.
        spsize1= DataSize.getFormatSize(spsize2);

        cursor.close();
    }


    // fl adds to these over every folder it walks.
    //压缩包（zip/rar）大小
    long ysbsize2 = 0;
    //音频（mp3）大小
    long ypsize2 = 0;
    //文档大小
    long wdsize2 = 0;

    /*
        遍历判断文件类型并获取大小部分
      */
    public void fl(File dir) {
        // listFiles() returns null for a path that is not a readable directory. The loop runs only
        // when both checks pass, so such a folder adds nothing but still rewrites the three
        // strings below.
        File[] files1= dir.listFiles();
        if (dir.exists() && files1 != null)
        {
            for (File file : files1) {
                // After recursing, a directory is still tested against the extensions below, so
                // one whose name ends in ".zip" is opened as a stream, fails, and is caught.
                if (file.isDirectory()) {
                    fl(file);
                }
                // The extension tests are case-sensitive endsWith checks, so "A.DOC" adds nothing.
                if (file.getName().endsWith(".doc")||file.getName().endsWith(".xls")||file.getName().endsWith(".ppt")){
                    try (FileInputStream inputStream = new FileInputStream(file.getAbsolutePath())) {
                        // The amount added is available() on a freshly opened stream, which for a
                        // local file is its remaining length in bytes.
                        wdsize2 = wdsize2+inputStream.available();
                    } catch (Exception e) {
                        // A file that cannot be opened is skipped, and continue moves on to the
                        // next entry.
                        continue;
                    }
                }
                if (file.getName().endsWith(".zip")||file.getName().endsWith(".rar")){
                    try (FileInputStream inputStream = new FileInputStream(file.getAbsolutePath())) {
                        ysbsize2 = ysbsize2+inputStream.available();

                    } catch (Exception e) {
                        continue;
                    }
                }
                if (file.getName().endsWith(".mp3")){
                    try (FileInputStream inputStream = new FileInputStream(file.getAbsolutePath())) {
                        ypsize2 = ypsize2+inputStream.available();

                    } catch (Exception e) {
                        continue;
                    }
                }

            }
        }
        // The archive (zip/rar) total goes to ysbsize1, and the mp3 total, held in ypsize2, goes to
        // ypsize1.
        ysbsize1= DataSize.getFormatSize(ysbsize2);
        // Every recursive call rewrites all three strings from the running totals, so the last
        // write comes from the outermost call after all subfolders are done. For example, a root
        // holding sub/a.zip of 10 bytes and b.zip of 5 bytes: the inner call writes the formatted
        // value of 10, then the outer call writes that of 15.
        wdsize1= DataSize.getFormatSize(wdsize2);
        ypsize1= DataSize.getFormatSize(ypsize2);
    }
    // 图库部分
    public void GetImagesPath() {
        long folderSize=0;
        Cursor cursor;
        String absolutePathOfImage = null;
        //uri用来指定我们要检索的资源
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        //Cursor 这个接口，提供了从一个数据库查询返回的结果集中进行随机读写访问。
        cursor =  context.getContentResolver().query(uri, null, null, null, null);
        // A null projection returns every column. Each row's DATA path is opened and its
        // available() bytes are added, and rows whose file cannot be opened add nothing.
        while (cursor.moveToNext()) {
            absolutePathOfImage = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            File file = new File(absolutePathOfImage);
            try (FileInputStream inputStream = new FileInputStream(file.getAbsolutePath())) {
                folderSize = folderSize+inputStream.available();
            } catch (Exception e) {

                continue;
            }
        }
        cursor.close();
        tpsize1=DataSize.getFormatSize(folderSize);
    }
    // 应用部分
    public void App(){
        long yysize=0;
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 asks for no extra package details; only the application info and its source path
        // are read below.
        List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);
        for (int i = 0; i < packInfos.size(); i++) {
            PackageInfo packInfo = packInfos.get(i);
            if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // Only packages without FLAG_SYSTEM count. The size is the length of the file at
                // publicSourceDir, and File.length() gives 0 for a missing file.
                yysize += (int) new File(packInfo.applicationInfo.publicSourceDir).length();
            }
        }
        yysize1= DataSize.getFormatSize(yysize);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭广告
        nativeBannerActivity.guanbi();
    }
}
