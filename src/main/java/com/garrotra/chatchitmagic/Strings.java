/*
 * Holds the display text of the app's screens as public static strings, each in English, Hindi and
 * Telugu variants marked by a _en, _hi or _te suffix. Each getter maps an app-language code to the
 * matching variant through a switch. Callers pass the codes "English", "hindi" or "telugu", with
 * that exact case. Most getters fall back to English for any other code, but returbuttontxt and
 * getdownloadstring return null instead. getlistlang builds a map from code to display name, and
 * getoriglang reverses it, so a name the user picked can be turned back into a code for the other
 * getters.
 */
package com.garrotra.chatchitmagic;

import java.util.HashMap;

/**
 * Every member is static, so the class is used without instances. The fields are neither final nor
 * private, so any code may reassign them, and each getter returns whatever a field holds at the
 * moment of the call.
 */
public class Strings {

    /**
     * gettoptext returns one of these three strings for the given app language.
     */
    public static String move_en = "Move to ChatChit now";
    public static String move_hi = "अब चैटचिट बदलना चाहते हो";
    public static String move_te = "చాట్ చిట్ ను ఇప్పుడే వాడాలని అనుకుంటున్నారా ";

    /**
     * getbottomtext returns one of these three, with the same English fallback as the move
     * strings.
     */
    public static String stay_en = "Change to ChatChit another time";
    public static String stay_hi = "एक और बार चैटचिट को बदलें";
    public static String stay_te = "చాట్ చిట్ ను మరెప్పుడైనా వాడాలని అనుకుంటున్నారా ";

    /**
     * getlangs returns one of these for the given app language.
     */
    public static String langs_en = "Languages";
    public static String langs_hi = "भाषाओं";
    public static String langs_te = "భాషలు ";

    /**
     * getappname returns one of these for the given app language.
     */
    public static String chtcht_en = "ChatChitMagic";
    public static String chtcht_hi = "चैटचिट मैजिक";
    public static String chtcht_te = "చాట్ చిట్ మ్యాజిక్ ";

    /**
     * These are the six language names written in English. getlistlang stores them under the codes
     * "English", "hindi", "telugu", "tamil", "bengali" and "marathi", both for list language
     * "English" and for any unknown list language.
     */
    public static String english_en = "English";
    public static String hindi_en = "Hindi";
    public static String telugu_en = "Telugu";
    public static String tamil_en = "Tamil";
    public static String bengali_en = "Bengali";
    public static String marathi_en = "Marathi";

    /**
     * These are the same six names in the Hindi variant; getlistlang("hindi") returns them.
     */
    public static String english_hi = "इंग्लिश";
    public static String hindi_hi = "हिंदी";
    public static String telugu_hi = "तेलुगु";
    public static String tamil_hi = "तमिल";
    public static String bengali_hi = "बंगाली";
    public static String marathi_hi = "मराठी";

    /**
     * These are the same six names in the Telugu variant; getlistlang("telugu") returns them.
     */
    public static String english_te = "ఇంగ్లీష్";
    public static String hindi_te   = "హిందీ";
    public static String telugu_te   = "తెలుగు";
    public static String tamil_te   = "తమిళ";
    public static String bengali_te  = "బెంగాలీ";
    public static String marathi_te  = "మరాఠీ";

    /**
     * getbuttontxt returns this group for index 0.
     */
    public static String Enable_en = "Enable ChatChitMagic Keyboard";
    public static String Enable_hi = "चैटचिट कीबोर्ड सक्षम कीजिए";
    public static String Enable_te = "చాట్ చిట్ మేజిక్ కీబోర్డ్ ను ఎనేబుల్ చెయ్యండి";

    /**
     * getbuttontxt returns this group for index 1.
     */
    public static String Select_en = "Select ChatChit as default";
    public static String Select_hi = "चैटचिट डिफ़ॉल्ट के रूप में चुनिए";
    public static String Select_te = "చాట్ చిట్ ను డిఫాల్ట్ కీబోర్డ్ గా ఎంచుకోండి";

    /**
     * getbuttontxt returns this group for index 2.
     */
    public static String sellang_en = "Select Languages";
    public static String sellang_hi = "भाषा चुनाव";
    public static String sellang_te = "భాషలను ఎంచుకోండి";

    /**
     * getbuttontxt returns this group for index 3, and returbuttontxt returns it for type "done".
     */
    public static String done_en = "Done";
    public static String done_hi = "होगया";
    public static String done_te = "పూర్తయింది";

    /**
     * getbuttontxt returns this group for index 4.
     */
    public static String exit_en = "Stay with existing keyboard";
    public static String exit_hi = "मौजूदा कीबोर्ड के साथ रहो";
    public static String exit_te = "పాత కీబోర్డ్ నే కొనసాగించు";

    /**
     * returbuttontxt returns the no strings for type "no" and the yes strings below for type
     * "yes".
     */
    public static String no_en = "NO";
    public static String no_hi = "नहीं";
    public static String no_te = "కాదు";

    public static String yes_en = "YES";
    public static String yes_hi = "हाँ";
    public static String yes_te = "అవును";

    /**
     * returbuttontxt returns this prompt for type "exitset".
     */
    public static String exitactivity_en = "Do you want to exit settings activity";
    public static String exitactivity_hi = "एग्जिट सेटिंग्स से बाहर निकलना चाहते हो";
    public static String exitactivity_te = "మీరు సెట్టింగ్స్ నుండి వైదొలగాలని అనుకుంటున్నారా ";

    /**
     * getdownloadstring serves the five download-language groups that start here. No group exists
     * for English as a download language.
     */
    public static String download_bengali_en = "Downloading files for bengali";
    public static String download_bengali_hi = "बंगाली के लिए फ़ाइलों को डाउनलोड";
    public static String download_bengali_te = "బెంగాలీ భాష కోసం ఫైళ్లు డౌన్లోడ్ అవుతున్నాయి";

    public static String download_marathi_en = "Downloading files for marathi";
    public static String download_marathi_hi = "मराठी के लिए फ़ाइलों को डाउनलोड";
    public static String download_marathi_te = "మరాఠీ భాష కోసం ఫైళ్లు డౌన్లోడ్ అవుతున్నాయి";

    public static String download_hindi_en = "Downloading files for hindi";
    public static String download_hindi_hi = "हिंदी के लिए फ़ाइलों को डाउनलोड";
    public static String download_hindi_te = "హిందీ భాష కోసం ఫైళ్లు డౌన్లోడ్ అవుతున్నాయి";

    public static String download_telugu_en = "Downloading files for telugu";
    public static String download_telugu_hi = "तेलुगु के लिए फ़ाइलों को डाउनलोड";
    public static String download_telugu_te = "తెలుగు భాష కోసం ఫైళ్లు డౌన్లోడ్ అవుతున్నాయి";

    public static String download_tamil_en = "Downloading files for tamil";
    public static String download_tamil_hi = "तमिल के लिए फ़ाइलों को डाउनलोड";
    public static String download_tamil_te = "తమిళ భాష కోసం ఫైళ్లు డౌన్లోడ్ అవుతున్నాయి";

    /**
     * returbuttontxt returns this text for type "ok".
     */
    public static String ok_en = "OK";
    public static String ok_hi = "ठीक";
    public static String ok_te = "సరే";

    public static String NoConnection_en ="Please enable internet to download new languages";
    public static String NoConnection_hi ="नई भाषाओं को डाउनलोड करने केलिए कृपया आपकी इन्टरनेट एनेबल करें";
    public static String NoConnection_te ="కొత్త భాషలను డౌన్లోడ్ చేసుకోడానికి దయచేసి మీ ఇంటర్నెట్ ను ఎనేబుల్ చెయ్యండి";

    /**
     * getchglang returns one of these, and addlang returns one of the next three.
     */
    public static String chglang_en = "Change Language";
    public static String chglang_hi = "भाषा बदलो";
    public static String chglang_te = "భాషను మార్చడం";

    public static String addlang_en = "Add languages";
    public static String addlang_hi = "भाषा जोड़े";
    public static String addlang_te = "కొత్త భాషలను జోడించడం";


    /**
     * The switch compares the exact code, so "english" in lower case takes the default branch and
     * still gets the English text. A switch on a null String throws NullPointerException, and the
     * same holds for every getter below.
     */
    public static String getlangs(String applanguage){
        String langs = null;
        switch (applanguage){
            case "English":
                langs = langs_en;
                break;
            case "hindi":
                langs = langs_hi;
                break;
            case "telugu":
                langs = langs_te;
                break;
            default:
                langs = langs_en;
        }
        return langs;
    }

    /**
     * This uses the same lookup and English fallback as getlangs.
     */
    public static String getappname(String applanguage){
        String appname = null;
        switch (applanguage){
            case "English":
                appname = chtcht_en;
                break;
            case "hindi":
                appname = chtcht_hi;
                break;
            case "telugu":
                appname = chtcht_te;
                break;
            default:
                appname = chtcht_en;
        }
        return appname;
    }

    /**
     * Each call builds a new map from language code to the display name written in list2language,
     * so a caller that changes its map affects no other caller. The keys use "English" capitalised
     * and the rest in lower case, which matches the codes the other getters switch on. For
     * example, getlistlang("hindi").get("tamil") returns tamil_hi.
     */
    public static HashMap<String,String> getlistlang(String list2language){
        HashMap<String,String> langlist = new HashMap<>();
        switch (list2language){
            case "English":
                langlist.put("English",english_en);
                langlist.put("hindi", hindi_en);
                langlist.put("telugu",telugu_en);
                langlist.put("tamil",tamil_en);
                langlist.put("bengali",bengali_en);
                langlist.put("marathi",marathi_en);
                break;
            case "hindi":
                langlist.put("English",english_hi);
                langlist.put("hindi", hindi_hi);
                langlist.put("telugu",telugu_hi);
                langlist.put("tamil",tamil_hi);
                langlist.put("bengali",bengali_hi);
                langlist.put("marathi",marathi_hi);
                break;
            case "telugu":
                langlist.put("English",english_te);
                langlist.put("hindi", hindi_te);
                langlist.put("telugu",telugu_te);
                langlist.put("tamil",tamil_te);
                langlist.put("bengali",bengali_te);
                langlist.put("marathi",marathi_te);
                break;
            // An unknown list language gets the same English names as the "English" case.
            default:
                langlist.put("English",english_en);
                langlist.put("hindi", hindi_en);
                langlist.put("telugu",telugu_en);
                langlist.put("tamil",tamil_en);
                langlist.put("bengali",bengali_en);
                langlist.put("marathi",marathi_en);
        }
        // The map always holds all six codes, whichever branch ran.
        return langlist;
    }

    /**
     * This uses the same three-code lookup with an English fallback as getlangs.
     */
    public static String getchglang(String applanguage){
        String message = null;
        switch (applanguage){
            case "English":
                message = chglang_en;
                break;
            case "hindi":
                message = chglang_hi;
                break;
            case "telugu":
                message = chglang_te;
                break;
            default:
                message = chglang_en;
        }
        return message;
    }
    /**
     * This follows the same pattern, returning the add-language label and falling back to English.
     */
    public static String addlang(String applanguage){
        String message = null;
        switch (applanguage){
            case "English":
                message = addlang_en;
                break;
            case "hindi":
                message = addlang_hi;
                break;
            case "telugu":
                message = addlang_te;
                break;
            default:
                message = addlang_en;
        }
        return message;
    }

    /**
     * The method first chooses a branch by buttontype ("ok", "no", "yes", "done" or "exitset"),
     * then chooses the text by app language. It has no English fallback: an unknown language or an
     * unknown buttontype leaves message null, so callers must be ready for null. A null buttontype
     * throws NullPointerException at the first equals call.
     */
    public static String returbuttontxt(String applanguage,String buttontype){
        String message = null;
        if(buttontype.equals("ok")){
            switch (applanguage){
                case "English":
                    message = ok_en;
                    break;
                case "hindi":
                    message = ok_hi;
                    break;
                case "telugu":
                    message = ok_te;
                    break;
                // Any language other than the three exact codes yields null here; for example,
                // lower-case "english" gives null, unlike in getlangs.
                default:
                    message = null;
            }
        }else if(buttontype.equals("no")){
            switch (applanguage){
                case "English":
                    message = no_en;
                    break;
                case "hindi":
                    message = no_hi;
                    break;
                case "telugu":
                    message = no_te;
                    break;
                default:
                    message = null;
            }
        }else if(buttontype.equals("yes")){
            switch (applanguage){
                case "English":
                    message = yes_en;
                    break;
                case "hindi":
                    message = yes_hi;
                    break;
                case "telugu":
                    message = yes_te;
                    break;
                default:
                    message = null;
            }
        }else if(buttontype.equals("done")){
            switch (applanguage){
                case "English":
                    message = done_en;
                    break;
                case "hindi":
                    message = done_hi;
                    break;
                case "telugu":
                    message = done_te;
                    break;
                default:
                    message = null;
            }
        }else if(buttontype.equals("exitset")){
            switch (applanguage){
                case "English":
                    message = exitactivity_en;
                    break;
                case "hindi":
                    message = exitactivity_hi;
                    break;
                case "telugu":
                    message = exitactivity_te;
                    break;
                default:
                    message = null;
            }
        }

        // If buttontype matched none of the five branches, this still returns null.
        return message;
    }

    /**
     * The outer switch picks the app language and the inner one picks the language being
     * downloaded. Neither switch has a default, so the method returns null for an unknown app
     * language, an unknown download language, or "English" as the download language. For example,
     * ("telugu", "tamil") returns download_tamil_te, while ("English", "English") returns null.
     */
    public static String getdownloadstring(String applanguage,String downloadlanguage){
        String downloadstring = null;
        switch (applanguage){
            case "English":
                switch (downloadlanguage){
                    case "bengali":
                        downloadstring = download_bengali_en;
                        break;
                    case "hindi":
                        downloadstring = download_hindi_en;
                        break;
                    case "marathi":
                        downloadstring = download_marathi_en;
                        break;
                    case "tamil":
                        downloadstring = download_tamil_en;
                        break;
                    case "telugu":
                        downloadstring = download_telugu_en;
                        break;
                }
                break;
            case "hindi":
                switch (downloadlanguage){
                    case "bengali":
                        downloadstring = download_bengali_hi;
                        break;
                    case "hindi":
                        downloadstring = download_hindi_hi;
                        break;
                    case "marathi":
                        downloadstring = download_marathi_hi;
                        break;
                    case "tamil":
                        downloadstring = download_tamil_hi;
                        break;
                    case "telugu":
                        downloadstring = download_telugu_hi;
                        break;
                }
                break;
            case "telugu":
                switch (downloadlanguage){
                    case "bengali":
                        downloadstring = download_bengali_te;
                        break;
                    case "hindi":
                        downloadstring = download_hindi_te;
                        break;
                    case "marathi":
                        downloadstring = download_marathi_te;
                        break;
                    case "tamil":
                        downloadstring = download_tamil_te;
                        break;
                    case "telugu":
                        downloadstring = download_telugu_te;
                        break;
                }
                break;
        }
        return downloadstring;
    }

    /**
     * buttontype is an index: 0 selects the enable text, 1 the select-default text, 2
     * select-languages, 3 done and 4 exit. Any other int leaves message null.
     */
    public static String getbuttontxt(String applanguage,int buttontype){
        String message = null;
        switch (applanguage){
            case "telugu":
                switch (buttontype){
                    case 0:
                        message = Enable_te;
                        break;
                    case 1:
                        message = Select_te;
                        break;
                    case 2:
                        message = sellang_te;
                        break;
                    case 3:
                        message = done_te;
                        break;
                    case 4:
                        message = exit_te;
                        break;
                }
                break;
            case"hindi":
                switch (buttontype){
                    case 0:
                        message = Enable_hi;
                        break;
                    case 1:
                        message = Select_hi;
                        break;
                    case 2:
                        message = sellang_hi;
                        break;
                    case 3:
                        message = done_hi;
                        break;
                    case 4:
                        message = exit_hi;
                        break;
                }
                break;
            // "English" and default label the same block, so any unrecognised app language gets
            // the English text. An out-of-range index still yields null.
            case "English":
            default:
                switch (buttontype){
                    case 0:
                        message = Enable_en;
                        break;
                    case 1:
                        message = Select_en;
                        break;
                    case 2:
                        message = sellang_en;
                        break;
                    case 3:
                        message = done_en;
                        break;
                    case 4:
                        message = exit_en;
                        break;
                }
                break;
        }
        return message;
    }

    /**
     * This returns the move text for the app language, falling back to English.
     */
    public static String gettoptext(String applanguage){
        String text = null;
        switch (applanguage){
            case "English":
                text = move_en;
                break;
            case "hindi":
                text = move_hi;
                break;
            case "telugu":
                text = move_te;
                break;
            default:
                text = move_en;
        }
        return text;
    }

    /**
     * This returns the stay text for the app language, falling back to English.
     */
    public static String getbottomtext(String applanguage){
        String text = null;
        switch (applanguage){
            case "English":
                text = stay_en;
                break;
            case "hindi":
                text = stay_hi;
                break;
            case "telugu":
                text = stay_te;
                break;
            default:
                text = stay_en;
        }
        return text;
    }

    //Get original language string from the value
    public static String getoriglang(HashMap<String,String> listoflanguage,String lang){
        // The method is a reverse lookup: it scans the keys and returns the first one whose value
        // equals lang, or null if no value matches. Given a map from getlistlang, it turns a
        // displayed name back into a code; for example, the Hindi name of Tamil from
        // getlistlang("hindi") gives "tamil".
        String origlang = null;
        // HashMap iteration order is unspecified, so if two keys shared the same value, either
        // could be returned. Within each map that getlistlang builds, the six values are distinct.
        for(String o:listoflanguage.keySet()){
            // A null lang matches nothing and the method returns null. A null value stored in the
            // map throws NullPointerException here.
            if(listoflanguage.get(o).equals(lang)){
                origlang = o;
                break;
            }
        }
        // The result is null when the map is empty or when lang is written in a different language
        // variant than the map.
        return origlang;
    }
}
