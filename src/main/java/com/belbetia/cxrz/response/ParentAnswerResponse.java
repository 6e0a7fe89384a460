/*
 * Data holder for a parent-level entry in a scoring tree. It holds its own id, a parent id, a
 * level and a pids string, a title, the total score, three weights, a type code, an experience
 * limit and a list of ChildAnswerResponse children. Nothing here links the children back to this
 * object or checks the ids, so the tree takes whatever shape the code that fills it supplies. It
 * implements neither Serializable nor Parcelable, so it cannot be put whole into an Intent extra.
 */
package com.belbetia.cxrz.response;

import java.util.List;

public class ParentAnswerResponse
        {
    private String id;
    private String pid;
    private int level;
    private String pids;
    private String name;
    private String typeName;//解析大标题
    /**
     * The score and the three weights are plain ints; this class never combines them, so any
     * weighting arithmetic happens in the caller.
     */
    private int firstScore;//题目总分
    private int admWeight;
    private int tecWeight;
    private int skillWeight;
    /**
     * Kept as a String, so checks against the 1 and 2 codes must compare text, not ints.
     */
    private String type; //1-》积分  2-》总解析
    private int limitScore;//获取经验条限制

    public List<ChildAnswerResponse> getList() {
        return list;
    }

    public void setList(List<ChildAnswerResponse> list) {
        this.list = list;
    }

    /**
     * Declared after its accessors. It stays null until setList runs, so callers must null-check
     * it before iterating.
     */
    private List<ChildAnswerResponse> list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPids() {
        return pids;
    }

    public void setPids(String pids) {
        this.pids = pids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getFirstScore() {
        return firstScore;
    }

    public void setFirstScore(int firstScore) {
        this.firstScore = firstScore;
    }

    public int getAdmWeight() {
        return admWeight;
    }

    public void setAdmWeight(int admWeight) {
        this.admWeight = admWeight;
    }

    public int getTecWeight() {
        return tecWeight;
    }

    public void setTecWeight(int tecWeight) {
        this.tecWeight = tecWeight;
    }

    public int getSkillWeight() {
        return skillWeight;
    }

    public void setSkillWeight(int skillWeight) {
        this.skillWeight = skillWeight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLimitScore() {
        return limitScore;
    }

    public void setLimitScore(int limitScore) {
        this.limitScore = limitScore;
    }

    @Override
    public String toString() {
        // Each child is printed through its own toString, so the output grows with the size of the
        // list.
        return "ParentAnswerResponse{" +
                "id='" + id + '\'' +
                ", pid='" + pid + '\'' +
                ", level=" + level +
                ", pids='" + pids + '\'' +
                ", name='" + name + '\'' +
                ", firstScore=" + firstScore +
                ", admWeight=" + admWeight +
                ", tecWeight=" + tecWeight +
                ", skillWeight=" + skillWeight +
                ", type='" + type + '\'' +
                ", limitScore=" + limitScore +
                ", list=" + list +
                '}';
    }
}
