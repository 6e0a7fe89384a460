/*
 * Stores one training plan record as plain fields behind getters and setters, and lets the record
 * pass between Android components by flattening it into a Parcel. writeToParcel writes the eight
 * fields in a fixed order. The Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two methods must stay in step. String fields may be null, and
 * trainingTime and status stay 0 unless set or read.
 */
package com.belbetia.cxrz.response;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainPlanResponse implements Parcelable {

    private String id;
    private String title;
    private String trainingContent;
    private String personnel;
    private long trainingTime;
    private String organisers;
    private int status;
    private String trainingEvaluation;

    /**
     * Parcel data is positional, so each read here must match the type and position of the
     * matching write in writeToParcel. Adding, removing or moving a field means changing both
     * methods together; otherwise every later value shifts into the wrong field, for example
     * status would be read from the bytes of organisers.
     */
    protected TrainPlanResponse(Parcel in) {
        id = in.readString();
        title = in.readString();
        trainingContent = in.readString();
        personnel = in.readString();
        trainingTime = in.readLong();
        organisers = in.readString();
        status = in.readInt();
        trainingEvaluation = in.readString();
    }

    /**
     * Android finds this field by name when it rebuilds instances from a Parcel, so it must stay
     * public, static and named CREATOR. newArray only allocates an array of nulls of the requested
     * size.
     */
    public static final Creator<TrainPlanResponse> CREATOR = new Creator<TrainPlanResponse>() {
        @Override
        public TrainPlanResponse createFromParcel(Parcel in) {
            return new TrainPlanResponse(in);
        }

        @Override
        public TrainPlanResponse[] newArray(int size) {
            return new TrainPlanResponse[size];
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

    public String getTrainingContent() {
        return trainingContent;
    }

    public void setTrainingContent(String trainingContent) {
        this.trainingContent = trainingContent;
    }

    public String getPersonnel() {
        return personnel;
    }

    public void setPersonnel(String personnel) {
        this.personnel = personnel;
    }

    public long getTrainingTime() {
        return trainingTime;
    }

    public void setTrainingTime(long trainingTime) {
        this.trainingTime = trainingTime;
    }

    public String getOrganisers() {
        return organisers;
    }

    public void setOrganisers(String organisers) {
        this.organisers = organisers;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTrainingEvaluation() {
        return trainingEvaluation;
    }

    public void setTrainingEvaluation(String trainingEvaluation) {
        this.trainingEvaluation = trainingEvaluation;
    }

    /**
     * Returning 0 reports that no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the strings with writeString, trainingTime as a long and status as an int; the
     * constructor must use the same widths, since reading the long as an int would misalign every
     * later field. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(trainingContent);
        dest.writeString(personnel);
        dest.writeLong(trainingTime);
        dest.writeString(organisers);
        dest.writeInt(status);
        dest.writeString(trainingEvaluation);
    }
}
