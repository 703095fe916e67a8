/*
 * Groups enums that turn external string tags into constants. Each enum except EventType fills a
 * static HashMap in a static block, and getTag does an exact, case-sensitive lookup that returns
 * null for any string not put there. Keys do not always equal the text given to the constructor,
 * so msg cannot be assumed to round-trip through getTag.
 */
package info.garrotra.otr.app.im.app.models;

import java.util.HashMap;
import java.util.Set;

public class Constants {

    public enum Helpers {

        ENGLISH("ENGLISH"), TRAVEL("TRAVEL");
        /**
         * Keys are lowercase although each constant's text is uppercase, so getTag("english")
         * gives ENGLISH and getTag("ENGLISH") gives null.
         */
        private static HashMap<String, Constants.Helpers> map = new HashMap<String, Constants.Helpers>();

        static {
            map.put("english", ENGLISH);
            map.put("travel", TRAVEL);
        }

        String msg;

        private Helpers(String arg) {
            msg = arg;
        }

        /**
         * Returns the map's live key set view, "english" and "travel", not a copy.
         */
        public static Set<String> getHelpers(){
            return map.keySet();
        }

        public static Constants.Helpers getTag(String tag) {
            return map.get(tag);
        }

    }

    // Channel Info
    public enum Channel {

        IM("IM"), SMS_DEV("SMS_Dev"), IM_SMS_DEV("IM_SMS_Dev"), SMS_SERVER("SMS_Server"), IM_SMS_SERVER(
                "IM_SMS_Server"),IVR_BLAST("IVR_Blast"),IVR_INVITE("IVR_Invite");
        /**
         * Keys equal the constructor texts, so getTag("IVR_Blast") gives IVR_BLAST and "ivr_blast"
         * gives null.
         */
        private static HashMap<String, Constants.Channel> map = new HashMap<String, Constants.Channel>();

        static {
            map.put("IM", IM);
            map.put("SMS_Dev", SMS_DEV);
            map.put("IM_SMS_Dev", IM_SMS_DEV);
            map.put("SMS_Server", SMS_SERVER);
            map.put("IM_SMS_Server", IM_SMS_SERVER);
            map.put("IVR_Blast", IVR_BLAST);
            map.put("IVR_Invite", IVR_INVITE);
        }

        String msg;

        private Channel(String arg) {
            msg = arg;
        }

        public static Constants.Channel getTag(String tag) {
            return map.get(tag);
        }

    }

    public enum WebEventType{

        NEXT("next"),PREVIOUS("previous");

        /**
         * Keys are the uppercase names, not the lowercase text, so getTag("NEXT") gives NEXT and
         * getTag("next") gives null.
         */
        private static HashMap<String, Constants.WebEventType> map = new HashMap<String, Constants.WebEventType>();

        static {
            map.put("NEXT", NEXT);
            map.put("PREVIOUS", PREVIOUS);

        }
        String msg;

        private WebEventType(String arg) {
            msg = arg;
        }

        public static Constants.WebEventType getTag(String tag) {
            return map.get(tag);
        }
    }

    /**
     * Tells about the channel distribution
     */
    public enum ShareChannelType{
        WHATSAPP("whatsapp"),FACEBOOK("facebook"),SMS("sms"),OTHERS("others"), FREE_SMS("freesms");
        String msg;


        private static HashMap<String, Constants.ShareChannelType> map = new HashMap<String, Constants.ShareChannelType>();

        static{
            map.put("whatsapp", WHATSAPP);
            map.put("facebook", FACEBOOK);
            map.put("sms", SMS);
            map.put("others", OTHERS);
            map.put("freesms", FREE_SMS);

        }

        private ShareChannelType (String arg) {msg=arg;}

        public static Constants.ShareChannelType getTag(String arg) { return map.get(arg);}
    }

    /**
     * Has no string table; valueOf needs the exact constant name and throws otherwise.
     */
    public enum EventType {
        CREATED, CO_HOSTED, INVITED
    }

}
