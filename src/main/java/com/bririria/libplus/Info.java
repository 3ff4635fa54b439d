/*
 * Holds one Notice row as read by DBAdapter, set once in the constructor and only read through
 * getters; updateInfo writes its fields back to the row keyed by no.
 */
package com.bririria.libplus;

public class Info {
	/**
	 * The table's autoincrement key, which update and delete match on.
	 */
	private int no;
	private int type;
	private String schoolno;
	private String msg;
	private String date;
	private String manager_id;
	private String bseqno;
 
	public Info(int no, int type, String schoolno,
			String msg, String date, String manager_id, String bseqno) {
		this.no = no;
		this.type = type;
		this.schoolno = schoolno;
		this.msg = msg;
		// date is kept as stored text, epoch milliseconds when insertInfo was given no date.
		this.date = date;
		this.manager_id = manager_id;
		this.bseqno = bseqno;
	}
 
	public int getNo() {
		return no;
	}
 
	public int getType() {
		return type;
	}
 
	public String getSchoolNo() {
		return schoolno;
	}
 
	public String getMsg() {
		return msg;
	}
 
	public String getDate() {
		return date;
	}
 
	public String getManagerId() {
		return manager_id;
	}
	
	public String getBSeqNo() {
		return bseqno;
	}
}
