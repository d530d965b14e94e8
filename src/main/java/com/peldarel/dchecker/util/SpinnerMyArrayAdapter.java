/*
 * Spinner adapter that shows the given strings in a light or dark scheme fixed at construction.
 * The closed spinner uses the platform simple_spinner_item layout and sets only the text color.
 * Drop-down rows inflate spinner_selection_text and set text and background, white on black in
 * dark mode and black on white otherwise. Both views look up android.R.id.text1, so the custom
 * layout needs a TextView with that id.
 */
package com.peldarel.dchecker.util;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peldarel.dchecker.R;

/**
 *
 * 自定义ArrayAdapter
 * 
 * 
 */

public class SpinnerMyArrayAdapter extends ArrayAdapter<String> {

	/** 选择状态文本 */
	private String[] mStringArray;
	private boolean mBlnDarkMode;

	private Context mContext;

	public SpinnerMyArrayAdapter(Context context, String[] stringArray,
			boolean darkMode) {
		super(
				context,
				android.R.layout.simple_spinner_item,
				stringArray);
		mContext = context;
		mStringArray = stringArray;
		mBlnDarkMode = darkMode;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.spinner_selection_text,
					parent, false);
		}

		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		textView.setText(mStringArray[position]);

		// Colors are set on every bind because a recycled row keeps its earlier colors.
		if (mBlnDarkMode) {
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundColor(Color.BLACK);
		} else {
			textView.setTextColor(Color.BLACK);
			textView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(
					android.R.layout.simple_spinner_item, parent, false);
		}

		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		textView.setText(mStringArray[position]);

		if (mBlnDarkMode) {
			textView.setTextColor(Color.WHITE);
		} else {
			textView.setTextColor(Color.BLACK);
		}
		return convertView;
	}
}
