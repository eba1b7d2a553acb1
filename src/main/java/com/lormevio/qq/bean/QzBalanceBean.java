package com.lormevio.qq.bean;

import java.math.BigDecimal;

/**
 * The balance shown in a rob-the-banker room.
 */
public class QzBalanceBean {

    private BigDecimal balance;
    private BigDecimal frozenMoney;

    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getFrozenMoney() {
        return frozenMoney;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setFrozenMoney(BigDecimal frozenMoney) {
        this.frozenMoney = frozenMoney;
    }
}
