/*
 * One archive module: a standardId and its list of PersonFileResponse entries. It is Serializable
 * so the module can be passed as a whole.
 */
package com.belbetia.cxrz.three.response;

import java.io.Serializable;
import java.util.List;

/**
 * 档案模块
 */
public class PersonInfoModelResponse implements Serializable {

    private String standardId;
    private List<PersonFileResponse> personalFilesList;

    public String getStandardId() {
        return standardId;
    }

    public List<PersonFileResponse> getPersonalFilesList() {
        return personalFilesList;
    }

    /**
     * The list is printed through List.toString, so each entry appears through
     * PersonFileResponse's own toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "PersonInfoModelResponse{" +
                "standardId='" + standardId + '\'' +
                ", personalFilesList=" + personalFilesList +
                '}';
    }
}
