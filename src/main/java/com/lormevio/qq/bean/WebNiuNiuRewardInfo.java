/*
 * Plain data holder for one record: two money amounts as doubles, a set of int ids and counters,
 * ten numbered handicap values, a user name and avatar string and one boolean, each with its own
 * getter and setter. It implements Serializable so it can travel through Java serialization.
 * Because no serialVersionUID is declared, Java derives the stream version from the class members,
 * so adding, removing or retyping a field makes earlier serialized copies unreadable. No method
 * does any calculation.
 */
package com.lormevio.qq.bean;

import java.io.Serializable;

public class WebNiuNiuRewardInfo implements Serializable {

    private int id;
    /**
     * money and preMoney are the only floating-point fields, while bankWin, playerWin, serviceFee
     * and bankScore are ints and hold no fractional part.
     */
    private double money;
    private double preMoney;
    private int userId;
    /**
     * Ids are ints, so an unset id reads 0 and cannot be told apart from a real id of 0.
     */
    private int groupId;
    private int bankWin;
    private int playerWin;
    private int serviceFee;
    /**
     * The ten handicap fields are separate ints numbered 0 to 9, not an array, so code that needs
     * one by index must map the number to the matching getter or setter itself.
     */
    private int handicap0;
    private int handicap1;
    private int handicap2;
    private int handicap3;
    private int handicap4;
    private int handicap5;
    private int handicap6;
    private int handicap7;
    private int handicap8;
    private int handicap9;
    private String userName;
    private String userAvatar;
    /**
     * Keep the spelling groupOnwerId, because its getter and setter carry it and Java
     * serialization matches fields by name.
     */
    private int groupOnwerId;
    private int bankScore;
    /**
     * Stays false until setOverFlag(true) is called.
     */
    private boolean overFlag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getPreMoney() {
        return preMoney;
    }

    public void setPreMoney(double preMoney) {
        this.preMoney = preMoney;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getBankWin() {
        return bankWin;
    }

    public void setBankWin(int bankWin) {
        this.bankWin = bankWin;
    }

    public int getPlayerWin() {
        return playerWin;
    }

    public void setPlayerWin(int playerWin) {
        this.playerWin = playerWin;
    }

    public int getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(int serviceFee) {
        this.serviceFee = serviceFee;
    }

    public int getHandicap0() {
        return handicap0;
    }

    public void setHandicap0(int handicap0) {
        this.handicap0 = handicap0;
    }

    public int getHandicap1() {
        return handicap1;
    }

    public void setHandicap1(int handicap1) {
        this.handicap1 = handicap1;
    }

    public int getHandicap2() {
        return handicap2;
    }

    public void setHandicap2(int handicap2) {
        this.handicap2 = handicap2;
    }

    public int getHandicap3() {
        return handicap3;
    }

    public void setHandicap3(int handicap3) {
        this.handicap3 = handicap3;
    }

    public int getHandicap4() {
        return handicap4;
    }

    public void setHandicap4(int handicap4) {
        this.handicap4 = handicap4;
    }

    public int getHandicap5() {
        return handicap5;
    }

    public void setHandicap5(int handicap5) {
        this.handicap5 = handicap5;
    }

    public int getHandicap6() {
        return handicap6;
    }

    public void setHandicap6(int handicap6) {
        this.handicap6 = handicap6;
    }

    public int getHandicap7() {
        return handicap7;
    }

    public void setHandicap7(int handicap7) {
        this.handicap7 = handicap7;
    }

    public int getHandicap8() {
        return handicap8;
    }

    public void setHandicap8(int handicap8) {
        this.handicap8 = handicap8;
    }

    public int getHandicap9() {
        return handicap9;
    }

    public void setHandicap9(int handicap9) {
        this.handicap9 = handicap9;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getGroupOnwerId() {
        return groupOnwerId;
    }

    public void setGroupOnwerId(int groupOnwerId) {
        this.groupOnwerId = groupOnwerId;
    }

    public int getBankScore() {
        return bankScore;
    }

    public void setBankScore(int bankScore) {
        this.bankScore = bankScore;
    }

    public boolean isOverFlag() {
        return overFlag;
    }

    public void setOverFlag(boolean overFlag) {
        this.overFlag = overFlag;
    }
}
