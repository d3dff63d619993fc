/*
 * Two-level category tree: each entry has an id, a name and a list of child categories, and each
 * child records its parent's id.
 */
package com.example.administrator.mldj.unity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类：左侧分类列表的一级分类，next 为其二级分类
 */
public class ProductList {

    private String sort_id;
    private String sort_name;
    /**
     * Empty by default, so callers can iterate without a null check.
     */
    private List<Next> next = new ArrayList<>();

    public String getSort_id() {
        return sort_id;
    }

    public String getSort_name() {
        return sort_name;
    }

    public List<Next> getNext() {
        return next;
    }

    /**
     * A child category; parent_id matches the enclosing entry's sort_id.
     */
    public static class Next {
        private String parent_id;
        private String sort_id;
        private String sort_name;

        public String getParent_id() {
            return parent_id;
        }

        public String getSort_id() {
            return sort_id;
        }

        public String getSort_name() {
            return sort_name;
        }
    }
}
