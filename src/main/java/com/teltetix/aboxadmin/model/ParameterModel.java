package com.teltetix.aboxadmin.model;

/**
 * Feedback parameter; no reply fills it yet.
 */
public class ParameterModel {
}
