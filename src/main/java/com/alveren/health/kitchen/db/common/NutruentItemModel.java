/*
 * Maps one row of the nutrientitem table through ORMLite, where the context column arrives as a
 * byte array and getContext converts it to a String when asked, and the remaining columns are
 * ordinary fields.
 */
package com.alveren.health.kitchen.db.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 营养素典
 *
 */
@DatabaseTable(tableName = "nutrientitem")
public class NutruentItemModel {
    /**
     * Used as the column names in the annotations below, so editing one remaps its field to
     * another column.
     */
    public static final String FILED_CONTEXT = "context";
    public static final String FILED_PID = "pid";
    public static final String FILED_TITLE = "title";
    public static final String FILED_TID = "tid";
    public static final String FILED_ID = "id";

    /**
     * Binary column whose bytes are kept untouched until getContext decodes them.
     */
    @DatabaseField(columnName = FILED_CONTEXT, dataType = DataType.BYTE_ARRAY)
    private byte[] byte_context;
    @DatabaseField(columnName = FILED_PID)
    private Integer pid;
    @DatabaseField(columnName = FILED_TITLE)
    private String title;
    @DatabaseField(columnName = FILED_ID)
    private Integer id;
    @DatabaseField(columnName = FILED_TID)
    private Integer tid;

    /**
     * Unmapped cache for the decoded text; only getContext writes it.
     */
    private String context;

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

    public String getContext() {
        // Re-decodes with the default charset on every call; with null bytes the older cached
        // value is returned, which is null until a decode has happened.
        if (null != byte_context) {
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
