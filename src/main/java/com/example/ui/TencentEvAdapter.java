/*
 * Backs a two-level checklist in which each group row shows a grade name with a checkbox, and each
 * child row shows a name, a fixed advice label, a size, a thumbnail and its own checkbox.
 * Selection state lives on the SchoolGradeInfo and SchoolClassInfo objects in mData. Each checkbox
 * click goes to a listener built for that row's positions, which flips the state, updates the four
 * parallel lists and calls notifyDataSetChanged so rows rebind. Child clicks recompute the group's
 * checkbox from its children, while group clicks push the group's state down to all of its
 * children. Callers read the resulting selection through getId, getName, getSize and getImg.
 */
package com.example.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of SchoolGradeInfo groups, each holding SchoolClassInfo children. The id, name,
 * size and img lists are kept in step: a selected child adds one entry to each, and deselecting
 * removes the entries at its place in the id list.
 */
public class TencentEvAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<SchoolGradeInfo> mData;
	/**
	 * These lists are package-visible and shared by both listeners. Entry i of id, name, size and
	 * img describes the same selected child, so any code that changes one list by index must
	 * change the other three at the same index.
	 */
	List<String> id = new ArrayList<String>();
	List<String> name = new ArrayList<String>();
	List<Drawable> img = new ArrayList<Drawable>();
	List<String> size = new ArrayList<String>();

	public TencentEvAdapter(Context context, List<SchoolGradeInfo> data) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
	}

	
	
	/**
	 * Each setter swaps in one list without touching the other three, and the listeners then add
	 * to and remove from the new list by shared indices. Replace all four together to keep their
	 * entries lined up.
	 */
	public void setSize(List<String> size) {
		this.size = size;
	}



	public List<String> getSize() {
		return size;
	}



	public void setImg(List<Drawable> img) {
		this.img = img;
	}



	public List<Drawable> getImg() {
		return img;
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		// A null convertView means no recycled row is available. The layout is inflated and its
		// views are cached in a holder stored as the tag, and recycled rows reuse that holder
		// instead of searching the view tree again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_teacher_grade, parent, false);
			groupViewHolder = new GroupViewHolder();
			groupViewHolder.gradeNameTv = convertView
					.findViewById(R.id.tv_teacher_grade_name);
			groupViewHolder.selectedCb = convertView
					.findViewById(R.id.cbChecked);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}

		SchoolGradeInfo schoolGradeInfo = mData.get(groupPosition);
		groupViewHolder.gradeNameTv.setText(schoolGradeInfo.getGradeName());
		// The checkbox is set from the model flag on every bind, because a recycled row still
		// shows whatever the previous group left in it.
		groupViewHolder.selectedCb.setChecked(schoolGradeInfo.isSelectedOr());
		// An unfocusable checkbox lets taps on the rest of the row reach the list, so the group
		// still expands and collapses.
		groupViewHolder.selectedCb.setFocusable(false);

		// A fresh listener is attached on every bind, so a click acts on this group position
		// rather than the one the recycled view was last bound to.
		groupViewHolder.selectedCb
				.setOnClickListener(new GroupCheckBoxClickListener(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tencent_ev_layout,  parent,false);
			childViewHolder = new ChildViewHolder();
			childViewHolder.classNameTv = convertView
					.findViewById(R.id.tencent_name);
			childViewHolder.classjy=convertView.findViewById(R.id.tencent_jy);
			childViewHolder.classimg=convertView.findViewById(R.id.tencent_img);
			childViewHolder.classsize=convertView.findViewById(R.id.tencent_size);
			childViewHolder.selectedCb = convertView
					.findViewById(R.id.tencent_dx);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}

		SchoolClassInfo childSchoolClassInfo = mData.get(groupPosition)
				.getClassInfoList().get(childPosition);
		childViewHolder.classNameTv.setText(childSchoolClassInfo.getClassName());
		// Every child row shows the same fixed advice label whatever its data.
		childViewHolder.classjy.setText("建议清理");
		childViewHolder.classsize.setText(childSchoolClassInfo.getSize());
		// The image source is picked from the suffix of getClassimg1. A value ending in mp4 gets a
		// frame pulled from the video, one ending in 1 gets the bundled wd_tb drawable, and
		// anything else is loaded as a local file path. For example, "a/b.mp4" takes the first
		// branch and "a/b.jpg" the last.
		if(childSchoolClassInfo.getClassimg1().endsWith("mp4")){
			BitmapDrawable bt=new BitmapDrawable(getVideoThumbnail(childSchoolClassInfo.getClassimg1()));
			childViewHolder.classimg.setImageDrawable(bt);
		}else if(childSchoolClassInfo.getClassimg1().endsWith("1")){
	    	childViewHolder.classimg.setImageResource(R.drawable.wd_tb);
	    	
	    	}

	    	else{
	    		childViewHolder.classimg.setImageURI(Uri.fromFile(new File(childSchoolClassInfo.getClassimg1())));
	    	}
		childViewHolder
				.selectedCb.setChecked(childSchoolClassInfo.isSelectedOr());
		childViewHolder.selectedCb.setFocusable(false);
		// The listener captures both positions so the click can find this exact child in mData.
		childViewHolder.selectedCb
				.setOnClickListener(new ChildCheckBoxClidkListener(
						groupPosition, childPosition));

		return convertView;
	}
	 /**
	  * Opens the video at the given path with MediaMetadataRetriever and calls getFrameAtTime with
	  * no time, which lets the retriever choose a representative frame. Errors from an unreadable
	  * source are printed and leave the result null. The retriever is released in finally whether
	  * or not a frame was read, so callers get either a Bitmap or null.
	  */
	 public Bitmap getVideoThumbnail(String video){ 
	    	 MediaMetadataRetriever retr = new MediaMetadataRetriever(); 
	    	 Bitmap bitmap =null; 
	    	 try { 
	    	 retr.setDataSource(video); 
	    	 bitmap=retr.getFrameAtTime(); 
	    	 } catch(IllegalArgumentException ex) { 
	    	 // Assume this is a corrupt video file 
	    	 ex.printStackTrace(); 
	    	 } catch (RuntimeException ex) { 
	    	 // Assume this is a corrupt video file. 
	    	 ex.printStackTrace(); 
	    	 } finally { 
	    	 try { 
	    	 retr.release(); 
	    	 } catch (Exception ex) { 
	    	 // Ignore failures while cleaning up. 
	    	 ex.printStackTrace(); 
	    	 } 
	    	 }
	    	 return bitmap;
	    	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private static class GroupViewHolder {
		TextView gradeNameTv;
		CheckBox selectedCb;
	}

	/**
	 * Caches the five views of a child row so that rebinding a recycled row does not search the
	 * layout again.
	 */
	private static class ChildViewHolder {
		TextView classNameTv;
		TextView classjy;
		ImageView classimg;
		TextView classsize;
		CheckBox selectedCb;
	}
    // 班级条目的CheckBox点击事件监听器
	class ChildCheckBoxClidkListener implements View.OnClickListener {

		/**
		 * The positions are captured when the row is bound and looked up in mData at click time,
		 * so they must still point to the same child when the click fires.
		 */
		private int mGroupPosition;
		private int mchildPosition;

		public ChildCheckBoxClidkListener(int groupPosition, int childPosition) {
			this.mGroupPosition = groupPosition;
			this.mchildPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			// The model flag flips first, so the scan below and the add-or-remove decision both
			// see the new state.
			mData.get(mGroupPosition).getChildItem(mchildPosition).toggle();

			int childCount = mData.get(mGroupPosition).getChildCount();

			// 遍历当前组下的班级条目，判断是否全选
			boolean allChildSelected = true;
			// allChildSelected ends true only when every child, including the one just toggled, is
			// selected. For example, with three children of which two were already checked,
			// checking the third yields true and the group becomes checked.
			for (int i = 0; i < childCount; i++) {
				if (!mData.get(mGroupPosition).getChildItem(i)
								.isSelectedOr()) {
					allChildSelected = false;
				}
			}
			// A child that just became selected is appended once to each list, at the same new
			// last index. The img list takes getClasimg, while the row's picture comes from
			// getClassimg1.
			if (mData.get(mGroupPosition).getChildItem(mchildPosition).isSelectedOr()) {				
	         id.add(mData.get(mGroupPosition).getChildItem(mchildPosition).getClassId());
			 name.add(mData.get(mGroupPosition).getChildItem(mchildPosition).getClassName());
			 size.add(mData.get(mGroupPosition).getChildItem(mchildPosition).getSize());
			 img.add(mData.get(mGroupPosition).getChildItem(mchildPosition).getClasimg());
			
			}
			// Removal is by index, from the end, wherever the id list holds this child, so the
			// four lists stay in step even when children share a name or size.
			for (int i = id.size() - 1; i >= 0; i--) {
				
				// Nothing is removed when the child is now selected. The test sits inside the loop
				// but gives the same answer on each pass.
				if (mData.get(mGroupPosition).getChildItem(mchildPosition).isSelectedOr() == false) {
					String id1 = mData.get(mGroupPosition).getChildItem(mchildPosition).getClassId();
					if (id.get(i).equals(id1)) {
						// Walking from the end means removing index i only shifts entries already
						// checked, so every match is reached, including repeats of the same id.
						name.remove(i);
						size.remove(i);
						img.remove(i);
						id.remove(i);
					}
					
				}

			}
			Log.v("h1", id.toString());
			
						// 对组的操作
			mData.get(mGroupPosition).setSelectedOr(allChildSelected);

			// 通知刷新
			notifyDataSetChanged();
		}

	}
    
	// 年级条目的CheckBox点击事件监听器
	class GroupCheckBoxClickListener implements View.OnClickListener {
		private int mGroupPosition;

		public GroupCheckBoxClickListener(int groupPosition) {
			this.mGroupPosition = groupPosition;
		}

		@Override
		public void onClick(View v) {

			// 点击后，组条目上的isSelectedOr反转，通过该值确定是否全选班级的条目
			mData.get(mGroupPosition).toggle();
			// After the toggle, the group's new flag is copied to every child, so checking a group
			// checks all its classes and unchecking clears them all.
			int childCount = mData.get(mGroupPosition).getChildCount();

			boolean allChildSelected = mData.get(mGroupPosition)
					.isSelectedOr();
			// 点击后，对下级所有的班级条目操作
			 for(int i = 0; i < childCount; i++){	  
				mData.get(mGroupPosition).getChildItem(i)
						.setSelectedOr(allChildSelected);
				
			}
		      if(allChildSelected){
		     
		    	  // Appends every child of the group that is not in the lists yet.
		    	  for (int z = 0; z < mData.get(mGroupPosition).getClassInfoList().size(); z++) {
					// For example, with children A, B and C where A was checked earlier on its
					// own, only B and C are appended, each to the end of all four lists.
					if (!id.contains(mData.get(mGroupPosition).getChildItem(z).getClassId())) {
					id.add(mData.get(mGroupPosition).getChildItem(z).getClassId());
					name.add(mData.get(mGroupPosition).getChildItem(z).getClassName());	
				size.add(mData.get(mGroupPosition).getChildItem(z).getSize());
				img.add(mData.get(mGroupPosition).getChildItem(z).getClasimg());
					}
				}
		    	    
		      }else{
		    	  // Unchecking the group walks each child and, for every one that is now
		    	  // unselected, removes all its matching entries from the four lists by index from
		    	  // the end, as the child listener does.
		    	  for (int z = 0; z < mData.get(mGroupPosition).getClassInfoList().size(); z++) {
						// 如果有一个为未选择状态，就清除id的key
						for (int i = id.size() - 1; i >= 0; i--) {
							
							if (mData.get(mGroupPosition).getChildItem(z).isSelectedOr() == false) {
								String id1 = mData.get(mGroupPosition).getChildItem(z).getClassId();
								if (id.get(i).equals(id1)) {
									name.remove(i);
									size.remove(i);
									img.remove(i);
									id.remove(i);
								}
								
							}

						}
		    	  }
		      }  

			// 通知刷新
			notifyDataSetChanged();
		}

	}

}
