/*
 * Part of the backend stand-in (see Backend): the masters (departments, designations, org
 * locations, shifts with their admin grace, holidays and week-offs, months and years) and the
 * password change.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Month;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static backend.Backend.failure;
import static backend.Backend.str;
import static backend.Backend.success;

final class MastersApi {
    /** How holiday dates are kept (seed and adds) and how they are shown. */
    private static final DateTimeFormatter STORED = DateTimeFormatter.ISO_LOCAL_DATE;
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final int RECENT = 10;

    static void register(Backend b) {
        b.on("getDepartmentList.php", request ->
                success("Department list", with("department", b.rowsWithIds("departments", str(request, "department_ids")))));
        b.on("addDepartment.php", request -> save(b, "departments", request, "department", "Department"));
        b.on("removeDepartment.php", request -> remove(b, "departments", request, "Department"));

        b.on("getDesignation.php", request -> {
            Set<String> admin = ids(str(request, "orglocation"));
            JsonArray list = new JsonArray();
            for (JsonElement element : b.table("designations")) {
                JsonObject row = element.getAsJsonObject();
                Set<String> own = ids(str(row, "orglocation"));
                own.retainAll(admin);
                if (admin.isEmpty() || !own.isEmpty()) {
                    JsonObject out = row.deepCopy();
                    out.addProperty("orglocation_name", b.names("orglocations", str(row, "orglocation"), "name"));
                    list.add(out);
                }
            }
            return success("Designation list", with("designation", list));
        });
        b.on("addDesignation.php", request -> save(b, "designations", request, "designation", "Designation"));
        b.on("removeDesignation.php", request -> remove(b, "designations", request, "Designation"));

        b.on("getOrgLocation.php", request ->
                success("Org locations", with("orglocation", b.rowsWithIds("orglocations", str(request, "orglocation")))));

        b.on("getShift.php", request -> success("Shift list", with("shift", b.table("shifts").deepCopy())));
        b.on("addShiftConfiguration.php", request -> {
            JsonObject shift = b.find("shifts", "id", str(request, "shiftid"));
            if (shift == null) {
                return failure("Select Shift");
            }
            shift.addProperty("adminingrace", str(request, "adminingrace"));
            shift.addProperty("adminlograce", str(request, "adminlograce"));
            return success("Shift configuration saved", new JsonObject());
        });

        b.on("getRecentHolidays.php", request -> {
            List<JsonElement> rows = new ArrayList<>();
            b.table("holidays").forEach(rows::add);
            rows.sort((x, y) -> Integer.parseInt(str(y.getAsJsonObject(), "id")) - Integer.parseInt(str(x.getAsJsonObject(), "id")));
            JsonArray list = new JsonArray();
            for (JsonElement row : rows.subList(0, Math.min(RECENT, rows.size()))) {
                list.add(shown(LocalDate.parse(str(row.getAsJsonObject(), "date"), STORED), str(row.getAsJsonObject(), "holiday")));
            }
            return success("Recent holidays", with("holiday", list));
        });
        b.on("addHoliday.php", request -> {
            String title = str(request, "holiday").trim();
            LocalDate date;
            try {
                date = LocalDate.parse(str(request, "date").trim(), Backend.APP_DATE);
            } catch (DateTimeParseException e) {
                return failure("Select holiday date");
            }
            if (title.isEmpty()) {
                return failure("Enter Holiday Name");
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", b.nextId("holidays"));
            row.addProperty("date", date.format(STORED));
            row.addProperty("holiday", title);
            b.table("holidays").add(row);
            return success("Holiday added", new JsonObject());
        });

        b.on("getMonth.php", request -> {
            JsonArray list = new JsonArray();
            for (Month month : Month.values()) {
                JsonObject row = new JsonObject();
                row.addProperty("id", String.valueOf(month.getValue()));
                row.addProperty("month", name(month));
                list.add(row);
            }
            return success("Months", with("month", list));
        });
        b.on("getYear.php", request -> {
            int last = LocalDate.now().getYear() + 1;
            int first = last - 2;
            for (JsonElement row : b.table("holidays")) {
                first = Math.min(first, LocalDate.parse(str(row.getAsJsonObject(), "date"), STORED).getYear());
            }
            JsonArray list = new JsonArray();
            for (int year = first; year <= last; year++) {
                JsonObject row = new JsonObject();
                row.addProperty("id", String.valueOf(year));
                row.addProperty("year", String.valueOf(year));
                list.add(row);
            }
            return success("Years", with("year", list));
        });
        // Holidays ("dates") and week-offs ("dates1") of one month. month is the month's id from
        // getMonth (HolidayActivity) or its name (ViewHolidayList); anything else lists nothing.
        b.on("getHolidays.php", request -> {
            YearMonth month = month(str(request, "month"), str(request, "year"));
            JsonArray dates = new JsonArray();
            JsonArray weekoffs = new JsonArray();
            if (month != null) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : b.table("holidays")) {
                    if (YearMonth.from(LocalDate.parse(str(row.getAsJsonObject(), "date"), STORED)).equals(month)) {
                        rows.add(row.getAsJsonObject());
                    }
                }
                rows.sort((x, y) -> str(x, "date").compareTo(str(y, "date")));
                for (JsonObject row : rows) {
                    dates.add(shown(LocalDate.parse(str(row, "date"), STORED), str(row, "holiday")));
                }
                Set<DayOfWeek> off = new HashSet<>();
                for (JsonElement row : b.table("weekoffs")) {
                    off.add(DayOfWeek.valueOf(str(row.getAsJsonObject(), "day").toUpperCase(Locale.ROOT)));
                }
                for (int day = 1; day <= month.lengthOfMonth(); day++) {
                    LocalDate date = month.atDay(day);
                    if (off.contains(date.getDayOfWeek())) {
                        weekoffs.add(shown(date, "Week off (" + date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + ")"));
                    }
                }
            }
            JsonObject data = with("dates", dates);
            data.add("dates1", weekoffs);
            return success("Holidays", data);
        });

        b.on("changePassword.php", request -> {
            JsonObject user = b.find("users", "userid", str(request, "userid"));
            if (user == null) {
                return failure("No such user");
            }
            if (!str(user, "password").equals(str(request, "old_password"))) {
                return failure("Old password is incorrect");
            }
            user.addProperty("password", str(request, "new_password"));
            return success("Password changed", new JsonObject());
        });
    }

    /** Adds (id "0" or none) or renames (an existing id) a row of a name-only master. */
    private static JsonObject save(Backend b, String table, JsonObject request, String field, String what) {
        String id = str(request, "id");
        String name = str(request, field).trim();
        if (name.isEmpty()) {
            return failure("Enter " + field);
        }
        JsonObject row;
        if (id.isEmpty() || id.equals("0")) {
            row = new JsonObject();
            row.addProperty("id", b.nextId(table));
            b.table(table).add(row);
        } else if ((row = b.find(table, "id", id)) == null) {
            return failure("No such " + field);
        }
        row.addProperty(field, name);
        if (request.has("orglocation")) {
            row.addProperty("orglocation", str(request, "orglocation"));
        }
        return success(what + (id.isEmpty() || id.equals("0") ? " added" : " updated"), new JsonObject());
    }

    private static JsonObject remove(Backend b, String table, JsonObject request, String what) {
        JsonObject row = b.find(table, "id", str(request, "id"));
        if (row == null) {
            return failure("No such " + what.toLowerCase(Locale.ROOT));
        }
        b.table(table).remove(row);
        return success(what + " removed", new JsonObject());
    }

    /** A comma-separated id list as a set; "" gives the empty set (no filter). */
    private static Set<String> ids(String list) {
        Set<String> ids = new HashSet<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static JsonObject with(String key, JsonArray list) {
        JsonObject data = new JsonObject();
        data.add(key, list);
        return data;
    }

    private static JsonObject shown(LocalDate date, String description) {
        JsonObject row = new JsonObject();
        row.addProperty("date", date.format(SHOWN));
        row.addProperty("description", description);
        return row;
    }

    private static String name(Month month) {
        return month.getDisplayName(TextStyle.FULL, Locale.ENGLISH);
    }

    /** The month by id ("3") or name ("March") in the year; null when either is not one. */
    private static YearMonth month(String month, String year) {
        int number = 0;
        for (Month m : Month.values()) {
            if (month.equals(String.valueOf(m.getValue())) || month.equalsIgnoreCase(name(m))) {
                number = m.getValue();
            }
        }
        if (number == 0 || !year.matches("\\d{4}")) {
            return null;
        }
        return YearMonth.of(Integer.parseInt(year), number);
    }
}
