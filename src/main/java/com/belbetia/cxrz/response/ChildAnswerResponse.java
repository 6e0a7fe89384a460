/*
 * Parcelable record of one item with five strings (id, pid, pids, name, type) and nine ints:
 * level, three weights, firstScore, limitScore, and the selected, score and totalScore values.
 * Those last three are the only fields with setters. The Parcel constructor and writeToParcel must
 * handle all fourteen fields in exactly the same order and types, or values land in the wrong
 * fields after transfer. CREATOR is the static field the platform looks up to rebuild instances.
 */
package com.belbetia.cxrz.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 自评题目节点
 */
public class ChildAnswerResponse implements Parcelable {

    private String id;
    private String pid;
    private String pids;
    private String name;
    private String type;
    private int level;
    private int admWeight;
    private int tecWeight;
    private int skillWeight;
    private int firstScore;
    private int limitScore;
    private int selected;
    private int score;
    private int totalScore;

    /**
     * Leaves strings null and ints zero, so fields can be filled afterwards.
     */
    public ChildAnswerResponse() {
    }

    /**
     * Reads in the same order writeToParcel writes; any new field must be added at the same place
     * in both.
     */
    protected ChildAnswerResponse(Parcel in) {
        id = in.readString();
        pid = in.readString();
        pids = in.readString();
        name = in.readString();
        type = in.readString();
        level = in.readInt();
        admWeight = in.readInt();
        tecWeight = in.readInt();
        skillWeight = in.readInt();
        firstScore = in.readInt();
        limitScore = in.readInt();
        selected = in.readInt();
        score = in.readInt();
        totalScore = in.readInt();
    }

    /**
     * Must stay public, static and named CREATOR for Parcelable to find it; it rebuilds each
     * object through the Parcel constructor.
     */
    public static final Creator<ChildAnswerResponse> CREATOR = new Creator<ChildAnswerResponse>() {
        @Override
        public ChildAnswerResponse createFromParcel(Parcel in) {
            return new ChildAnswerResponse(in);
        }

        @Override
        public ChildAnswerResponse[] newArray(int size) {
            return new ChildAnswerResponse[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getPids() {
        return pids;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getLevel() {
        return level;
    }

    public int getAdmWeight() {
        return admWeight;
    }

    public int getTecWeight() {
        return tecWeight;
    }

    public int getSkillWeight() {
        return skillWeight;
    }

    public int getFirstScore() {
        return firstScore;
    }

    public int getLimitScore() {
        return limitScore;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * selected, score and totalScore are the only values that can change after construction, and
     * writeToParcel carries their current values.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are part of the parceled content.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is five strings, then nine ints, matching the Parcel constructor line for line.
        dest.writeString(id);
        dest.writeString(pid);
        dest.writeString(pids);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(level);
        dest.writeInt(admWeight);
        dest.writeInt(tecWeight);
        dest.writeInt(skillWeight);
        dest.writeInt(firstScore);
        dest.writeInt(limitScore);
        dest.writeInt(selected);
        dest.writeInt(score);
        dest.writeInt(totalScore);
    }
}
