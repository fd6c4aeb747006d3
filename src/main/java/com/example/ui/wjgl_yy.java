/*
 * Lists the user-installed apps on the device and uninstalls the checked ones. onCreate wires the
 * back and uninstall buttons, then a background thread runs getApp to fill parallel lists from
 * PackageManager. A Handler created on the main thread then calls setUi, which builds mGradeList
 * and a yyAppAdapter over it. The uninstall button opens the system uninstall screen for each
 * package id the adapter reports as checked. onActivityResult re-reads the installed packages and
 * drops the rows of apps that are gone, from both mGradeList and the adapter's id list.
 */
package com.example.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件管理二级页面 应用
 *
 */
public class wjgl_yy extends Activity {
	/**
	 * yyName, yyPackName, yyVersion, yyIcon and yysize are parallel lists: getApp appends to all
	 * five for one package in a single step, so index i in each describes the same app, and setUi
	 * reads them by that shared index.
	 */
	List<String> yyName = new ArrayList<String>();
	List<String> yyPackName = new ArrayList<String>();
	List<String> yyVersion = new ArrayList<String>();
	List<Drawable> yyIcon = new ArrayList<Drawable>();
	List<String> yysize = new ArrayList<String>();
	/**
	 * Holds the package names of installed non-system apps; getnewAppPackName only appends to it,
	 * so onActivityResult clears it first to get a fresh snapshot.
	 */
	List<String> newyyapp = new ArrayList<String>();
	private LinearLayout backLayout;
	private ExpandableListView listView;
	private List<SchoolGradeInfo> mGradeList;
	yyAppAdapter myappAdapter;
	Handler mHandler;// 声明一个Handler。
	private Button xz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yy_layout);
		byid();
		fhyy();
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Reading the package list and the size of each APK file happens off the main thread; the
		// empty message only signals that the lists are filled.
		Thread thread = new Thread() {

			@Override
			public void run() {
				getApp();
				Message msg = new Message();
				mHandler.sendMessage(msg);
			}
		};
		// mHandler is assigned before thread.start(), so it already exists when the thread sends
		// its message; being created on the main thread, its handleMessage, and so setUi, runs
		// where views may be changed.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				setUi();
				super.handleMessage(msg);
			}
		};
		thread.start();
		// The listener reads myappAdapter only when clicked. That field is set in setUi, after the
		// background load finishes; a click before that does nothing.
		delete();

	}

	/**
	 * 拿到控件ID
	 */
	private void byid() {
		// 拿到返回控件、列表和卸载按钮的id
		backLayout = findViewById(R.id.fh_yy);
		listView = findViewById(R.id.yyev);
		xz = findViewById(R.id.yyxz);

	}

	/**
	 * 返回
	 */
	private void fhyy() {
		// 返回控件的点击事件
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 批量卸载
	 */
	private void delete() {
		xz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myappAdapter == null) {
					return;
				}
				// Goes through the package names the adapter collected as checked, and drops each
				// matching row from mGradeList once the app is no longer installed.
				for (int i = 0; i < myappAdapter.getId().size(); i++) {
					// 卸载所有被选中的应用
					removeApp(myappAdapter.getId().get(i));
					getnewAppPackName();
					for (int j = 0; j < mGradeList.size(); j++) {
						if (mGradeList.get(j).getGradeId() == myappAdapter
								.getId().get(i) && !newyyapp.contains(myappAdapter.getId().get(i)))
							mGradeList.remove(j);
					}
				}
				// startActivityForResult returns at once, so this toast shows when the uninstall
				// screens have been opened, not when they finish; onActivityResult later drops the
				// rows of apps that were really removed.
				Toast.makeText(wjgl_yy.this, "卸载完成", Toast.LENGTH_SHORT).show();
				myappAdapter.notifyDataSetChanged();
				listView.setAdapter(myappAdapter);
			}
		});

	}

	/**
	 * 卸载应用
	 */
	private void removeApp(String removePackName) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// The second setAction replaces the first, so the intent carries ACTION_DELETE; the
		// "package:" URI names the app the system uninstall screen should offer to remove.
		intent.setAction(Intent.ACTION_DELETE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("package:" + removePackName));
		// Every call uses request code 0; onActivityResult checks neither this code nor the result
		// code and instead re-reads which packages are still installed.
		startActivityForResult(intent, 0);
	}

	/**
	 * Back from an uninstall screen: the apps that are still installed, as after a cancel, keep
	 * their rows; the others leave the list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		newyyapp.clear();
		getnewAppPackName();
		// Walking from the end lets remove(j) run without shifting rows not yet visited: with rows
		// 0..2 and the app of row 2 gone, removing it leaves rows 0 and 1 at their indices. The id
		// is also taken out of the adapter so a later click does not uninstall it again.
		for (int j = mGradeList.size() - 1; j >= 0; j--) {
			if (!newyyapp.contains(mGradeList.get(j).getGradeId())) {
				myappAdapter.getId().remove(mGradeList.get(j).getGradeId());
				mGradeList.remove(j);
			}
		}
		myappAdapter.notifyDataSetChanged();
	}

	public void setUi() {
		// A fresh list and adapter are built on each call; delete and onActivityResult later
		// change this same list object that the adapter holds.
		mGradeList = new ArrayList<SchoolGradeInfo>();
		for (int i = 0; i < yyName.size(); i++) {
			SchoolGradeInfo sgi = new SchoolGradeInfo();
			sgi.setGradeId(yyPackName.get(i));
			Log.v("yyyy1", yyPackName.get(i) + "---->" + yyVersion.get(i));
			sgi.setGradeName(yyName.get(i));
			sgi.setYyversion(yyVersion.get(i));
			sgi.setIcon(yyIcon.get(i));
			sgi.setYysize(yysize.get(i));
			mGradeList.add(sgi);

		}
		myappAdapter = new yyAppAdapter(this, mGradeList);
		listView.setAdapter(myappAdapter);

	}

	/**
	 * 查询用户安装的应用包名
	 */
	public void getnewAppPackName() {
		PackageManager packageManager = getPackageManager();
		List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packageList.size(); i++) {
			PackageInfo pak = packageList.get(i);
			// Packages with the FLAG_SYSTEM bit set are skipped; getApp uses the same test, so
			// both methods consider the same kind of app.
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				// 系统应用不处理
			} else {
				newyyapp.add(pak.packageName);
			}
		}
	}

	/**
	 * 获取用户安装的应用
	 */
	public void getApp() {
		PackageManager packageManager = getPackageManager();
		List<PackageInfo> packageList = packageManager.getInstalledPackages(0);
		for (int i = 0; i < packageList.size(); i++) {
			PackageInfo pak = packageList.get(i);
			if ((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
				// 系统应用不处理
			} else {
				String yyPackName1;
				String yyversion;
				String yysize1;
				yyPackName1 = pak.packageName;
				yyversion = pak.versionName;
				// The size shown is the length of the APK at publicSourceDir, cast to int before
				// DataSize.getFormatSize formats it.
				File file = new File(pak.applicationInfo.publicSourceDir);
				yysize1 = DataSize.getFormatSize(((int) file.length()));
				String PackName = ApplicationUtil.getProgramNameByPackageName(
						this, pak.packageName);
				// All five adds come after the icon lookup inside the try, so a package whose
				// lookup throws is skipped as a whole and the parallel lists keep equal length.
				try {
					Drawable icon = getPackageManager().getApplicationIcon(
							pak.packageName);
					yyIcon.add(icon);
					yyName.add(PackName);
					yyVersion.add(yyversion);
					yyPackName.add(yyPackName1);
					Log.v("name123", yyPackName1 + "--->" + PackName);
					yysize.add(yysize1);
				} catch (Exception e) {
					continue;
				}
			}
		}
	}
}
