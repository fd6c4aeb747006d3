/*
 * Adapts a list of SchoolGradeInfo groups to an expandable list in which each group row shows a
 * name, version, size, fixed icon and checkbox. A click on a row's checkbox flips that grade's
 * entry in the shared isSelected map and its model flag, then notifies a data change. The redraw
 * in getGroupView compares the map entry with the id list and adds or removes the grade's id and
 * name. Callers read the checked grades through getId and getName.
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

public class Mp3Adapter extends BaseExpandableListAdapter {


    /**
     * Static, so every Mp3Adapter instance shares it. Entries are keyed by grade id, the file's
     * path, so two files with the same name keep their own checked state.
     */
    private static HashMap<String, Boolean> isSelected = new HashMap<>();
    private List<SchoolGradeInfo> mData;
    /**
     * Ids of checked grades, filled and emptied by getGroupView; name holds the matching names in
     * the order they were added.
     */
    List<String> id = new ArrayList<>();
    List<String> name = new ArrayList<>();
    List<Drawable> img = new ArrayList<>();
    List<String> size = new ArrayList<>();
    Boolean qx = false;
    private Context mContext;
    private LayoutInflater mInflater;
    
    
    
    public Mp3Adapter(Context context, List<SchoolGradeInfo> listData) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = listData;
    }
    
    
    
    /**
     * Replaces the list outright; getGroupView then appends to and removes from the caller's list.
     */
    public void setId(List<String> id) {
        this.id = id;
    }
    
    public List<String> getName() {
        return name;
    }
    
    public void setName(List<String> name) {
        this.name = name;
    }
    
    /**
     * Returns the live list, not a copy, so callers see changes from later redraws.
     */
    public List<String> getId() {
        return id;
    }
    
    
    
    public static HashMap<String, Boolean> getIsSelected() {
        return isSelected;
    }
    
    /**
     * Replaces the map that every instance shares; later clicks and redraws use the new one.
     */
    public static void setIsSelected(HashMap<String, Boolean> isSelected) {
        Mp3Adapter.isSelected = isSelected;
    }
    
@Override
public int getGroupCount() {
        return mData.size();
        }

        @Override
public int getChildrenCount(int groupPosition) {
        // Children come from each grade's class info list; getChildView builds no view of its own
        // and hands back convertView.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            // Inflate and find views only for a fresh row; recycled rows reuse the holder stored
            // in the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_yyapp_grade, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.gradeNameTv = convertView.findViewById(R.id.yyname);
            groupViewHolder.selectedCb = convertView.findViewById(R.id.cbChecked);

            groupViewHolder.yyicon = convertView.findViewById(R.id.yyicon);
            groupViewHolder.yyversion = convertView.findViewById(R.id.yyversion);
            groupViewHolder.yysize = convertView.findViewById(R.id.appsize);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        
        SchoolGradeInfo gradeInfo = mData.get(groupPosition);
        groupViewHolder.gradeNameTv.setText(gradeInfo.getGradeName());
        // The model flag sets the checkbox first. If the map has an entry for this grade id,
        // that entry overrides the model flag; if not, the model value stays.
        groupViewHolder.selectedCb.setChecked(gradeInfo.isSelectedOr());

        groupViewHolder.yyversion.setText(gradeInfo.getYyversion());
        groupViewHolder.yyicon.setImageResource(R.drawable.ysb);
        groupViewHolder.yysize.setText(gradeInfo.getYysize());
        
        
        // A missing map entry means the grade was never clicked, so the checkbox keeps the model
        // flag.
        if (getIsSelected().get(mData.get(groupPosition).getGradeId()) != null) {
            // Runs only when the map entry and the id list disagree, so a redraw adds or removes
            // the id and name once.
            if (getIsSelected().get(mData.get(groupPosition).getGradeId()) != id.contains(mData.get(groupPosition).getGradeId())) {
                // The Boolean entry unboxes, so the test compares values. Example: an unlisted
                // grade clicked once has entry true against contains false, so it is checked and
                // its id and name are appended; a second click gives false against true, and the
                // else loop removes them.
                groupViewHolder.selectedCb.setChecked(getIsSelected().get(mData.get(groupPosition).getGradeId()));
                mData.get(groupPosition).setSelectedOr(getIsSelected().get(mData.get(groupPosition).getGradeId()));
                if (getIsSelected().get(mData.get(groupPosition).getGradeId())) {
                    id.add(mData.get(groupPosition).getGradeId());
                    name.add(mData.get(groupPosition).getGradeName());
                } else {
                    // Each pass removes the first element equal to this grade's id and name;
                    // List.remove(Object) leaves a list unchanged when nothing matches.
                    for (int index = 0; index < id.size(); index++) {
                        if (!mData.get(groupPosition).isSelectedOr()) {
                            String str = mData.get(groupPosition).getGradeId();
                            id.remove(str);
                            String name2 = mData.get(groupPosition).getGradeName();
                            name.remove(name2);

                        }
                    }
                }
            } else {
                // Map and list already agree, so only the checkbox is synced.
                groupViewHolder.selectedCb.setChecked(getIsSelected().get(mData.get(groupPosition).getGradeId()));
            }
        }
        
        // A new listener on each bind captures the current group position.
        groupViewHolder.selectedCb.setOnClickListener(new GroupCheckBoxClickListener(groupPosition));
        
        return convertView;
    }
    
    @Override
public long getGroupId(int groupPosition) {
        // Group and child ids are positions, not values taken from the model.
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
public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
        View convertView, ViewGroup parent) {
        return convertView;
    }

@Override
public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
        }

class GroupCheckBoxClickListener implements View.OnClickListener {
    
    private int mGroupPosition;
    
    public GroupCheckBoxClickListener(int groupPosition) {
        mGroupPosition = groupPosition;
    }
    
    @Override
    public void onClick(View v) {
        //切换该组的选中状态
        boolean groupSelected = Boolean.TRUE.equals(isSelected.get(mData.get(mGroupPosition).getGradeId()));
        mData.get(mGroupPosition).setSelectedOr(!groupSelected);
        isSelected.put(mData.get(mGroupPosition).getGradeId(), !groupSelected);
        // Redrawing the rows puts the checked one into the id list that delete reads.
        notifyDataSetChanged();
    }
}

    /**
     * Cached in each row's tag by getGroupView.
     */
    public static class GroupViewHolder {
        TextView gradeNameTv;
        CheckBox selectedCb;

        ImageView yyicon;
        TextView yysize;
        TextView yyversion;
    }
}
