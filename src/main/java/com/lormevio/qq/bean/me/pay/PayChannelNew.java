/*
 * Gathers every pay channel the app shows: official channels with their accounts, third-party
 * channels with their pages, the recommended channel configs and the pay rule text. All parts
 * implement Serializable, so the whole tree can be written to the disk cache, and toString renders
 * the tree as JSON through fastjson.
 */
package com.lormevio.qq.bean.me.pay;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All pay channels; kept in the disk cache, so every part is Serializable.
 */
public class PayChannelNew implements Serializable {

    private ArrayList<OfficeCInfo> officeChanels;
    private List<ThirdpartyCInfo> thirdpartyChanels;
    private List<PaySkConfigsBean> skConfigs;
    private String payRule;

    public ArrayList<OfficeCInfo> getOfficeChanels() {
        return officeChanels;
    }

    public List<ThirdpartyCInfo> getThirdpartyChanels() {
        return thirdpartyChanels;
    }

    public List<PaySkConfigsBean> getSkConfigs() {
        return skConfigs;
    }

    public String getPayRule() {
        return payRule;
    }

    public void setOfficeChanels(ArrayList<OfficeCInfo> officeChanels) {
        this.officeChanels = officeChanels;
    }

    public void setThirdpartyChanels(List<ThirdpartyCInfo> thirdpartyChanels) {
        this.thirdpartyChanels = thirdpartyChanels;
    }

    public void setSkConfigs(List<PaySkConfigsBean> skConfigs) {
        this.skConfigs = skConfigs;
    }

    public void setPayRule(String payRule) {
        this.payRule = payRule;
    }

    /**
     * The content as JSON, so two replies compare equal by their text when nothing changed.
     */
    @Override
    public String toString() {
        // fastjson builds the text from the getters, so a field with no getter takes no part in
        // the comparison.
        return JSON.toJSONString(this);
    }

    /**
     * A third-party channel kind and its pay pages.
     */
    public static class ThirdpartyCInfo implements Serializable {

        /**
         * Reuses OfficeCInfo.TypeBean for the channel kind; ThirdpartyCInfo is only Serializable,
         * not Parcelable like the other pay classes.
         */
        private OfficeCInfo.TypeBean type;
        private ArrayList<ThirdpartyCList> detailList;

        public OfficeCInfo.TypeBean getType() {
            return type;
        }

        public ArrayList<ThirdpartyCList> getDetailList() {
            return detailList;
        }

        public void setType(OfficeCInfo.TypeBean type) {
            this.type = type;
        }

        public void setDetailList(ArrayList<ThirdpartyCList> detailList) {
            this.detailList = detailList;
        }
    }
}
