package com.peldarel.dchecker.adapter;

import android.content.Context;
import android.widget.RadioGroup;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.util.CommonAdapter;
import com.peldarel.dchecker.util.ViewHolder;

import java.util.List;

import com.peldarel.dchecker.bean.DialogModel;

/**
 * Y軸設定アダプター
 * 
 */
public class YAxisAdapter extends CommonAdapter<DialogModel> implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Thresholds for the initial level: below lowerBound gives 1, below middleBound 2, below
	 * upperBound 3.
	 */
	public int lowerBound;

	public int middleBound;

	public int upperBound;

	/** コンストラクター */
	public YAxisAdapter(Context context, List<DialogModel> mDatas,
			int lowerBound, int middleBound, int upperBound) {
		super(context, R.layout.list_item_xml_y_axis, mDatas);
		this.lowerBound = lowerBound;
		this.middleBound = middleBound;
		this.upperBound = upperBound;
	}

	/**
	 * The item's value must parse as a float, or Float.parseFloat throws a NumberFormatException.
	 */
	@Override
	public void getView(ViewHolder viewHolder, DialogModel item, int position) {
		// 設定項目
		viewHolder.setText(R.id.textY, item.getStrTxt() + item.getStrTxtData());

		// 実施してみた値
		Float value = Float.parseFloat(item.getSetData());

		// Radio
		RadioGroup radioGroupView = (RadioGroup) viewHolder
				.getView(R.id.radioBtnGroup);

		// 設定項目.初期値
		if (!item.getCheckedRdoBtnMinimum() && !item.getCheckedRdoBtnMedium() && !item.getCheckedRdoBtnMaximum()) {
			// Only when no flag is set yet does the value pick the level; with bounds 10, 20, 30 a
			// value of 15 gives level 2. A value at or above upperBound sets no flag and clears the
			// buttons, which a recycled row may still have checked; the listener is off meanwhile,
			// since clearing reports the old button, which would set that level on this item.
			if (value < lowerBound) {
				applyState(position, true, false, false, 1);
				radioGroupView.check(R.id.radioBtnG1);
			} else if (value < middleBound) {
				applyState(position, false, true, false, 2);
				radioGroupView.check(R.id.radioBtnG2);
			} else if (value < upperBound) {
				applyState(position, false, false, true, 3);
				radioGroupView.check(R.id.radioBtnG3);
			} else {
				radioGroupView.setOnCheckedChangeListener(null);
				radioGroupView.clearCheck();
			}
		} else {
			// Once a flag is set, the stored choice wins over the value, so a user's pick survives
			// row recycling.
			if (item.getCheckedRdoBtnMinimum()) {
				applyState(position, true, false, false, 1);
				radioGroupView.check(R.id.radioBtnG1);
			} else if (item.getCheckedRdoBtnMedium()) {
				applyState(position, false, true, false, 2);
				radioGroupView.check(R.id.radioBtnG2);
			} else if (item.getCheckedRdoBtnMaximum()) {
				applyState(position, false, false, true, 3);
				radioGroupView.check(R.id.radioBtnG3);
			}
		}

		radioGroupView.setOnCheckedChangeListener(this);
		// The group's tag holds the holder so onCheckedChanged can find the row position.
		viewHolder.setTag(R.id.radioBtnGroup, viewHolder);
	}

	/**
	 * 共通処理を抽出する
	 * 
	 * @param position
	 * @param isLower
	 * @param isMiddle
	 * @param isUpper
	 * @param level
	 */
	public final void applyState(int position, boolean isLower, boolean isMiddle,
			boolean isUpper, int level) {
		// Keeps exactly one of the three flags true and the level 1, 2 or 3 in step with it.
		getItem(position).setCheckedRdoBtnMinimum(isLower);
		getItem(position).setCheckedRdoBtnMedium(isMiddle);
		getItem(position).setCheckedRdoBtnMaximum(isUpper);
		getItem(position).setCurrentIdentification(level);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		ViewHolder viewHolder = (ViewHolder) group.getTag();
		int position = viewHolder.getPosition();
		switch (checkedId) {
		case R.id.radioBtnG1:
			applyState(position, true, false, false, 1); // lower true, etc
															// false
			break;
		case R.id.radioBtnG2:
			applyState(position, false, true, false, 2); // middle true, etc
															// false
			break;
		case R.id.radioBtnG3:
			applyState(position, false, false, true, 3); // upper true, etc
															// false
			break;
		// Any other id leaves the item unchanged.
		default:
			break;
		}

	}

}
