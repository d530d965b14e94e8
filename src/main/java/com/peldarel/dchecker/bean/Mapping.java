/*
 * Serializable bean naming a map, its system, an execution type and location, plus a list of
 * MappingRoom entries. The four strings come from the constructor or setters, while Room stays
 * null until setRoom and has no getter.
 */
package com.peldarel.dchecker.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 制御ボード機能
 * 
 */
public class Mapping implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	public Mapping() {
	};

	/**
	 * Parameters run name, system, type, location, so exeType comes before exeLoc when calling.
	 */
	public Mapping(String mapName, String sysName, String exeType, String exeLoc) {
		this.MapName = mapName;
		this.SysName = sysName;
		this.ExeLoc = exeLoc;
		this.ExeType = exeType;
	}

	/** MapName */
	private String MapName = null;

	/** SysName */
	private String SysName = null;

	/** ExeLoc */
	private String ExeLoc = null;
	
	/** ExeType */
	private String ExeType = null;
	
	public String getExeLoc() {
		return ExeLoc;
	}

	public String getExeType() {
		return ExeType;
	}

	public String getMapName() {
		return MapName;
	}
	public String getSysName() {
		return SysName;
	}

	public void setExeLoc(String exeLoc) {
		ExeLoc = exeLoc;
	}
	
	/** Room */
	private ArrayList<MappingRoom> Room = null;

	public void setExeType(String exeType) {
		ExeType = exeType;
	}

	public void setMapName(String mapName) {
		MapName = mapName;
	}
	
	public void setRoom(ArrayList<MappingRoom> room) {
		Room = room;
	}

	public void setSysName(String sysName) {
		SysName = sysName;
	}
	
}
