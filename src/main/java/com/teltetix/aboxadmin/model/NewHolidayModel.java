package com.teltetix.aboxadmin.model;

/**
 * Gson-mapped date and description (data.holiday of the recent holidays reply): the shape of
 * HolidayModel.
 */
public class NewHolidayModel extends HolidayModel {
}
