package info.garrotra.otr.app.im.app.utils;

import java.util.ArrayList;

/**
 * this Class having method to convert number string to string or vice versa.
 */
public class GarrotraIdConverter {
    /**
     * static Arraylist mapping each digit (by index) to its symbol.
     */
    private static ArrayList<String> staticValues = new ArrayList<String>();
    /**
     * prefix put in front of every encoded value.
     */
    private static String indentifier = "A";

    static {
        staticValues.add("N");
        staticValues.add("G");
        staticValues.add("Q");
        staticValues.add("$");
        staticValues.add("K");
        staticValues.add("*");
        staticValues.add("J");
        staticValues.add("A");
        staticValues.add("M");
        staticValues.add("O");
    }

    /**
     * this method use to encode Integer to String.
     *
     * @param value number in String of type Integer.
     * @return encoded string of passed Integer.
     */
    public static String encodeIntToString(String value) {
        StringBuilder input = new StringBuilder();

        input.append(indentifier);
        for (int i = 0; i < value.length(); i++) {
            input.append(staticValues.get(Integer.parseInt(value.charAt(i) + "")));
        }

        return input.toString();
    }

    /**
     * this method use to decode String to Integer.
     *
     * @param encodedvalue encoded String value.
     * @return decoded string of passed String.
     */
    public static String decodeStringToInt(String encodedvalue) {
        StringBuilder input = new StringBuilder();
        String value = encodedvalue.substring(1, encodedvalue.length());

        for (int i = 0; i < value.length(); i++) {
            input.append(staticValues.indexOf(value.charAt(i) + ""));
        }
        return input.toString();
    }
}
