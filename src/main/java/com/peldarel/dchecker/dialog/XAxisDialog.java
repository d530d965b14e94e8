/*
 * Shows a dialog from the view_xaxisdialog layout with a title and one X-axis input field. After
 * CustomDialog builds the Dialog, setContentView inflates the layout, wires both buttons to the
 * inherited onClick, hides both label rows and passes the field to EditTextTime.setNumberOnly.
 */
package com.peldarel.dchecker.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.util.EditTextTime;

/**
 *this class is for create dialogview which have TextView(left,center,right);EditText(X- axis);
 */
public class XAxisDialog extends CustomDialog{

	private Button dialogLeftButton;
	private Button dialogRightButton;
	private TextView dialogCenterText;
	private LinearLayout llTopListLabel;
	private LinearLayout llTopListLabelTwo;
	private EditText edittvXAxias;
	public XAxisDialog(Context context,IDialogRightButton dialogClick) {
		super(context,  dialogClick);
		setContentView(R.layout.view_xaxisdialog);
	}

	private void  setContentView(int layout) {
		dialog.setContentView(layout);
		dialogLeftButton = dialog.findViewById(R.id.dialogLeftbt);
		dialogRightButton = dialog.findViewById(R.id.dialogRightButton);
		llTopListLabel = dialog.findViewById(R.id.llTopListLabel);
		llTopListLabelTwo = dialog.findViewById(R.id.llTopListLabelTwo);
		edittvXAxias=dialog.findViewById(R.id.edittvXAxias);
		dialogCenterText = dialog.findViewById(R.id.dialogCenterText);
		dialogLeftButton.setOnClickListener(this);
		dialogRightButton.setOnClickListener(this);
		llTopListLabel.setVisibility(View.GONE);
		llTopListLabelTwo.setVisibility(View.GONE);
		EditTextTime.setNumberOnly(edittvXAxias);
	}
	public void setDialogTitle(String title){
		dialogCenterText.setText(title);
	}
	/**
	 * Returns 0 for empty or all-space text; otherwise the text goes to Integer.parseInt, so "250"
	 * yields 250 and text that is not an integer throws NumberFormatException.
	 */
	public int getEdittvXAxias() {
		String result=edittvXAxias.getText().toString();
		if(result!=null&&!"".equals(result.trim()))
			return Integer.parseInt(result);
		return 0;
	}
	/**
	 * Takes a String, so callers convert numbers themselves; getEdittvXAxias reads it back as an
	 * int.
	 */
	public void setEdittvXAxias(String edittvXAxias) {
		this.edittvXAxias.setText(edittvXAxias);
	}
	
	}
