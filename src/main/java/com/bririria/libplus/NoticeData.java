/*
 * Holds one notice record, filled once through the constructor and read through getters by
 * NoticeAdapter; the date stays text until display.
 */
package com.bririria.libplus;

public class NoticeData {
	
	private int no;
	private int type;
	private String schoolno;
	private String msg;
	private String date;
	private String manager_id;
	
	public NoticeData(int no, int type, String schoolno, String msg, String date, String manager_id) {
		this.no = no;
		this.type = type;
		this.schoolno = schoolno;
		this.msg = msg;
		this.date = date;
		this.manager_id = manager_id;
	}
	
	public int getNo() {return no;}
	public int getType() {return type;}
	public String getSchoolNo() {return schoolno;}
	public String getMsg() {return msg;}
	public String getDate() {return date;}
	public String getManagerId() {return manager_id;}
}
