package com.teltetix.aboxadmin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped row shared by four replies: data.employee (employee lists), data.emp_details
 * (one employee's details), data.designation (designation master) and data.department (department
 * master). Each reply fills only its own keys; the others stay null.
 */
public class model {

    /**
     * Employee, designation or department id, whichever list the row came from.
     */
    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("emp_code")
    @Expose
    private String emp_code;

    @SerializedName("erp_empid")
    @Expose
    private String erp_empid;

    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("mobno")
    @Expose
    private String mobno;

    @SerializedName("address")
    @Expose
    private String address;

    @SerializedName("aadhar")
    @Expose
    private String aadhar;

    @SerializedName("pan")
    @Expose
    private String pan;

    @SerializedName("dob")
    @Expose
    private String dob;

    @SerializedName("doj")
    @Expose
    private String doj;

    /**
     * "1" male, "2" female.
     */
    @SerializedName("gender")
    @Expose
    private String gender;

    /**
     * "1" means active.
     */
    @SerializedName("status")
    @Expose
    private String status;

    /**
     * Designation name (designation rows and employee details).
     */
    @SerializedName("designation")
    @Expose
    private String designation;

    @SerializedName("designation_id")
    @Expose
    private String designation_id;

    /**
     * Department name on department rows, the department id on employee details.
     */
    @SerializedName("department")
    @Expose
    private String department;

    /**
     * Comma-separated org location ids, e.g. "3,7".
     */
    @SerializedName("orglocation")
    @Expose
    private String orglocation;

    /**
     * Optional display text of the org locations of a designation row.
     */
    @SerializedName("orglocation_name")
    @Expose
    private String orglocation_name;

    /**
     * Shift names as display text.
     */
    @SerializedName("shift_type")
    @Expose
    private String shift_type;

    /**
     * Comma-separated shift ids.
     */
    @SerializedName("shift_type_id")
    @Expose
    private String shift_type_id;

    @SerializedName("job_type_id")
    @Expose
    private String job_type_id;

    @SerializedName("payroll")
    @Expose
    private String payroll;

    @SerializedName("branch")
    @Expose
    private String branch;

    @SerializedName("subbranch")
    @Expose
    private String subbranch;

    @SerializedName("payscale")
    @Expose
    private String payscale;

    /**
     * Base64 image bytes.
     */
    @SerializedName("face")
    @Expose
    private String face;

    @SerializedName("faceid")
    @Expose
    private String faceid;

    /**
     * Image path on the server, appended to the base URL.
     */
    @SerializedName("emp_thumb")
    @Expose
    private String emp_thumb;

    @SerializedName("employee_face_count")
    @Expose
    private String employee_face_count;

    @SerializedName("devicepassword")
    @Expose
    private String devicepassword;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmp_code() {
        return emp_code;
    }

    public String getErp_empid() {
        return erp_empid;
    }

    public String getDate() {
        return date;
    }

    public String getMobno() {
        return mobno;
    }

    public String getAddress() {
        return address;
    }

    public String getAadhar() {
        return aadhar;
    }

    public String getPan() {
        return pan;
    }

    public String getDob() {
        return dob;
    }

    public String getDoj() {
        return doj;
    }

    public String getGender() {
        return gender;
    }

    public String getStatus() {
        return status;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDesignation_id() {
        return designation_id;
    }

    public String getDepartment() {
        return department;
    }

    public String getOrglocation() {
        return orglocation;
    }

    public String getOrglocation_name() {
        return orglocation_name;
    }

    public String getShift_type() {
        return shift_type;
    }

    public String getShift_type_id() {
        return shift_type_id;
    }

    public String getJob_type_id() {
        return job_type_id;
    }

    public String getPayroll() {
        return payroll;
    }

    public String getBranch() {
        return branch;
    }

    public String getSubbranch() {
        return subbranch;
    }

    public String getPayscale() {
        return payscale;
    }

    public String getFace() {
        return face;
    }

    public String getFaceid() {
        return faceid;
    }

    public String getEmp_thumb() {
        return emp_thumb;
    }

    public String getEmployee_face_count() {
        return employee_face_count;
    }

    public String getDevicepassword() {
        return devicepassword;
    }
}
