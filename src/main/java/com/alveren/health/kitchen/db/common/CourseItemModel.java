/*
 * ORMLite-mapped row of the courseitem table, with integer id, pid and tid, a title, and a context
 * column stored as bytes and turned into text on read.
 */
package com.alveren.health.kitchen.db.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "courseitem")
public class CourseItemModel {
	/**
	 * Constants repeat the annotated column names, so code referring to them follows the table
	 * layout.
	 */
	public static final String FILED_ID = "id";
	public static final String FILED_TITLE = "title";
	public static final String FILED_CONTEXT = "context";
	public static final String FILED_PID = "pid";
	public static final String FILED_TID = "tid";


	@DatabaseField(columnName = "id")
	private Integer id;
	@DatabaseField(columnName = "pid")
	private Integer pid;
	@DatabaseField(columnName = "tid")
	private Integer tid;
	@DatabaseField(columnName = "title")
	private String title;
	private String context;
	@DatabaseField(columnName = "context",dataType=DataType.BYTE_ARRAY)
	private byte[] byte_context;
	
	public byte[] getByte_context() {
		return byte_context;
	}

	public void setByte_context(byte[] byte_context) {
		this.byte_context = byte_context;
	}

	public Integer getPid() {
		return pid;
	}

	public void setPid(Integer pid) {
		this.pid = pid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Each call decodes byte_context with the platform default charset and caches it in context;
	 * with null bytes it returns the previous cached value.
	 */
	public String getContext() {
		if (byte_context != null) {
			context = new String(byte_context);
		}
		return context;
	}

	public Integer getTid() {
		return tid;
	}

	public void setTid(Integer tid) {
		this.tid = tid;
	}
	
}
