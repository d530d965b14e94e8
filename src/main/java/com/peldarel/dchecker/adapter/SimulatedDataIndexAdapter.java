/*
 * Binds each SimulatedDataIndexModel to a three-column list_item_xml_simulated row, giving the
 * lower, middle and upper status views their text and colour through CommonAdapter's ViewHolder.
 */
package com.peldarel.dchecker.adapter;

import android.content.Context;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.util.CommonAdapter;
import com.peldarel.dchecker.util.ViewHolder;

import java.util.List;

import com.peldarel.dchecker.bean.SimulatedDataIndexModel;

/**
 * 色対応の表とのデータSimulationリスト
 * 
 */
public class SimulatedDataIndexAdapter extends CommonAdapter<SimulatedDataIndexModel> {

	public SimulatedDataIndexAdapter(Context context, List<SimulatedDataIndexModel> mDatas) {
		super(context, R.layout.list_item_xml_simulated, mDatas);
	}

	@Override
	public void getView(ViewHolder viewHolder, SimulatedDataIndexModel item, int position) {
		// The pairing crosses over: status_lower takes the right Y-axis string, status_upper the
		// left one, and status_mid the centre one.
		viewHolder.setText(R.id.status_lower, item.getStrYAxisRight())
				.setText(R.id.status_mid, item.getStrYAxisCenter())
				.setText(R.id.status_upper, item.getStrYAxisLeft());
		// Colours follow the same right-to-lower, left-to-upper pairing as the texts above.
		viewHolder.setTextColor(R.id.status_lower, item.getTxtColourRightId())
				.setTextColor(R.id.status_mid, item.getTxtColourCenterId())
				.setTextColor(R.id.status_upper, item.getTxtColourLeftId());
	}

}
