/*
 * Wraps the list of lines found under router; the list stays null until it is set.
 */
package com.lormevio.qq.bean.common;

import java.util.List;

/**
 * The server lines file.
 */
public class IpSelectBean {

    private List<IpSelectListBean> router;

    public List<IpSelectListBean> getRouter() {
        return router;
    }

    public void setRouter(List<IpSelectListBean> router) {
        this.router = router;
    }
}
