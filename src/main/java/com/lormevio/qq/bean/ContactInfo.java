/*
 * Groups the user's contacts into three lists of ContractorEntity records, filled through the
 * setters; any list the reply leaves out stays null.
 */
package com.lormevio.qq.bean;

import com.ralvero.common.bean.ContractorEntity;

import java.util.List;

/**
 * All contacts of the user: superiors, subordinates and service staff.
 */
public class ContactInfo {

    /**
     * Each getter returns the stored list itself, so changes a caller makes to it show in this
     * object.
     */
    private List<ContractorEntity> superior;
    private List<ContractorEntity> subordinate;
    private List<ContractorEntity> serviceMembers;

    public List<ContractorEntity> getSuperior() {
        return superior;
    }

    public List<ContractorEntity> getSubordinate() {
        return subordinate;
    }

    public List<ContractorEntity> getServiceMembers() {
        return serviceMembers;
    }

    public void setSuperior(List<ContractorEntity> superior) {
        this.superior = superior;
    }

    public void setSubordinate(List<ContractorEntity> subordinate) {
        this.subordinate = subordinate;
    }

    public void setServiceMembers(List<ContractorEntity> serviceMembers) {
        this.serviceMembers = serviceMembers;
    }
}
