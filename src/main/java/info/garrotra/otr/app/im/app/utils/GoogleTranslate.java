package info.garrotra.otr.app.im.app.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import info.garrotra.otr.app.im.app.constants.Config;
import info.garrotra.otr.app.im.app.utils.server.HttpUtils;

/**
 * Translates a received message to English through Google's translation service, at the host that
 * Config names: GET /translate?q=text answers the English text.
 */
public class GoogleTranslate {

    /** The English text, or null when translation is off, the text is empty or the service cannot be reached. */
    public static String googletranslate(String text, boolean translate) {
        if (!translate || text == null || text.isEmpty()) {
            return null;
        }
        try {
            String english = HttpUtils.getRequestHandler("/translate?q=" + URLEncoder.encode(text, "UTF-8"),
                    Config.TRANSLATE_PORT, Config.TRANSLATE_SERVER_IP);
            return english.isEmpty() ? null : english;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
