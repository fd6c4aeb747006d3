/*
 * Binds SchoolGradeInfo items, one per installed app, to an ExpandableListView row with name,
 * version, size, icon and check box. Unlike ysbAppAdapter, check state lives in each item's own
 * flag, read through isSelectedOr and changed through toggle. A click flips that flag, adds the
 * item's grade id to the id list or removes it, and redraws. wjgl_yy reads that list through getId
 * when it uninstalls, and removes entries from it after each uninstall screen returns.
 */
package com.example.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

//应用数据适配器
public class yyAppAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<SchoolGradeInfo> mData;
	private LayoutInflater mInflater;

	/**
	 * id holds the package ids of checked rows in click order; getId returns this live list, and
	 * setId replaces it outright.
	 */
	List<String> id = new ArrayList<String>();
	List<String> name = new ArrayList<String>();
	List<Drawable> img = new ArrayList<Drawable>();
	List<String> size = new ArrayList<String>();

	/**
	 * The holder is stored with setTag, so a recycled row view skips the findViewById lookups.
	 */
	private static class GroupViewHolder {
		TextView gradeNameTv;
		CheckBox selectedCb;
		TextView yyversion,yysize;
		ImageView yyicon;
	}

	public yyAppAdapter(Context mContext, List<SchoolGradeInfo> mData) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mData = mData;
	}

	public void setId(List<String> id) {
		this.id = id;
	}

	public List<String> getName() {
		return name;
	}

	public void setName(List<String> name) {
		this.name = name;
	}

	public List<String> getId() {
		return id;
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mData.get(groupPosition).getClassInfoList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).getClassInfoList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_yyapp_grade, parent, false);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.gradeNameTv = convertView
					.findViewById(R.id.yyname);
			groupViewHolder.selectedCb = convertView
					.findViewById(R.id.cbChecked);
			groupViewHolder.yyicon = convertView
					.findViewById(R.id.yyicon);
			groupViewHolder.yyversion = convertView
					.findViewById(R.id.yyversion);
			groupViewHolder.yysize = convertView
		 			.findViewById(R.id.appsize);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		SchoolGradeInfo schoolGradeInfo = (SchoolGradeInfo) getGroup(groupPosition);
		groupViewHolder.gradeNameTv.setText(schoolGradeInfo.getGradeName());
		// The check box is drawn from the item's own flag on every bind, so a recycled view shows
		// the state of the row it now holds.
		groupViewHolder.selectedCb.setChecked(schoolGradeInfo.isSelectedOr());
		groupViewHolder.yyversion.setText(schoolGradeInfo.getYyversion());
		// The app icon is set as the view's background, not as its image.
		groupViewHolder.yyicon.setBackground(schoolGradeInfo.getIcon());
		groupViewHolder.yysize.setText(schoolGradeInfo.getYysize());
		// Keeping the check box unfocusable stops it from taking focus from the list row.
		groupViewHolder.selectedCb.setFocusable(false);
		// A new listener is attached on each bind with the current position; after rows are
		// removed and the list redraws, each row gets its new position.
		groupViewHolder
				.selectedCb.setOnClickListener(new GroupCheckBoxClickListener(
						groupPosition));

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 当选项被点击的时候调用该方法
	class GroupCheckBoxClickListener implements View.OnClickListener {

		private int mGroupPosition;

		public GroupCheckBoxClickListener(int groupPosition) {
			mGroupPosition = groupPosition;
		}

		@Override
		public void onClick(View v) {
			// toggle flips the item's flag, and the id list is then made to match it.
			mData.get(mGroupPosition).toggle();
			if (mData.get(mGroupPosition).isSelectedOr()) {
				id.add(mData.get(mGroupPosition).getGradeId());
			} else {
				for (int i = 0; i < id.size(); i++) {
					if (!mData.get(mGroupPosition).isSelectedOr()) {
						String groupId = mData.get(mGroupPosition).getGradeId();
						id.remove(groupId);
					}

				}
			}
			// The redraw makes the check box show the toggled flag.
			notifyDataSetChanged();
		}
	}
}
