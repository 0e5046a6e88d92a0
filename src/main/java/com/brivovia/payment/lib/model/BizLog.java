/*
 * A plain holder for one row's five columns, all public and set once by the constructor in
 * parameter order; nothing here validates or converts them.
 */
package com.brivovia.payment.lib.model;

/**
 * One row of t_BizAndSysLog.
 */
public class BizLog {
    public int id;
    public int isUpload;
    public String logDetail;
    public String logType;
    public String externInfo;

    public BizLog(int id, int isUpload, String logDetail, String logType, String externInfo) {
        this.id = id;
        this.isUpload = isUpload;
        this.logDetail = logDetail;
        this.logType = logType;
        this.externInfo = externInfo;
    }
}
