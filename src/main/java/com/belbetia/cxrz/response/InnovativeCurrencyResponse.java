/*
 * Plain holder for four long counters: income, expenditure, total points and total experience.
 * Each counter reads 0 until it is set. No field is derived from another, so the class does not
 * check that the totals agree with income minus expenditure.
 */
package com.belbetia.cxrz.response;

/**
 * 创新币
 */
public class InnovativeCurrencyResponse {

    private long income;//收入
    private long expenditure;//支出
    private long myIntegration;//总的积分
    private long userExperience;//总的经验

    public long getIncome() {
        return income;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public long getExpenditure() {
        return expenditure;
    }

    public void setExpenditure(long expenditure) {
        this.expenditure = expenditure;
    }

    public long getMyIntegration() {
        return myIntegration;
    }

    public void setMyIntegration(long myIntegration) {
        this.myIntegration = myIntegration;
    }

    public long getUserExperience() {
        return userExperience;
    }

    public void setUserExperience(long userExperience) {
        this.userExperience = userExperience;
    }

    @Override
    public String toString() {
        // Includes all four counters, so a logged instance shows the object's full state.
        return "InnovativeCurrencyResponse{" +
                "income=" + income +
                ", expenditure=" + expenditure +
                ", myIntegration=" + myIntegration +
                ", userExperience=" + userExperience +
                '}';
    }
}
