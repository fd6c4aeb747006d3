/*
 * Grid adapter over image file paths. Each cell shows the image at its path and a checkbox whose
 * state lives in the isSelected map, keyed by path. The path list gathers checked paths for
 * callers through getPath and is updated both when a checkbox is clicked and when a cell is drawn.
 * A path with no entry in the map counts as unchecked.
 */
package com.example.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class gridadapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    /**
     * Paths shown in the grid: cell i displays list.get(i), and the same string is its key in
     * isSelected.
     */
    List<String> list;


    public gridadapter(List<String>imgd,Context context) {
        this.list = imgd;
        this.context=context;
        inflater = LayoutInflater.from(context);

    }


    public List<String> getPath() {
        return path;
    }

    public void setPath(List<String> path) {
        this.path = path;
    }

    List<String> path = new ArrayList<>();
    HashMap<String, Boolean> isSelected = new HashMap<>();
    public HashMap<String, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(HashMap<String, Boolean> isSelected) {
        this.isSelected = isSelected;
    }



    public void setList(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
       // A fresh view is inflated on every call and the passed view is not reused, so the holder
       // is never kept as a tag.
       ViewHolder holder=new ViewHolder();
        view = inflater.inflate(R.layout.tp_xc_layout, null);
        holder.imag=view.findViewById(R.id.img1);
        holder.checkBox=view.findViewById(R.id.Cb1);

        Uri uri = Uri.fromFile(new File(list.get(i)));
        if (uri!= null) {
            holder.imag.setImageURI(Uri.fromFile(new File(list.get(i))));
                   }
        holder.checkBox.setChecked(true);
        //导入全局是否一选中的参数
        Boolean isSelect = false;//布尔类型默认值为false;
        // A path missing from the map leaves isSelect false.
        if (getIsSelected().get(list.get(i)) == null) {

        } else {//不为空
            isSelect = getIsSelected().get(list.get(i));
        }
        holder.checkBox.setChecked(isSelect);
        //根据isSelect状态更新已选路径列表
        if (isSelect) {
            // When this item is checked, every checked key of the map not yet in path is appended.
            // Drawing an unchecked item drops only its own path.
            for (String key : this.isSelected.keySet()) {
                // Example: with map {a: true, b: true, c: false} and path [a], drawing a checked
                // cell appends b, giving [a, b].
                if (this.isSelected.get(key) && !getPath().contains(key)) {
                    getPath().add(key);
                }
            }
        } else {
            // List.remove(Object) drops only the first occurrence of this path.
            getPath().remove(list.get(i));
        }

        // Binds the listener to position i, which indexes list when it is clicked.
        holder.checkBox.setOnClickListener(new CheckBoxClickListener(i));
        return view;
    }
    class ViewHolder{
        ImageView imag;
        CheckBox checkBox;
    }
    class CheckBoxClickListener implements View.OnClickListener{
        int position;

        public CheckBoxClickListener(int position) {
            this.position = position;

        }
        @Override
        public void onClick(View view) {
            Log.v("DDD321",list.toString());
            // A path with no entry in the map counts as unchecked.
            Boolean state=Boolean.TRUE.equals(getIsSelected().get(list.get(position)));
            // Stores the flipped state: an absent or false entry becomes true, and true becomes
            // false.
            isSelected.put(list.get(position),!state);
            if (isSelected.get(list.get(position))) {
                // No redraw is requested here; the clicked CheckBox already shows its own new
                // state.
                path.add(list.get(position));
            }else{
                // remove(Object) drops one occurrence per pass, so repeating it once for every
                // entry clears duplicates of this path.
                for (int i=path.size()-1;i>=0;i--){
                    if (!isSelected.get(list.get(position))){
                        String  s1=list.get(position);
                        path.remove(s1);
                    }
                }
            }
        }
    }
}
