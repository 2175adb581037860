/*
 * Models the wallpaper list response as nested types: AiBiZhiBean wraps a ResBean, whose vertical
 * list holds VerticalBean entries of id, img and thumb strings. The types have getters but no
 * setters. VerticalBean is Parcelable so the whole list can be carried in an Intent, and
 * writeToParcel and the Parcel constructor must handle the three strings in the same order.
 */
package com.sl.aibizhi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 壁纸列表接口的返回：res.vertical[]
 */
public class AiBiZhiBean {
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private List<VerticalBean> vertical;

        public List<VerticalBean> getVertical() {
            return vertical;
        }

        /**
         * 单张壁纸；详情页通过Intent接收整个列表，所以要Parcelable
         */
        public static class VerticalBean implements Parcelable {
            private String id;
            private String img;
            private String thumb;

            /**
             * Reads in the same order that writeToParcel writes. Parcel strings carry no keys, so
             * swapping two lines would silently put the thumb value into img.
             */
            protected VerticalBean(Parcel in) {
                id = in.readString();
                img = in.readString();
                thumb = in.readString();
            }

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getThumb() {
                return thumb;
            }

            @Override
            public int describeContents() {
                // 0 means the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(img);
                dest.writeString(thumb);
            }

            /**
             * Android looks up this public static CREATOR to rebuild entries, for example when
             * getParcelableArrayListExtra reads the list back out of an Intent.
             */
            public static final Creator<VerticalBean> CREATOR = new Creator<VerticalBean>() {
                @Override
                public VerticalBean createFromParcel(Parcel in) {
                    return new VerticalBean(in);
                }

                @Override
                public VerticalBean[] newArray(int size) {
                    return new VerticalBean[size];
                }
            };
        }
    }
}
