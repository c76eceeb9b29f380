/*
 * Groups six string constants naming request actions, so that callers share one spelling of each.
 */
package com.teltetix.aboxadmin.NetworkStuff;

public class ApiConstant {
    public static final String PLACE_ORDER = "place_order";
    public static final String GET_PRICING = "get_pricing";
    public static final String DROP_ORDER = "drop_order";
    public static final String PICK_ORDER = "pick_order";
    public static final String GET_VENDOR_DETAILS = "get_vendor_details";
    public static final String GET_HOME = "homepage_data";

}
