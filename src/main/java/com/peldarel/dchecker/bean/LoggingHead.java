/*
 * Serializable log header holding 14-char start and end times, a one-char protocol, a 13-char
 * reserve, a short size and an int count; fields are set through setters and have no getters.
 */
package com.peldarel.dchecker.bean;

import java.io.Serializable;

public class LoggingHead implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** ファイル始め時間 */
	private char[] StartTime = new char[14];

	/** 終了時間 */
	private char[] EndTime = new char[14];

	/** プロトコル */
	private char[] Protocol = new char[1];

	private short LogingSize;

	private int LogingCount;

	private char[] reserve = new char[13];

	public void setEndTime(char[] endTime) {
		EndTime = endTime;
	}

	public void setLogingCount(int logingCount) {
		LogingCount = logingCount;
	}

	public void setLogingSize(short logingSize) {
		LogingSize = logingSize;
	}

	public void setProtocol(char[] protocol) {
		Protocol = protocol;
	}
	
	/**
	 * The passed array replaces the preallocated 14-char one, so its length is not checked.
	 */
	public void setStartTime(char[] startTime) {
		StartTime = startTime;
	}

}
