/*
 * Parcelable record of a redeemable item with id, goodsName, goodsImg and goodsIntroduction
 * strings and goodsPrice, goodsCount and goodsMaxCount ints, exposed through getters only.
 * writeToParcel and the Parcel constructor keep the same order, four strings then three ints, so
 * an instance can be passed through an Intent or Bundle. Changing one side without the other
 * shifts every later field.
 */
package com.belbetia.cxrz.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 兑换商品
 */
public class CommodityResponse implements Parcelable {

    private String id;
    private String goodsName;
    private String goodsImg;
    private String goodsIntroduction;
    private int goodsPrice;
    private int goodsCount;
    private int goodsMaxCount;

    public CommodityResponse() {
    }

    /**
     * Must mirror writeToParcel field by field and type by type.
     */
    protected CommodityResponse(Parcel in) {
        id = in.readString();
        goodsName = in.readString();
        goodsImg = in.readString();
        goodsIntroduction = in.readString();
        goodsPrice = in.readInt();
        goodsCount = in.readInt();
        goodsMaxCount = in.readInt();
    }

    /**
     * createFromParcel rebuilds an instance through the Parcel constructor; newArray only
     * allocates a typed array of the requested size.
     */
    public static final Creator<CommodityResponse> CREATOR = new Creator<CommodityResponse>() {
        @Override
        public CommodityResponse createFromParcel(Parcel in) {
            return new CommodityResponse(in);
        }

        @Override
        public CommodityResponse[] newArray(int size) {
            return new CommodityResponse[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsIntroduction() {
        return goodsIntroduction;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public int getGoodsMaxCount() {
        return goodsMaxCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(goodsName);
        dest.writeString(goodsImg);
        dest.writeString(goodsIntroduction);
        dest.writeInt(goodsPrice);
        dest.writeInt(goodsCount);
        dest.writeInt(goodsMaxCount);
    }
}
