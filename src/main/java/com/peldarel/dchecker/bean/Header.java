/*
 * Holds header values as strings, plus a string array of room addresses, in a Serializable bean.
 * The no-argument constructor leaves every field null for the setters to fill, while the
 * ten-argument constructor sets all of them at once; RoomAdr can be assigned only through that
 * constructor, as it has a getter but no setter.
 */
package com.peldarel.dchecker.bean;

import java.io.Serializable;

/**
 * DL保存機能
 * 
 */
public class Header implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** MapName */
	private String MapName = null;

	/** UserID */
	private String UserID = null;

	/** データラベル */
	private String LabelData = null;

	/** Protocol */
	private String Protocol = null;

	/** SampIntv */
	private String SampIntv = null;

	/** SampEnd */
	private String SampEnd = null;

	/** ConnNum1*/
	private String ConnNum1 = null;

	/** ConnNum2 */
	private String ConnNum2 = null;
	
	/** ConnFlg */
	private String ConnFlg = null;
	
	/** RoomAdr */
	private String[] RoomAdr = null;
	
	

	/**
	 * Leaves all fields null, so each getter returns null until its setter is called.
	 */
	public Header() {
	}

	/**
	 * Arguments are stored as given, in the fields' declaration order; roomAdr is kept by
	 * reference, so later changes to the caller's array show through getRoomAdr.
	 */
	public Header(String mapName, String userID, String labelData,
			String protocol, String sampIntv, String sampEnd, String connNum1,
			String connNum2,String connFlg,String[] roomAdr) {
		MapName = mapName;
		UserID = userID;
		LabelData = labelData;
		Protocol = protocol;
		SampIntv = sampIntv;
		SampEnd = sampEnd;
		ConnNum1 = connNum1;
		ConnNum2 = connNum2;
		ConnFlg = connFlg;
		RoomAdr= roomAdr;
	}

	public String getConnFlg(){
		return ConnFlg;
	}
	public String getConnNum1() {
		return ConnNum1;
	}

	public String getConnNum2() {
		return ConnNum2;
	}


	public String getLabelData() {
		return LabelData;
	}

	public String getMapName() {
		return MapName;
	}

	public String getProtocol() {
		return Protocol;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this header's contents.
	 */
	public String[] getRoomAdr(){
		return RoomAdr;
	}
	
	public String getSampEnd() {
		return SampEnd;
	}
	
	public String getSampIntv() {
		return SampIntv;
	}

	public String getUserID() {
		return UserID;
	}
	
	public void setConnFlg(String connFlg){
		this.ConnFlg = connFlg;
	}

	public void setConnNum1(String connNum1) {
		ConnNum1 = connNum1;
	}

	public void setConnNum2(String connNum2) {
		ConnNum2 = connNum2;
	}


	public void setLabelData(String labelData) {
		LabelData = labelData;
	}

	public void setMapName(String mapName) {
		MapName = mapName;
	}

	public void setProtocol(String protocol) {
		Protocol = protocol;
	}

	public void setSampEnd(String sampEnd) {
		SampEnd = sampEnd;
	}

	public void setSampIntv(String sampIntv) {
		SampIntv = sampIntv;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

}
