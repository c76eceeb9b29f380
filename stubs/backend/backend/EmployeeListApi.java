/*
 * Part of the backend stand-in (see Backend): the employee list of getEmployeeBeta.php, which the
 * report pickers, the employee tabs and the search screen read, and of getTotalEmp.php
 * (EmployeeList; its filter_type/filter_detail_type are always sent empty). Rows are the seed's
 * employees of the request's org locations and payroll, by status: activeemp "1" active, "0"
 * inactive, "2" left, absent or "" all; the three counts are of all statuses.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Backend.str;
import static backend.Backend.success;

final class EmployeeListApi {

    static void register(Backend b) {
        Backend.Endpoint employees = request -> {
            String wanted = str(request, "activeemp");
            JsonArray list = new JsonArray();
            int active = 0, inactive = 0, left = 0;
            for (JsonElement e : b.table("employees")) {
                JsonObject emp = e.getAsJsonObject();
                if (!ReportsApi.overlaps(str(request, "orglocation"), str(emp, "orglocation"))
                        || !ReportsApi.overlaps(str(request, "payroll_location"), str(emp, "payroll"))) {
                    continue;
                }
                String status = str(emp, "status");
                active += status.equals("1") ? 1 : 0;
                inactive += status.equals("0") ? 1 : 0;
                left += status.equals("2") ? 1 : 0;
                if (wanted.isEmpty() || wanted.equals(status)) {
                    JsonObject row = emp.deepCopy();
                    row.remove("faces");
                    JsonObject designation = b.find("designations", "id", str(emp, "designation_id"));
                    row.addProperty("designation", designation == null ? "" : str(designation, "designation"));
                    list.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("employee", list);
            data.addProperty("totalp_emp", active);
            data.addProperty("totala_emp1", inactive);
            data.addProperty("total_left", left);
            return success("Employee list", data);
        };
        b.on("getEmployeeBeta.php", employees);
        b.on("getTotalEmp.php", employees);
    }
}
