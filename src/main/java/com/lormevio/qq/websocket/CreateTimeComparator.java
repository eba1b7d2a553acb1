/*
 * Sorts WebSendMessage objects by ascending creation time. The Comparator is raw, so each argument
 * is cast. If the cast or the comparison throws, the exception is printed and -1 is returned.
 */
package com.lormevio.qq.websocket;

import com.lormevio.qq.database.WebSendMessage;

import java.util.Comparator;

public class CreateTimeComparator implements Comparator {

    public CreateTimeComparator() {
    }

    @Override
    public int compare(Object o1, Object o2) {
        try {
            WebSendMessage webReiveMessage1 = (WebSendMessage) o1;
            WebSendMessage webReiveMessage2 = (WebSendMessage) o2;
            // Uses relational tests, so the result is only ever -1, 0 or 1.
            if (webReiveMessage1.getCreateTime() > webReiveMessage2.getCreateTime()) {
                return 1;
            } else if (webReiveMessage1.getCreateTime() < webReiveMessage2.getCreateTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
