package info.garrotra.otr.app.im.app.utils;

import org.json.JSONArray;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Translates a received message to English through Google's translation service. */
public class GoogleTranslate {

    private static final String SERVICE = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=auto&tl=en&dt=t&q=";

    /** The English text, or null when translation is off, the text is empty or the service cannot be reached. */
    public static String googletranslate(String text, boolean translate) {
        if (!translate || text == null || text.isEmpty()) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE
                    + URLEncoder.encode(text, "UTF-8")).openConnection();
            connection.setConnectTimeout(4000);
            connection.setReadTimeout(4000);
            try (InputStream in = connection.getInputStream()) {
                JSONArray sentences = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getJSONArray(0);
                StringBuilder english = new StringBuilder();
                for (int i = 0; i < sentences.length(); i++) {
                    english.append(sentences.getJSONArray(i).getString(0));
                }
                return english.toString();
            }
        } catch (IOException | org.json.JSONException e) {
            return null;
        }
    }
}
