/*
 * Holds an int status and a list of shop goods, each with an id, title, image, spec and two
 * prices.
 */
package com.app.youjindi.mlmm.homeManager.model;

import java.io.Serializable;
import java.util.List;

public class ShopGoodsListModel {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable because GoodsDetailsActivity receives one item through the "SHOPMODEL" intent
     * extra and casts it back to this class.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String img;
        private String spec;
        /**
         * Both prices are strings, so any arithmetic on them needs parsing first.
         */
        private String price;
        private String discountPrice;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public String getSpec() {
            return spec;
        }

        public String getPrice() {
            return price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }
    }
}
