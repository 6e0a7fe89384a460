/*
 * Parcelable holder for one scored item, its description and its list of option rows; each row is
 * itself Parcelable, in the nested GrowthTechnicianOptionListBean. Both classes have constructors
 * that take a Parcel, so instances come from the CREATOR fields or from code that already holds a
 * Parcel, and are then changed through setters. Parceling works by position: in both classes,
 * writeToParcel and the Parcel constructor must handle the same fields in the same order with the
 * same types, or every later field reads the wrong bytes. The option list is written with
 * writeTypedList and rebuilt with createTypedArrayList using the nested CREATOR, which links the
 * two formats.
 */
package com.belbetia.cxrz.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TechnicianResponse implements Parcelable {
    private String id;
    private String title;
    private String type;
    private int reorder;
    private double maxScore;
    private double score;
    private String keynoteDescribe;
    private List<GrowthTechnicianOptionListBean> growthTechnicianOptionList;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: three Strings, an int, two
     * doubles, a String, then the typed list.
     */
    protected TechnicianResponse(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readString();
        reorder = in.readInt();
        maxScore = in.readDouble();
        score = in.readDouble();
        keynoteDescribe = in.readString();
        // A list written as null by writeTypedList comes back as null here, not as an empty list.
        growthTechnicianOptionList = in.createTypedArrayList(GrowthTechnicianOptionListBean.CREATOR);
    }

    /**
     * The Android framework looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<TechnicianResponse> CREATOR = new Creator<TechnicianResponse>() {
        @Override
        public TechnicianResponse createFromParcel(Parcel in) {
            return new TechnicianResponse(in);
        }

        @Override
        public TechnicianResponse[] newArray(int size) {
            // Returns an array filled with nulls, sized for the framework to fill in.
            return new TechnicianResponse[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getReorder() {
        return reorder;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setReorder(int reorder) {
        this.reorder = reorder;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
    }

    public String getKeynoteDescribe() {
        return keynoteDescribe;
    }

    public void setKeynoteDescribe(String keynoteDescribe) {
        this.keynoteDescribe = keynoteDescribe;
    }

    public List<GrowthTechnicianOptionListBean> getGrowthTechnicianOptionList() {
        return growthTechnicianOptionList;
    }

    public void setGrowthTechnicianOptionList(List<GrowthTechnicianOptionListBean> growthTechnicianOptionList) {
        this.growthTechnicianOptionList = growthTechnicianOptionList;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeInt(reorder);
        dest.writeDouble(maxScore);
        dest.writeDouble(score);
        dest.writeString(keynoteDescribe);
        // Writes the element count and then each element through its own writeToParcel; a null
        // list is marked so that it reads back as null.
        dest.writeTypedList(growthTechnicianOptionList);
    }

    /**
     * One option row under the outer item. Its parcel order is id, technicianId, maxScore,
     * discripe, score, time, memo, selected, and all eight fields are carried.
     */
    public static class GrowthTechnicianOptionListBean implements Parcelable {
        private String id;
        private String technicianId;
        private double maxScore;
        private String discripe;
        private double score;
        private int time;
        private int memo;


        /**
         * Stored as an int and parceled last; readers decide which values count as selected.
         */
        private int selected;

        /**
         * Mirrors writeToParcel below field for field; any new field must be added at the same
         * position in both methods.
         */
        protected GrowthTechnicianOptionListBean(Parcel in) {
            id = in.readString();
            technicianId = in.readString();
            maxScore = in.readDouble();
            discripe = in.readString();
            score = in.readDouble();
            time = in.readInt();
            memo = in.readInt();
            selected = in.readInt();
        }

        public static final Creator<GrowthTechnicianOptionListBean> CREATOR = new Creator<GrowthTechnicianOptionListBean>() {
            @Override
            public GrowthTechnicianOptionListBean createFromParcel(Parcel in) {
                return new GrowthTechnicianOptionListBean(in);
            }

            @Override
            public GrowthTechnicianOptionListBean[] newArray(int size) {
                return new GrowthTechnicianOptionListBean[size];
            }
        };

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTechnicianId() {
            return technicianId;
        }

        public void setTechnicianId(String technicianId) {
            this.technicianId = technicianId;
        }

        public double getMaxScore() {
            return maxScore;
        }

        public void setMaxScore(double maxScore) {
            this.maxScore = maxScore;
        }

        public String getDiscripe() {
            return discripe;
        }

        public void setDiscripe(String discripe) {
            this.discripe = discripe;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public int getMemo() {
            return memo;
        }

        public void setMemo(int memo) {
            this.memo = memo;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors for this row either.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(technicianId);
            dest.writeDouble(maxScore);
            dest.writeString(discripe);
            dest.writeDouble(score);
            dest.writeInt(time);
            dest.writeInt(memo);
            dest.writeInt(selected);
        }
    }
}
