/*
 * Serializable record pairing a 14-char time stamp with a raw byte payload for one logged line.
 */
package com.peldarel.dchecker.bean;

import java.io.Serializable;

/**
 * DL機能 DL保存　
 * 
 */
public class LoggingLine implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	
	private char[] DataTime = new char[14];
	
	/**
	 * Null until setData is called; getData returns the array as stored.
	 */
	private byte[] Data;

	public byte[] getData() {
		return Data;
	}

	public char[] getDataTime() {
		return DataTime;
	}

	public void setData(byte[] data) {
		Data = data;
	}

	public void setDataTime(char[] dataTime) {
		DataTime = dataTime;
	}
	
	
}
