/*
 * Backs an expandable list of grade groups, each holding class items, with a checkbox on every
 * row. Rows are bound from the model's selection flags. Checkbox clicks change those flags and
 * also maintain four parallel lists (id, name, size, img) plus the idname set of chosen classes,
 * which callers read through the getters. A group click copies the group's new state to its
 * children, and a child click recomputes the group state from all its children. Every click ends
 * with notifyDataSetChanged, so both levels redraw from the flags.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class clearAdapter extends BaseExpandableListAdapter {
    private List<SchoolGradeInfo> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * id, name, size and img are parallel lists: entry j of each describes the same chosen class,
     * and both listeners add and remove the same index in all four, so a list swapped in through a
     * setter must match the others in length and order.
     */
    List<String> id = new ArrayList<>();
    public List<String> getName() {
        return name;
    }

    public void setName(List<String> name) {
        this.name = name;
    }

    public List<String> getId() {
        return id;
    }

    List<String> name = new ArrayList<>();
    List<Drawable>img = new ArrayList<>();
    List<String>size = new ArrayList<>();
    /**
     * idname only holds ids of classes checked through their own checkbox; a group click only
     * removes the ids of the classes it unchecks.
     */
    Set<String> idname = new HashSet<String>();

    public List<Double> getSizezong() {
        return sizezong;
    }

    public void setSizezong(List<Double> sizezong) {
        this.sizezong = sizezong;
    }

    List<Double> sizezong = new ArrayList<>();

    public Set<String> getIdname() {
        return idname;
    }

    public void setIdname(Set<String> idname) {
        this.idname = idname;
    }



    /**
     * Keeps the passed list itself, so the flag changes the listeners make on its items are
     * visible to the caller.
     */
    public clearAdapter(Context context, List<SchoolGradeInfo> mData) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = mData;
    }
    public void setSize(  List<String> size){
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

    @Override
    public int getGroupCount() {
        return mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its class info list, the same list that getChild
        // and getChildView index.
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
        // Group ids are group positions and child ids are positions within their own group, so two
        // groups can report the same child id.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A recycled row already carries its holder as its tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_grade, parent, false);
            holder = new GroupViewHolder();
            holder.gradeNameTv =  convertView.findViewById(R.id.tv_teacher_grade_name);
            holder.selectedCb =  convertView.findViewById(R.id.cbChecked);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        SchoolGradeInfo groupItem = mData.get(groupPosition);

        holder.gradeNameTv.setText(groupItem.getGradeName());
        // The checkbox is set from the model on every bind because a recycled row still shows the
        // state of the group it showed before.
        holder.selectedCb.setChecked(groupItem.isSelectedOr());
        // Not focusable, so the checkbox does not take focus from the row and the row's own click
        // still expands or collapses the group. A new listener is attached on every bind so that a
        // recycled row acts on its current position.
        holder.selectedCb.setFocusable(false);
        // GroupCheckBoxClickListener 为CheckBox的点击事件监听器
        holder.selectedCb.setOnClickListener(new GroupCheckBoxClickListener(groupPosition));
        return convertView;
    }

    /**
     * Binds one class row from its SchoolClassInfo: name, a fixed advice label, size text, the
     * image as background and the checkbox state. Focus and listener handling match the group
     * rows.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_class, parent, false);
            holder = new ChildViewHolder();
            holder.classNameTv = convertView.findViewById(R.id.tv_teacher_class_name);
            holder.classjy = convertView.findViewById(R.id.tv_teacher_class_jy);
            holder.classimg = convertView.findViewById(R.id.tv_teacher_class_img);
            holder.classsize = convertView.findViewById(R.id.class_size);
            holder.selectedCb = convertView.findViewById(R.id.cbChecked);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        SchoolClassInfo classInfo = mData.get(groupPosition).getClassInfoList().get(childPosition);
        holder.classNameTv.setText(classInfo.getClassName());
        holder.classjy.setText("建议清理");
        holder.classsize.setText(classInfo.getSize());
        holder.classimg.setBackground(classInfo.getClasimg());
        holder.selectedCb.setChecked(classInfo.isSelectedOr());
        holder.selectedCb.setFocusable(false);
        // CheckBoxClidkListener 为CheckBox的点击事件监听器
        holder.selectedCb.setOnClickListener(new ChildCheckBoxClidkListener(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive clicks from the list itself, not only through
        // their checkboxes.
        return true;
    }

    public class GroupViewHolder {
        ImageView yyicon;
        TextView yyversion;
        TextView gradeNameTv;
        CheckBox selectedCb;
    }

    public class ChildViewHolder {
        TextView classNameTv;
        TextView classjy;
        TextView classsize;
        ImageView classimg;
        /**
         * 选择按钮
         */
        CheckBox selectedCb;
    }

    /**
     * 父级CheckBox的点击事件监听器
     */
    class GroupCheckBoxClickListener implements View.OnClickListener {
        private int mGroupPosition;

        public GroupCheckBoxClickListener(int groupPosition) {
            mGroupPosition = groupPosition;
        }

        /**
         * Flips the group, then copies its new state to the first getChildCount() children before
         * the list updates below read that state.
         */
        @Override
        public void onClick(View v) {
            // 点击 Group时，全选 children中所有条目
            mData.get(mGroupPosition).toggle();

            // 获取该组的CheckBox选中状态
            int num = mData.get(mGroupPosition).getChildCount();
            boolean selectedOr = mData.get(mGroupPosition).isSelectedOr();
            for (int i = 0; i < num; i++) {
                mData.get(mGroupPosition).getChildItem(i).setSelectedOr(selectedOr);
            }
            // Selecting appends every child of the group that is not in the four lists yet, in
            // child order.
            if (selectedOr) {
               for (int i=0;i<mData.get(mGroupPosition).getClassInfoList().size();i++){
                   // The contains test on id keeps a class that was already chosen through its own
                   // checkbox from being appended twice. For example, with id = [B] and children A
                   // and B, only A is appended, giving [B, A].
                   if (!id.contains(mData.get(mGroupPosition).getChildItem(i).getClassId())) {
                   id.add(  mData.get(mGroupPosition).getChildItem(i).getClassId());
                   name.add(  mData.get(mGroupPosition).getChildItem(i).getClassName());
                   size.add(  mData.get(mGroupPosition).getChildItem(i).getSize());
                   img.add(  mData.get(mGroupPosition).getChildItem(i).getClasimg());
                   }
               }

            } else {
                // Each child's entries are removed by index, from the end, wherever the id list
                // holds its id, so the four lists stay in step.
                for (int i=0;i<mData.get(mGroupPosition).getClassInfoList().size();i++) {
                    // Walking j from the end means removing index j never shifts an index still to
                    // be visited. With id = [A, B, A] and child A unchecked, j = 2 removes to give
                    // [A, B], j = 1 keeps B, and j = 0 removes to give [B].
                    for (int j = id.size() - 1; j >= 0; j--) {
                        if (!mData.get(mGroupPosition).getChildItem(i).isSelectedOr()) {
                            String id2 = mData.get(mGroupPosition).getChildItem(i).getClassId();
                            if (id.get(j).equals(id2)) {
                                name.remove(j);
                                size.remove(j);
                                img.remove(j);
                                id.remove(j);
                            }

                        }
                    }
                    // Runs for each child of the group; HashSet.remove of an id that was never
                    // added has no effect.
                    idname.remove(mData.get(mGroupPosition).getChildItem(i).getClassId());
                }
            }
            // Redraws groups and children so each child checkbox shows the state copied to it
            // above.
            notifyDataSetChanged();
        }
    }

    /**
     * 子级CheckBox的点击事件监听器
     */
    class ChildCheckBoxClidkListener implements View.OnClickListener {
        private int mGroupPosition;
        private int mchildPosition;

        public ChildCheckBoxClidkListener(int groupPosition, int childPosition) {
            mGroupPosition = groupPosition;
            mchildPosition = childPosition;
        }

        /**
         * Flips this child, works out whether the whole group is now checked, appends or removes
         * the child's entries, and only then stores the group state.
         */
        @Override
        public void onClick(View v) {
            // 点击 Child时，切换该条目的选中状态
            mData.get(mGroupPosition).getChildItem(mchildPosition).toggle();

            // 获取该组的CheckBox选中状态
            int num = mData.get(mGroupPosition).getChildCount();

            // Starts true and turns false at the first unchecked child. With three children of
            // which two are checked, the group ends unchecked; a group reporting zero children
            // ends checked.
            boolean selectedOr = true;
            for (int i = 0; i < num; i++) {
                if (!mData.get(mGroupPosition).getChildItem(i).isSelectedOr()) {
                    selectedOr = false;
                    break;
                }
            }
            // A checked child is appended at one shared index at the end of all four lists and is
            // added to idname.
            if (mData.get(mGroupPosition).getChildItem(mchildPosition).isSelectedOr()) {
                //这是被选中的时候
                   id.add(  mData.get(mGroupPosition).getChildItem(mchildPosition).getClassId());
                   name.add(  mData.get(mGroupPosition).getChildItem(mchildPosition).getClassName());
                   size.add(  mData.get(mGroupPosition).getChildItem(mchildPosition).getSize());
                    img.add(  mData.get(mGroupPosition).getChildItem(mchildPosition).getClasimg());
                  idname.add(  mData.get(mGroupPosition).getChildItem(mchildPosition).getClassId());
            }
            //   当没选中的时候
            for (int i = id.size() - 1; i >= 0; i--) {
                // For an unchecked child, every entry at its place in the id list is removed from
                // all four lists, from the end.
                if (!mData.get(mGroupPosition).getChildItem(mchildPosition).isSelectedOr()) {
                    String id2 = mData.get(mGroupPosition).getChildItem(mchildPosition).getClassId();
                    if (id.get(i).equals(id2)) {
                        name.remove(i);
                        size.remove(i);
                        img.remove(i);
                        id.remove(i);
                    }
                    idname.remove(id2);
                 }
            }
                // Set only after the lists are updated: checking the last unchecked child turns
                // the group on, and unchecking any child turns it off.
                mData.get(mGroupPosition).setSelectedOr(selectedOr);

            notifyDataSetChanged();
        }
    }
}
