/*
 * Renders each map in items as a list_selectitem row showing its item_index value, a colon with
 * its item_title, and a check box. The check state comes from selectedMap, keyed by item_index as
 * an integer, and an index with no entry there shows checked. Recycled rows reuse the views cached
 * in a ViewHolder tag.
 */
package com.peldarel.dchecker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.setting.SelectItemActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.peldarel.dchecker.bean.ViewHolder;

/**
 * 基本的Adapter
 * 
 */
public class BasicListAdapter extends BaseAdapter {

	/** 上下文 */
	public Context context = null;

	/** 数据渲染 */
	public ArrayList<Map<String, Object>> items = null;

	/** 选择结果 */
	public HashMap<Integer, Boolean> selectedMap = null;

	public BasicListAdapter(ArrayList<Map<String, Object>> items,
			Context context) {
		this.items = items;
		this.context = context;
		// The map is fetched once here, and getView reads whatever this reference holds each time
		// a row is drawn.
		this.selectedMap = SelectItemActivity.getIsSelected();
	}

	/** 
	 * @see android.widget.Adapter#getCount() 
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/** 
	 * @see android.widget.Adapter#getItem(int) 
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/** 
	 * @see android.widget.Adapter#getItemId(int) 
	 */
	@Override
	public long getItemId(int position) {
		// Ids are plain row positions, so an id matches the same item only while items keeps its
		// order.
		return position;
	}

	/** 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup) 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse: the layout is inflated without
		// attaching to parent, and its three views are stored once in the tag so later binds skip
		// findViewById.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.list_selectitem, parent,
					false);
			holder = new ViewHolder();
			holder.checkBox = convertView
					.findViewById(R.id.CheckBox_001);
			holder.tv_select = convertView
					.findViewById(R.id.TextView_002);
			holder.tv_index = convertView
					.findViewById(R.id.TextView_003);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 設定項目（選択番号）
		holder.tv_index.setText(items.get(position).get("item_index")
				.toString());

		// 設定項目（選択番号の説明）
		holder.tv_select.setText(":" + items.get(position).get("item_title")
				.toString());

		// 初期選択（String val -> int key）
		int key = Integer.parseInt(items.get(position).get("item_index")
				.toString());
		// item_index must parse as an int, so "3" gives key 3; a non-numeric value throws
		// NumberFormatException before this lookup.
		if (selectedMap.containsKey(key)) {
			holder.checkBox.setChecked(selectedMap.get(key));
		} else {
			holder.checkBox.setChecked(true);
		}

		return convertView;
	}

}
