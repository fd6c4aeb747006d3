/*
 * Scans external storage on a background thread for files whose names end in ".mp3" and lists them
 * so the user can tick files and delete them. The scan fills four parallel lists, and message 1 on
 * the main-thread Handler turns them into SchoolGradeInfo rows for an Mp3Adapter. Selection is
 * kept in the static map Mp3Adapter.getIsSelected(), keyed by absolute path; the row click, the
 * select-all box and the delete button all read or write it. The scan starts only if read-storage
 * permission is already granted; otherwise a dialog asks to request it or closes the screen.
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

public class wjgl_yp extends Activity {

	/**
	 * These lists run in parallel: fl appends one entry to each for every matched file, so index i
	 * in all four describes the same file.
	 */
	private List<String> mp3Paths = new ArrayList<String>();
	private List<String> mp3Size = new ArrayList<String>();
	private List<String> mp3time= new ArrayList<String>();
	private List<String> mp3Name= new ArrayList<String>();
	/**
	 * The root of external storage, which is where fl starts its recursive walk.
	 */
	String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
	File file=new File(dir);
	private Mp3Adapter mp3Adapter;

	private ExpandableListView audioListView;
	private List<SchoolGradeInfo> mGradeList;
	private CheckBox selectAllCheckBox;
	private Button deleteBtn;
	private LinearLayout backLayout;
	private TextView tvqxnull;
	private ImageView tbNull;
	private TextView tvNull;
	/**
	 * Static, so it lasts across instances in one process; 1 means the next onCreate shows the ad
	 * without the random draw.
	 */
	public static int ypbichu=1;
	/**
	 * This is a 24-hour year/month/day hour:minute:second pattern, used by
	 * getFileLastModifiedTime.
	 */
	private static final String mformatType="yyyy/MM/dd HH:mm:ss";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yp_layout);
		byid();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Thread thread= new Thread() {
			@Override
			public void run() {
				try {
					// Message 2 shows the scanning dialog before the walk starts. mHandler is
					// assigned below before thread.start(), so it is set by the time this runs.
					mHandler.sendEmptyMessage(2);
					fl(file);
				} catch (Exception e) {
					e.printStackTrace();
				}	        
				// This is sent even when fl throws, so the dialog is dismissed and the list is
				// built from whatever was collected.
				mHandler.sendEmptyMessage(1);
				// A new Message has what 0, which neither branch of handleMessage handles.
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
					// The dialog exists here because the same thread queued message 2 before
					// message 1.
					dialog.dismiss();
					setUi();	 
					// Listeners are attached only after setUi, because they use mp3Adapter.
					OnClick1();
					if(mp3Name.size()==0){
						tvNull.setText("很干净！");
						deleteBtn.setVisibility(View.INVISIBLE);
						selectAllCheckBox.setVisibility(View.INVISIBLE);
						tbNull.setImageResource(R.drawable.tb_null);
						tvqxnull.setVisibility(View.INVISIBLE);
					}
				}
				else if(msg.what==2)
				{

					builder = new AlertDialog.Builder(wjgl_yp.this);
					dialog = builder.create();
					dialog.setTitle("扫描中...");
					dialog.setMessage("扫描中，请稍后");
					dialog.show();
				}
				super.handleMessage(msg);
			}

		};
		// Without the permission, nothing is scanned and the list stays unbuilt until the
		// permission flow ends.
		if (ContextCompat.checkSelfPermission(wjgl_yp.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {
			thread.start();

		} else {
			new android.app.AlertDialog.Builder(this)
					.setTitle("您还未同意储存权限")//标题
					.setMessage("是否重新获取")//内容
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							qx.PermissionUtils.isGrantExternalRW(wjgl_yp.this, 1);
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

		//设置是否出现插屏广告以及随机比例
		String[] aa = {"1", "1", "1", "2", "2","2",};
		double b = Math.random();
		// n = floor(b * 6), giving 0 to 5. For example, b = 0.49 gives n = 2, which is "1", so the
		// ad is shown; b = 0.5 gives n = 3, which is "2", so it is not. That is an even chance.
		int n = (int) (b * aa.length);
		Log.v("chuxian",aa[n]);
		// The first creation in a process always shows the ad and switches to the random rule.
		if (ypbichu==1){
			tanchuangAds tanchuangAds=new tanchuangAds();
			tanchuangAds.tanchuang(this);
			ypbichu=2;
		}else if (aa[n].equals("1")) {
			tanchuangAds tanchuangAds=new tanchuangAds();
			tanchuangAds.tanchuang(this);

			}
		}


	AlertDialog.Builder builder;
	AlertDialog  dialog;
	Handler mHandler;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		qx.PermissionUtils.restartIfGranted(this, grantResults);
	}


	//销毁
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The selection map is static, so flags are reset here to keep them from carrying into the
		// next instance.
		for (int i = 0; i < mp3Paths.size(); i++) {
			Mp3Adapter.getIsSelected().put(mp3Paths.get(i), false);
		}	
	}

	//id
	private void byid() {
		backLayout = findViewById(R.id.fh_yp);
		audioListView = findViewById(R.id.yp_ev);
		deleteBtn = findViewById(R.id.yp_delete);
		selectAllCheckBox = findViewById(R.id.yp_qx);
		tbNull=findViewById(R.id.yp_null_tb);
		tvNull=findViewById(R.id.yp_null_tv);
		tvqxnull=findViewById(R.id.yp_null_qx);
	}

	//点击事件
	private void OnClick1() {

		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});


		deleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The whole check runs twice. A file deleted in the first pass has had its flag
				// removed, so the second pass reads it as unchecked.
				for (int i = 0; i < 2; i++) {
					for (int j = 0; j < mp3Adapter.getId().size(); j++) {
						boolean  isChecked=false;
						// A missing key gives null, unboxing throws, and the catch leaves
						// isChecked false. Flags are keyed by file path, so same-named files in
						// different folders have their own flags.
						try {
							isChecked=Mp3Adapter.getIsSelected().get(mp3Adapter.getId().get(j));
						} catch (Exception e) {
						}
						if (isChecked) {
							Mp3Adapter.getIsSelected().remove(mp3Adapter.getId().get(j));
							// Removing by value keeps mp3Paths in step with the remaining rows,
							// which the item click listener indexes by position.
							mp3Paths.remove(mp3Adapter.getId().get(j));



							File file=new File(mp3Adapter.getId().get(j));
							file.delete();
							Log.v("jjjj1", file.getAbsolutePath());
							for (int j2 = 0; j2 < mGradeList.size(); j2++) {
								// Drops the row for this path from mGradeList, the list handed to
								// the adapter in setUi.
								if (mGradeList.get(j2).getGradeId()==mp3Adapter.getId().get(j)) {
									mGradeList.remove(j2);
								}
								mp3Adapter.notifyDataSetChanged();
							}
						}
					}						
				}

				mp3Adapter.notifyDataSetChanged();
				// Setting the adapter again makes the list view rebuild its rows.
				audioListView.setAdapter(mp3Adapter);
			}
		});

		audioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Each row view must carry a GroupViewHolder as its tag, or this cast fails.
				Mp3Adapter.GroupViewHolder holder = (Mp3Adapter.GroupViewHolder) arg1.getTag();
				holder.selectedCb.toggle();
				// position indexes mp3Paths, so the rows must stay in mp3Paths order.
				Mp3Adapter.getIsSelected().put(mp3Paths.get(position),
						holder.selectedCb.isChecked());
			}

		});

		selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// isPressed is true only for a user touch, so a change made in code does not
				// overwrite every flag. The refresh below still runs either way.
				if (buttonView.isPressed()) {
					if (isChecked == true) {
						for (int i = 0; i < mp3Paths.size(); i++) {
							Mp3Adapter.getIsSelected().put(mp3Paths.get(i), true);
						}
					} else {
						for (int i = 0; i < mp3Paths.size(); i++) {
							Mp3Adapter.getIsSelected().put(mp3Paths.get(i), false);
						}
					}

				}

				mp3Adapter.notifyDataSetChanged();
			}
		});

	}

	//设置界面
	public void setUi() {
		// A fresh list is built on each call, one row per found file, with the absolute path as
		// its id.
		mGradeList = new ArrayList<SchoolGradeInfo>();
		SchoolGradeInfo sg;
		for (int i = 0; i < mp3Name.size(); i++) {
			sg = new SchoolGradeInfo();
			sg.setGradeId(mp3Paths.get(i));
			sg.setGradeName(mp3Name.get(i));
			sg.setYysize(mp3Size.get(i));
			sg.setYyversion(mp3time.get(i));
			mGradeList.add(sg);
		}
		mp3Adapter = new Mp3Adapter(this, mGradeList);
		audioListView.setAdapter(mp3Adapter);

	}


	//遍历文件
	public void fl(File file) {
		File[] files=file.listFiles();
		// listFiles gives null for a file or an unreadable folder, and the method returns before
		// the flag reset.
		if(file.exists() == false || files == null) return;
		for(File mp3:files) {
			// The walk is depth-first. A folder whose name ends in ".mp3" is walked and then also
			// matched, but opening it as a stream fails and the catch skips it.
			if(mp3.isDirectory())
				fl(mp3);
			if (mp3.getName().endsWith(".mp3")) {
				try (FileInputStream fis = new FileInputStream(mp3.getAbsolutePath())) {
					String time=getFileLastModifiedTime(new File(mp3.getAbsolutePath()));
					Log.v("time12", time);
					if(time.equals("")){
						mp3time.add("未知");
					}else{
						mp3time.add(time);
					}
					// The byte estimate from available() goes to DataSize.getFormatSize to make
					// the display text.
					double size = fis.available();
					mp3Paths.add(mp3.getAbsolutePath());
					mp3Name.add(mp3.getName());
					mp3Size.add(DataSize.getFormatSize(size));
				} catch (Exception e) {
				}
			}
		 }			
		// This runs at every recursion level, so the end state is every found file unselected.
		for (int i = 0; i < mp3Paths.size(); i++) {
			Mp3Adapter.getIsSelected().put(mp3Paths.get(i), false);
		}
	
}

	//获取文件最后修改时间
	public static String getFileLastModifiedTime(File file) {
		Calendar cal = Calendar.getInstance();
		// lastModified returns 0 for a missing file, so the result is then the epoch in the local
		// time zone.
		long time = file.lastModified();
		SimpleDateFormat formatter = new SimpleDateFormat(mformatType);
		cal.setTimeInMillis(time);
		return formatter.format(cal.getTime());
	}

}
