/*
 * Declares the server's endpoints as a Retrofit service, where each method posts to one PHP script
 * relative to the base URL the Retrofit instance is built with. Almost every call sends a Gson
 * JsonObject as the whole request body and returns the raw ResponseBody, leaving parsing to the
 * caller. Two upload calls send multipart forms instead, and getGpsTrackingList returns a typed
 * GpsTrackingResponse. A returned Call does nothing until it is executed or enqueued, and each
 * Call runs only once, so it must be cloned to repeat a request.
 */
package com.teltetix.aboxadmin.NetworkStuff;

import com.google.gson.JsonObject;
import com.teltetix.aboxadmin.model.GpsTrackingResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's path, and that base must
 * end with '/'. For example, base 'x/api/' plus 'login.php' gives 'x/api/login.php', while
 * '/login.php' would drop 'api/'.
 */
public interface APIInterface {

    /**
     * The converter serializes the JsonObject as the POST body. The unparsed ResponseBody must be
     * read fully or closed by the caller so the connection is released.
     */
    @POST("CheckEmployeeCount.php")
    Call<ResponseBody> CheckEmployeeCount(@Body JsonObject body);

    @Multipart
    @POST("addEmployeeImage.php")
    Call<ResponseBody> addEmployeeImage(@PartMap Map<String, RequestBody> requestBodyMap, @Part MultipartBody.Part file);

    /**
     * This shares its name and script with the JSON-bodied UpdateCropImage further down. Java
     * picks the overload by argument types, so passing a map and a part sends multipart data.
     */
    @Multipart
    @POST("UpdateCropImage.php")
    Call<ResponseBody> UpdateCropImage(@PartMap Map<String, RequestBody> requestBodyMap, @Part MultipartBody.Part file);

    /**
     * addEmployee and addEmployeeBeta post to the same script, so for the same JsonObject either
     * one builds an identical request.
     */
    @POST("addEmployeeBeta.php")
    Call<ResponseBody> addEmployee(@Body JsonObject jsonObject);

    @POST("addEmployeeBeta.php")
    Call<ResponseBody> addEmployeeBeta(@Body JsonObject jsonObject);

    @POST("getHolidays.php")
    Call<ResponseBody> getHolidays(@Body JsonObject jsonObject);

    @POST("getOrgLocation.php")
    Call<ResponseBody> getOrgLocation(@Body JsonObject jsonObject);

    /**
     * The method name drops the 'Beta' that appears in the script path, as do getAttendanceEmp,
     * getEmployeeImages, getEmployee and getEmployeeById. Search by path when tracing a call to
     * its server script.
     */
    @POST("get_dailyAttendanceEmpBeta.php")
    Call<ResponseBody> get_dailyAttendanceEmp(@Body JsonObject jsonObject);

    @POST("get_MonthlyAttendancebeta.php")
    Call<ResponseBody> get_MonthlyAttendancebeta(@Body JsonObject jsonObject);

    @POST("addDepartment.php")
    Call<ResponseBody> addDepartment(@Body JsonObject jsonObject);

    @POST("getDepartment.php")
    Call<ResponseBody> getDepartment(@Body JsonObject jsonObject);

    @POST("getBranch.php")
    Call<ResponseBody> getBranch(@Body JsonObject jsonObject);

    @POST("getSubBranch.php")
    Call<ResponseBody> getSubBranch(@Body JsonObject jsonObject);

    /**
     * No method here declares headers, so anything login needs travels inside the JSON body.
     */
    @POST("login.php")
    Call<ResponseBody> getlogin(@Body JsonObject jsonObject);

    @POST("getStaffappstatus.php")
    Call<ResponseBody> getStaffappstatus(@Body JsonObject jsonObject);

    @POST("checkUserSettings.php")
    Call<ResponseBody> checkUserSettings(@Body JsonObject jsonObject);

    @POST("checkProfile.php")
    Call<ResponseBody> checkProfile(@Body JsonObject jsonObject);

    @POST("activate_app.php")
    Call<ResponseBody> activateApp(@Body JsonObject jsonObject);

    @POST("changePassword.php")
    Call<ResponseBody> changePassword(@Body JsonObject jsonObject);

    @POST("getTotalEmp.php")
    Call<ResponseBody> getTotalEmp(@Body JsonObject jsonObject);

    /**
     * Several method names differ from their scripts: getDailyLog posts to getDailyReport.php, and
     * getQtyList, getTemplog, getImage, getFeedImage and getEmpAvgFeed also use other script
     * names.
     */
    @POST("getDailyReport.php")
    Call<ResponseBody> getDailyLog(@Body JsonObject jsonObject);

    @POST("getDailyReportCount.php")
    Call<ResponseBody> getDailyReportCount(@Body JsonObject jsonObject);

    @POST("getAttendanceEmpBeta.php")
    Call<ResponseBody> getAttendanceEmp(@Body JsonObject jsonObject);

    @POST("getPayroll.php")
    Call<ResponseBody> getPayroll(@Body JsonObject jsonObject);

    @POST("getMonthlyAttendance.php")
    Call<ResponseBody> getMonthlyAttendance(@Body JsonObject jsonObject);

    @POST("getPayscale.php")
    Call<ResponseBody> getPayscale(@Body JsonObject jsonObject);

    @POST("uninstallApp.php")
    Call<ResponseBody> uninstallApp(@Body JsonObject jsonObject);

    @POST("get_dailysalarypdf.php")
    Call<ResponseBody> get_dailysalarypdf(@Body JsonObject jsonObject);

    @POST("getDesignation.php")
    Call<ResponseBody> getDesignation(@Body JsonObject jsonObject);

    @POST("getDepartmentList.php")
    Call<ResponseBody> getDepartmentList(@Body JsonObject jsonObject);

    @POST("getEmployeeImagesBeta.php")
    Call<ResponseBody> getEmployeeImages(@Body JsonObject jsonObject);

    @POST("addShift.php")
    Call<ResponseBody> addShift(@Body JsonObject jsonObject);

    @POST("getShift.php")
    Call<ResponseBody> getShift(@Body JsonObject jsonObject);

    @POST("getShiftType.php")
    Call<ResponseBody> getShiftType(@Body JsonObject jsonObject);

    @POST("approveMisspuchreq.php")
    Call<ResponseBody> approveMisspuchreq(@Body JsonObject jsonObject);

    @POST("removeFaces.php")
    Call<ResponseBody> removeFaces(@Body JsonObject jsonObject);

    @POST("updateFace.php")
    Call<ResponseBody> updateFace(@Body JsonObject jsonObject);

    @POST("addHoliday.php")
    Call<ResponseBody> addholiday(@Body JsonObject jsonObject);

    @POST("getHolidayList.php")
    Call<ResponseBody> getHolidayList(@Body JsonObject jsonObject);

    @POST("getMonth.php")
    Call<ResponseBody> getMonth(@Body JsonObject jsonObject);

    @POST("getYear.php")
    Call<ResponseBody> getYear(@Body JsonObject jsonObject);

    @POST("getQtyLog.php")
    Call<ResponseBody> getQtyList(@Body JsonObject jsonObject);

    @POST("getFeedbackDetails.php")
    Call<ResponseBody> getFeedbackdetails(@Body JsonObject jsonObject);

    @POST("getTempLog.php")
    Call<ResponseBody> getTemplog(@Body JsonObject jsonObject);

    @POST("getDetailedFilter.php")
    Call<ResponseBody> getDetailedFilter(@Body JsonObject jsonObject);

    @POST("getEmployeeBeta.php")
    Call<ResponseBody> getEmployee(@Body JsonObject jsonObject);

    @POST("getEmpFeedback.php")
    Call<ResponseBody> getEmpAvgFeed(@Body JsonObject jsonObject);

    @POST("getSingleEmpQtyLog.php")
    Call<ResponseBody> getSingleQtyList(@Body JsonObject jsonObject);

    @POST("getOneEmpFeedback.php")
    Call<ResponseBody> getOneEmpAvgFeed(@Body JsonObject jsonObject);

    @POST("getRecentHolidays.php")
    Call<ResponseBody> getRecentHolidays(@Body JsonObject jsonObject);

    @POST("getLeaves.php")
    Call<ResponseBody> getLeaves(@Body JsonObject jsonObject);

    /**
     * This is the only call with a typed result, so the converter must turn the response JSON into
     * GpsTrackingResponse. A body it cannot parse reaches the failure callback instead of yielding
     * a response.
     */
    @POST("getgpstrackinglist.php")
    Call<GpsTrackingResponse> getGpsTrackingList(@Body JsonObject jsonObject);

    @POST("getPhotos.php")
    Call<ResponseBody> getImage(@Body JsonObject jsonObject);

    @POST("getFeedPhotos.php")
    Call<ResponseBody> getFeedImage(@Body JsonObject jsonObject);

    @POST("getAttendanceLog.php")
    Call<ResponseBody> getAttendanceLog(@Body JsonObject jsonObject);

    @POST("getMispunchLogs.php")
    Call<ResponseBody> getMispunchLogs(@Body JsonObject jsonObject);

    @POST("getDailySummary.php")
    Call<ResponseBody> getDailySummary(@Body JsonObject jsonObject);

    @POST("getMonthlySummary.php")
    Call<ResponseBody> getMonthlySummary(@Body JsonObject jsonObject);

    @POST("addShiftConfiguration.php")
    Call<ResponseBody> addShiftConfiguration(@Body JsonObject jsonObject);

    @POST("addDesignation.php")
    Call<ResponseBody> adddesignation(@Body JsonObject jsonObject);

    @POST("removeDesignation.php")
    Call<ResponseBody> removeDesignation(@Body JsonObject jsonObject);

    @POST("removeDepartment.php")
    Call<ResponseBody> removeDepartment(@Body JsonObject jsonObject);

    @POST("getTempExtraLogs.php")
    Call<ResponseBody> getTempExtraLogs(@Body JsonObject jsonObject);

    @POST("getDeviceInfo.php")
    Call<ResponseBody> getDeviceinfo(@Body JsonObject jsonObject);

    @POST("removeShift.php")
    Call<ResponseBody> removeShift(@Body JsonObject jsonObject);

    @POST("getJobType.php")
    Call<ResponseBody> getJobType(@Body JsonObject jsonObject);

    /**
     * This overload posts to the same script as the multipart UpdateCropImage but sends a JSON
     * body, and it is chosen when a single JsonObject is passed.
     */
    @POST("UpdateCropImage.php")
    Call<ResponseBody> UpdateCropImage(@Body JsonObject jsonObject);


    @POST("getEmployeeTemplates.php")
    Call<ResponseBody> getEmployeeTemplates(@Body JsonObject jsonObject);

    @POST("getEmployeeOrgData.php")
    Call<ResponseBody> getEmployeeOrgData(@Body JsonObject jsonObject);

    @POST("getEmployeeByIdBeta.php")
    Call<ResponseBody> getEmployeeById(@Body JsonObject jsonObject);

    @POST("getReportFilter.php")
    Call<ResponseBody> getReportFilter(@Body JsonObject jsonObject);

}
