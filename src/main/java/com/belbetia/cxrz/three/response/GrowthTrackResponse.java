/*
 * Holds one growth-track record: the rule and account it belongs to, the user, what operation was
 * done, in which module and dimension, the score change, and the resulting balance and ledger
 * total, with creation and update times stored as long values. Every field is read and written
 * through plain getters and setters with no checks, so the record holds whatever a caller or
 * mapper puts in it.
 */
package com.belbetia.cxrz.three.response;

public class GrowthTrackResponse {
    //规则id
    private String id;
    //账户id
    private String accumulateId;
    //用户ID
    private String userId;
    //操作类型
    private int operationType;
    //操作名称
    private String operationName;
    //操作模块
    private String operationModule;
    //操作维度
    private int operationDimension;
    //变动中文名
    private String nativeName;
    //积分数量
    private int score;
    //余额
    private int balance;
    //总账
    private int generalLedger;
    //创建时间
    private long createDateApp;

    //更新时间
    private long updateDateApp;

    /**
     * Builds a partial record holding only an operation name and a creation time; every other
     * field keeps its default of null or 0.
     */
    public GrowthTrackResponse(String operationName, long createDateApp) {
        this.operationName = operationName;
        this.createDateApp = createDateApp;
    }



    /**
     * Not set by either constructor; it is filled only through setUserName.
     */
    private String userName;


    /**
     * Leaves every field at null or 0, for code that fills the record through its setters.
     */
    public GrowthTrackResponse() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccumulateId() {
        return accumulateId;
    }

    public void setAccumulateId(String accumulateId) {
        this.accumulateId = accumulateId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getOperationModule() {
        return operationModule;
    }

    public void setOperationModule(String operationModule) {
        this.operationModule = operationModule;
    }

    public int getOperationDimension() {
        return operationDimension;
    }

    public void setOperationDimension(int operationDimension) {
        this.operationDimension = operationDimension;
    }

    public String getNativeName() {
        return nativeName;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getGeneralLedger() {
        return generalLedger;
    }

    public void setGeneralLedger(int generalLedger) {
        this.generalLedger = generalLedger;
    }

    /**
     * Returned exactly as stored; no unit or time-zone conversion is done here.
     */
    public long getCreateDateApp() {
        return createDateApp;
    }

    public void setCreateDateApp(long createDateApp) {
        this.createDateApp = createDateApp;
    }

    public long getUpdateDateApp() {
        return updateDateApp;
    }

    public void setUpdateDateApp(long updateDateApp) {
        this.updateDateApp = updateDateApp;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
