/*
 * Maps one row of the healthcondition table, where the long texts are BYTE_ARRAY columns. Each
 * text getter turns its byte field into a String when bytes are present and caches it in a plain
 * field that OrmLite does not map; without bytes it returns that field as it stands.
 */
package com.alveren.health.kitchen.db.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 健康/常见病例: one row of the "healthcondition" table, laid out as CourseInstro.
 */
@DatabaseTable(tableName = "healthcondition")
public class HealthConditionModel implements Serializable {

	@DatabaseField(columnName = "id")
	private Integer id;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "pic")
	private String pic;
	/**
	 * Not a column; only getContext fills it.
	 */
	private String context;
	@DatabaseField(columnName = "context",dataType=DataType.BYTE_ARRAY)
	private byte[] context_byte;

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPic() {
		return pic;
	}

	public String getContext() {
		// Decodes anew on each call, with the platform's default charset.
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

	private String whereas_context;
	@DatabaseField(columnName = "whereas_context",dataType=DataType.BYTE_ARRAY)
	private byte[] whereas_context_byte;
	private String whereas_1;
	/**
	 * whereas_1 holds the whereas_recommendfood column and whereas_2 the whereas_recommendcourse
	 * column.
	 */
	@DatabaseField(columnName = "whereas_recommendfood",dataType=DataType.BYTE_ARRAY)
	private byte[] whereas_1_byte;
	private String whereas_2;
	@DatabaseField(columnName = "whereas_recommendcourse",dataType=DataType.BYTE_ARRAY)
	private byte[] whereas_2_byte;

}
