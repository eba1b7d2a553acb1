/*
 * Appends a ContactInfo's superior and subordinate contacts to a caller-supplied list and returns
 * that same list. Each non-empty group is preceded by a new header entry with type 7 or 8 and a
 * nick from InviteLabels. Every appended contact has its type overwritten to 3, so the entities
 * held by contactInfo are changed in place.
 */
package com.lormevio.qq.tools;

import com.ralvero.common.bean.ContractorEntity;
import com.lormevio.qq.bean.ContactInfo;
import com.lormevio.qq.core.InviteLabels;

import java.util.List;

public class ContactListBuilder {
    /**
     * baseList must be mutable; it is changed and returned rather than copied. Both getters on
     * contactInfo must return non-null lists.
     */
    public static List<ContractorEntity> buildContactList(ContactInfo contactInfo, List<ContractorEntity> baseList) {
        List<ContractorEntity> supList = contactInfo.getSuperior();
        List<ContractorEntity> subList = contactInfo.getSubordinate();
        // An empty group adds neither a header nor members.
        if (supList.size() > 0) {
            // 添加上级分组标签
            ContractorEntity label = new ContractorEntity();
            label.setType(7);
            label.setNick(InviteLabels.inviteFriendLabel);
            baseList.add(label);

            // Read after the header is added, so for a base list of 2 entries the header lands at
            // index 2 and the superiors start at 3.
            int insertPosition = baseList.size();
            baseList.addAll(supList);

            // 标记每个元素类型
            for (int i = 0; i < supList.size(); i++) {
                // addAll stores the same object references, so setting the type here also changes
                // the entity inside contactInfo.
                ContractorEntity entity = baseList.get(insertPosition + i);
                entity.setType(3);
            }
        }

        if (subList.size() > 0) {
            // 添加下级分组标签
            ContractorEntity label = new ContractorEntity();
            label.setType(8);
            label.setNick(InviteLabels.invitedFriendLabel);
            baseList.add(label);

            int insertPosition = baseList.size();
            baseList.addAll(subList);

            for (int i = 0; i < subList.size(); i++) {
                ContractorEntity entity = baseList.get(insertPosition + i);
                entity.setType(3);
            }
        }

        return baseList;
    }
}
