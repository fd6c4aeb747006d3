/*
 * Scans shared external storage for files that can be reclaimed, shows them in three groups (app
 * cache folders, package files, and .log files under files folders), and deletes the ones the user
 * picks. Once read permission is held, onCreate starts a background thread; it empties the shared
 * lists and maps, walks the tree with sm, fl and ss, then reads each package file's label and
 * icon. It then posts message 1 to FHandler, which calls cc on the main thread to build the list
 * through SetUi, total the sizes and swap the spinner for the result. onDestroy sets cancelled so
 * the walks in sm, fl, dg and ss stop early.
 */
package com.example.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The static instance field points at the activity from the latest onCreate, and the handler, the
 * permission dialog and the scan methods all reach the activity through it.
 */
public class ql_yiql_intent extends Activity {
    //控件
    private ImageView backButton; //返回按钮
    private ExpandableListView gradeListView;//数据bing
    private Button deleteButton;//清理按钮
    private TextView statusText;//正在..
    private TextView sizeText;//大小
    private ImageView scanIcon;//扫描图标
    private ImageView emptyIcon;
    private TextView emptyText;

    //全局
    clearAdapter gradeAdapter;
    /**
     * Sum of sizeSet, which holds package file bytes plus log group bytes, computed in cc; num2
     * holds the cache folder bytes from cacheSizeByPackage.
     */
    public double num1;
    public double num2;
    private MyDataSQL dataSql;

    //全局
    static ql_yiql_intent instance;
    private List<SchoolGradeInfo> gradeList;
    /**
     * onDestroy sets this on the main thread and the walk loops read it on the scan thread;
     * volatile makes that change visible there so the walks break out. The sync thread sets it
     * back to false at the start of its pass.
     */
    private volatile boolean cancelled = false;//中断线程
    private List<String> apkPaths = new ArrayList<>();//APK文件的路径
    private List<String> scannedFiles = new ArrayList<String>();
    private List<Double> scannedFileSizes = new ArrayList<Double>();
    private List<String> apkSizes = new ArrayList<String>();//存放每个程序大小
    private List<Drawable> apkIcons = new ArrayList<Drawable>();//存放每个APK文件的图标
    private List<String> apkNames = new ArrayList<String>();//每个应用程序的名字
    /**
     * Keyed by the name of the folder that holds a cache directory, with the files found under it;
     * cacheSizeByPackage uses the same keys for byte totals, and ss fills both at once.
     */
    private Map<String, List<String>> cacheFilesByPackage = new HashMap<String, List<String>>();
    private Map<String, Double> cacheSizeByPackage = new HashMap<String, Double>();
    private List<String> cacheDirs = new ArrayList<String>();//缓存目录的路径
    private List<String> cachePaths = new ArrayList<String>();
    private List<String> filesDirs = new ArrayList<String>();//所有files目录
    private List<String> logFiles = new ArrayList<String>();
    private List<Double> logFileSizes = new ArrayList<Double>();
    /**
     * Keyed by the absolute path of the folder above a files folder, unlike logSizeText, which
     * uses only that folder's name.
     */
    private Map<String, List<String>> logsByDir = new HashMap<String, List<String>>();
    private Map<String, String> logSizeText = new HashMap<>();
    /**
     * Keys are mixed: absolute paths for package files and for '<folder>/cache' entries, but the
     * bare folder name for log groups. These match the ids SetUi gives each kind of list item, so
     * a selected id can be looked up here directly when cleaning.
     */
    private Map<String, Double> sizeByPath = new HashMap<>();//用于勾选之后显示的list大小
    private Map<String, Double> sizeByName = new HashMap<>();


    private String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Byte counts added by fl for each package file and by ss for each log group; cc sums them
     * into num1 and the delete button clears the list.
     */
    private List<Double> sizeSet = new ArrayList<Double>();

    private File CPath = new File(path);//根目录
    RotateAnimation ra;

    /**
     * Called from onCreate and again from cc, so every call also sets the empty-state icon and
     * text back to invisible; cc shows them again only when the total is zero.
     */
    private void bindViews() {
        backButton = findViewById(R.id.smz_fh);
        gradeListView = findViewById(R.id.lv);
        deleteButton = findViewById(R.id.delete);
        statusText = findViewById(R.id.tv_smz);
        sizeText = findViewById(R.id.ql_smz_size);
        emptyIcon=findViewById(R.id.sm_null_tb);
        emptyText=findViewById(R.id.sm_null_tv);
        scanIcon = findViewById(R.id.smz_tb_xz);
        emptyIcon.setVisibility(View.INVISIBLE);
        emptyText.setVisibility(View.INVISIBLE);
    }

    /**
     * 绑定各种监听。
     */
    private void bindListeners() {
        //返回按钮
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        gradeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {


                if (gradeAdapter.getName().size() == 0 || gradeList.size() == 0) {
                    return;
                }
                for (int i = 0; i < gradeAdapter.getName().size(); i++) {
                    String aid = gradeAdapter.getId().get(i);
                    Double aa = sizeByPath.get(aid);
                }
            }
        });

    }

    /**
     * 获取缓存目录。
     */
    public void sm(File directory) {
        if (!directory.exists()) {
            return;
        } else {
            //获得文件的列表
            File[] files = directory.listFiles();
            // listFiles() returns null for an unreadable directory, which is skipped so the rest of
            // the walk goes on.
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (cancelled) {
                    break;
                }
                if (file.isDirectory()) {
                    //如果是缓存文件夹：
                    // A cache directory, and directories whose name ends in "files", are recorded
                    // but not descended into here. ss walks them later through dg.
                    if (file.getAbsolutePath().endsWith("/cache")) {
                        cacheDirs.add(file.getAbsolutePath());
                    } else if (file.getName().endsWith("files")) {
                        filesDirs.add(file.getAbsolutePath());
                    } else {
                        sm(file);
                    }
                }
            }
        }
    }

    /**
     * Keeps the sync thread's loop going; the thread itself, cc and onDestroy all set it to false,
     * so the loop body runs once.
     */
    Boolean running = true;
    final Handler handler = new FHandler(this);

    /**
     * Acts only on message 1, which the sync thread posts a second after the scan: it calls cc on
     * the static instance, passing the activity given at construction as the Context.
     */
    private static class FHandler extends Handler {
        private Context context;
        private WeakReference<ql_yiql_intent> mainActivityWeakReference;

        public FHandler(ql_yiql_intent mainActivity) {
            this.context = mainActivity;
            mainActivityWeakReference = new WeakReference<ql_yiql_intent>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                Log.v("DDD", instance + "");
                instance.cc(context);
            }

        }
    }

    /**
     * 创建同步线程。
     */
    Thread syncThread = new Thread() {
        // The one pass resets cancelled, empties the collections, scans, and posts message 1 after
        // a one-second delay. If scan throws, the exception is logged and the result is still
        // posted with whatever had been collected by then.
        public void run() {
            while (running) {
                cancelled = false;
                clear();
                try {
                    scan();
                } catch (Exception e) {
                    Log.v("ddd123", "异常");
                }
                // No update is posted once onDestroy has stopped the scan.
                if (!cancelled) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
                running = false;
            }
            //线程跑完结束
        }
    };

    /**
     * Empties what a scan fills. sizeSet and sizeByName are not touched here; the delete button is
     * what clears sizeSet.
     */
    public void clear() {
        cacheDirs.clear();
        scannedFiles.clear();
        scannedFileSizes.clear();
        apkSizes.clear();
        apkIcons.clear();
        apkNames.clear();
        cacheFilesByPackage.clear();
        cacheSizeByPackage.clear();
        logFiles.clear();
        cachePaths.clear();
        logFileSizes.clear();
        logsByDir.clear();
        logSizeText.clear();
        sizeByPath.clear();


        filesDirs.clear();
        apkPaths.clear();
    }

    /**
     * Runs on the main thread after a scan. SetUi stops the spinner and installs the adapter and
     * the delete handler, then the totals are summed. For example, package files of 2,000,000
     * bytes, log groups of 500,000 bytes and caches of 1,000,000 bytes give num1 = 2,500,000, num2
     * = 1,000,000 and a total of 3,500,000 that DataSize formats for the label.
     */
    public void cc(final Context context) {
        bindViews();
        deleteButton.setVisibility(View.VISIBLE);
        running = false;
        SetUi(context);

        num2 = 0;
        num1 = 0;
        Iterator<Double> sizes = sizeSet.iterator();
        while (sizes.hasNext()) {
            double size = sizes.next();
            num1 = num1 + size;
        }

        for (String str : cacheFilesByPackage.keySet()) {
            num2 = num2 + cacheSizeByPackage.get(str);
        }
        double total = num1 + num2;
        // A total of exactly zero shows a fixed label and, further down, the empty-state icon and
        // text in place of the list and the delete button.
        if (total == 0) {
            sizeText.setText("0MB");
        } else {
            DataSize dataSize = new DataSize(total);
            Log.v("num123", num1 + num2 + "--->" + cacheSizeByPackage.size() + "---->" + sizeSet.size());
            sizeText.setText(dataSize.getFormatSize());
        }
        deleteButton.setText("清理");
        statusText.setText("扫描完成");

        scanIcon.clearAnimation();
        scanIcon.invalidate();
        scanIcon.setVisibility(View.GONE);
        if (total == 0) {
            emptyIcon.setImageResource(R.drawable.tb_null);
            emptyText.setText("很干净");
            emptyIcon.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
            gradeListView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ql_smz_layout);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Set first so the permission check, the dialog and the scan thread can reach this
        // activity through the static field.
        instance = this;
        bindViews();
        bindListeners();
        deleteButton.setVisibility(View.INVISIBLE);
        // Scanning and the spinner start only when read permission is already granted. Otherwise
        // the dialog asks again or closes the screen; a grant starts the screen over.
        if (ContextCompat.checkSelfPermission(ql_yiql_intent.instance, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            syncThread.start();
            // One full turn per second about the icon's centre, repeated until SetUi or onDestroy
            // cancels it. ra stays null when permission is missing, which is why onDestroy checks
            // it before cancelling.
            ra = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            ra.setDuration(1000);
            ra.setFillAfter(true);
            ra.setRepeatMode(Animation.RESTART);//重新开始
            ra.setInterpolator(new LinearInterpolator());
            ra.setRepeatCount(Animation.INFINITE);//重复次数
            scanIcon.startAnimation(ra);
        } else {
            new AlertDialog.Builder(ql_yiql_intent.instance)
                    .setTitle("您还未同意储存权限")
                    .setMessage("是否重新获取")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //请求权限
                            qx.PermissionUtils.isGrantExternalRW(ql_yiql_intent.instance, 1);
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        qx.PermissionUtils.restartIfGranted(this, grantResults);
    }

    /**
     * 扫描
     */
    public void scan() {
        // Order matters: sm must fill cacheDirs and filesDirs before ss reads them, and fl must
        // fill apkPaths before the loop reads each package file's label and icon. Only exceptions
        // from sm are swallowed here; others reach the catch in the sync thread.
        try {
            sm(CPath);
        } catch (Exception e) {

        }
        fl(CPath, instance);
        ss();

        for (int w = 0; w < apkPaths.size(); w++) {
            getApkName(instance, apkPaths.get(w));
        }


    }


    /**
     * 初始化UI。
     */
    public void SetUi(final Context context) {

        // Builds three groups for the adapter, with ids '1', '2' and '3'. A cache or log entry
        // joins its list only if getApplicationIcon finds an installed package by that folder
        // name; otherwise it throws NameNotFoundException and the entry is left out of the list,
        // though its bytes stay in the totals that cc shows.
        scanIcon.setVisibility(View.GONE);
        ra.cancel();
        //建造缓存页面的List
        List<SchoolClassInfo> classInfoList = new ArrayList<SchoolClassInfo>();
        for (String str : cacheFilesByPackage.keySet()) {

            SchoolClassInfo classInfo = new SchoolClassInfo();
            double cacheSize = cacheSizeByPackage.get(str);
            Log.v("ddd1", str + "---->" + cacheSize);
            String sysname = ApplicationUtil.getProgramNameByPackageName(context, str);
            try {
                classInfo.setClasimg(context.getPackageManager().getApplicationIcon(str));
                classInfo.setClassName(sysname);
                classInfo.setSize(DataSize.getFormatSize(cacheSize));
                // Item id is the matching cachePaths entry ending in "<package>/cache"; setBytes takes
                // that path's byte total from sizeByPath.
                String cacheSuffix = str + "/cache";
                // If several cachePaths end with the suffix, the last one found becomes the id.
                // For example, folder 'app.one' matches '/sdcard/Android/data/app.one/cache'.
                for (int pi = 0; pi < cachePaths.size(); pi++) {
                    String cachePath = cachePaths.get(pi);
                    if (cachePath.endsWith(cacheSuffix)) {
                        classInfo.setClassId(cachePaths.get(pi));
                    }
                }
                for(String key:sizeByPath.keySet()){

                if (key.endsWith(cacheSuffix)) {
                    classInfo.setBytes(sizeByPath.get(key));
                }}

                classInfoList.add(classInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SchoolGradeInfo gradeInfo = new SchoolGradeInfo();
        gradeInfo.setGradeId("1");
        gradeInfo.setGradeName("垃圾缓存");
        gradeInfo.setClassInfoList(classInfoList);
        //设置无用安装文件的List
        List<SchoolClassInfo> classInfoListz = new ArrayList<SchoolClassInfo>();
        // Index l lines up apkPaths, apkNames, apkIcons and apkSizes: fl adds a path and its size
        // together, and getApkName adds exactly one name and one icon per path in the same order.
        for (int l = 0; l < apkNames.size(); l++) {
            SchoolClassInfo classInfo = new SchoolClassInfo();
            classInfo.setClassId(apkPaths.get(l));
            classInfo.setClassName(apkNames.get(l));
            classInfo.setClasimg(apkIcons.get(l));
            classInfo.setSize(apkSizes.get(l));

            for(String key:sizeByPath.keySet()){
                if (key.endsWith(apkPaths.get(l))) {
                    classInfo.setBytes(sizeByPath.get(key));
                }}
            classInfoListz.add(classInfo);
        }
        SchoolGradeInfo gradeInfoz = new SchoolGradeInfo();
        gradeInfoz.setGradeId("2");
        gradeInfoz.setGradeName("无用安装包");
        gradeInfoz.setClassInfoList(classInfoListz);
        //日志的List
        List<SchoolClassInfo> classinfoListzz = new ArrayList<SchoolClassInfo>();
        // Log groups use the bare folder name both as the item id and as the sizeByPath key,
        // matching what ss stored. setBytes runs after the item is added, and the list holds that
        // same object, so the byte count still reaches it.
        for (String o : logSizeText.keySet()) {
            SchoolClassInfo classInfo = new SchoolClassInfo();
            String logSize = logSizeText.get(o);
            String sysname = ApplicationUtil.getProgramNameByPackageName(context, o);
            try {
                classInfo.setClasimg(context.getPackageManager().getApplicationIcon(o));
                classInfo.setClassName(sysname);
                classInfo.setSize(logSize);
                classInfo.setClassId(o);
                classinfoListzz.add(classInfo);
                Log.v("uuu3", logSize + "--->" + o);
                classInfo.setBytes(sizeByPath.get(o));
            } catch (Exception e) {
                Log.v("uuu2", "123123");
            }
        }
        //碎片文件的List
        SchoolGradeInfo gradeInfoc = new SchoolGradeInfo();
        gradeInfoc.setGradeId("3");
        gradeInfoc.setGradeName("碎片日志文件");
        gradeInfoc.setClassInfoList(classinfoListzz);

        //放置所有数据
        gradeList = new ArrayList<SchoolGradeInfo>();
        gradeList.add(gradeInfo);
        gradeList.add(gradeInfoz);
        gradeList.add(gradeInfoc);
        Log.v("DDD123", gradeList.toString() + "----");

        //adapter
        gradeAdapter = new clearAdapter(context, gradeList);
        gradeListView.setAdapter(gradeAdapter);
        //选中
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For each id the adapter reports as selected, this takes the matching item out of
                // all three groups, deletes the files behind it, and adds that id's byte count
                // from sizeByPath to cleanedSize.
                if (gradeAdapter.getName().size() == 0 || gradeList.size() == 0) {
                    return;
                }
                double cleanedSize=0;
                for (int i = 0; i < gradeAdapter.getName().size(); i++) {
                    String eid = gradeAdapter.getId().get(i);
                    // Ids ending in 'cache' are cache folders; any other id is either a package
                    // file path or a log group's folder name, and the else branch tries both
                    // kinds.
                    if (eid.endsWith("cache")) {
                        File cache = new File(eid);
                        for (int s = 0; s < gradeInfo.getClassInfoList().size(); s++) {
                            if (gradeInfo.getClassInfoList().get(s).getClassId() == gradeAdapter.getId().get(i)) {
                                gradeInfo.getClassInfoList().remove(gradeInfo.getClassInfoList().get(s));
                            }
                        }
                        for (int s = 0; s < gradeInfoz.getClassInfoList().size(); s++) {
                            if (gradeInfoz.getClassInfoList().get(s).getClassId() == gradeAdapter.getId().get(i)) {
                                gradeInfoz.getClassInfoList().remove(gradeInfoz.getClassInfoList().get(s));
                            }
                        }
                        for (int s = 0; s < gradeInfoc.getClassInfoList().size(); s++) {
                            if (gradeInfoc.getClassInfoList().get(s).getClassId() == gradeAdapter.getId().get(i)) {
                                gradeInfoc.getClassInfoList().remove(gradeInfoc.getClassInfoList().get(s));
                            }
                        }

                        // A folder with entries goes through the recursive delete; an empty one is
                        // removed directly.
                        if (cache.listFiles().length != 0) {
                            delete(cache);
                        } else {
                            cache.delete();
                        }
                        gradeListView.setAdapter(gradeAdapter);
                        gradeAdapter.notifyDataSetChanged();
                    } else {
                        for (int s = 0; s < gradeInfo.getClassInfoList().size(); s++) {
                            if (gradeInfo.getClassInfoList().get(s).getClassId() == gradeAdapter.getId().get(i)) {

                                gradeInfo.getClassInfoList().remove(gradeInfo.getClassInfoList().get(s));
                            }
                        }
                        for (int s = 0; s < gradeInfoz.getClassInfoList().size(); s++) {
                            if (gradeInfoz.getClassInfoList().get(s).getClassId() == gradeAdapter.getId().get(i)) {
                                gradeInfoz.getClassInfoList().remove(gradeInfoz.getClassInfoList().get(s));
                            }
                        }
                        for (int s = 0; s < gradeInfoc.getClassInfoList().size(); s++) {
                            if (gradeInfoc.getClassInfoList().get(s).getClassId() == gradeAdapter.getId().get(i)) {
                                gradeInfoc.getClassInfoList().remove(gradeInfoc.getClassInfoList().get(s));
                            }
                        }
                        if (eid.endsWith(".apk")) {
                            File file = new File(eid);
                            file.delete();
                        }
                        // logsByDir keys are absolute paths while a log id is a bare folder name,
                        // so endsWith pairs them. For example, id 'app.one' matches key
                        // '/sdcard/Android/data/app.one', and each .log file listed under it is
                        // deleted.
                        for (String c : logsByDir.keySet()) {
                            if (c.endsWith(eid)) {
                                for (int w = 0; w < logsByDir.get(c).size(); w++) {
                                    File del = new File(logsByDir.get(c).get(w));
                                    del.delete();
                                }
                            }
                        }
                        gradeListView.setAdapter(gradeAdapter);
                        gradeAdapter.notifyDataSetChanged();
                    }
                    // The lookup is skipped only when sizeByPath is empty; otherwise each selected
                    // id needs its own entry there, since a missing one would unbox null.
                    if (sizeByPath.size() != 0) {
                        cleanedSize=cleanedSize+sizeByPath.get(eid);
                    }
                    Log.v("name123",sizeByPath.toString());
                }
                //region数据库
                dataSql = new MyDataSQL(context, "SizeData.db", null, 1);
                SQLiteDatabase db1 = dataSql.getWritableDatabase();
                ContentValues values1 = new ContentValues();
                values1.put("name", "one");
                values1.put("size", DataSize.getFormatSize(cleanedSize));
                db1.update("SizeData", values1, "name = ?", new String[]{"one"});
                db1.close();
                ql.qlscql.setText(DataSize.getFormatSize(cleanedSize));
                //endregion
                sizeSet.clear();
                cacheSizeByPackage.clear();
                sizeText.setTextSize(18);
                gradeListView.setVisibility(View.INVISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
                statusText.setText("清理完成");
                sizeText.setText("清理了" + DataSize.getFormatSize(cleanedSize));
                Toast.makeText(context, "清理完成", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only regular files and directories that list as empty are removed; a directory that had
     * entries has each entry handled recursively but is itself left in place. A null listing
     * counts as empty.
     */
    public static void delete(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
        }
    }

    //region获取apk
    public void fl(File directory, Context context) {
        // Walks the whole tree on its own, apart from sm, and records every path ending in '.apk'.
        // Each hit adds its formatted size to apkSizes, its path to apkPaths, and its raw size to
        // sizeByPath and sizeSet in one step, so those stay index-aligned. The size is
        // FileInputStream.available(). A directory whose name ends in '.apk' is descended into,
        // but opening it as a stream throws, so it is not recorded.
        File[] files = directory.listFiles();
        if (!directory.exists() || files == null) {
            return;
        } else {
            //获得文件的列表
            for (File file : files) {
                if (cancelled) {
                    break;
                }
                if (file.isDirectory()) {
                    fl(file, instance);
                }
                if (file.getAbsolutePath().endsWith(".apk")) {
                    try {
                        FileInputStream fis = new FileInputStream(file.getAbsolutePath());
                        double apkLength = fis.available();
                        apkSizes.add(DataSize.getFormatSize(apkLength));
                        apkPaths.add(file.getAbsolutePath());
                        sizeByPath.put(file.getAbsolutePath(), apkLength);
                        sizeSet.add(apkLength);
                        fis.close();
                    } catch (Exception e) {

                    }
                }
            }
        }
    }
    //endregion

    //根据apk的路径获取APK的名字和图标
    public String getApkName(Context context, String pathUrl) {
        // Reads the package file with getPackageArchiveInfo. Pointing sourceDir and
        // publicSourceDir at the file lets loadLabel and getApplicationIcon read resources from
        // the file itself. Every call adds one name and one icon, and the method returns null.
        Drawable apk_icon;
        String apk_name = null;
        // 获取包管理器
        PackageManager pm = context.getPackageManager();
        // 这个主要是为了获取应用程序的名称
        PackageInfo info = pm.getPackageArchiveInfo(pathUrl,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = pathUrl;
            appInfo.publicSourceDir = pathUrl;
            // 获取应用程序的名字,并不是包名
            apk_name = appInfo.loadLabel(pm).toString();
            // 获取应用程序的图标
            apk_icon = pm.getApplicationIcon(appInfo);

            apkNames.add(apk_name);
            apkIcons.add(apk_icon);
        } else {
            // A package file that can't be read keeps its place under its file name, so names and
            // icons stay paired with apkPaths.
            apkNames.add(new File(pathUrl).getName());
            apkIcons.add(pm.getDefaultActivityIcon());
        }
        return null;
    }

    //获取缓存文件大小，路径
    public void ss() {
        // 遍历所有缓存目录，计算缓存路径下垃圾文件的大小
        for (int i = 0; i < cacheDirs.size(); i++) {
            if (cancelled) {
                break;
            }
            // 获取当前缓存目录下垃圾文件的大小
            File cacheDir = new File(cacheDirs.get(i));
            List<String> cacheFiles = new ArrayList<String>();
            dg1(cacheDir);
            //获取包名
            String packageName = cacheDirs.get(i);
            packageName = packageName.replace("/cache", "");
            File packageDir = new File(packageName);
            double cacheSize = 0;
            for (int j = 0; j < scannedFiles.size(); j++) {
                cacheFiles.add(scannedFiles.get(j));

            }
            for (int j = 0; j < scannedFileSizes.size(); j++) {
                cacheSize = cacheSize + scannedFileSizes.get(j);
            }

            //判断哪些缓存路径下有垃圾文件，将有垃圾文件的包名和大小存入两个map列表中
            if (scannedFiles.size() != 0) {
                // The four maps and cachePaths get their entries together under the same folder
                // name or '<folder>/cache' path; SetUi later matches cachePaths and sizeByPath by
                // that path suffix.
                cacheFilesByPackage.put(packageDir.getName(), cacheFiles);
                cachePaths.add(packageDir.getAbsolutePath() + "/cache");
                sizeByName.put(packageDir.getName(), cacheSize);
                cacheSizeByPackage.put(packageDir.getName(), cacheSize);
                sizeByPath.put(packageDir.getAbsolutePath() + "/cache", cacheSize);
            }
        }
        // Each files folder is walked the same way, but only its .log files count. For example,
        // '/sdcard/Android/data/app.one/files' keys logsByDir by '/sdcard/Android/data/app.one'
        // and the other maps by 'app.one'. A folder is kept only when its log bytes are not zero,
        // and those bytes go to sizeSet, not to cacheSizeByPackage.
        for (int g = 0; g < filesDirs.size(); g++) {
            if (cancelled) {
                break;
            }
            File filesDir = new File(filesDirs.get(g));
            List<String> logsDir = new ArrayList<String>();
            dg1(filesDir);
            String logsDirs = filesDirs.get(g);
            logsDirs = logsDirs.replace("/files", "");
            File packageDir = new File(logsDirs);

            for (int logIndex = 0; logIndex < logFiles.size(); logIndex++) {
                logsDir.add(logFiles.get(logIndex));
            }
            double logsSize = 0;
            for (int ir = 0; ir < logFileSizes.size(); ir++) {
                double fileSize = logFileSizes.get(ir);
                logsSize = logsSize + fileSize;
            }
            if (logsSize != 0) {
                logsByDir.put(packageDir.getAbsolutePath(), logsDir);
                logSizeText.put(packageDir.getName(), DataSize.getFormatSize(logsSize));
                Log.v("uuu1", packageDir.getAbsolutePath() + "--->" + packageDir.getName());
                sizeByPath.put(packageDir.getName(), logsSize);
                sizeSet.add(logsSize);
            }
        }
    }

    //region扫描下除的apk以外的文件
    public void dg1(File directory) {
        // Clears both pairs of result lists before walking, so a caller reads results for one
        // folder at a time.
        scannedFiles.clear();//缓存所有路径
        scannedFileSizes.clear(); //对应size
        logFiles.clear();
        logFileSizes.clear();
        dg(directory);
    }

    public void dg(File directory) {
        // Records every readable regular file not ending in '.apk' into scannedFiles with its
        // size, and every '.log' file also into logFiles, so a log file appears in both. Opening a
        // directory as a stream throws and is swallowed, so directories are descended into but
        // never recorded themselves.
        File[] files = directory.listFiles();
        if (!directory.exists() || files == null) {
            return;
        } else {
            //获得文件的列表
            for (File file : files) {
                if (cancelled) {
                    break;
                }
                if (file.isDirectory()) {
                    dg(file);
                }
                if (!file.getAbsolutePath().endsWith(".apk")) {
                    try {
                        FileInputStream fis = new FileInputStream(file.getAbsolutePath());
                        scannedFiles.add(file.getAbsolutePath());
                        double length = fis.available();
                        scannedFileSizes.add(length);
                        fis.close();
                    } catch (Exception e) {
                    }
                }
                if (file.getAbsolutePath().endsWith(".log")) {
                    try {
                        FileInputStream log = new FileInputStream(file.getAbsolutePath());
                        logFiles.add(file.getAbsolutePath());
                        double length1 = log.available();
                        logFileSizes.add(length1);
                        log.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
    //endregion

    @Override
    protected void onDestroy() {
        // removeCallbacksAndMessages drops a pending message 1, so cc does not run on a destroyed
        // screen. The walks check cancelled, not the thread's interrupt flag, so setting it is
        // what makes them stop at their next loop check.
        super.onDestroy();
        running = false;
        syncThread.interrupt();
        if (ra != null) {
            ra.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        syncThread = null;
        this.cancelled = true;
        this.clear();
    }


}
