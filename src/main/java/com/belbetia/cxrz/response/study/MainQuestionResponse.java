/*
 * Holds one question with its identifiers, counts, content text and two nested lists. It serves
 * three roles at once: Gson target, with the JSON key id filling questionId; LitePal DataSupport
 * entity; and Parcelable for passing between Android components. writeToParcel and the Parcel
 * constructor move the thirteen scalar fields in the same fixed order. Neither touches
 * questionContentList or questionInfoList, so an instance rebuilt from a Parcel has both lists
 * null. isHasquestion travels through the Parcel along with the other scalar fields.
 */
package com.belbetia.cxrz.response.study;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MainQuestionResponse extends DataSupport implements Parcelable {

    /**
     * Gson writes the JSON key id into questionId; keep the annotation if the field is renamed.
     * toString also labels this value as id.
     */
    @SerializedName("id")
    private String questionId;
    private String chapterId;
    private String libraryId;
    private String typeId;
    private int questionCount;
    private int difficultyLevel;
    private int questionCode;
    private String sourceOfSubject;
    private String companyId;
    private String batchId;
    /**
     * isExam is a String, not an int or boolean, so any comparison against it must use string
     * values.
     */
    private String isExam;
    private String questionContent;

    //自定义添加字段, 本题是否已收藏
    private int isHasquestion;

    /**
     * Both lists are filled only by their setters or by Gson and are never written to the Parcel.
     * Code that receives this object from a Parcel must not expect them to be present.
     */
    private List<QuestionContentListBean> questionContentList;
    private List<QuestionInfoListBean> questionInfoList;


    /**
     * Reads fields in exactly the order writeToParcel writes them: four strings, three ints, five
     * strings, then one int. Inserting a field in one method but not the other shifts every later
     * value, for example questionContent would be read from the bytes written for isHasquestion.
     */
    protected MainQuestionResponse(Parcel in) {
        questionId = in.readString();
        chapterId = in.readString();
        libraryId = in.readString();
        typeId = in.readString();
        questionCount = in.readInt();
        difficultyLevel = in.readInt();
        questionCode = in.readInt();
        sourceOfSubject = in.readString();
        companyId = in.readString();
        batchId = in.readString();
        isExam = in.readString();
        questionContent = in.readString();
        isHasquestion = in.readInt();
    }

    /**
     * Android finds this public static field by name when unparcelling. createFromParcel delegates
     * to the protected constructor, and newArray only allocates an array of nulls of the requested
     * size.
     */
    public static final Creator<MainQuestionResponse> CREATOR = new Creator<MainQuestionResponse>() {
        @Override
        public MainQuestionResponse createFromParcel(Parcel in) {
            return new MainQuestionResponse(in);
        }

        @Override
        public MainQuestionResponse[] newArray(int size) {
            return new MainQuestionResponse[size];
        }
    };

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setDifficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public int getQuestionCode() {
        return questionCode;
    }

    public void setQuestionCode(int questionCode) {
        this.questionCode = questionCode;
    }

    public String getSourceOfSubject() {
        return sourceOfSubject;
    }

    public void setSourceOfSubject(String sourceOfSubject) {
        this.sourceOfSubject = sourceOfSubject;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getIsExam() {
        return isExam;
    }

    public void setIsExam(String isExam) {
        this.isExam = isExam;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public int getIsHasquestion() {
        return isHasquestion;
    }

    public void setIsHasquestion(int isHasquestion) {
        this.isHasquestion = isHasquestion;
    }

    public List<QuestionContentListBean> getQuestionContentList() {
        return questionContentList;
    }

    public void setQuestionContentList(List<QuestionContentListBean> questionContentList) {
        this.questionContentList = questionContentList;
    }

    public List<QuestionInfoListBean> getQuestionInfoList() {
        return questionInfoList;
    }

    public void setQuestionInfoList(List<QuestionInfoListBean> questionInfoList) {
        this.questionInfoList = questionInfoList;
    }

    /**
     * 0 reports that the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirteen scalar values in the same order the Parcel constructor reads them; flags
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(questionId);
        dest.writeString(chapterId);
        dest.writeString(libraryId);
        dest.writeString(typeId);
        dest.writeInt(questionCount);
        dest.writeInt(difficultyLevel);
        dest.writeInt(questionCode);
        dest.writeString(sourceOfSubject);
        dest.writeString(companyId);
        dest.writeString(batchId);
        dest.writeString(isExam);
        dest.writeString(questionContent);
        dest.writeInt(isHasquestion);
    }


    /**
     * Prints every field including both lists, labelling questionId as id to match the JSON key. A
     * null list prints as null.
     */
    @Override
    public String toString() {
        return "MainQuestionResponse{" +
                "id='" + questionId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", libraryId='" + libraryId + '\'' +
                ", typeId='" + typeId + '\'' +
                ", questionCount=" + questionCount +
                ", difficultyLevel=" + difficultyLevel +
                ", questionCode=" + questionCode +
                ", sourceOfSubject='" + sourceOfSubject + '\'' +
                ", companyId='" + companyId + '\'' +
                ", batchId='" + batchId + '\'' +
                ", isExam='" + isExam + '\'' +
                ", questionContent='" + questionContent + '\'' +
                ", isHasquestion=" + isHasquestion +
                ", questionContentList=" + questionContentList +
                ", questionInfoList=" + questionInfoList +
                '}';
    }
}
