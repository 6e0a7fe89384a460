/*
 * Holds one user's points summary: a temporary total, two permanent totals, a balance, a rank for
 * each of the three totals, a count of people, and an intro text for the ranking. Every numeric
 * field is a long that defaults to 0, so the getters cannot tell an unset rank apart from a rank
 * of 0.
 */
package com.belbetia.cxrz.three.response;

public class MyIntegralResponse {
    private String userName;
    private long temporaryIntegral;
    private long innovatePermanentIntegral;
    private long comprehensivePermanentIntegral;
    private long balance;
    private long temporaryRank;
    private long innovateRank;
    private long comprehensiveRank;
    private long totalPersonCount;
    /**
     * Text returned as stored; null if it was never set.
     */
    private String rankingIntro;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTemporaryIntegral() {
        return temporaryIntegral;
    }

    public void setTemporaryIntegral(long temporaryIntegral) {
        this.temporaryIntegral = temporaryIntegral;
    }

    public long getInnovatePermanentIntegral() {
        return innovatePermanentIntegral;
    }

    public void setInnovatePermanentIntegral(long innovatePermanentIntegral) {
        this.innovatePermanentIntegral = innovatePermanentIntegral;
    }

    public long getComprehensivePermanentIntegral() {
        return comprehensivePermanentIntegral;
    }

    public void setComprehensivePermanentIntegral(long comprehensivePermanentIntegral) {
        this.comprehensivePermanentIntegral = comprehensivePermanentIntegral;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getTemporaryRank() {
        return temporaryRank;
    }

    public void setTemporaryRank(long temporaryRank) {
        this.temporaryRank = temporaryRank;
    }

    public long getInnovateRank() {
        return innovateRank;
    }

    public void setInnovateRank(long innovateRank) {
        this.innovateRank = innovateRank;
    }

    public long getComprehensiveRank() {
        return comprehensiveRank;
    }

    public void setComprehensiveRank(long comprehensiveRank) {
        this.comprehensiveRank = comprehensiveRank;
    }

    public long getTotalPersonCount() {
        return totalPersonCount;
    }

    public void setTotalPersonCount(long totalPersonCount) {
        this.totalPersonCount = totalPersonCount;
    }

    public String getRankingIntro() {
        return rankingIntro;
    }

    public void setRankingIntro(String rankingIntro) {
        this.rankingIntro = rankingIntro;
    }
}
