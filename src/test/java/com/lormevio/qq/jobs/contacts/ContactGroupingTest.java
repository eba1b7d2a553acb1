/*
 * Checks how ContactListBuilder.buildContactList turns a ContactInfo's superiors and subordinates
 * into one flat row list, with no server or screen involved. Friends carry only a nick, and each
 * list is written as one "type:nick" string so a whole list is compared at once.
 */
package com.lormevio.qq.jobs.contacts;

import static org.junit.Assert.assertEquals;

import com.lormevio.qq.bean.ContactInfo;
import com.lormevio.qq.tools.ContactListBuilder;
import com.ralvero.common.bean.ContractorEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The friends tab's rows: who invited me, then whom I invited, each under its header; empty groups get none. */
public class ContactGroupingTest {

    private static ContractorEntity friend(String nick) {
        ContractorEntity entity = new ContractorEntity();
        entity.setNick(nick);
        return entity;
    }

    /**
     * Each row becomes "type:nick" and rows are joined by spaces, e.g. "7:邀请我的好友 3:阿福"; a header
     * row carries its title as its nick, and friend rows have type 3.
     */
    private static String rows(List<ContractorEntity> list) {
        StringBuilder rows = new StringBuilder();
        for (ContractorEntity entity : list) {
            rows.append(entity.getType()).append(':').append(entity.getNick()).append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void superiorsThenSubordinatesUnderTheirHeaders() {
        ContactInfo info = new ContactInfo();
        info.setSuperior(new ArrayList<>(Arrays.asList(friend("阿福"))));
        info.setSubordinate(new ArrayList<>(Arrays.asList(friend("小兰"), friend("大壮"))));
        assertEquals("7:邀请我的好友 3:阿福 8:我邀请的好友 3:小兰 3:大壮",
                rows(ContactListBuilder.buildContactList(info, new ArrayList<>())));

        // With no superiors left, the list must start straight at the type 8 header, with no empty
        // type 7 header before it.
        info.setSuperior(new ArrayList<>());
        assertEquals("8:我邀请的好友 3:小兰 3:大壮", rows(ContactListBuilder.buildContactList(info, new ArrayList<>())));
    }
}
