package com.lormevio.qq.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A red packet and who grabbed it; kept in the disk cache once the packet is over.
 */
public class RespRedpacketDetail implements Serializable {

    private SkRedbonusModel detail;
    private List<SkRedbonusGrabModel> skRedbonusGrabModels;

    public SkRedbonusModel getDetail() {
        return detail;
    }

    public List<SkRedbonusGrabModel> getSkRedbonusGrabModels() {
        return skRedbonusGrabModels;
    }

    public void setDetail(SkRedbonusModel detail) {
        this.detail = detail;
    }

    public void setSkRedbonusGrabModels(List<SkRedbonusGrabModel> skRedbonusGrabModels) {
        this.skRedbonusGrabModels = skRedbonusGrabModels;
    }
}
