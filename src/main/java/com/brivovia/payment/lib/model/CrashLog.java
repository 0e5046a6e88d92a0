/*
 * Holds one t_CrashLog row in memory: id maps to crashLogId, isUpload to the upload flag column,
 * and logDetail and externInfo to the text columns.
 */
package com.brivovia.payment.lib.model;

/**
 * One row of t_CrashLog.
 */
public class CrashLog {
    public int id;
    public int isUpload;
    public String logDetail;
    public String externInfo;

    public CrashLog(int id, int isUpload, String logDetail, String externInfo) {
        this.id = id;
        this.isUpload = isUpload;
        this.logDetail = logDetail;
        this.externInfo = externInfo;
    }
}
