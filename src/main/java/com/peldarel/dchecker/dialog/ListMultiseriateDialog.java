/*
 * Shows a dialog from the view_alertdialog_columns layout with a title and two lists, one filled
 * by an analog-data adapter and one by a digital-data adapter. CustomDialog first builds the
 * untitled Dialog; then setContentView inflates the layout, wires both buttons to the inherited
 * onClick and hides the label rows and the right button.
 */
package com.peldarel.dchecker.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.util.CommonAdapter;

/**
 *this class is for create a view which have a TextView(center); ListViews for providing data list view;
 */
public class ListMultiseriateDialog extends CustomDialog {

	private Button dialogLeftButton;
	private Button dialogRightButton;
	private TextView dialogCenterText;
	private ListView dialogAnalogDataListView;
	private ListView dialogDigitalDataListView;
	private LinearLayout llTopListLabel;
	private LinearLayout llTopListLabelTwo;
	public ListMultiseriateDialog(Context context, IDialogRightButton dialogClick) {
		super(context,  dialogClick);
		setContentView(R.layout.view_alertdialog_columns);
	}
	
	private void setContentView(int layout) {
		// Overrides the false set by CustomDialog.initView, so this dialog, unlike the other
		// dialogs here, closes on a touch outside it.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(layout);
		dialogLeftButton = dialog.findViewById(R.id.dialogLeftbt);
		dialogCenterText = dialog.findViewById(R.id.dialogCenterText);
		dialogRightButton = dialog.findViewById(R.id.dialogRightButton);
		dialogAnalogDataListView = dialog.findViewById(R.id.dialogAnalogDataListView);
		dialogDigitalDataListView = dialog.findViewById(R.id.dialogDigitalDataListView);
		llTopListLabel = dialog.findViewById(R.id.llTopListLabel);
		llTopListLabelTwo = dialog.findViewById(R.id.llTopListLabelTwo);
		dialogLeftButton.setOnClickListener(this);
		dialogRightButton.setOnClickListener(this);
		// Both label rows are removed with GONE, while the right button is only made INVISIBLE and
		// keeps its space.
		llTopListLabel.setVisibility(View.GONE);
		llTopListLabelTwo.setVisibility(View.GONE);
		dialogRightButton.setVisibility(View.INVISIBLE);
	}
	public void setDialogTitle(String title){
		dialogCenterText.setText(title);
	}
	/**
	 * Each list gets its own adapter; both are replaced on every call.
	 */
	public void setAdapter(CommonAdapter<?> analogDataAdapter,CommonAdapter<?> digitalDataAdapter){
		dialogAnalogDataListView.setAdapter(analogDataAdapter);
		dialogDigitalDataListView.setAdapter(digitalDataAdapter);
	}
}
