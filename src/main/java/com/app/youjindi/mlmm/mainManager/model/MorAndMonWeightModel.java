/*
 * Holds an int status and a list of entries that pair a string type with a double weight. The
 * entries are Serializable, so they can be put in intents or bundles.
 */
package com.app.youjindi.mlmm.mainManager.model;

import java.io.Serializable;
import java.util.List;

public class MorAndMonWeightModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO implements Serializable {
        private String type;
        private double weight;

        public String getType() {
            return type;
        }

        public double getWeight() {
            return weight;
        }
    }
}
