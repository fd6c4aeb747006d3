/*
 * Binds a list of SchoolGradeInfo items to an ExpandableListView, one row per item with a name,
 * version, size, a fixed icon and a check box. Check state lives in the static isSelected map,
 * shared by every instance; getGroupView compares it with the id list and adds or removes the
 * row's id and name where they disagree. Clicking a check box flips the map entry and the item's
 * flag, sets the static wjgl_ysb.qxbt check box to whether every entry is true, and triggers a
 * redraw. That redraw is what moves a clicked row into or out of the id list returned by getId.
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
import java.util.HashMap;
import java.util.List;

// 应用数据适配器
public class ysbAppAdapter extends
		BaseExpandableListAdapter {
	private Context mContext;
	private List<SchoolGradeInfo> mData;
	private LayoutInflater mInflater;
  /**
   * This map is static, so every instance shares it. It is keyed by grade id, the file's path, so
   * archives with equal names keep their own flags.
   */
  private static HashMap<String, Boolean> isSelected = new HashMap<String, Boolean>();
  /**
   * id and name collect the grade ids and names of checked rows in the order getGroupView meets
   * them; getId returns the live list, not a copy.
   */
  List<String> id = new ArrayList<String>();
  public void setId(List<String> id) {
		this.id = id;
	}
  public List<String> getName() {
		return name;
	}

	public void setName(List<String> name) {
		this.name = name;
	}

	List<String> name = new ArrayList<String>();
	List<Drawable> img = new ArrayList<Drawable>();
	List<String> size = new ArrayList<String>();
	/**
	 * The click listener declares its own local qx, which shadows this field inside onClick.
	 */
	Boolean qx=false;

public static class GroupViewHolder {
		TextView gradeNameTv;
		CheckBox selectedCb;
		TextView yyversion,yysize;
		ImageView yyicon;
	}

	public ysbAppAdapter(Context mContext, List<SchoolGradeInfo> mData) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mData = mData;
	}


public List<String> getId() {
		return id;
	}
		
	  public static HashMap<String, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replacing the map changes the flags seen by every instance at once, since the field is
	 * static.
	 */
	public static void setIsSelected(HashMap<String, Boolean> isSelected) {
		ysbAppAdapter.isSelected = isSelected;
	}

	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count comes from each item's getClassInfoList; getChildView returns
		// convertView as it was passed in.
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
		groupViewHolder.yyversion.setText(schoolGradeInfo.getYyversion());
		// Every row shows the drawable R.drawable.ysb rather than an icon taken from its item.
		groupViewHolder.yyicon.setImageResource(R.drawable.ysb);
		groupViewHolder.yysize.setText(schoolGradeInfo.getYysize());
		// Only rows whose path has an entry in isSelected have their check box set here.
		if (getIsSelected().get(mData.get(groupPosition).getGradeId())!=null) {
			// Only when the flag and the id list disagree is the item set to the flag and its id
			// and name added or removed, so a redraw changes nothing twice.
			if (getIsSelected().get(mData.get(groupPosition).getGradeId()) != id.contains(mData.get(groupPosition).getGradeId())) {
		groupViewHolder.selectedCb.setChecked(getIsSelected().get(mData.get(groupPosition).getGradeId()));
		mData.get(groupPosition).setSelectedOr(getIsSelected().get(mData.get(groupPosition).getGradeId()));
		//如果按钮选中
		if (getIsSelected().get(mData.get(groupPosition).getGradeId())) {
			id.add(mData.get(groupPosition).getGradeId());
			name.add(mData.get(groupPosition).getGradeName());
		} else {
			for (int i = 0; i < id.size(); i++) {
				if (!mData.get(groupPosition).isSelectedOr()) {
					String groupId = mData.get(groupPosition).getGradeId();
					id.remove(groupId);
					String groupName = mData.get(groupPosition).getGradeName();
					name.remove(groupName);
				}
			}
		}
		// 按钮不选中
			} else {
				// Flag and id list already agree here, so only the check box is brought in line
				// with the flag; a recycled view may still show another row's state.
				groupViewHolder.selectedCb.setChecked(getIsSelected().get(mData.get(groupPosition).getGradeId()));
			}
		}
		//单项选中状态的点击处理
		groupViewHolder.selectedCb.setOnClickListener(new GroupCheckBoxClickListener(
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

	//单项复选框的点击事件，同步全选按钮状态
	class GroupCheckBoxClickListener implements View.OnClickListener {

		private int mGroupPosition;

		public GroupCheckBoxClickListener(int groupPosition) {
			mGroupPosition = groupPosition;
		}

		@Override
		public void onClick(View v) {
			// A path with no entry in isSelected counts as unchecked.
			boolean isSlected = Boolean.TRUE.equals(isSelected.get(mData.get(mGroupPosition).getGradeId()));
			// The item flag and the map entry are both set to the new value, so the next
			// getGroupView finds them equal and adds or removes the row's id once.
			mData.get(mGroupPosition).setSelectedOr(!isSlected);
			isSelected.put(mData.get(mGroupPosition)
					.getGradeId(), !isSlected);
			// 获取选中的数量判断是否全选
			int cou = 0;
			 // The select-all state is true when every entry in the map is true. For example, with
			 // 3 entries of which 2 are true, cou ends at 2, qx stays false and wjgl_ysb.qxbt is
			 // unchecked.
			 boolean qx=false;
			 for (Boolean value : isSelected.values()) {
					if (value) {
						 cou++;
					}
						 
					}
				 // isSelected.size() counts every path ever clicked in any instance, because the
				 // map is static, so entries from rows not in this adapter's mData count too.
				 if (cou==isSelected.size()) {
					qx=true;
				}
				 wjgl_ysb.qxbt.setChecked(qx);
				// Redrawing the rows puts the checked one into the id list that delete reads.
				notifyDataSetChanged();
		}
	}	
}
