/*
 * Part of the backend stand-in (see Backend): the employee form's lookups (job types, departments,
 * branches, sub-branches, payrolls, payscales), the active-employee limit, adding and updating an
 * employee with a face, one employee's details and terminals, the stored faces and templates, and
 * removing or adding one face. Each employee row keeps its faces in "faces": a list of {id, face
 * (Base64 PNG), template (Base64)}, face ids unique over all employees. The limit is the "limits" table's max_active_employees.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static backend.Backend.failure;
import static backend.Backend.str;
import static backend.Backend.success;

final class EmployeesApi {

    /** Request key of addEmployeeBeta -> the employee row's field, where the two differ. */
    private static final String[][] SAVED = {{"erp_empid", "erp_empid"}, {"name", "name"}, {"mobno", "mobno"},
            {"address", "address"}, {"aadhar", "aadhar"}, {"pan", "pan"}, {"gender", "gender"},
            {"designation", "designation_id"}, {"department", "department"}, {"job_type", "job_type_id"},
            {"shift_type", "shift_type_id"}, {"orglocation", "orglocation"}, {"payroll", "payroll"},
            {"branch", "branch"}, {"subbranch", "subbranch"}, {"payscale", "payscale"}};

    static void register(Backend b) {
        // Nothing removes job types, so the seeded ones keep this list from being empty.
        b.on("getJobType.php", request -> list(b, "job_types", "job", ""));
        b.on("getDepartment.php", request -> list(b, "departments", "department", str(request, "department_ids")));
        b.on("getBranch.php", request -> list(b, "branches", "branch", ""));
        b.on("getSubBranch.php", request -> list(b, "sub_branches", "subbranch", ""));
        b.on("getPayroll.php", request -> list(b, "payrolls", "payroll", str(request, "payroll_location")));
        b.on("getPayscale.php", request -> list(b, "payscales", "payscale", ""));

        b.on("CheckEmployeeCount.php", request -> {
            int max = maxActive(b);
            if (activeCount(b) >= max) {
                return failure(limitMessage(max));
            }
            JsonObject data = new JsonObject();
            data.addProperty("active", String.valueOf(activeCount(b)));
            data.addProperty("limit", String.valueOf(max));
            return success("Employee limit not reached", data);
        });

        // Adds (id "0") or updates an employee; a non-empty template stores the face with it.
        b.on("addEmployeeBeta.php", request -> {
            String id = str(request, "id");
            boolean adding = id.isEmpty() || id.equals("0");
            JsonObject emp = adding ? new JsonObject() : b.find("employees", "id", id);
            if (emp == null) {
                return failure("No such employee");
            }
            if (str(request, "name").trim().isEmpty()) {
                return failure("Enter First Name");
            }
            String status = request.has("status") ? str(request, "status") : adding ? "0" : str(emp, "status");
            if (status.equals("1") && !str(emp, "status").equals("1") && activeCount(b) >= maxActive(b)) {
                return failure(limitMessage(maxActive(b)));
            }
            for (String[] key : SAVED) {
                if (request.has(key[0]) || adding) {
                    emp.addProperty(key[1], str(request, key[0]).trim());
                }
            }
            emp.addProperty("status", status);
            emp.addProperty("dob", iso(str(request, "dob"), adding ? "" : str(emp, "dob")));
            emp.addProperty("doj", iso(str(request, "doj"), adding ? LocalDate.now().toString() : str(emp, "doj")));
            if (adding) {
                emp.addProperty("id", b.nextId("employees"));
                emp.addProperty("emp_code", String.format("E%03d", Integer.parseInt(str(emp, "id"))));
                emp.addProperty("date", LocalDate.now().toString());
                emp.add("faces", new JsonArray());
                b.table("employees").add(emp);
            }
            if (!str(request, "template").isEmpty()) {
                JsonObject face = new JsonObject();
                face.addProperty("id", nextFaceId(b));
                face.addProperty("face", str(request, "face"));
                face.addProperty("template", str(request, "template"));
                emp.getAsJsonArray("faces").add(face);
            }
            JsonObject data = new JsonObject();
            data.addProperty("empid", str(emp, "id"));
            return success(adding ? "Employee added" : "Employee updated", data);
        });

        b.on("getEmployeeByIdBeta.php", request -> {
            JsonObject emp = b.find("employees", "id", str(request, "empid"));
            if (emp == null) {
                return failure("No such employee");
            }
            JsonArray rows = new JsonArray();
            rows.add(details(b, emp));
            JsonObject data = new JsonObject();
            data.add("emp_details", rows);
            return success("Employee details", data);
        });

        // Every stored face ({} from the employee form), or one employee's (empid, the face list).
        b.on("getEmployeeImagesBeta.php", request -> images(b, str(request, "empid"), true));
        // Every employee's templates, without the pictures (DownloadDataWorker streams them).
        b.on("getEmployeeTemplates.php", request -> images(b, "", false));

        // The terminals at the employee's org locations. profile: "1" pending (terminal offline),
        // "2" synced; face: "2" none enrolled, else "1" pending or "3" synced.
        b.on("getEmployeeOrgData.php", request -> {
            JsonObject emp = b.find("employees", "id", str(request, "empid"));
            if (emp == null) {
                return failure("No such employee");
            }
            JsonArray terminals = new JsonArray();
            for (JsonElement d : b.table("devices")) {
                JsonObject device = d.getAsJsonObject();
                if (!ReportsApi.overlaps(str(device, "orglocation"), str(emp, "orglocation"))) {
                    continue;
                }
                boolean online = str(device, "status").equals("1");
                JsonObject terminal = new JsonObject();
                terminal.addProperty("name", str(device, "device_name"));
                terminal.addProperty("profile", online ? "2" : "1");
                terminal.addProperty("face", faces(emp).size() == 0 ? "2" : online ? "3" : "1");
                terminals.add(terminal);
            }
            JsonObject data = new JsonObject();
            data.add("org_data", terminals);
            return success("Employee terminals", data);
        });

        b.on("removeFaces.php", request -> {
            JsonObject emp = b.find("employees", "id", str(request, "empid"));
            JsonArray faces = emp == null ? new JsonArray() : faces(emp);
            for (int i = 0; i < faces.size(); i++) {
                if (str(faces.get(i).getAsJsonObject(), "id").equals(str(request, "id"))) {
                    faces.remove(i);
                    return success("Face removed", new JsonObject());
                }
            }
            return failure("No such face");
        });

        b.on("updateFace.php", request -> {
            JsonObject emp = b.find("employees", "id", str(request, "empid"));
            if (emp == null) {
                return failure("No such employee");
            }
            if (str(request, "template").isEmpty()) {
                return failure("No face template");
            }
            JsonObject face = new JsonObject();
            face.addProperty("id", nextFaceId(b));
            face.addProperty("face", str(request, "face"));
            face.addProperty("template", str(request, "template"));
            faces(emp).add(face);
            return success("Face added", new JsonObject());
        });
    }

    /** data.employee_img[] of {id, empid, name, (face,) template}: one employee's faces, or all. */
    private static JsonObject images(Backend b, String empid, boolean withFace) {
        JsonArray images = new JsonArray();
        for (JsonElement e : b.table("employees")) {
            JsonObject emp = e.getAsJsonObject();
            if (!empid.isEmpty() && !empid.equals(str(emp, "id"))) {
                continue;
            }
            for (JsonElement f : faces(emp)) {
                JsonObject image = new JsonObject();
                image.addProperty("id", str(f.getAsJsonObject(), "id"));
                image.addProperty("empid", str(emp, "id"));
                image.addProperty("name", str(emp, "name"));
                if (withFace) {
                    image.addProperty("face", str(f.getAsJsonObject(), "face"));
                }
                image.addProperty("template", str(f.getAsJsonObject(), "template"));
                images.add(image);
            }
        }
        JsonObject data = new JsonObject();
        data.add("employee_img", images);
        return success("Employee faces", data);
    }

    /**
     * One employee as the screens read it (data.emp_details[] of getEmployeeByIdBeta): the stored
     * fields with dob/doj as d-M-yyyy, designation and shift names beside their ids, the first face
     * (Base64, and served as the emp_thumb picture) and the face count.
     */
    static JsonObject details(Backend b, JsonObject emp) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "emp_code", "erp_empid", "name", "mobno", "address", "aadhar", "pan",
                "gender", "status", "designation_id", "department", "job_type_id", "shift_type_id", "orglocation",
                "payroll", "branch", "subbranch", "payscale", "date", "devicepassword"}) {
            row.addProperty(key, str(emp, key));
        }
        row.addProperty("dob", shown(str(emp, "dob")));
        row.addProperty("doj", shown(str(emp, "doj")));
        row.addProperty("designation", b.names("designations", str(emp, "designation_id"), "designation"));
        row.addProperty("shift_type", b.names("shifts", str(emp, "shift_type_id"), "shift_type"));
        row.addProperty("orglocation_name", b.names("orglocations", str(emp, "orglocation"), "name"));
        JsonArray faces = faces(emp);
        JsonObject first = faces.size() > 0 ? faces.get(0).getAsJsonObject() : new JsonObject();
        row.addProperty("faceid", str(first, "id"));
        row.addProperty("face", str(first, "face"));
        String thumb = "";
        if (!str(first, "face").isEmpty()) {
            thumb = "uploads/emp/" + str(emp, "id") + ".png";
            b.putFile(thumb, Base64.getMimeDecoder().decode(str(first, "face")));
        }
        row.addProperty("emp_thumb", thumb);
        row.addProperty("employee_face_count", String.valueOf(faces.size()));
        return row;
    }

    static JsonArray faces(JsonObject emp) {
        if (!emp.has("faces")) {
            emp.add("faces", new JsonArray());
        }
        return emp.getAsJsonArray("faces");
    }

    /** A lookup table as data.<key>[], filtered by a csv of ids when one is given. */
    private static JsonObject list(Backend b, String table, String key, String ids) {
        JsonObject data = new JsonObject();
        data.add(key, b.rowsWithIds(table, ids));
        return success(key + " list", data);
    }

    private static int activeCount(Backend b) {
        int active = 0;
        for (JsonElement e : b.table("employees")) {
            if (str(e.getAsJsonObject(), "status").equals("1")) {
                active++;
            }
        }
        return active;
    }

    private static int maxActive(Backend b) {
        return Integer.parseInt(str(b.table("limits").get(0).getAsJsonObject(), "max_active_employees"));
    }

    private static String limitMessage(int max) {
        return "Employee limit reached: at most " + max + " active employees";
    }

    private static String nextFaceId(Backend b) {
        int max = 0;
        for (JsonElement e : b.table("employees")) {
            for (JsonElement f : faces(e.getAsJsonObject())) {
                max = Math.max(max, Integer.parseInt(str(f.getAsJsonObject(), "id")));
            }
        }
        return String.valueOf(max + 1);
    }

    /** A sent d-M-yyyy date as ISO; "" or an unreadable one gives the fallback. */
    private static String iso(String sent, String fallback) {
        try {
            return LocalDate.parse(sent.trim(), Backend.APP_DATE).toString();
        } catch (DateTimeParseException e) {
            return fallback;
        }
    }

    private static String shown(String stored) {
        try {
            return LocalDate.parse(stored).format(Backend.APP_DATE);
        } catch (DateTimeParseException e) {
            return stored;
        }
    }
}
