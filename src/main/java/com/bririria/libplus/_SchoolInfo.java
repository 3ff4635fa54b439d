/*
 * Holds one school's record as six values set in the constructor, with no setters, and each getter
 * returns its stored value as is.
 */
package com.bririria.libplus;

public class _SchoolInfo {

	private int id;
	private String code;
	private String name;
	private String ip;
	private String etc;
	private String locate;
	
	
	/**
	 * Arguments are stored without null or format checks, so any getter can return null.
	 */
	public _SchoolInfo(int id, String code, String name, String ip, String etc, String locate) {
		this.id = id;
		this.code = code;
		this.name = name;
		this.ip = ip;
		this.etc = etc;
		this.locate = locate;
		
	}

	public int getID(){
		return this.id;
	}
	public String getCode(){
		return this.code;
	}
	public String getName(){
		return this.name;
	}
	public String getIP(){
		return this.ip;
	}
	public String getEtc(){
		return this.etc;
	}
	public String getLocate() {
		return this.locate;
	}

}
