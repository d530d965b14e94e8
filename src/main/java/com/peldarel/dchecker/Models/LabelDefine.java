/*
 * Serializable holder for one label definition whose fields are all public and set directly by
 * callers. The constructor takes only DataId and gives the rest defaults.
 */
package com.peldarel.dchecker.Models;

import java.io.Serializable;

public class LabelDefine implements Serializable{
	// VARIABLE/DELEGATE DECLARATIONS =================================================================================
	private static final long serialVersionUID = 7526472295622776150L;
	
	/**
	 * Index starts at -1, as do IndoorUnitAdr, BitPos, Group, DataType, IsDispGraph and
	 * IsGraphLog. Offset, Bytes, ConvId, YAxis and BaseInfoId start at 0.
	 */
	public int Index = -1;
	public String DataId;
	public int Offset;
	public int Bytes;
	public int ConvId;
	public String FormatStr;
	public String DataKind;
	public boolean Enabled;
	public boolean IsDisplay;
	public boolean IsDispLog;
	public String LabelStr;
	public int IsDispGraph;
	public int IsGraphLog;
	public int YAxis;
	public int IndoorUnitAdr;
	public int BitPos;
	public int Group;
	public int DataType;
	public int BaseInfoId;
	public String DbField;
	public String OriginalLabelStr;
	/**
	 * The constructor leaves DoubleValue at 0.0 and ConvertedValue at null, while the other
	 * strings start as "".
	 */
	public double DoubleValue;
	public String ConvertedValue;
	
	// CONSTRUCTORS ===================================================================================================
	public LabelDefine(String id) {
		DataId = id;
		Offset = 0;
		Bytes = 0;
		ConvId = 0;
		FormatStr = "";
		DataKind = "";
		Enabled = false;
		IsDisplay = false;
		IsDispLog = false;
		LabelStr = "";
		IsDispGraph = -1;
		IsGraphLog = -1;
		YAxis = 0;
		IndoorUnitAdr = -1;
		BitPos = -1;
		Group = -1;
		DataType = -1;
		BaseInfoId = 0;
		DbField = "";
		OriginalLabelStr = "";
	}
}
