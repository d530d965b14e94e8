package com.peldarel.dchecker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.peldarel.dchecker.R;

/**
 *this class is for create a alertDialog which can change dialog view and state
 */
public class CustomDialog implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Created in the constructor through initView, so subclasses can set content and call
	 * findViewById on it right after super().
	 */
	protected Dialog dialog;
	/**top-leftbutton dialog and top- rightbutton dialog click event*/
	private IDialogRightButton dialogClick;
	private IDialogItemClick onItemClick;
	
	/**
	* construction method
	* @param context  current page context
	* @param dialogClick  top-leftbutton dialog and top- rightbutton dialog click event
	*/
	public CustomDialog(Context context,IDialogRightButton dialogClick){
		this.dialogClick = dialogClick;
		initView(context);
	}
	
	/**
	* construction method
	* @param context  current page context
	* @param dialogClick  top-leftbutton dialog and top- rightbutton dialog click event
	* @param onItemClick  listview item click event
	*/
	public CustomDialog(Context context,IDialogRightButton dialogClick,IDialogItemClick onItemClick){
		this.dialogClick = dialogClick;
		this.onItemClick = onItemClick;
		initView(context);
	}
	
	/**
	* init dialog without title, not cancelable by touching outside
	* @param context current page context
	*/
	private void initView(Context context){
		// The no-title feature must be requested before any content view is set; subclasses set
		// their content only after this returns.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
	}
	/**
	* top- leftbutton click event
	*/
	public void topLeftClick(){
		dialogClick.onDialogLeftClick();
	}
	/**
	* top- rightbutton click event
	*/
	private void topRightButton(){
		dialogClick.onDialogRightClick();
	}
	/**
	* hide dialog
	*/
	public void hide(){
		dialog.hide();
	}
	/**
	* cancle dialog
	*/
	public void dismiss()	{
		dialog.dismiss();
	}
	/**
	* show dialog
	*/
	public void show(){
		dialog.show();
	}
	@Override
	public void onClick(View v) {
		// Only the two top buttons are routed to the callback; clicks from any other view id are
		// ignored.
		switch (v.getId()) {
		case R.id.dialogLeftbt:
			topLeftClick();
			break;
		case R.id.dialogRightButton:	
			topRightButton();
			break;
		}
	}
	/**
	 *this interface is to provide listviewItem click event
	 */
	public interface IDialogItemClick{
		void onDialogItemClick(View view, int position);
	}
	/**
	 *this interface is for top-leftbutton dialog and top- rightbutton dialog click event
	 */
	public interface IDialogRightButton{
		void onDialogLeftClick();
		void onDialogRightClick();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// onItemClick is set only by the three-argument constructor, so this listener belongs only
		// on dialogs built that way.
		onItemClick.onDialogItemClick(view, position);
	};
}
