/*
 * Part of the backend stand-in (see Backend): quantity logs and customer feedback, with the
 * photos their rows name (small PNGs made here at start and served under the base URL).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static backend.Backend.failure;
import static backend.Backend.str;
import static backend.Backend.success;

final class FeedbackApi {

    static void register(Backend b) {
        servePhotos(b, "qtylogs", "uploads");
        servePhotos(b, "feedbacks", "upload");

        b.on("getQtyLog.php", request -> list("qtylist", inRange(b, "qtylogs", request, null)));
        b.on("getSingleEmpQtyLog.php", request ->
                list("singleempqty", inRange(b, "qtylogs", request, str(request, "empid"))));
        b.on("getPhotos.php", request -> photo(b, "qtylogs", "uploads", str(request, "id")));

        b.on("getEmpFeedback.php", request ->
                list("empavgfeedback", averages(b, inRange(b, "feedbacks", request, null))));
        b.on("getOneEmpFeedback.php", request ->
                list("singleempavg", averages(b, inRange(b, "feedbacks", request, str(request, "empid")))));
        b.on("getFeedbackDetails.php", request -> {
            JsonArray rows = new JsonArray();
            for (JsonElement row : b.table("feedbacks")) {
                if (str(row.getAsJsonObject(), "empid").equals(str(request, "empid"))) {
                    rows.add(row);
                }
            }
            return list("feeddetails", rows);
        });
        b.on("getFeedPhotos.php", request -> photo(b, "feedbacks", "upload", str(request, "id")));
    }

    private static JsonObject list(String key, JsonArray rows) {
        JsonObject data = new JsonObject();
        data.add(key, rows);
        return success(rows.size() + " records", data);
    }

    /** Rows dated fromdate..todate (inclusive), of one employee when empid is given. */
    private static JsonArray inRange(Backend b, String table, JsonObject request, String empid) {
        LocalDate from = LocalDate.parse(str(request, "fromdate"), Backend.APP_DATE);
        LocalDate to = LocalDate.parse(str(request, "todate"), Backend.APP_DATE);
        JsonArray rows = new JsonArray();
        for (JsonElement element : b.table(table)) {
            JsonObject row = element.getAsJsonObject();
            LocalDate date = LocalDate.parse(str(row, "date"));
            if (!date.isBefore(from) && !date.isAfter(to) && (empid == null || str(row, "empid").equals(empid))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Per employee: name, count of feedbacks and the average customer rating. */
    private static JsonArray averages(Backend b, JsonArray feedbacks) {
        Map<String, int[]> byEmp = new LinkedHashMap<>();
        for (JsonElement element : feedbacks) {
            JsonObject row = element.getAsJsonObject();
            int[] countAndSum = byEmp.computeIfAbsent(str(row, "empid"), k -> new int[2]);
            countAndSum[0]++;
            countAndSum[1] += Integer.parseInt(str(row, "customer_rating"));
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, int[]> entry : byEmp.entrySet()) {
            JsonObject employee = b.find("employees", "id", entry.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("empid", entry.getKey());
            row.addProperty("name", employee == null ? "" : str(employee, "name"));
            row.addProperty("count", String.valueOf(entry.getValue()[0]));
            row.addProperty("average", String.format(Locale.ROOT, "%.1f", (double) entry.getValue()[1] / entry.getValue()[0]));
            rows.add(row);
        }
        return rows;
    }

    /** data.photos holding the row's photo path under the key the app reads. */
    private static JsonObject photo(Backend b, String table, String key, String id) {
        JsonObject row = b.find(table, "id", id);
        if (row == null || str(row, key).isEmpty()) {
            return failure("No photo found");
        }
        JsonObject photo = new JsonObject();
        photo.addProperty(key, str(row, key));
        JsonArray photos = new JsonArray();
        photos.add(photo);
        JsonObject data = new JsonObject();
        data.add("photos", photos);
        return success("Photo", data);
    }

    /** A 32x32 picture, its colour taken from the row id, for every row that names a photo. */
    private static void servePhotos(Backend b, String table, String key) {
        for (JsonElement element : b.table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (str(row, key).isEmpty()) {
                continue;
            }
            BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
            int colour = Color.HSBtoRGB(Integer.parseInt(str(row, "id")) * 0.17f, 0.6f, 0.9f);
            for (int y = 0; y < 32; y++) {
                for (int x = 0; x < 32; x++) {
                    image.setRGB(x, y, x < 16 == y < 16 ? colour : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            b.putFile(str(row, key), png.toByteArray());
        }
    }
}
