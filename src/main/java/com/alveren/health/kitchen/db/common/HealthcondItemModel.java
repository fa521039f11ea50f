/*
 * Maps one row of the healthconditem table through ORMLite, keeping the context column as raw
 * bytes and decoding them into text only when getContext is called, while the other columns map
 * directly to fields.
 */
package com.alveren.health.kitchen.db.common;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 健康/常见病例
 *
 */
@DatabaseTable(tableName = "healthconditem")
public class HealthcondItemModel {
    /**
     * Shared by the column annotations below, so a rename here moves the field to a different
     * column.
     */
    public static final String FILED_CONTEXT = "context";
    public static final String FILED_PID = "pid";
    public static final String FILED_TITLE = "title";
    public static final String FILED_TID = "tid";
    public static final String FILED_ID = "id";

    /**
     * Read from the binary column as-is; nothing is decoded until getContext runs.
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
     * No annotation, so ORMLite neither fills nor saves it; it only holds the result of the last
     * decode.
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
        // Each call builds a fresh String from the bytes using the default charset; with null
        // bytes the previously cached value, null at first, comes back.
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
