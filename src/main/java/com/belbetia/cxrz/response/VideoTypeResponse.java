/*
 * One type entry holding an id and typeName, both read-only strings.
 */
package com.belbetia.cxrz.response;

/**
 * 视频分类
 */
public class VideoTypeResponse {

    private String id;
    private String typeName;

    public String getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }
}
