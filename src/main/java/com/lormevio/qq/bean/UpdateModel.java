package com.lormevio.qq.bean;

/**
 * The app configuration and the latest version; names keep the server's spelling.
 */
public class UpdateModel {

    private String App_Client_Id;
    private String websiteAddress;
    private String customerServiceWindow;
    private String pop;
    private String electronicUrl;
    private String chessCardUrl;
    private String relaxationUrl;
    private String fruitSlotUrl;
    private String bigWheelLotteryUrl;
    private String benz_bmw_url;
    private String wsUrl;
    private String MINIO_SERVER;
    private String MINIO_ACCESSKEY;
    private String MINIO_SECRETKEY;
    private String androidVersionCode;
    private String androidVersionUpdateContent;
    private String androidForceUpdateFlag;
    private String androidDownloadPath;
    private String Agent_Rule;

    public String getApp_Client_Id() {
        return App_Client_Id;
    }

    public String getWebsiteAddress() {
        return websiteAddress;
    }

    public String getCustomerServiceWindow() {
        return customerServiceWindow;
    }

    public String getPop() {
        return pop;
    }

    public String getElectronicUrl() {
        return electronicUrl;
    }

    public String getChessCardUrl() {
        return chessCardUrl;
    }

    public String getRelaxationUrl() {
        return relaxationUrl;
    }

    public String getFruitSlotUrl() {
        return fruitSlotUrl;
    }

    public String getBigWheelLotteryUrl() {
        return bigWheelLotteryUrl;
    }

    public String getBenz_bmw_url() {
        return benz_bmw_url;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public String getMINIO_SERVER() {
        return MINIO_SERVER;
    }

    public String getMINIO_ACCESSKEY() {
        return MINIO_ACCESSKEY;
    }

    public String getMINIO_SECRETKEY() {
        return MINIO_SECRETKEY;
    }

    public String getAndroidVersionCode() {
        return androidVersionCode;
    }

    public String getAndroidVersionUpdateContent() {
        return androidVersionUpdateContent;
    }

    public String getAndroidForceUpdateFlag() {
        return androidForceUpdateFlag;
    }

    public String getAndroidDownloadPath() {
        return androidDownloadPath;
    }

    public String getAgent_Rule() {
        return Agent_Rule;
    }

    public void setApp_Client_Id(String App_Client_Id) {
        this.App_Client_Id = App_Client_Id;
    }

    public void setWebsiteAddress(String websiteAddress) {
        this.websiteAddress = websiteAddress;
    }

    public void setCustomerServiceWindow(String customerServiceWindow) {
        this.customerServiceWindow = customerServiceWindow;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public void setElectronicUrl(String electronicUrl) {
        this.electronicUrl = electronicUrl;
    }

    public void setChessCardUrl(String chessCardUrl) {
        this.chessCardUrl = chessCardUrl;
    }

    public void setRelaxationUrl(String relaxationUrl) {
        this.relaxationUrl = relaxationUrl;
    }

    public void setFruitSlotUrl(String fruitSlotUrl) {
        this.fruitSlotUrl = fruitSlotUrl;
    }

    public void setBigWheelLotteryUrl(String bigWheelLotteryUrl) {
        this.bigWheelLotteryUrl = bigWheelLotteryUrl;
    }

    public void setBenz_bmw_url(String benz_bmw_url) {
        this.benz_bmw_url = benz_bmw_url;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }

    public void setMINIO_SERVER(String MINIO_SERVER) {
        this.MINIO_SERVER = MINIO_SERVER;
    }

    public void setMINIO_ACCESSKEY(String MINIO_ACCESSKEY) {
        this.MINIO_ACCESSKEY = MINIO_ACCESSKEY;
    }

    public void setMINIO_SECRETKEY(String MINIO_SECRETKEY) {
        this.MINIO_SECRETKEY = MINIO_SECRETKEY;
    }

    public void setAndroidVersionCode(String androidVersionCode) {
        this.androidVersionCode = androidVersionCode;
    }

    public void setAndroidVersionUpdateContent(String androidVersionUpdateContent) {
        this.androidVersionUpdateContent = androidVersionUpdateContent;
    }

    public void setAndroidForceUpdateFlag(String androidForceUpdateFlag) {
        this.androidForceUpdateFlag = androidForceUpdateFlag;
    }

    public void setAndroidDownloadPath(String androidDownloadPath) {
        this.androidDownloadPath = androidDownloadPath;
    }

    public void setAgent_Rule(String Agent_Rule) {
        this.Agent_Rule = Agent_Rule;
    }
}
