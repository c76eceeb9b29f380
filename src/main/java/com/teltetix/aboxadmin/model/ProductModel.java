package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped product line of a daily log (the nested "dailylog" array).
 */
public class ProductModel {

    @SerializedName("product")
    @Expose
    private String product;

    @SerializedName("quantity")
    @Expose
    private String quantity;

    public String getProduct() {
        return product;
    }

    public String getQuantity() {
        return quantity;
    }
}
