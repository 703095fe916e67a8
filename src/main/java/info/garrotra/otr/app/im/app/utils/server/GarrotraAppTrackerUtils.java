package info.garrotra.otr.app.im.app.utils.server;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import info.garrotra.otr.app.im.app.constants.Config;
import info.garrotra.otr.app.im.app.models.tracker.HitRequest;

/** Usage tracking: the install's acquisition id and the hits sent to the backend. */
public class GarrotraAppTrackerUtils {

    public static final String APP_ID = "info.garrotra.otr.app.im";

    /** Makes the install's acquisition id and keeps it in the prefs "myprefs" under "acquisitionId". */
    public static String createAquisitionId(Context context) {
        String acquisitionId = UUID.randomUUID().toString();
        context.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit()
                .putString("acquisitionId", acquisitionId).commit();
        return acquisitionId;
    }

    /** Posts the hit to the backend and returns the HTTP status, or 0 when the backend cannot be reached. */
    public static int hitEventGetStatusCode(HitRequest hit, String path) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL("https://" + Config.CONTACTS_AND_GROUPS_IP + ":"
                    + Config.CONTACTS_AND_GROUPS_PORT + path).openConnection();
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(4000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new Gson().toJson(hit).getBytes(StandardCharsets.UTF_8));
            }
            return connection.getResponseCode();
        } catch (IOException e) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
