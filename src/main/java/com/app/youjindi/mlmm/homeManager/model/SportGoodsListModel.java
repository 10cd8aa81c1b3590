/*
 * Holds an int status and a list of sport goods, shaped like the shop goods list but without a
 * spec field.
 */
package com.app.youjindi.mlmm.homeManager.model;

import java.io.Serializable;
import java.util.List;

public class SportGoodsListModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * Serializable so it can travel as the "SHOPMODEL" extra when "TypeFrom" is 2. The detail page
     * builds its URL from getId.
     */
    public static class DataDTO implements Serializable {
        private int id;
        private String title;
        private String img;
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

        public String getPrice() {
            return price;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }
    }
}
