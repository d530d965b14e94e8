/*
 * Shows each GeneralDataModel as a list_item_xml row whose one text view gets the model's text and
 * colour, set per row through CommonAdapter's ViewHolder.
 */
package com.peldarel.dchecker.adapter;

import android.content.Context;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.util.CommonAdapter;
import com.peldarel.dchecker.util.ViewHolder;

import java.util.List;

import com.peldarel.dchecker.bean.GeneralDataModel;

/**
 * 線の種類とIndexに色で対応したAdapter
 * 
 */
public class LineChartLineColourAdapter extends CommonAdapter<GeneralDataModel> {

	public LineChartLineColourAdapter(Context context, List<GeneralDataModel> mDatas) {
		super(context, R.layout.list_item_xml, mDatas);
	}

	@Override
	public void getView(ViewHolder viewHolder, GeneralDataModel item, int position) {
		viewHolder.setText(R.id.line_colour_info_text, item.getStrTxt());
		// Colour is set on every bind, so a reused row never keeps the previous item's colour.
		viewHolder.setTextColor(R.id.line_colour_info_text, item.getTxtColourId());
	}

}
