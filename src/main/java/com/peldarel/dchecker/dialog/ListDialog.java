/*
 * Shows a dialog built from the view_alertdialog layout with a title, a prompt tag, a list and six
 * editable Y-axis range fields (start and end for left, center and right). The constructor first
 * lets CustomDialog create the untitled Dialog, then inflates the layout into it and looks up
 * every view, so all setters and getters depend on that order. Left and right button clicks go to
 * the inherited onClick, which calls back the IDialogRightButton passed in. Each Y-axis getter
 * trims the field's text and returns "0" in place of empty input.
 */
package com.peldarel.dchecker.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.util.CommonAdapter;

/**
 *this class is for create a view which have TextView(left,center,right);EditText(Y- axis start,Y- axis end);
 *ListView for providing data list view;
 */
public class ListDialog extends CustomDialog {

	/**
	 * These view references are filled in once by setContentView during construction and are not
	 * reassigned afterwards.
	 */
	private Button dialogLeftButton;
	private Button dialogRightButton;
	private TextView dialogCenterText;
	private ListView dialogListView;
	private LinearLayout llTopListLabel;
	private LinearLayout llTopListLabelTwo;
	private EditText edtTxtYAxisRightEND;
	private EditText edtTxtYAxisRightStart;
	private EditText edtTxtYAxisCenterEND;
	private EditText edtTxtYAxisCenterStart;
	private EditText edtTxtYAxisLeftEND;
	private EditText edtTxtYAxisLeftStart;
	private TextView tvTopPromptTag;
	public ListDialog(Context context,IDialogRightButton dialogClick) {
		super(context,  dialogClick);
		// This runs after super has built the Dialog, since setContentView calls methods on that
		// dialog.
		setContentView(R.layout.view_alertdialog);
	}
	/**
	* init ListDialog data view
	* @param layout Dialogview
	*/
	private void setContentView(int layout) {
		// The layout must be set before findViewById, which only finds views in the dialog's
		// current content.
		dialog.setContentView(layout);
		dialogLeftButton = dialog.findViewById(R.id.dialogLeftbt);
		dialogCenterText = dialog.findViewById(R.id.dialogCenterText);
		dialogRightButton = dialog.findViewById(R.id.dialogRightButton);
		dialogListView = dialog.findViewById(R.id.dialogListView);
		llTopListLabel = dialog.findViewById(R.id.llTopListLabel);
		llTopListLabelTwo = dialog.findViewById(R.id.llTopListLabelTwo);
		edtTxtYAxisRightEND=dialog.findViewById(R.id.edtTxtYAxisRightEND);
		edtTxtYAxisRightStart=dialog.findViewById(R.id.edtTxtYAxisRightStart);
		edtTxtYAxisCenterEND=dialog.findViewById(R.id.edtTxtYAxisCenterEND);
		edtTxtYAxisCenterStart=dialog.findViewById(R.id.edtTxtYAxisCenterStart);
		edtTxtYAxisLeftEND=dialog.findViewById(R.id.edtTxtYAxisLeftEND);
		edtTxtYAxisLeftStart=dialog.findViewById(R.id.edtTxtYAxisLeftStart);
		tvTopPromptTag=dialog.findViewById(R.id.tvTopPromptTag);
		// Both buttons share this listener; CustomDialog.onClick tells them apart by view id.
		dialogLeftButton.setOnClickListener(this);
		dialogRightButton.setOnClickListener(this);
	}
	/**
	 * Sets the center title and the prompt tag in one call.
	 */
	public void setDialogTitle(String title,String topPromptText){
		dialogCenterText.setText(title);
		tvTopPromptTag.setText(topPromptText);
	}
	public void setAdapter(CommonAdapter<?> adapter){
		dialogListView.setAdapter(adapter);
	}
	/**
	 * Hiding uses INVISIBLE, not GONE, so the button keeps its space and the surrounding layout
	 * does not shift.
	 */
	public void setDialogRightButtonVisibility(boolean isVisibility){
		if(isVisibility)
			dialogRightButton.setVisibility(View.VISIBLE);
		else
			dialogRightButton.setVisibility(View.INVISIBLE);
	}
	/**
	 * The label rows use GONE instead, so hiding one removes its space from the layout.
	 */
	public void setTopLabel(boolean isVisibility){
		if(isVisibility)
			llTopListLabel.setVisibility(View.VISIBLE);
		else
			llTopListLabel.setVisibility(View.GONE);
	}
	public void setTopLabelTwo(boolean isVisibility){
		if(isVisibility)
			llTopListLabelTwo.setVisibility(View.VISIBLE);
		else
			llTopListLabelTwo.setVisibility(View.GONE);
	}
	/**
	 * For example, a field holding "  12 " returns "12", and one holding only spaces returns "0".
	 */
	public String getEdtTxtYAxisRightEND() {
		return stringFilter(edtTxtYAxisRightEND.getText().toString().trim());
	}
	public void setEdtTxtYAxisRightEND(String edtTxtYAxisRightEND) {
		this.edtTxtYAxisRightEND.setText(edtTxtYAxisRightEND);
	}
	public String getEdtTxtYAxisRightStart() {
		return stringFilter(edtTxtYAxisRightStart.getText().toString().trim());
	}
	public void setEdtTxtYAxisRightStart(String edtTxtYAxisRightStart) {
		this.edtTxtYAxisRightStart.setText(edtTxtYAxisRightStart);
	}
	public String getEdtTxtYAxisCenterEND() {
		return stringFilter(edtTxtYAxisCenterEND.getText().toString().trim());
	}
	public void setEdtTxtYAxisCenterEND(String edtTxtYAxisCenterEND) {
		this.edtTxtYAxisCenterEND.setText(edtTxtYAxisCenterEND);
	}
	public String getEdtTxtYAxisCenterStart() {
		return stringFilter(edtTxtYAxisCenterStart.getText().toString().trim());
	}
	public void setEdtTxtYAxisCenterStart(String edtTxtYAxisCenterStart) {
		this.edtTxtYAxisCenterStart.setText(edtTxtYAxisCenterStart);
	}
	public String getEdtTxtYAxisLeftEND() {
		return stringFilter(edtTxtYAxisLeftEND.getText().toString().trim());
	}
	public void setEdtTxtYAxisLeftEND(String edtTxtYAxisLeftEND) {
		this.edtTxtYAxisLeftEND.setText(edtTxtYAxisLeftEND);
	}
	public String getEdtTxtYAxisLeftStart() {
		return stringFilter(edtTxtYAxisLeftStart.getText().toString().trim());
	}
	public void setEdtTxtYAxisLeftStart(String edtTxtYAxisLeftStart) {
		this.edtTxtYAxisLeftStart.setText(edtTxtYAxisLeftStart);
	}
	/**
	* add editText item filter
	* @param num input num
	* @return the input, or "0" when it is null or empty
	*/
	private String stringFilter(String num){
		// Callers trim before calling, so input made only of spaces also reaches this case and
		// yields "0".
		if(num==null||"".equals(num))
			return "0";
		return num;
	}
}
