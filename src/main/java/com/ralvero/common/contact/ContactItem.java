package com.ralvero.common.contact;

import com.ralvero.common.bean.ContractorEntity;

/**
 * A contact row: the name shown and the contact behind it.
 */
public class ContactItem {

    private String name;
    private ContractorEntity entity;

    public ContactItem(String name, ContractorEntity entity) {
        this.name = name;
        this.entity = entity;
    }

    public String getName() {
        return name;
    }

    public ContractorEntity getEntity() {
        return entity;
    }
}
