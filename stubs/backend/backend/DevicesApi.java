/*
 * Part of the backend stand-in (see Backend): the attendance devices (terminals) a user may see.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static backend.Backend.failure;
import static backend.Backend.str;
import static backend.Backend.success;

final class DevicesApi {
    static void register(Backend b) {
        // The devices named in the user's "terminal" list, each with its location's name.
        b.on("getDeviceInfo.php", request -> {
            JsonObject user = b.find("users", "userid", str(request, "userid"));
            if (user == null) {
                return failure("No such user");
            }
            List<String> terminals = Arrays.asList(str(user, "terminal").split(","));
            JsonArray rows = new JsonArray();
            for (JsonElement element : b.table("devices")) {
                JsonObject device = element.getAsJsonObject();
                if (terminals.contains(str(device, "id"))) {
                    JsonObject row = device.deepCopy();
                    JsonObject location = b.find("orglocations", "id", str(device, "orglocation"));
                    row.addProperty("orglocation", location == null ? "" : str(location, "name"));
                    rows.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("deviceinfo", rows);
            return success(rows.size() + " devices", data);
        });
    }
}
