/*
 * Part of the backend stand-in (see Backend): one employee's month (the summary counts, the day log
 * filtered by present/absent/late, the leaves, and a salary-sheet PDF it writes itself and serves)
 * and the mispunch requests (their statuses; the requests by status, each with its requested logs
 * beside the machine's punches; approve/reject). Days are ReportsApi.dayRow over the seed's
 * punches; a day up to today without punches is a holiday, a leave ("leaves"), a week-off or else
 * absent. Requests are the seed's "mispunch_requests".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.Backend.failure;
import static backend.Backend.str;
import static backend.Backend.success;
import static backend.ReportsApi.SHOWN;
import static backend.ReportsApi.hhmm;
import static backend.ReportsApi.on;
import static backend.ReportsApi.span;

final class MonthlyApi {
    private static final String[][] STATUSES = {{"Pending", "0"}, {"Approved", "2"}, {"Rejected", "3"}};

    /** A day of the month: its report row, what it counts as, and its late marks. */
    private record Day(JsonObject row, String kind, boolean inLate, boolean lunchLate) {
    }

    static void register(Backend b) {
        b.on("getMonthlySummary.php", request -> {
            JsonObject emp = b.find("employees", "id", str(request, "empid"));
            YearMonth month = month(request);
            if (emp == null || month == null) {
                return failure("Select employee, month and year");
            }
            return success("Monthly summary", summary(b, emp, month, days(b, emp, month)));
        });
        b.on("get_MonthlyAttendancebeta.php", request -> {
            JsonObject emp = b.find("employees", "id", str(request, "empid"));
            YearMonth month = month(request);
            if (emp == null || month == null) {
                return failure("Select employee, month and year");
            }
            JsonArray rows = new JsonArray();
            int marks = 0;
            for (Day day : days(b, emp, month)) {
                marks += (day.inLate ? 1 : 0) + (day.lunchLate ? 1 : 0);
                if (on(request, "present") && !day.kind.equals("present") || on(request, "absent") && !day.kind.equals("absent")
                        || on(request, "late") && !day.inLate && !day.lunchLate) {
                    continue;
                }
                rows.add(day.row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("latemarksum", marks);
            data.add("attendance", rows);
            return success("Monthly attendance", data);
        });
        b.on("getLeaves.php", request -> {
            YearMonth month = month(request);
            JsonArray dates = new JsonArray();
            if (month != null && !str(request, "empid").isEmpty()) {
                for (JsonObject leave : inMonth(b, "leaves", month, str(request, "empid"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("date", LocalDate.parse(str(leave, "date")).format(SHOWN));
                    row.addProperty("description", str(leave, "description"));
                    dates.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("dates", dates);
            return success("Leaves", data);
        });
        b.on("get_dailysalarypdf.php", request -> {
            JsonObject emp = b.find("employees", "id", str(request, "empid"));
            YearMonth month = month(request);
            if (emp == null || month == null) {
                return failure("Select employee, month and year");
            }
            JsonObject sum = summary(b, emp, month, days(b, emp, month));
            String path = "salary/" + str(emp, "emp_code") + "-" + month + ".pdf";
            b.putFile(path, pdf(List.of(
                    "Salary Sheet: " + month.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + month.getYear(),
                    "Employee: " + str(emp, "name") + " (" + str(emp, "emp_code") + ")",
                    "Present days: " + str(sum, "present_days"),
                    "Absent days: " + str(sum, "absent_days"),
                    "Paid holidays: " + str(sum, "holidays"),
                    "Leaves: " + str(sum, "leaves"),
                    "Late marks (in / lunch in): " + str(sum, "in_time_late") + " / " + str(sum, "Lunchin_time_late"))));
            JsonObject data = new JsonObject();
            data.addProperty("pdf_url", b.baseUrl() + path);
            return success("Salary sheet", data);
        });

        b.on("getStaffappstatus.php", request -> {
            JsonArray list = new JsonArray();
            for (String[] s : STATUSES) {
                JsonObject row = new JsonObject();
                row.addProperty("status", s[0]);
                row.addProperty("status_id", s[1]);
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("status_list", list);
            return success("Statuses", data);
        });
        // The requests of the month with that status ("" all), of one employee (empid "0" or "": all),
        // a row per employee and day holding a shift per request.
        b.on("getMispunchLogs.php", request -> {
            YearMonth month = month(request);
            String empid = str(request, "empid");
            String status = str(request, "status");
            Map<String, JsonObject> days = new LinkedHashMap<>();
            for (JsonObject r : month == null ? List.<JsonObject>of() : inMonth(b, "mispunch_requests", month, empid.equals("0") ? "" : empid)) {
                if (!status.isEmpty() && !status.equals(str(r, "status"))) {
                    continue;
                }
                LocalDate date = LocalDate.parse(str(r, "date"));
                JsonObject day = days.computeIfAbsent(str(r, "empid") + " " + date, k -> {
                    JsonObject row = ReportsApi.dayRow(b, b.find("employees", "id", str(r, "empid")), date);
                    row.add("shifts", new JsonArray());
                    return row;
                });
                JsonObject shift = b.find("shifts", "id", str(r, "shift_id"));
                int lunch = span(str(shift, "lunch_out"), str(shift, "lunch_in"));
                JsonObject s = new JsonObject();
                s.addProperty("requestno", str(r, "requestno"));
                s.addProperty("shift_time", str(shift, "shift_type") + " (" + str(shift, "in_time") + " - " + str(shift, "out_time") + ")");
                s.addProperty("shift_hours", hhmm(span(str(shift, "in_time"), str(shift, "out_time")) - lunch));
                s.addProperty("lunch_hours", hhmm(lunch));
                s.addProperty("requested_date", LocalDate.parse(str(r, "requested_date")).format(SHOWN));
                s.add("request_logs", r.getAsJsonArray("request_logs").deepCopy());
                JsonArray machine = new JsonArray();
                for (JsonObject p : punches(b, str(r, "empid"), date)) {
                    if (str(p, "shift_id").equals(str(r, "shift_id"))) {
                        JsonObject log = new JsonObject();
                        log.addProperty("in_time", str(p, "in_time"));
                        log.addProperty("out_time", str(p, "out_time"));
                        machine.add(log);
                    }
                }
                s.add("machine_logs", machine);
                day.getAsJsonArray("shifts").add(s);
            }
            JsonArray list = new JsonArray();
            days.values().forEach(list::add);
            JsonObject data = new JsonObject();
            data.add("attendance", list);
            return success("Mispunch requests", data);
        });
        b.on("approveMisspuchreq.php", request -> {
            JsonObject r = b.find("mispunch_requests", "requestno", str(request, "request_no"));
            String status = str(request, "status");
            if (r == null || !status.equals("2") && !status.equals("3")) {
                return failure("No such request or status");
            }
            r.addProperty("status", status);
            r.addProperty("approved_by", str(request, "userid"));
            return success(status.equals("2") ? "Request approved" : "Request rejected", new JsonObject());
        });
    }

    /** month 1-12 and year of the request; null when they are not one. */
    private static YearMonth month(JsonObject request) {
        try {
            return YearMonth.of(Integer.parseInt(str(request, "year")), Integer.parseInt(str(request, "month")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The days of the month up to today. */
    private static List<Day> days(Backend b, JsonObject emp, YearMonth month) {
        Set<String> holidays = new HashSet<>();
        inMonth(b, "holidays", month, "").forEach(h -> holidays.add(str(h, "date")));
        Set<String> leaves = new HashSet<>();
        inMonth(b, "leaves", month, str(emp, "id")).forEach(l -> leaves.add(str(l, "date")));
        Set<DayOfWeek> off = new HashSet<>();
        for (JsonElement w : b.table("weekoffs")) {
            off.add(DayOfWeek.valueOf(str(w.getAsJsonObject(), "day").toUpperCase(Locale.ROOT)));
        }
        List<Day> days = new ArrayList<>();
        for (LocalDate date = month.atDay(1); !date.isAfter(month.atEndOfMonth()) && !date.isAfter(LocalDate.now()); date = date.plusDays(1)) {
            JsonObject row = ReportsApi.dayRow(b, emp, date);
            String kind = ReportsApi.isPresent(row) ? "present" : holidays.contains(date.toString()) ? "holiday"
                    : leaves.contains(date.toString()) ? "leave" : off.contains(date.getDayOfWeek()) ? "weekoff" : "absent";
            days.add(new Day(row, kind, ReportsApi.isLate(row), lunchLate(b, str(emp, "id"), date)));
        }
        return days;
    }

    /** The keys MonthlyReport reads; holidays and leaves are those of the whole month. */
    private static JsonObject summary(Backend b, JsonObject emp, YearMonth month, List<Day> days) {
        int present = 0, absent = 0, inLate = 0, lunchLate = 0;
        for (Day day : days) {
            present += day.kind.equals("present") ? 1 : 0;
            absent += day.kind.equals("absent") ? 1 : 0;
            inLate += day.inLate ? 1 : 0;
            lunchLate += day.lunchLate ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("present_days", present);
        data.addProperty("absent_days", absent);
        data.addProperty("in_time_late", inLate);
        data.addProperty("Lunchin_time_late", lunchLate);
        data.addProperty("holidays", inMonth(b, "holidays", month, "").size());
        data.addProperty("leaves", inMonth(b, "leaves", month, str(emp, "id")).size());
        return data;
    }

    /** Whether a shift's second in-punch (back from lunch) is after its lunch_in plus grace. */
    private static boolean lunchLate(Backend b, String empid, LocalDate date) {
        Map<String, List<JsonObject>> byShift = new LinkedHashMap<>();
        for (JsonObject p : punches(b, empid, date)) {
            byShift.computeIfAbsent(str(p, "shift_id"), k -> new ArrayList<>()).add(p);
        }
        for (Map.Entry<String, List<JsonObject>> shift : byShift.entrySet()) {
            if (shift.getValue().size() > 1 && ReportsApi.lateBy(b.find("shifts", "id", shift.getKey()),
                    str(shift.getValue().get(1), "in_time"), "lunch_in", "lunch_in_grace") > 0) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> punches(Backend b, String empid, LocalDate date) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.table("punches")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "empid").equals(empid) && str(p, "date").equals(date.toString())) {
                list.add(p);
            }
        }
        return list;
    }

    /** The rows of a table with ISO "date"s in the month, of one employee unless empid is "", by date. */
    private static List<JsonObject> inMonth(Backend b, String table, YearMonth month, String empid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : b.table(table)) {
            JsonObject row = e.getAsJsonObject();
            if (YearMonth.from(LocalDate.parse(str(row, "date"))).equals(month) && (empid.isEmpty() || str(row, "empid").equals(empid))) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing(row -> str(row, "date")));
        return rows;
    }

    /** A one-page PDF of the lines in Helvetica, written out by hand (objects, xref table, trailer). */
    private static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
