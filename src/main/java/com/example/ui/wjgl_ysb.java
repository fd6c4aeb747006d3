/*
 * Scans external storage on a background thread for files ending in ".zip" or ".rar", lists them,
 * and deletes the ones the user ticks. The walk in fl fills four parallel lists, and message 1 on
 * the static Handler makes setUi build SchoolGradeInfo rows for a ysbAppAdapter. Tick state is
 * kept in the static map ysbAppAdapter.getIsSelected(), keyed by absolute path, and is shared by
 * the row click, the select-all box, the delete button and onDestroy. Every listener is attached
 * in onCreate, so the ones that need myappAdapter guard against it still being null. The scan runs
 * only if read-storage permission is already granted.
 */
package com.example.ui;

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

public class wjgl_ysb extends Activity {
	/**
	 * fl fills these four lists in one step per matched file, so index i in each refers to the
	 * same archive.
	 */
	List<String> ysbName =new ArrayList<String>();
	List<String>ysbSize=new ArrayList<String>();
	List<String>ysbFile=new ArrayList<String>();
	List<String>ysbTime=new ArrayList<String>();
	String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
	File file=new File(dir);
	private List<SchoolGradeInfo> mGradeList;
	ysbAppAdapter myappAdapter;
	AlertDialog.Builder ab;
	AlertDialog dialog;
	private ExpandableListView listView;
	private LinearLayout backLayout;
	private Button deleteBtn;
	/**
	 * Static, so it points at the checkbox of the most recently created instance.
	 */
	public static	CheckBox qxbt;
	private TextView tvqxnull;
	/**
	 * Static across instances; 1 makes the next onCreate show the ad without the random draw.
	 */
	public static int ysbbichu=1;
	private ImageView tbNull;
	private TextView tvNull;
	private static final String mformatType="yyyy/MM/dd HH:mm:ss";
	/**
	 * Static and reassigned in each onCreate, so the newest instance's Handler receives the
	 * messages.
	 */
	static Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ysb_layout);
		byid();
		// Set before the scan, so the back control works while the dialog is up.
		setBackListener();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Thread thread= new Thread() {
			@Override
			public void run() {
				try {
					// mHandler is assigned below before thread.start(), so it is set by the time
					// this runs. Message 2 shows the scanning dialog.
					mHandler.sendEmptyMessage(2);
					fl(file);
				} catch (Exception e) {
					e.printStackTrace();
				}	        
				// Sent even after an exception in fl, so the list is always built from what was
				// collected.
				mHandler.sendEmptyMessage(1);
				Message msg=new Message();
				mHandler.sendMessage(msg);  
			}
		}; 

		mHandler =new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==1)
				{
					// The dialog was created by message 2, which the worker queued first.
					dialog.dismiss();
					setUi();
					if(ysbName.size()==0){
						tvNull.setText("很干净！");
						deleteBtn.setVisibility(View.INVISIBLE);
						qxbt.setVisibility(View.INVISIBLE);
						tbNull.setImageResource(R.drawable.tb_null);
						tvqxnull.setVisibility(View.INVISIBLE);
					}
				}
				else if(msg.what==2)
				{

					ab = new AlertDialog.Builder(wjgl_ysb.this);
					dialog = ab.create();
					dialog.setTitle("扫描中...");
					dialog.setMessage("扫描中，请稍后");
					dialog.show();
				}
				super.handleMessage(msg);
			}

		};


		if (ContextCompat.checkSelfPermission(wjgl_ysb.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			thread.start();

		} else {
			new android.app.AlertDialog.Builder(this)
					.setTitle("您还未同意储存权限")//标题
					.setMessage("是否重新获取")//内容
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							qx.PermissionUtils.isGrantExternalRW(wjgl_ysb.this, 1);
						}
					})//设置确定按钮
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//关闭Dialog
							finish();
						}
					}).show();//在按键响应事件中显示此对话框
		}

		// These listeners use myappAdapter, which only setUi assigns after message 1; until then
		// they do nothing.
		setDeleteListener();
		qx();
		//设置是否出现插屏广告以及随机比例
		String[] aa = {"1", "1", "1", "2", "2","2",};
		double b = Math.random();
		// n = floor(b * 6), giving 0 to 5. For example, b = 0.3 gives n = 1, which is "1", so the
		// ad is shown; b = 0.8 gives n = 4, which is "2", so it is not.
		int n = (int) (b * aa.length);
		Log.v("chuxian",aa[n]);
		// The first creation in a process always shows the ad and switches to the random rule.
		if (ysbbichu==1){
			tanchuangAds tanchuangAds=new tanchuangAds();
			tanchuangAds.tanchuang(this);
			ysbbichu=2;
		}else if (aa[n].equals("1")) {
			tanchuangAds tanchuangAds=new tanchuangAds();
			tanchuangAds.tanchuang(this);

		}
		}
		



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		qx.PermissionUtils.restartIfGranted(this, grantResults);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selection map is static, so every found path is cleared here to keep stale ticks out
		// of the next instance.
		for (int i = 0; i < ysbFile.size(); i++) {
			ysbAppAdapter.getIsSelected().put(ysbFile.get(i), false);
		}	
	}

	/**
	 * Deletes a file, or clears a folder by recursion. A folder is removed only if it is already
	 * empty or unreadable when reached. For example, a folder holding one file loses the file on
	 * the first call and is removed itself on a second call.
	 */
	public void delete(File f) {
		if (f.isFile()) {
			f.delete();
		} else if(f.isDirectory()){
			File[] files = f.listFiles();
			if(files == null || files.length==0){
				f.delete();
				return;
			}
			for (int i = 0; i < files.length; i++) {
				this.delete(files[i]); 
			}
		}
	}

	private void setDeleteListener() {
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// myappAdapter stays null until message 1 runs setUi, so a tap during the scan
				// does nothing.
				if (myappAdapter == null) {
					return;
				}
				for (int i = 0; i < myappAdapter.getId().size(); i++) {		
					boolean  isChecked=false;
					try {
						// A missing key gives null, unboxing throws, and the catch leaves
						// isChecked false. Flags are keyed by path, so same-named archives have
						// their own flags.
						isChecked=ysbAppAdapter.getIsSelected().get(myappAdapter.getId().get(i));
					} catch (Exception e) {
					}
					if (isChecked) {
						ysbAppAdapter.getIsSelected().remove(myappAdapter.getId().get(i));
						// Removing by value keeps ysbFile aligned with the remaining rows, which
						// the item click listener indexes by position.
						ysbFile.remove(myappAdapter.getId().get(i));
						File file=new File(myappAdapter.getId().get(i));
						file.delete();
						// Drops the row for this path from mGradeList, the list given to the
						// adapter in setUi.
						for (int j = 0; j < mGradeList.size(); j++) {
							if (mGradeList.get(j).getGradeId()==myappAdapter.getId().get(i)) {						
								mGradeList.remove(j);
							}
						}
					}		
				}
				myappAdapter.notifyDataSetChanged();
			}
		});
	}


	private void byid() {		
		backLayout = findViewById(R.id.fh_ysb);
		listView = findViewById(R.id.ysbev);
		deleteBtn = findViewById(R.id.ysbsc);
		qxbt = findViewById(R.id.ysbqx);
		tbNull=findViewById(R.id.ysb_null_tb);
		tvNull=findViewById(R.id.ysb_null_tv);
		tvqxnull=findViewById(R.id.ysb_qx_null);
	}

	public void qx() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Each row view must carry a GroupViewHolder as its tag, or this cast fails.
				ysbAppAdapter.GroupViewHolder holder = (ysbAppAdapter.GroupViewHolder) arg1.getTag();
				holder.selectedCb.toggle();
				// arg2 indexes ysbFile, so the rows must keep ysbFile order.
				ysbAppAdapter.getIsSelected().put(ysbFile.get(arg2), holder.selectedCb.isChecked());

			}
		});

		qxbt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isPressed is true only for a user touch, so a change made in code does not
				// rewrite every flag.
				if (buttonView.isPressed()) {
					if (isChecked == true) {
						for (int i = 0; i < ysbFile.size(); i++) {
							ysbAppAdapter.getIsSelected().put(ysbFile.get(i), true);
						}
					} else {
						for (int i = 0; i < ysbFile.size(); i++) {
							ysbAppAdapter.getIsSelected().put(ysbFile.get(i), false);
						}
					}
				}
				if (myappAdapter != null) {
					myappAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	private void setBackListener() {
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});

	}


	public void setUi() {
		// A new list is built on each call, one row per found archive, with the path as its id.
		mGradeList = new ArrayList<SchoolGradeInfo>();
		SchoolGradeInfo sg;
		for (int i = 0; i < ysbName.size(); i++) {
			sg = new SchoolGradeInfo();
			sg.setGradeId(ysbFile.get(i));
			sg.setGradeName(ysbName.get(i));
			sg.setYysize(ysbSize.get(i));
			sg.setYyversion(ysbTime.get(i));
			mGradeList.add(sg);
		}
		myappAdapter = new ysbAppAdapter(this, mGradeList);
		listView.setAdapter(myappAdapter);

	}

	//获取文件最后修改时间
	public static String getFileLastModifiedTime(File file) {
		Calendar cal = Calendar.getInstance();
		// lastModified returns 0 for a missing file, which formats as the epoch in the local time
		// zone.
		long time = file.lastModified();
		SimpleDateFormat formatter = new SimpleDateFormat(mformatType);
		cal.setTimeInMillis(time);
		return formatter.format(cal.getTime());
	}

	public void fl(File file){   
		File[] files=file.listFiles();
		// listFiles gives null for a plain file or an unreadable folder; the method then returns
		// before the flag reset.
		if(file.exists() == false || files == null) return;
		for(File mp3:files){
			// The walk is depth-first, so files in subfolders are appended before later entries at
			// this level.
			if(mp3.isDirectory())
				fl(mp3);

			// endsWith is case-sensitive, so a name such as "A.ZIP" is not matched.
			if (mp3.getName().endsWith(".zip")||mp3.getName().endsWith(".rar")) {
				try (FileInputStream fis = new FileInputStream(mp3.getAbsolutePath())) {
					String time=getFileLastModifiedTime(new File(mp3.getAbsolutePath()));
					Log.v("time12", time);
					if(time.equals("")){
						ysbTime.add("未知");
					}else{
						ysbTime.add(time);
					}
					// The estimate from available() is turned into display text by
					// DataSize.getFormatSize.
					double size = fis.available();
					ysbFile.add(mp3.getAbsolutePath());
					ysbName.add(mp3.getName());
					ysbSize.add(DataSize.getFormatSize(size));
				} catch (Exception e) {
				}
			}
		}		

		// This runs at every recursion level, and the end result is every found file unselected.
		for (int i = 0; i < ysbFile.size(); i++) {
			ysbAppAdapter.getIsSelected().put(ysbFile.get(i), false);
		}
	}
}
