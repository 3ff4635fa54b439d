/*
 * Stores pushed notices in one SQLite table and offers insert, query, update and delete calls on
 * it. The constructor opens a writable database at once and keeps it in db for the query and write
 * methods until close; opening it runs onCreate on first use or onUpgrade when VERSION is higher
 * than the stored version. Reads turn each row into an Info, newest insertion first, and updates
 * and deletes find rows by the no key or by school number.
 */
package com.bririria.libplus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBAdapter extends SQLiteOpenHelper {
	private static final String DB_NAME = "LibPlus.db";
	private static final String TABLE_NAME = "Notice";

	private static final String NO = "no";
	private static final String TYPE = "type";
	private static final String SCHOOL_NO = "SchoolNo";
	private static final String MSG = "msg";
	private static final String DATE = "date";
	private static final String MANAGER_ID = "manager_id";
	private static final String BSEQNO = "BSeqNo";
	private static final String INSERT_TIME = "insert_time";

	/**
	 * Only no is filled by SQLite when left out; every other column is not null, so each value
	 * passed in must be present.
	 */
	private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
			+ " (" + NO + " integer primary key autoincrement, " + TYPE
			+ " integer not null, " + SCHOOL_NO + " text not null, " + MSG
			+ " text not null, " + DATE + " text not null, " + MANAGER_ID
			+ " text not null, " + BSEQNO + " text not null, " + INSERT_TIME + " text not null)";

	/**
	 * Raising this number makes onUpgrade drop the table, so every stored notice is lost on the
	 * next open.
	 */
	private static final int VERSION = 5;

	private SQLiteDatabase db;

	public DBAdapter(Context context) {
		super(context, DB_NAME, null, VERSION);
		// Opening here means the schema is created or upgraded as soon as an adapter is built, and
		// an open failure is thrown from the constructor.
		db = getWritableDatabase();
	}

	@Override
	public synchronized void close() {
		db.close();
		super.close();
	}

	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The old table and its rows are discarded and rebuilt with the current schema rather than
		// migrated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}

	/** DB에 새로운 정보 삽입 */
	public boolean insertInfo(String type, String schoolno, String msg,
			String date, String manager_id, String bseqno) {

		ContentValues cv = new ContentValues();
		cv.put(TYPE, type);
		cv.put(SCHOOL_NO, schoolno);
		cv.put(MSG, msg);
		// DATE keeps the given date; an empty one gets the insertion time, which INSERT_TIME
		// always gets, as epoch milliseconds, e.g. "1700000000000".
		cv.put(DATE, "".equals(date) ? String.valueOf(System.currentTimeMillis()) : date);
		cv.put(MANAGER_ID, manager_id);
		cv.put(BSEQNO, bseqno);
		cv.put(INSERT_TIME, String.valueOf(System.currentTimeMillis()));

		// insert returns the new row id or -1 on failure; a null argument breaks a not null
		// column, so nothing is written and false comes back.
		return db.insert(TABLE_NAME, null, cv) != -1;
	}

	/** DB에있는 모든 Info를 담은 ArrayList<Info>를 리턴, 최신순 */
	public ArrayList<Info> getAllInfo() {
		ArrayList<Info> info = new ArrayList<Info>();
		// insert_time is sorted as text; epoch millisecond strings of equal length, such as 13
		// digits, sort the same as their numbers.
		Cursor c = db.query(TABLE_NAME, new String[] { NO, TYPE, SCHOOL_NO,
				MSG, DATE, MANAGER_ID, BSEQNO }, null, null, null, null, INSERT_TIME + " DESC");
		// An empty result leaves moveToFirst false, so an empty list is returned; column indexes
		// are looked up once, before the loop.
		if (c.moveToFirst()) {
			final int indexNo = c.getColumnIndex(NO);
			final int indexType = c.getColumnIndex(TYPE);
			final int indexSchoolNo = c.getColumnIndex(SCHOOL_NO);
			final int indexMsg = c.getColumnIndex(MSG);
			final int indexDate = c.getColumnIndex(DATE);
			final int indexManagerId = c.getColumnIndex(MANAGER_ID);
			final int indexBseqNo = c.getColumnIndex(BSEQNO);
			
			do {
				int no = c.getInt(indexNo);
				int type = c.getInt(indexType);
				String schoolno = c.getString(indexSchoolNo);
				String msg = c.getString(indexMsg);
				String date = c.getString(indexDate);
				String manager_id = c.getString(indexManagerId);
				String bseqno = c.getString(indexBseqNo);
	
				info.add(new Info(no, type, schoolno, msg, date,
						manager_id, bseqno));
			} while (c.moveToNext());
		}
		c.close();
		return info;
	}
	
	/** 특정 학번의 Info를 담은 ArrayList<Info>를 리턴, 최신순 */
	public ArrayList<Info> getInfoBySchoolNo(String schno) {
		ArrayList<Info> info = new ArrayList<Info>();
		Cursor c = db.query(TABLE_NAME, new String[] { NO, TYPE, SCHOOL_NO,
				MSG, DATE, MANAGER_ID, BSEQNO }, SCHOOL_NO + "=?", new String[] { String.valueOf(schno) }, null, null, INSERT_TIME + " DESC");
		if (c.moveToFirst()) {
			final int indexNo = c.getColumnIndex(NO);
			final int indexType = c.getColumnIndex(TYPE);
			final int indexSchoolNo = c.getColumnIndex(SCHOOL_NO);
			final int indexMsg = c.getColumnIndex(MSG);
			final int indexDate = c.getColumnIndex(DATE);
			final int indexManagerId = c.getColumnIndex(MANAGER_ID);
			final int indexBseqNo = c.getColumnIndex(BSEQNO);
			
			do {
				int no = c.getInt(indexNo);
				int type = c.getInt(indexType);
				String schoolno = c.getString(indexSchoolNo);
				String msg = c.getString(indexMsg);
				String date = c.getString(indexDate);
				String manager_id = c.getString(indexManagerId);
				String bseqno = c.getString(indexBseqNo);
	
				info.add(new Info(no, type, schoolno, msg, date,
						manager_id, bseqno));
			} while (c.moveToNext());
		}
		c.close();
		return info;
	}

	/** 특정 ID의 정보 변경 */
	public boolean updateInfo(Info i) {
		ContentValues cv = new ContentValues();
		cv.put(TYPE, i.getType());
		cv.put(SCHOOL_NO, i.getSchoolNo());
		cv.put(MSG, i.getMsg());
		cv.put(DATE, i.getDate());
		cv.put(MANAGER_ID, i.getManagerId());
		cv.put(BSEQNO, i.getBSeqNo());

		String[] params = new String[] { Integer.toString(i.getNo()) };
		// insert_time is not rewritten, so an updated notice keeps its place in the newest-first
		// lists.
		int result = db.update(TABLE_NAME, cv, "no=?", params);
		return result > 0 ? true : false;
	}

	// 특정 ID의 정보 삭제
	public boolean deleteInfo(int id) {
		String[] params = new String[] { Integer.toString(id) };
		// id is matched against the no column; an id with no row gives false.
		int result = db.delete(TABLE_NAME, "no=?", params);
		return result > 0 ? true : false;
	}
	
	// 특정 학번의 정보 삭제
		public boolean deleteSchoolNo(String schoolno) {
			String[] params = new String[] { schoolno };
			// Removes every notice of that school number at once.
			int result = db.delete(TABLE_NAME, "SchoolNo=?", params);
			return result > 0 ? true : false;
		}

	// Notice 테이블 정보 전체 삭제
	public boolean deleteAll() {
		// Returns false when the table was already empty, since no row was deleted.
		int result = db.delete(TABLE_NAME, null, null);
		return result > 0 ? true : false;
	}
}
