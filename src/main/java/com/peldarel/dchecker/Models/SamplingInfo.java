/*
 * Serializable record of one sampling run: customer, map, protocol, unit counts, logging interval
 * and period, and the logging counters and times. The constructor gives each scalar field a
 * default, and the unit address, model and location lists stay null until a caller assigns them.
 */
package com.peldarel.dchecker.Models;

import com.peldarel.dchecker.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SamplingInfo implements Serializable, Cloneable {
	
	// VARIABLE/DELEGATE DECLARATIONS =================================================================================
	private static final long serialVersionUID = 7526472295622776148L;
	
	public String DataKey;
	public CustomerInfo CustomerInfo;
	public String MapName;
	public String SystemName;
	public String Protocol;
	public String LabelDefineName;
	public int IndoorUnitMax;
	public int IndoorUnitNum;
	public int BoostUnitMax;
	public int BoostUnitNum;
	public String OutdoorUnitLoc;
	public String OutdoorUnitModel;
	public int LogInterval;
	public long LogPeriod;
	public boolean OldDchecker;
	
	public int LogCounter;
	public String LogStartTime;
	public String LogEndTime;
	
	public boolean LoggingDone;
	public Date LastUpdate;
	
	public boolean BlnSoftVerChk;
	/**
	 * Null after construction, like the five lists below, so callers must create it before adding
	 * addresses.
	 */
	public ArrayList<Byte> IndoorUnitAdr;
	public List<String> IndoorUnitModel;
	public List<String> IndoorUnitLoc;
	public List<Byte> BoostUnitAdr;
	public List<String> BoostUnitModel;
	public List<String> BoostUnitLoc;


	// CONSTRUCTORS ===================================================================================================
	public SamplingInfo(String key) {
		// without a key, a timestamp of now is used
		if (key == null || "".equals(key.trim())) {
			// The key is trimmed before the check, so a key of only spaces also counts as missing.
			key = Utils.SafeDateTimeToTimeStampString(new Date(), true);
		}

		DataKey = key;
		CustomerInfo = new CustomerInfo("");
		// MapName starts equal to the key, so a run created without a key is named by its
		// timestamp.
		MapName = DataKey;
		SystemName = "";
		Protocol = "";
		LabelDefineName = "Default";
		IndoorUnitMax = 0;
		IndoorUnitNum = 0;
		BoostUnitMax = 0;
		BoostUnitNum = 0;
		OutdoorUnitLoc = "";
		OutdoorUnitModel = "";
		LogInterval = 10;
		LogPeriod = 0;
		LogCounter = 0;
		LogStartTime = "";
		LogEndTime = "";
		LoggingDone = false;
		OldDchecker = false;
		// Set to the time the object was constructed.
		LastUpdate = new Date();
		BlnSoftVerChk = false;
	}
}
