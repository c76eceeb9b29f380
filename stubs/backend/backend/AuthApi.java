/*
 * Part of the backend stand-in (see Backend): logging in and the profile check.
 */
package backend;

import com.google.gson.JsonObject;

import static backend.Backend.failure;
import static backend.Backend.str;
import static backend.Backend.success;

final class AuthApi {
    /** The login reply's data keys, copied from the user's row. */
    private static final String[] LOGIN_KEYS = {"userid", "gid", "utype", "name", "email", "status", "group_id",
            "adminOrglocation", "payroll", "gpslogsreport", "livetrackreport", "terminal", "department"};

    static void register(Backend b) {
        b.on("login.php", request -> {
            JsonObject user = b.find("users", "username", str(request, "username"));
            if (user == null || !str(user, "password").equals(str(request, "password"))) {
                return failure("Invalid username or password");
            }
            JsonObject data = new JsonObject();
            for (String key : LOGIN_KEYS) {
                data.addProperty(key, str(user, key));
            }
            return success("Login successful", data);
        });
        b.on("checkProfile.php", request -> {
            JsonObject user = b.find("users", "userid", str(request, "userid"));
            if (user == null) {
                return failure("No such user");
            }
            JsonObject data = new JsonObject();
            data.addProperty("block", str(user, "block"));
            return success("Profile", data);
        });
    }
}
