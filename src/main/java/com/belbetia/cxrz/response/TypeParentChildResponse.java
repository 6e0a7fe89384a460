/*
 * Stores one record made of identifying strings (id, pid, pids, name, type), int fields for level,
 * scores and weights, and a list of ParentAnswerResponse items. No constructor is declared, so a
 * new instance starts with its int fields at 0 and its strings and list null until the setters
 * run. The class only stores and returns values. Nothing here checks the weights, compares
 * firstScore with limitScore, or reads the list contents.
 */
package com.belbetia.cxrz.response;

import java.util.List;

public class TypeParentChildResponse {

    private String id;
    private String pid;
    private int level;
    private String pids;
    private String name;
    private int firstScore;
    private int admWeight;
    private int tecWeight;
    private int skillWeight;
    private String type;
    private int limitScore;


    /**
     * getList returns this same list object, not a copy, so changes made through it show up in
     * this record and in toString. The field stays null until setList is called, so callers must
     * check for null before iterating.
     */
    private List<ParentAnswerResponse> list;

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

    public List<ParentAnswerResponse> getList() {
        return list;
    }

    public void setList(List<ParentAnswerResponse> list) {
        this.list = list;
    }

    /**
     * Builds a one-line dump of every field, with string fields in single quotes and ints and the
     * list bare. A null list prints as null, while a non-null list prints through the list's own
     * toString, which calls toString on each ParentAnswerResponse element.
     */
    @Override
    public String toString() {
        return "TypeParentChildResponse{" +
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
