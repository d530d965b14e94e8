/*
 * Lets the user add a customer record or edit one, with each customer stored as a folder whose
 * customer.txt holds one comma-separated line. The launching intent sets the mode: a customerId
 * extra shows a spinner of existing customer folders and fills the form from the chosen one's
 * file, while no extra shows a free ID field prefilled with today's date. Submit checks the input
 * and then calls saveEdtData. saveEdtData writes the record, and when the spinner names a customer
 * other than the one opened, it also deletes the old customer's play rows, moves its map folders
 * into the chosen customer's folder and deletes the old folder. Leaving through a button, the back
 * key or a save starts another screen with startPreviewPage and actionMode, and an exit broadcast
 * finishes this one.
 */
package com.peldarel.dchecker.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.peldarel.dchecker.R;
import com.peldarel.dchecker.Models.FileIO;
import com.peldarel.dchecker.bean.CustomerData;
import com.peldarel.dchecker.bean.Mapping;
import com.peldarel.dchecker.util.DCheckerApp;
import com.peldarel.dchecker.util.SpinnerMyArrayAdapter;
import com.peldarel.dchecker.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import com.peldarel.dchecker.db.Database;
import com.peldarel.dchecker.util.ToastUtil;

public class CustomerInfoEditActivity extends Activity {

    private DCheckerApp app;
    /**
     * Registered in init and unregistered in onDestroy, so the two calls stay paired over the
     * activity's life.
     */
    private MyReceiver receiver;
    private FileIO fileIO = FileIO.GetInstance();
    private Database db;

    private EditText customerNameEdt,faxEdt,remarksEdt,lastUpdateEdt,customerIdEdt,personNameEdt,sectionEdt,phoneEdt,addressEdt,mailEdt;
    private Spinner customerIdSpin;
    /**
     * oldCustomerId is set only from the launching intent and an empty value means add mode;
     * newCustomerId follows the spinner selection and starts equal to oldCustomerId in edit mode.
     */
    private String oldCustomerId = "", newCustomerId = "", ssName = "", ssPerson = "", actionMode = "";
    /**
     * These hold the trimmed values loaded for the customer currently selected in the spinner,
     * which may differ from the one opened; submit compares the form against them.
     */
    private String oldCustName = "", oldSection = "", oldPersonName = "", oldAddress = "", oldPhone = "";
    private String oldFax = "", oldRemarks = "",oldMail = "";
    private LinearLayout llAddCustomer, llEdtCustomer;
    /**
     * Sorted customer IDs from the data folder, used as spinner entries in edit mode and as the
     * duplicate check in add mode.
     */
    private List<String> oldCustFileList = new ArrayList<String>();

    private boolean blnDarkMode = false;
    View.OnClickListener mButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
			// Both buttons hand startPreviewPage and actionMode on to the next screen so it can
			// restore its state.
			Intent intent = new Intent();
			intent.putExtra("startPreviewPage", "edit");
			intent.putExtra("actionMode", actionMode);
			int buttonId = v.getId();
			switch (buttonId) {
            case R.id.back:
				intent.setClass(CustomerInfoEditActivity.this, CustomerListActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.submit:

			    String custName = customerNameEdt.getText().toString().trim();
				String section = sectionEdt.getText().toString().trim();
				String personName = personNameEdt.getText().toString().trim();
				String address = addressEdt.getText().toString().trim();
				String phone = phoneEdt.getText().toString().trim();
				String fax = faxEdt.getText().toString().trim();
				String mail = mailEdt.getText().toString().trim();
				String remarks = remarksEdt.getText().toString().trim();

				// Add mode: the ID comes from the text field and must be non-empty and not already
				// among the listed customer folders.
				if(Utils.isNullOrEmpty(oldCustomerId)) {
					String custId = customerIdEdt.getText().toString().trim();
					if(Utils.isNullOrEmpty(custId)) {
                        ToastUtil.show(CustomerInfoEditActivity.this, CustomerInfoEditActivity.this.getString(R.string.msg_customer_id_empty), Toast.LENGTH_SHORT);
                    } else {
                        // Entering an ID already in oldCustFileList only shows the toast, so no
                        // existing folder is overwritten from add mode.
                        if(oldCustFileList.contains(custId)) {
                            ToastUtil.show(CustomerInfoEditActivity.this, CustomerInfoEditActivity.this.getString(R.string.msg_customer_id_exists), Toast.LENGTH_SHORT);
                        } else {
                            saveEdtData(custId);
                        }
                    }
                } else {
					// Edit mode with a different customer chosen, where saving overwrites that
					// customer's record and merges the opened customer's maps into it.
					if(!newCustomerId.equals(oldCustomerId)) {
						// A confirmation appears only when the form no longer matches the values
						// loaded for the chosen customer, because saving would replace them; an
						// untouched form saves at once.
						if(!custName.equals(oldCustName)||!section.equals(oldSection)||!personName.equals(oldPersonName)||!address.equals(oldAddress)||!phone.equals(oldPhone)||!fax.equals(oldFax)||!mail.equals(oldMail)||!remarks.equals(oldRemarks)) {
							AlertDialog.Builder dlg = new AlertDialog.Builder(CustomerInfoEditActivity.this);
							dlg.setTitle(CustomerInfoEditActivity.this.getString(R.string.msg_customer_data_change));
							dlg.setPositiveButton(CustomerInfoEditActivity.this.getString(R.string.btn_yes_ch),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											saveEdtData(newCustomerId);
										}
									});
							dlg.setNegativeButton(CustomerInfoEditActivity.this.getString(R.string.btn_cancel_ch),
									new DialogInterface.OnClickListener() {
										// Cancel leaves the user on the form with nothing written.
										public void onClick(DialogInterface dialog, int which) {
										}
									});
							dlg.show();
						} else {
							saveEdtData(newCustomerId);
						}
					} else {
						// Same ID as opened: only customer.txt is rewritten, and no folders are
						// moved or rows deleted.
						saveEdtData(oldCustomerId);
					}
				}

				break;
			}
		}
	};

    private void init() {
        app = ((DCheckerApp) getApplicationContext());

        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // The exit action lets one broadcast close this screen along with others listening for it.
        filter.addAction("com.peldarel.dchecker.util.DCheckApp.exitsystem");
        // From Android 13 the export flag argument exists, and the older overload is used below
        // that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
		// The shared FileIO singleton gets this context before getInitData reads any files.
		fileIO.setContext(this);
		Button btnBack = (Button) findViewById(R.id.back),
		btnSubmit = (Button) findViewById(R.id.submit);
		llAddCustomer=(LinearLayout) findViewById(R.id.add_customer);
		llEdtCustomer=(LinearLayout) findViewById(R.id.edt_customer);
		customerIdEdt=(EditText) findViewById(R.id.new_customer_id);
		customerIdSpin=(Spinner) findViewById(R.id.customer_id);
		customerNameEdt=(EditText) findViewById(R.id.customer_name);
		personNameEdt=(EditText) findViewById(R.id.person_name);
		sectionEdt=(EditText) findViewById(R.id.section);
		phoneEdt=(EditText) findViewById(R.id.phone);
		faxEdt=(EditText) findViewById(R.id.fax);
		addressEdt=(EditText) findViewById(R.id.address);
		mailEdt=(EditText) findViewById(R.id.mail);
		remarksEdt=(EditText) findViewById(R.id.remarks);
		lastUpdateEdt=(EditText) findViewById(R.id.last_update);

		btnBack.setOnClickListener(mButtonListener);
		btnSubmit.setOnClickListener(mButtonListener);

		db = new Database(this);

		// Called last because it sets visibility and spinner contents on the views found above.
		getInitData();
	}

	private void getInitData() {
		// Station name and person come from saved settings and are copied into every record this
		// screen writes.
		SharedPreferences sp = getSharedPreferences("set_info", MODE_PRIVATE);
		ssName = sp.getString("setSsName", "");
		ssPerson = sp.getString("setSsResponsor", "");

		 if(getIntent().hasExtra("customerId"))
		 	 oldCustomerId = getIntent().getStringExtra("customerId").toString();
		 if(getIntent().hasExtra("actionMode"))
		 	 actionMode = getIntent().getStringExtra("actionMode").toString();

		// Read in both modes, since add mode uses it to reject existing IDs.
		oldCustFileList = Utils.getCustFilesSort(FileIO.getCurDataFolder()+ getString(R.string.custome_DB_file));
		if(!Utils.isNullOrEmpty(oldCustomerId)){
			llAddCustomer.setVisibility(View.GONE);
			llEdtCustomer.setVisibility(View.VISIBLE);
			setCustSpinnerView(oldCustFileList.toArray(new String[oldCustFileList.size()]));
		}else{
			llAddCustomer.setVisibility(View.VISIBLE);
			llEdtCustomer.setVisibility(View.GONE);
			// Prefills a suggested ID as the eight-digit year, month and day, which the user may
			// change.
			customerIdEdt.setText(Utils.getCurrentTime("yyyyMMdd"));
		}


    }

    // Moves the customer's map folders and files to the new customer folder; clashing map folders get a "(1)" suffix.
    private void moveMapFolderFiles(String oldPath,String newPath) {
        File oldFile = new File(oldPath);
        String[] fileList = oldFile.list();
        // A null list means the old path is missing or not a directory, so nothing is moved.
        if (fileList != null && fileList.length>0) {
            if (!new File(newPath).exists()) {
                new File(newPath).mkdirs();
            }
            for (int i = 0; i < fileList.length; i++) {
				String fileNewName = fileList[i];
                // For a directory, a same-named entry already in the target renames the source to
                // name plus "(1)" first; for example, a map "A" in both customers ends up as
                // "A(1)" under the new one.
                if(new File(oldPath + File.separator + fileList[i]).isDirectory()){
					String newFileName = fileList[i] + "(1)";
					for (String file: new File(newPath).list()) {
						if(file.equals(fileList[i])) {
							fileNewName = newFileName;
                            modifyMapName(oldCustomerId,fileList[i],newFileName);
						}
					}
					// The recursive call creates the target directory and moves its files one by
					// one, so directories are rebuilt rather than renamed across.
					moveMapFolderFiles(oldPath + File.separator + fileNewName, newPath + File.separator + fileNewName);
                } else {
					// customer.txt is skipped so the record just written for the target customer
					// is kept.
					if (new File(oldPath + File.separator + fileList[i]).isFile() && !fileList[i].equals("customer.txt"))
						new File(oldPath + File.separator + fileList[i]).renameTo(new File(newPath + File.separator + fileList[i]));
				}
            }
        }

    }

    // Renames a map folder and replaces the first field of its mapping.txt and header.txt with the new name.
    private void modifyMapName(String cId, String oldName, String newName) {
        // The folder is renamed in place under customer cId, and then the name stored inside its
        // files is updated to match.
        File oldMap = new File(FileIO.getCustomerFolder(cId) + File.separator + oldName);
        File newMap = new File(FileIO.getSampDataFolder(cId,newName));
        oldMap.renameTo(newMap);

        String folderPath = FileIO.getSampDataFolder(cId,newName);
        File file = new File(folderPath);
        if (file.isDirectory()) {
            File[] tempList = file.listFiles();
            PrintWriter outWriter = null;
            // mapping.txt and header.txt get the same rewrite: the first comma-separated field
            // becomes the new map name and the rest is kept.
            for (int i = 0; i < tempList.length; i++) {
                if (tempList[i].getName().equals("mapping.txt")) {
                    try {
                        StringBuffer sb = new StringBuffer("");
                        // Lines are joined without separators, so a file spread over several lines
                        // is written back as one line.
                        BufferedReader is = new BufferedReader(new InputStreamReader(new FileInputStream(tempList[i])));
                        String temp = null;
                        while ((temp = is.readLine()) != null) {
                            sb.append(temp);
                        }
                        // The "END" sentinel is the last field, so String.split keeps empty
                        // trailing fields instead of dropping them.
                        String mappingStr = sb.append("END").toString();
                        String[] str = mappingStr.split(",");
                        str[0] = newName;

                        StringBuffer strBuffer = new StringBuffer("");
                        for (int j = 0; j <str.length ; j++) {
                            // Both branches end each field with a comma, so an empty field stays
                            // as a lone comma.
                            if (("").equals(str[j])) {
                                str[j] = ",";
                            } else {
                                str[j] = str[j] +",";
                            }
                            strBuffer.append(str[j]);
                        }
                        mappingStr = strBuffer.toString();
                        // Worked example: "old,a,,b," becomes "old,a,,b,END". It splits to
                        // [old,a,,b,END], gets renamed, and is rejoined as "new,a,,b,END,".
                        // Splitting on the final "END," and keeping part 0 gives "new,a,,b,", so the
                        // original commas are kept.
                        String[] subMappingStr = mappingStr.split("END,$");

                        // Opening the stream truncates the file before the rebuilt text is
                        // written.
                        outWriter = new PrintWriter(new FileOutputStream(tempList[i]));
                        outWriter.write(subMappingStr[0]);
                        outWriter.flush();
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (outWriter != null) {
                            outWriter.close();
                        }
                    }
                } else if (tempList[i].getName().equals("header.txt")) {
                    try {
                        StringBuffer sb = new StringBuffer("");
                        BufferedReader is = new BufferedReader(new InputStreamReader(new FileInputStream(tempList[i])));
                        String temp = null;
                        while ((temp = is.readLine()) != null) {
                            sb.append(temp);
                        }
                        // Same sentinel trick as for mapping.txt, so empty trailing header fields
                        // survive the split and rejoin.
                        String headerStr = sb.append("END").toString();
                        String[] str = headerStr.split(",");
                        str[0] = newName;

                        StringBuffer strBuffer = new StringBuffer("");
                        for (int j = 0; j <str.length ; j++) {
                            if (("").equals(str[j])) {
                                str[j] = ",";
                            } else {
                                str[j] = str[j] +",";
                            }
                            strBuffer.append(str[j]);
                        }
                        headerStr = strBuffer.toString();
                        String[] subHeaderStr = headerStr.split("END,$");

                        outWriter = new PrintWriter(new FileOutputStream(tempList[i]));
                        outWriter.write(subHeaderStr[0]);
                        outWriter.flush();
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (outWriter != null) {
                            outWriter.close();
                        }
                    }
                }
            }
        }
    }

	/**
	 * Writes the form as the record of customer cId, moves data out of the opened customer when
	 * the ID changed, and then leaves for the next screen.
	 */
	private void saveEdtData(String cId) {

		Intent intent = new Intent();
		intent.putExtra("startPreviewPage", "edit");
		intent.putExtra("actionMode", actionMode);

		// Folder of the target customer, which in edit mode is the spinner selection rather than
		// the opened customer.
		String customerFile = FileIO.getCustomerFolder(cId);
		CustomerData customerData = new CustomerData();
		customerData.setCustomerId(cId);
		customerData.setCustomerName(customerNameEdt.getText().toString().trim());
		customerData.setSection(sectionEdt.getText().toString().trim());
		customerData.setPersonName(personNameEdt.getText().toString().trim());
		customerData.setAddress(addressEdt.getText().toString().trim());
		customerData.setPhone(phoneEdt.getText().toString().trim());
		customerData.setFax(faxEdt.getText().toString().trim());
		customerData.setMail(mailEdt.getText().toString().trim());
		customerData.setSsName(ssName);
		customerData.setSsPerson(ssPerson);
		customerData.setRemarks(remarksEdt.getText().toString().trim());
		// The save time becomes the record's last-update value, replacing whatever was loaded.
		customerData.setLastUpdate(Utils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));

		// Field order is ID, name, section, person, address, phone, fax, station name, station
		// person, remarks, last update and then mail, so mail comes after the timestamp.
		String strHeader = customerData.getCustomerId() + "," +
				customerData.getCustomerName() + "," +
				customerData.getSection() + "," +
				customerData.getPersonName() + "," +
				customerData.getAddress() + "," +
				customerData.getPhone() + "," +
				customerData.getFax() + "," +
				customerData.getSsName() + "," +
				customerData.getSsPerson() + "," +
				customerData.getRemarks() + "," +
				customerData.getLastUpdate() + "," +
				customerData.getMail();
		// Needed in add mode, where the new ID usually has no folder yet.
		File destDir = new File(customerFile);
		if (!destDir.exists()) {
			try {
				destDir.mkdirs();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		// Written before any move, and moveMapFolderFiles skips the old customer.txt, so this
		// record is the one that remains.
		FileIO.saveTxtFile(customerFile,"customer.txt",strHeader,false);
		// Only an edit that switched to a different customer moves data; add mode and same-ID
		// edits skip this block.
		if(!Utils.isNullOrEmpty(oldCustomerId)){
			if(!newCustomerId.equals(oldCustomerId)){
				String sourcePath = FileIO.getCustomerFolder(oldCustomerId);
				// Each entry is a map folder name under the old customer.
				List<String> custFiles = Utils.getCustFiles(sourcePath);
				if(custFiles.size() > 0){
					for (int i=0; i<custFiles.size(); i++){
						File mapFolder = new File(FileIO.getSampDataFolder(oldCustomerId,custFiles.get(i)));
						String mappingPath = mapFolder + File.separator + "mapping.txt";
						Mapping mapping = fileIO.getMappingData(mappingPath);
						// Maps without a name in mapping.txt have no play row to look up and are
						// skipped.
						if(mapping.getMapName() != null && !"".equals(mapping.getMapName()) )
						{
							Cursor cs = db.getPlayInfoByCustomerId(oldCustomerId, mapping.getMapName());
							// Only the first matching row per map is deleted.
							if (cs.moveToNext())
							{
								int lRowId = cs.getInt(cs.getColumnIndex("_id"));
								db.delPlayInfoById(lRowId);
							}
						}

					}
				}
				// Maps are moved into the target folder before the old customer folder is deleted.
				String oldPath = FileIO.getCustomerFolder(oldCustomerId);
                String newPath = FileIO.getCustomerFolder(newCustomerId);
                moveMapFolderFiles(oldPath,newPath);
                Utils.deleteFolder(FileIO.getCustomerFolder(oldCustomerId));
			}

			// After an edit the list screen is shown, and after an add the data list opens for the
			// new customer with its ID and name.
			intent.setClass(this, CustomerListActivity.class);
		} else {
			intent.setClass(this, DataListActivity.class);
			intent.putExtra("customerId", cId);
			intent.putExtra("customerName", customerNameEdt.getText().toString().trim());
		}

		startActivity(intent);
		finish();
	}

	/**
	 * Fills the spinner with customer IDs, selects the opened customer and reloads the form
	 * whenever the selection changes.
	 */
	private void setCustSpinnerView(String[] customerLst) {

		ArrayAdapter<String> spinnerArrayAdapter=new SpinnerMyArrayAdapter(this,customerLst, blnDarkMode);

		customerIdSpin.setAdapter(spinnerArrayAdapter);
		// Selecting the opened customer and copying its ID to newCustomerId means submitting
		// without touching the spinner takes the same-ID path.
		Integer position = spinnerArrayAdapter.getPosition(oldCustomerId);
		if(position != null){
			customerIdSpin.setSelection(position);
			newCustomerId = oldCustomerId;
		}

		// This also runs for the selection set above once the spinner is laid out, which is how
		// the form is first filled in edit mode.
		customerIdSpin.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The selected ID is read from the row's label view.
				newCustomerId = ((TextView)view).getText().toString();
				CustomerData customerData = fileIO.getCustomerData(FileIO.getCustomerFolder(newCustomerId) + "customer.txt");
				// When no record can be read, the form and the loaded values keep their previous
				// contents.
				if(customerData!=null){
					oldCustName = customerData.getCustomerName().trim();
					oldSection = customerData.getSection().trim();
					oldPersonName = customerData.getPersonName().trim();
					oldAddress = customerData.getAddress().trim();
					oldPhone = customerData.getPhone().trim();
					oldFax = customerData.getFax().trim();
					oldMail = customerData.getMail().trim();
					oldRemarks = customerData.getRemarks().trim();

					customerNameEdt.setText(oldCustName);
					sectionEdt.setText(oldSection);
					personNameEdt.setText(oldPersonName);
					addressEdt.setText(oldAddress);
					phoneEdt.setText(oldPhone);
					faxEdt.setText(oldFax);
					mailEdt.setText(oldMail);
					remarksEdt.setText(oldRemarks);
					lastUpdateEdt.setText(customerData.getLastUpdate());
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView because a theme only affects views inflated after
        // it.
        blnDarkMode = DCheckerApp.getDarkModeStatus(this);
        if(blnDarkMode) setTheme(R.style.Theme_DCHECKER_NOACTIONBAR);
        setContentView(R.layout.customer_info_edit);
        init();
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the app's exit action closes this screen, and other broadcasts are ignored.
            if (action.compareTo("com.peldarel.dchecker.util.DCheckApp.exitsystem") == 0) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key does the same as the Back button, returning to the customer list with the
        // same extras instead of the default pop.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(CustomerInfoEditActivity.this, CustomerListActivity.class);
			intent.putExtra("startPreviewPage", "edit");
			intent.putExtra("actionMode", actionMode);
			startActivity(intent);
			finish();
			return false;
        }


        return super.onKeyDown(keyCode, event);
    }



}
