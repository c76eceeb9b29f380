/*
 * Part of the backend stand-in (see Backend): the reports hub's settings, the daily summary and
 * daily attendance report, live GPS tracking and the daily product log. Everything is computed
 * from the seed's "punches" (in/out pairs per employee, date and shift), "shifts", "staff_app",
 * "tracking" and "product_logs" tables; dayRow and the time helpers serve the monthly reports too.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.Backend.failure;
import static backend.Backend.str;
import static backend.Backend.success;

final class ReportsApi {
    /** How dates are shown to the app (entrydate, tracking date); the seed keeps ISO dates. */
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    static void register(Backend b) {
        b.on("checkUserSettings.php", request -> success("Settings", b.table("settings").get(0).getAsJsonObject().deepCopy()));
        b.on("getDailySummary.php", request -> {
            LocalDate date = parseDate(str(request, "date"));
            if (date == null) {
                return failure("Invalid date");
            }
            int total = 0, present = 0, late = 0, notlogin = 0;
            for (JsonObject emp : employees(b, request)) {
                JsonObject day = dayRow(b, emp, date);
                total++;
                if (isPresent(day)) {
                    present++;
                    late += isLate(day) ? 1 : 0;
                } else if ("1".equals(str(day, "user_status"))) {
                    notlogin++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", total);
            data.addProperty("present", present);
            data.addProperty("absent", total - present);
            data.addProperty("late", late);
            data.addProperty("notlogin", notlogin);
            return success("Daily summary", data);
        });
        b.on("get_dailyAttendanceEmpBeta.php", request -> {
            LocalDate date = parseDate(str(request, "date"));
            if (date == null) {
                return failure("Invalid date");
            }
            JsonArray rows = new JsonArray();
            for (JsonObject emp : employees(b, request)) {
                JsonObject day = dayRow(b, emp, date);
                boolean present = isPresent(day);
                if (on(request, "present") && !present || on(request, "absent") && present
                        || on(request, "late") && !isLate(day)
                        || on(request, "notlogin") && (present || !"1".equals(str(day, "user_status")))) {
                    continue;
                }
                rows.add(day);
            }
            JsonObject data = new JsonObject();
            data.add("attendance", rows);
            return success("Daily attendance", data);
        });
        b.on("getgpstrackinglist.php", request -> tracking(b, request));
        b.on("getDailyReport.php", request -> {
            LocalDate date = parseDate(str(request, "date"));
            if (date == null) {
                return failure("Invalid date");
            }
            Map<String, JsonArray> byEmployee = new LinkedHashMap<>();
            for (JsonElement e : b.table("product_logs")) {
                JsonObject log = e.getAsJsonObject();
                if (str(log, "date").equals(date.toString())) {
                    JsonObject line = new JsonObject();
                    line.addProperty("product", str(log, "product"));
                    line.addProperty("quantity", str(log, "quantity"));
                    byEmployee.computeIfAbsent(str(log, "empid"), k -> new JsonArray()).add(line);
                }
            }
            JsonArray list = new JsonArray();
            byEmployee.forEach((empid, lines) -> {
                JsonObject row = new JsonObject();
                row.addProperty("name", str(b.find("employees", "id", empid), "name"));
                row.add("dailylog", lines);
                list.add(row);
            });
            JsonObject data = new JsonObject();
            data.add("data", list);
            return success("Daily product log", data);
        });
    }

    /** d-M-yyyy and dd-MM-yyyy (both are sent); null when it is neither. */
    static LocalDate parseDate(String text) {
        String[] parts = text.trim().split("-");
        try {
            return LocalDate.of(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A flag field is set when it is neither missing, "" nor "0" (the daily screens send "1", the monthly ones the flag's name). */
    static boolean on(JsonObject request, String flag) {
        String value = str(request, flag);
        return !value.isEmpty() && !value.equals("0");
    }

    /** Active employees of the request's org locations (csv), payroll, job type and staff-app flags. */
    static List<JsonObject> employees(Backend b, JsonObject request) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.table("employees")) {
            JsonObject emp = e.getAsJsonObject();
            JsonObject app = staffApp(b, str(emp, "id"));
            if (str(emp, "status").equals("1") && overlaps(str(request, "orglocation"), str(emp, "orglocation"))
                    && overlaps(str(request, "payroll_location"), str(emp, "payroll"))
                    && (!on(request, "jobtype") || str(request, "jobtype").equals(str(emp, "job_type_id")))
                    && (!on(request, "user_status") || str(app, "user_status").equals("1"))
                    && (!on(request, "liveTracking") || str(app, "liveTracking").equals("1"))) {
                list.add(emp);
            }
        }
        return list;
    }

    /** An empty filter matches everything; otherwise the two csv lists share an id. */
    static boolean overlaps(String filter, String values) {
        return filter.isEmpty() || !Collections.disjoint(Arrays.asList(filter.split(",")), Arrays.asList(values.split(",")));
    }

    private static JsonObject staffApp(Backend b, String empid) {
        JsonObject app = b.find("staff_app", "empid", empid);
        return app != null ? app : new JsonObject();
    }

    /**
     * One employee's day as the report rows carry it (dailyreportmodel): name, designation, date,
     * staff-app flags, the first and last punches for the PDF, and per shift worked the logs,
     * hours, late mark (first in after the shift's in_time + in_grace) and extra/loss.
     */
    static JsonObject dayRow(Backend b, JsonObject emp, LocalDate date) {
        String empid = str(emp, "id");
        JsonObject app = staffApp(b, empid);
        JsonObject row = new JsonObject();
        row.addProperty("empid", empid);
        row.addProperty("empname", str(emp, "name"));
        row.addProperty("designation", str(b.find("designations", "id", str(emp, "designation_id")), "designation"));
        row.addProperty("dayname", date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        row.addProperty("entrydate", date.format(SHOWN));
        row.addProperty("user_status", str(app, "user_status").equals("1") ? "1" : "0");
        row.addProperty("liveTracking", str(app, "liveTracking").equals("1") ? "1" : "0");
        Map<String, List<JsonObject>> byShift = new LinkedHashMap<>();
        for (JsonElement e : b.table("punches")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "empid").equals(empid) && str(p, "date").equals(date.toString())) {
                byShift.computeIfAbsent(str(p, "shift_id"), k -> new ArrayList<>()).add(p);
            }
        }
        JsonArray shifts = new JsonArray();
        int dayTotal = 0;
        for (Map.Entry<String, List<JsonObject>> entry : byShift.entrySet()) {
            JsonObject shift = b.find("shifts", "id", entry.getKey());
            List<JsonObject> pairs = entry.getValue();
            int lunch = span(str(shift, "lunch_out"), str(shift, "lunch_in"));
            int planned = span(str(shift, "in_time"), str(shift, "out_time")) - lunch;
            int worked = 0;
            JsonArray logs = new JsonArray();
            for (JsonObject p : pairs) {
                if (!str(p, "in_time").isEmpty() && !str(p, "out_time").isEmpty()) {
                    worked += span(str(p, "in_time"), str(p, "out_time"));
                }
                logs.add(log(p));
            }
            int late = lateBy(shift, str(pairs.get(0), "in_time"), "in_time", "in_grace");
            JsonObject s = new JsonObject();
            s.addProperty("shift_time", str(shift, "shift_type") + " (" + str(shift, "in_time") + " - " + str(shift, "out_time") + ")");
            s.addProperty("shift_hours", hhmm(planned));
            s.addProperty("lunch_hours", hhmm(lunch));
            s.addProperty("total_hours", hhmm(worked));
            s.addProperty("latemark", late > 0 ? "L " + hhmm(late) : "0");
            s.addProperty("ex_loss", worked == planned ? "0" : (worked < planned ? "-" : "+") + hhmm(Math.abs(worked - planned)));
            s.add("logs", logs);
            shifts.add(s);
            dayTotal += worked;
        }
        List<JsonObject> first = byShift.isEmpty() ? new ArrayList<>() : byShift.values().iterator().next();
        boolean lunchPair = first.size() > 1;
        row.addProperty("in_time", first.isEmpty() ? "" : str(first.get(0), "in_time"));
        row.addProperty("lunchout_time", lunchPair ? str(first.get(0), "out_time") : "");
        row.addProperty("lunchin_time", lunchPair ? str(first.get(1), "in_time") : "");
        row.addProperty("out_time", first.isEmpty() ? "" : str(first.get(first.size() - 1), "out_time"));
        row.addProperty("total_hours", hhmm(dayTotal));
        row.add("shifts", shifts);
        return row;
    }

    static boolean isPresent(JsonObject day) {
        return day.getAsJsonArray("shifts").size() > 0;
    }

    static boolean isLate(JsonObject day) {
        for (JsonElement s : day.getAsJsonArray("shifts")) {
            if (!str(s.getAsJsonObject(), "latemark").equals("0")) {
                return true;
            }
        }
        return false;
    }

    /** Minutes a punch is after the shift's time plus grace (e.g. "in_time"/"in_grace", "lunch_in"/"lunch_in_grace"); 0 when on time or missing. */
    static int lateBy(JsonObject shift, String punch, String timeKey, String graceKey) {
        if (punch.isEmpty()) {
            return 0;
        }
        int after = span(str(shift, timeKey), punch);
        int late = after - Integer.parseInt(str(shift, graceKey));
        // a punch before the shift time wraps round the clock: early, not late
        return after < 12 * 60 && late > 0 ? late : 0;
    }

    /** LogModel: the pair's times, their GPS points (when punched with coordinates), addresses and source. */
    private static JsonObject log(JsonObject p) {
        JsonObject log = new JsonObject();
        log.addProperty("in_time", str(p, "in_time"));
        log.addProperty("out_time", str(p, "out_time"));
        log.add("in_gps", gps(p, "in"));
        log.add("out_gps", gps(p, "out"));
        log.addProperty("in_address", str(p, "in_address"));
        log.addProperty("out_address", str(p, "out_address"));
        log.addProperty("source", str(p, "source"));
        return log;
    }

    private static JsonElement gps(JsonObject p, String side) {
        if (str(p, side + "_lat").isEmpty()) {
            return JsonNull.INSTANCE;
        }
        JsonObject gps = new JsonObject();
        gps.addProperty("latitude", str(p, side + "_lat"));
        gps.addProperty("longitude", str(p, side + "_lng"));
        return gps;
    }

    /** Minutes from one HH:mm to the next (past midnight for night shifts). */
    static int span(String from, String to) {
        return Math.floorMod(minutes(to) - minutes(from), 24 * 60);
    }

    static int minutes(String hhmm) {
        LocalTime t = LocalTime.parse(hhmm);
        return t.getHour() * 60 + t.getMinute();
    }

    static String hhmm(int minutes) {
        return String.format(Locale.ROOT, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * The employee's tracked points of the day in time order, with a "missing" item for each gap
     * longer than the settings' tracking interval (no coordinates: the app plots only recorded ones).
     */
    private static JsonObject tracking(Backend b, JsonObject request) {
        LocalDate date = parseDate(str(request, "date"));
        JsonObject emp = b.find("employees", "id", str(request, "empid"));
        if (date == null || emp == null) {
            return failure("Invalid employee or date");
        }
        int interval = Integer.parseInt(str(b.table("settings").get(0).getAsJsonObject(), "tracking_interval_min"));
        List<JsonObject> points = new ArrayList<>();
        for (JsonElement e : b.table("tracking")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "empid").equals(str(emp, "id")) && str(p, "date").equals(date.toString())) {
                points.add(p);
            }
        }
        points.sort((x, y) -> str(x, "time").compareTo(str(y, "time")));
        JsonArray logs = new JsonArray();
        int missingPeriods = 0, missingMinutes = 0;
        for (int i = 0; i < points.size(); i++) {
            JsonObject p = points.get(i);
            if (i > 0) {
                int gap = minutes(str(p, "time")) - minutes(str(points.get(i - 1), "time"));
                if (gap > interval) {
                    JsonObject missing = new JsonObject();
                    missing.addProperty("type", "missing");
                    missing.addProperty("datetime", stamp(date, minutes(str(points.get(i - 1), "time")) + interval));
                    missing.addProperty("note", "No location for " + (gap - interval) + " min");
                    missing.addProperty("duration_min", gap - interval);
                    logs.add(missing);
                    missingPeriods++;
                    missingMinutes += gap - interval;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("type", "recorded");
            item.addProperty("datetime", stamp(date, minutes(str(p, "time"))));
            item.addProperty("latitude", str(p, "latitude"));
            item.addProperty("longitude", str(p, "longitude"));
            item.addProperty("address", str(p, "address"));
            item.addProperty("duration_min", 0);
            logs.add(item);
        }
        int expected = points.isEmpty() ? 0
                : (minutes(str(points.get(points.size() - 1), "time")) - minutes(str(points.get(0), "time"))) / interval + 1;
        JsonObject summary = new JsonObject();
        summary.addProperty("expected_pings", expected);
        summary.addProperty("recorded_pings", points.size());
        summary.addProperty("missing_periods", missingPeriods);
        summary.addProperty("total_missing_min", missingMinutes);
        summary.addProperty("data_completeness_percent", expected == 0 ? 0 : Math.min(100.0, 100.0 * points.size() / expected));
        summary.addProperty("remarks", missingPeriods == 0 ? "Complete" : missingPeriods + " gap(s) in tracking");
        summary.addProperty("first_log", points.isEmpty() ? "" : stamp(date, minutes(str(points.get(0), "time"))));
        summary.addProperty("last_log", points.isEmpty() ? "" : stamp(date, minutes(str(points.get(points.size() - 1), "time"))));
        JsonObject data = new JsonObject();
        data.addProperty("empid", str(emp, "id"));
        data.addProperty("date", date.format(SHOWN));
        data.addProperty("date_range", date.format(SHOWN));
        data.addProperty("emp_name", str(emp, "name"));
        data.addProperty("expected_interval_min", interval);
        data.add("logs", logs);
        data.add("summary", summary);
        return success("GPS tracking", data);
    }

    /** dd-MM-yyyy hh:mm a, English AM/PM, as the app splits and parses it. */
    private static String stamp(LocalDate date, int minuteOfDay) {
        return date.format(SHOWN) + " " + LocalTime.of(minuteOfDay / 60, minuteOfDay % 60).format(CLOCK);
    }
}
