/*
 * Models the category response: AiBiZhiCategory wraps a ResBean whose category list holds
 * CategoryBean entries of id, name and cover strings. Unlike the wallpaper entries, these are
 * plain objects and are not Parcelable.
 */
package com.sl.aibizhi.bean;

import java.util.List;

/**
 * 分类接口的返回：res.category[]
 */
public class AiBiZhiCategory {
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private List<CategoryBean> category;

        public List<CategoryBean> getCategory() {
            return category;
        }

        public static class CategoryBean {
            private String id;
            private String name;
            private String cover;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
