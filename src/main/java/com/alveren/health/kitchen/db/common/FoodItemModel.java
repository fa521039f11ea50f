/*
 * Maps one row of the fooditem table through ORMLite, with plain fields for four columns and the
 * context column held as raw bytes that getContext turns into text on demand.
 */
package com.alveren.health.kitchen.db.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 食材典
 *
 */
@DatabaseTable(tableName = "fooditem")
public class FoodItemModel {
    /**
     * These strings also name the columns in the annotations below, so changing one changes the
     * column its field maps to.
     */
    public static final String FILED_CONTEXT = "context";
    public static final String FILED_PID = "pid";
    public static final String FILED_TITLE = "title";
    public static final String FILED_TID = "tid";
    public static final String FILED_ID = "id";

    /**
     * Stored as a binary column rather than text; getContext is the only place here that reads it
     * back as a String.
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
     * Not mapped to any column; it only caches the text last decoded by getContext.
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
        // Decodes with the platform default charset on every call; if the bytes are null, the
        // earlier cached text, initially null, is returned unchanged.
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
