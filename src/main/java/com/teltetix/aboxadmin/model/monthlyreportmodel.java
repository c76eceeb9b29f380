package com.teltetix.aboxadmin.model;

/**
 * Row of the monthly report; no reply fills it yet.
 */
public class monthlyreportmodel {
}
