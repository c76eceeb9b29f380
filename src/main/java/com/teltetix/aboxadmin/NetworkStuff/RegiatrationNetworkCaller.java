/*
 * Thin bridge between the screens and the Retrofit interface: every public method asks
 * APIInterface for one call object and hands it to enqueue, together with an int identifier chosen
 * by the caller. enqueue runs the call asynchronously and reports once per call to the
 * ResponseCarrier given at construction. One carrier, in the screens shown the Activity itself,
 * can therefore run several requests and tell the replies apart by identifier. Nothing is parsed
 * here; the carrier reads the body. With an APIInterface made from APIClient's Retrofit, both
 * callbacks arrive on the main thread, so carriers may update views directly.
 */
package com.teltetix.aboxadmin.NetworkStuff;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Sends each request of APIInterface and hands its reply to the carrier: Success with the response
 * when the server answered with a body, Error otherwise, each with the caller's identifier.
 */
public class RegiatrationNetworkCaller {
    private final Context context;
    /**
     * Receives every reply of every call made through this instance; it is fixed at construction,
     * so a screen that needs a different receiver builds another caller.
     */
    private final ResponseCarrier carrier;

    public RegiatrationNetworkCaller(Context context, ResponseCarrier carrier) {
        this.context = context;
        this.carrier = carrier;
    }

    /**
     * The identifier is captured by the anonymous callback, so each in-flight call carries its own
     * value even when several run at once; calls are not tied to one another and may complete in
     * any order.
     */
    private void enqueue(Call<ResponseBody> call, final int identifier) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Success needs a 2xx code and a non-null body: a 204 or any other empty success
                // still goes to Error, so carriers can call body().string() without a null check.
                // The body is handed over unread, and since an OkHttp body can be read only once,
                // the carrier must read it a single time.
                if (response.isSuccessful() && response.body() != null) {
                    carrier.Success(response, identifier);
                } else {
                    // HTTP failures are wrapped so carriers get a Throwable either way; its
                    // message is built from the status code and reason phrase, e.g. "HTTP 404 Not
                    // Found", which is what the screens show in their toasts.
                    carrier.Error(new HttpException(response), identifier);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Network, timeout, conversion and cancellation failures land here with no
                // response at all, so carriers can tell them from HTTP errors only by the
                // Throwable type.
                carrier.Error(throwable, identifier);
            }
        });
    }

    /**
     * Multipart upload: parts become named text form fields and file the file field;
     * ConstantVariables.createPartFromString and prepareFilePart build values of exactly these
     * types.
     */
    public void addEmployeeImage(APIInterface api, int identifier, Map<String, RequestBody> parts, MultipartBody.Part file) {
        enqueue(api.addEmployeeImage(parts, file), identifier);
    }

    /**
     * Each method below follows the same shape: build the call from the JSON body, then enqueue it
     * under the caller's identifier; the body is passed to APIInterface as is.
     */
    public void addDepartment(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.addDepartment(body), identifier);
    }

    public void adddesignation(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.adddesignation(body), identifier);
    }

    public void addEmployee(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.addEmployee(body), identifier);
    }

    /**
     * Delegates to APIInterface.addholiday; the wrapper and interface names differ in case here
     * and in getLogin and getQtylist, so search both spellings when tracing an endpoint.
     */
    public void addHoliday(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.addholiday(body), identifier);
    }

    public void addShiftConfiguration(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.addShiftConfiguration(body), identifier);
    }

    public void approveMisspuchreq(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.approveMisspuchreq(body), identifier);
    }

    public void changePassword(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.changePassword(body), identifier);
    }

    public void CheckEmployeeCount(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.CheckEmployeeCount(body), identifier);
    }

    public void checkProfile(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.checkProfile(body), identifier);
    }

    public void checkUserSettings(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.checkUserSettings(body), identifier);
    }

    public void get_dailyAttendanceEmp(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.get_dailyAttendanceEmp(body), identifier);
    }

    public void get_dailysalarypdf(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.get_dailysalarypdf(body), identifier);
    }

    public void get_MonthlyAttendancebeta(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.get_MonthlyAttendancebeta(body), identifier);
    }

    public void getBranch(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getBranch(body), identifier);
    }

    public void getDailyLog(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getDailyLog(body), identifier);
    }

    /**
     * DailyReportActivity sends date, orglocation and payroll_location through this one.
     */
    public void getDailySummary(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getDailySummary(body), identifier);
    }

    public void getDepartment(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getDepartment(body), identifier);
    }

    public void getDepartmentList(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getDepartmentList(body), identifier);
    }

    public void getDesignation(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getDesignation(body), identifier);
    }

    /**
     * DeviceInfoActivity sends {userid} here.
     */
    public void getDeviceinfo(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getDeviceinfo(body), identifier);
    }

    public void getEmpAvgFeed(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getEmpAvgFeed(body), identifier);
    }

    public void getEmployee(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getEmployee(body), identifier);
    }

    public void getEmployeeById(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getEmployeeById(body), identifier);
    }

    /**
     * EmployeeFaceListActivity sends {empid} here and filters the returned faces by it.
     */
    public void getEmployeeImages(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getEmployeeImages(body), identifier);
    }

    public void getEmployeeOrgData(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getEmployeeOrgData(body), identifier);
    }

    public void getEmployeeTemplates(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getEmployeeTemplates(body), identifier);
    }

    public void getFeedbackdetails(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getFeedbackdetails(body), identifier);
    }

    public void getFeedImage(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getFeedImage(body), identifier);
    }

    public void getHolidays(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getHolidays(body), identifier);
    }

    public void getImage(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getImage(body), identifier);
    }

    public void getJobType(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getJobType(body), identifier);
    }

    public void getLeaves(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getLeaves(body), identifier);
    }

    public void getLogin(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getlogin(body), identifier);
    }

    public void getMispunchLogs(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getMispunchLogs(body), identifier);
    }

    public void getMonth(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getMonth(body), identifier);
    }

    public void getMonthlySummary(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getMonthlySummary(body), identifier);
    }

    public void getOneEmpAvgFeed(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getOneEmpAvgFeed(body), identifier);
    }

    public void getOrgLocation(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getOrgLocation(body), identifier);
    }

    public void getPayroll(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getPayroll(body), identifier);
    }

    public void getPayscale(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getPayscale(body), identifier);
    }

    public void getQtylist(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getQtyList(body), identifier);
    }

    public void getRecentHolidays(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getRecentHolidays(body), identifier);
    }

    public void getShift(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getShift(body), identifier);
    }

    public void getSingleQtylist(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getSingleQtyList(body), identifier);
    }

    public void getStaffappstatus(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getStaffappstatus(body), identifier);
    }

    public void getSubBranch(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getSubBranch(body), identifier);
    }

    public void getTotalEmp(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getTotalEmp(body), identifier);
    }

    public void getYear(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.getYear(body), identifier);
    }

    public void removeDepartment(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.removeDepartment(body), identifier);
    }

    public void removeDesignation(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.removeDesignation(body), identifier);
    }

    /**
     * EmployeeFaceListActivity sends {empid, id}, where id is a face id from the getEmployeeImages
     * reply.
     */
    public void removeFaces(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.removeFaces(body), identifier);
    }

    /**
     * EmployeeFaceListActivity sends {empid, face, template}, the last two as Base64 strings.
     */
    public void updateFace(APIInterface api, int identifier, JsonObject body) {
        enqueue(api.updateFace(body), identifier);
    }
}
