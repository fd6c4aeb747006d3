/*
 * Feeds a grid of video cells from three lists read at the same index: ml holds each entry's key
 * string, time holds the text shown in the sc view, and slt holds the thumbnail drawable. Checkbox
 * state is kept in isSelected, keyed by the ml string, and the path set collects the keys
 * currently checked. Both are exposed through getters so the caller can act on the chosen entries.
 * Each click listener flips the map entry for its position and adds or removes that key in path,
 * and getView rebuilds the checkbox from the map whenever a cell is shown.
 */
package com.example.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VideoGvAdapter extends BaseAdapter {	
	List<String> ml;
	private Context context; 
	private LayoutInflater inflater;
	List<String> time=new ArrayList<String>();
	List<Drawable> slt;
    /**
     * A key with no entry counts as unchecked. setIsSelected can replace the whole map, so a
     * caller can mark entries checked before their cells are shown.
     */
    HashMap<String, Boolean> isSelected = new HashMap<String, Boolean>();//用于存储被选中的值
	/**
	 * Holds the checked keys, and because it is a Set, adding a key twice keeps one copy.
	 */
	Set<String> path =new HashSet<String>();
	
	
	public Set<String> getPath() {
		return path;
	}


	public HashMap<String, Boolean> getIsSelected() {
		return isSelected;
	}
	
	public void setIsSelected(HashMap<String, Boolean> isSelected) {
		this.isSelected = isSelected;
	}
	
	


	public void setMl(List<String> ml) {
		this.ml = ml;
	}


	public List<String> getMl() {
		return ml;
	}


	public List<String> getTime() {
		return time;
	}


	public List<Drawable> getSlt() {
		return slt;
	}


	public void setSlt(List<Drawable> slt) {
		this.slt = slt;
	}


	public List<String> getList() {
		return ml;
	}


	
	
	public void setTime(List<String> time) {
		this.time = time;
	}


	/**
	 * setList and setMl both replace ml, and getCount reads its size. time and slt must hold an
	 * entry for every index of ml, since getView reads all three at the same position.
	 */
	public void setList(List<String> ml) {
		this.ml = ml;
	}


	public VideoGvAdapter(List<String> list,List<String> time,List<Drawable> slt, Context context) {
		super();
		this.ml = list;
		this.slt = slt;
		this.time=time;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}


	@Override
	public int getCount() {
		
		return getList().size();
	}

	@Override
	public Object getItem(int position) {
		
		return ml.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder and a fresh inflate happen on every call and convertView is ignored, so
		// each shown cell gets new views and a new listener. Inflating with a null parent means
		// the layout root's own layout params are not applied.
		VideoViewHolder video =new VideoViewHolder();
		
		convertView = inflater.inflate(R.layout.sp_gv_layout, null);  
        video.imag=convertView.findViewById(R.id.sp_img_slt);
        video.tb=convertView.findViewById(R.id.sp_tb);
        video.checkBox=convertView.findViewById(R.id.sp_cb1);
        video.sc=convertView.findViewById(R.id.sp_sc1);
        video.imag.setBackground(slt.get(position));
        video.sc.setText(getTime().get(position));
        Log.v("jjj",video.sc+"");
        Log.v("jjjj", time.get(position));
        video.tb.setImageResource(R.drawable.sp_slt_tb);
        video.checkBox.setChecked(false); 
        //获取CheckBox选中状态
		boolean isCurrent;
	        //更新CheckBox选中状态
		if (getIsSelected().get(ml.get(position)) == null) {			
			isCurrent = false;
			
		}else{
			isCurrent = getIsSelected().get(ml.get(position));
			//CheckBox选中状态记录保存在isSelected中
	}
        video.checkBox.setChecked(isCurrent);
        //把isCurrent与按钮状态相等，按钮的状态就反映出之前选择过的状态
        if (isCurrent) {
    		// Adds every key in isSelected that is checked, so check-all reaches rows not shown.
    		for (String key : isSelected.keySet()) {
    			if (isSelected.get(key)) {
		        path.add(key);
    			}
		   } 
       } else {
    	   // Binding an unselected row drops only that row's path.
    	   path.remove(ml.get(position));
      }
        // The listener keeps only this cell's position and reads the key from ml when clicked.
        video.checkBox.setOnClickListener(new CheckBoxClickListener(position));
        return convertView;
        
	}
    class  CheckBoxClickListener implements View.OnClickListener{
    		
    		int position;
    		public CheckBoxClickListener(int position) {
				super();
				this.position=position;
				
			}

     	/**
     	 * The CheckBox updates its own checked look on a click, so only the map and the set are
     	 * changed here, and no refresh is requested.
     	 */
     	@Override
     	public void onClick(View v) {

				// A path with no entry in isSelected counts as unchecked.
				boolean isCurrent=Boolean.TRUE.equals(getIsSelected().get(ml.get(position)));
				//CheckBox按钮的状态反转（把之前保存的状态取反，再保存)
				isSelected.put(ml.get(position), !isCurrent);
				//更新CheckBox按钮的状态
			  if(isSelected.get(ml.get(position))){
  				String id=ml.get(position);
 
  				path.add(id);
  			}else{
  				// Removing from a Set is idempotent, so repeating it on each pass has the same
  				// result as doing it once. With an empty path the loop body does not run, and
  				// there is nothing to remove.
  				for(int i=0;i<path.size();i++){
  					// 如果有一个为未选择状态，就清除id的key
  					if(isSelected.get(ml.get(position))==false){
  						String id=ml.get(position);
  		  				path.remove(id); 
  					}
  				}	
  			}
         Log.v("uuu1",path.toString());    		
 		}

    	}

    class VideoViewHolder {
    	ImageView imag;
    	ImageView tb;
    	TextView sc;
    	CheckBox checkBox;

   }

}
