package com.lormevio.qq.bean;

/**
 * A reward paid in two steps.
 */
public class RewardTwo {

    private MoneyBean money;

    public MoneyBean getMoney() {
        return money;
    }

    public void setMoney(MoneyBean money) {
        this.money = money;
    }

    public static class MoneyBean {

        private String first;
        private String two;

        public String getFirst() {
            return first;
        }

        public String getTwo() {
            return two;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public void setTwo(String two) {
            this.two = two;
        }
    }
}
