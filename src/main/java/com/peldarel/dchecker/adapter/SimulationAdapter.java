package com.peldarel.dchecker.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.util.CommonAdapter;
import com.peldarel.dchecker.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import com.peldarel.dchecker.bean.DialogModel;

/**
 * シミュレーションデータは表示する16通道
 * 
 */
public class SimulationAdapter extends CommonAdapter<DialogModel> {

	/** 通道 */
	public ArrayList<DialogModel> selectedList = null;

	/** Index */
	public SparseIntArray selectedPositions = null;

	/** コンストラクター */
	public SimulationAdapter(Context context, List<DialogModel> mDatas,
			ArrayList<DialogModel> selectedList,
			SparseIntArray selectedPositions) {
		super(context, R.layout.list_item_xml_check, mDatas);
		this.selectedList = selectedList;
		this.selectedPositions = selectedPositions;
	}

	/** 
	 * @see com.peldarel.dchecker.util.CommonAdapter#getView(com.peldarel.dchecker.util.ViewHolder,
	 *      java.lang.Object, int) 
	 */
	@Override
	public void getView(ViewHolder viewHolder, DialogModel item, int position) {

		CheckBox checkBoxView = (CheckBox) viewHolder
				.getView(R.id.thread_checkbox);
		checkBoxView.setText(item.getStrTxt() + item.getStrTxtData());
		checkBoxView.setChecked(item.getChecked());
		// The holder is stored as the checkbox tag so onClick can recover the row position from a
		// recycled view.
		checkBoxView.setOnClickListener(this);
		viewHolder.setTag(R.id.thread_checkbox, viewHolder);
	}

	/** 
	 * @see com.peldarel.dchecker.util.CommonAdapter#onClick(android.view.View) 
	 */
	@Override
	public void onClick(View view) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		int position = viewHolder.getPosition();
		CompoundButton checkBoxView = (CheckBox) viewHolder
				.getView(R.id.thread_checkbox);
		boolean checked = checkBoxView.isChecked();

		// Up to sixteen channels may be selected; a click on an unselected row beyond that
		// unchecks the box and changes nothing else.
		if (selectedPositions.indexOfKey(position) < 0
				&& selectedPositions.size() == 16) {
			checkBoxView.setChecked(false);
		} else {
			// モデル设置
			DialogModel item = mDatas.get(position);
			// Checking adds the item to selectedList and records its index under its position;
			// unchecking removes it from both and leaves the item its index, which checking again
			// takes back unless another selected row holds it by then (then the index is -1).
			if (checked) {
				item.setChecked(true);
				if (selectedPositions.indexOfValue(item.getDispGraph()) >= 0) item.setDispGraph(-1);
				// 将模型添加到选中list
				selectedList.add(getItem(position));
				// 添加一个选中项的index
				selectedPositions.put(position, getItem(position).getDispGraph());
			} else {
				item.setChecked(false);
				// 从选中list中删除模型
				selectedList.remove(getItem(position));
				selectedPositions.delete(position);
			}
		}
	}

}
