/*
 * ORMLite-mapped row of the calorie table, holding an id, a name, a picture string and four text
 * columns stored as byte arrays. ORMLite fills the annotated fields. The string getters then
 * decode each byte array into a cached String field on every call. The class is Serializable, so
 * the cached strings are serialized along with the byte arrays.
 */
package com.alveren.health.kitchen.db.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "calorie")
public class CalorieInstro implements Serializable {
	/**
	 * Column-name constants; each repeats a columnName used in an annotation below, so queries
	 * built from them stay in step with the mapping.
	 */
	public static final String FIELD_CONTEXT = "context";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_ID = "id";
	public static final String FIELD_PIC = "pic";
	public static final String FIELD_WHEREAS_CONTEXT = "whereas_context";
	public static final String FIELD_WHEREAS_1 = "whereas_loseweightfood";
	public static final String FIELD_WHEREAS_2 = "whereas_loseweightdrug";

	@DatabaseField(columnName = "id")
	private Integer id;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "pic")
	private String pic;
	/**
	 * Not annotated, so never persisted; it only holds the last string decoded by getContext.
	 */
	private String context;
	@DatabaseField(columnName = "context",dataType=DataType.BYTE_ARRAY)
	private byte[] context_byte;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * Decodes context_byte with the platform default charset on every call and caches the result.
	 * If the bytes are null it returns whatever was decoded earlier, or null if nothing was.
	 */
	public String getContext() {
		if (context_byte != null) {
			context = new String(context_byte);
		}
		return context;
	}

	public String getWhereas_context() {
		if (whereas_context_byte != null) {
			whereas_context = new String(whereas_context_byte);
		}
		return whereas_context;
	}
	public String getWhereas_1() {
		if (whereas_1_byte != null) {
			whereas_1 = new String(whereas_1_byte);
		}
		return whereas_1;
	}
	
	public String getWhereas_2() {
		if (whereas_2_byte != null) {
			whereas_2 = new String(whereas_2_byte);
		}
		return whereas_2;
	}
	
	public byte[] getContext_byte() {
		return context_byte;
	}

	public void setContext_byte(byte[] context_byte) {
		this.context_byte = context_byte;
	}

	public byte[] getWhereas_context_byte() {
		return whereas_context_byte;
	}

	public void setWhereas_context_byte(byte[] whereas_context_byte) {
		this.whereas_context_byte = whereas_context_byte;
	}

	public byte[] getWhereas_1_byte() {
		return whereas_1_byte;
	}

	public void setWhereas_1_byte(byte[] whereas_1_byte) {
		this.whereas_1_byte = whereas_1_byte;
	}

	public byte[] getWhereas_2_byte() {
		return whereas_2_byte;
	}

	public void setWhereas_2_byte(byte[] whereas_2_byte) {
		this.whereas_2_byte = whereas_2_byte;
	}

	/**
	 * Each string below is a decode cache for the byte-array column declared after it, filled by
	 * the matching getter.
	 */
	private String whereas_context;
	@DatabaseField(columnName = "whereas_context",dataType=DataType.BYTE_ARRAY)
	private byte[] whereas_context_byte;
	private String whereas_1;
	@DatabaseField(columnName = "whereas_loseweightfood",dataType=DataType.BYTE_ARRAY)
	private byte[] whereas_1_byte;
	private String whereas_2;
	@DatabaseField(columnName = "whereas_loseweightdrug",dataType=DataType.BYTE_ARRAY)
	private byte[] whereas_2_byte;

}
