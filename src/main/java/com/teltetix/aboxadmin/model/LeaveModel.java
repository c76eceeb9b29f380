package com.teltetix.aboxadmin.model;

/**
 * Gson-mapped date and description (data.dates of the leaves reply): the shape of HolidayModel.
 */
public class LeaveModel extends HolidayModel {
}
