package com.teltetix.aboxadmin.model;

/**
 * Gson-mapped feedback average of an employee (data.empavgfeedback): the shape of
 * SingleEmpFeedModel.
 */
public class EmpFeedbackModel extends SingleEmpFeedModel {
}
