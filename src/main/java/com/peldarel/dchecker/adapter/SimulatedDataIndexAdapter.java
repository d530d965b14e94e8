package com.peldarel.dchecker.adapter;

import android.content.Context;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.util.CommonAdapter;
import com.peldarel.dchecker.util.ViewHolder;

import java.util.List;

import unnamed.IndexItem;

/**
 * 色対応の表とのデータSimulationリスト
 * 
 */
public class SimulatedDataIndexAdapter extends CommonAdapter<IndexItem> {

	public SimulatedDataIndexAdapter(Context context, List<IndexItem> mDatas) {
		super(context, R.layout.list_item_xml_simulated, mDatas);
	}

	/**
	 * Each row shows three status cells, lower, mid and upper, each in its own colour; the setters
	 * are chained on the holder.
	 */
	@Override
	public void getView(ViewHolder viewHolder, IndexItem item, int positon) {
		viewHolder.setText(R.id.status_lower, item.getLowerText())
				.setText(R.id.status_mid, item.getMidText())
				.setText(R.id.status_upper, item.getUpperText());
		viewHolder.setTextColor(R.id.status_lower, item.getLowerColor())
				.setTextColor(R.id.status_mid, item.getMidColor())
				.setTextColor(R.id.status_upper, item.getUpperColor());
	}

}
