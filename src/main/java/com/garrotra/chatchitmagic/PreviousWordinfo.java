/*
 * Holds the last saved word and a paired length in static fields shared by all callers.
 * setPreviousword sets both together, and the getters return them as stored.
 */
package com.garrotra.chatchitmagic;

public class PreviousWordinfo {
    public static String Previousword=null;
    public static int clearlength=0;

    public static String getPreviousword() {
        return Previousword;
    }
    public static int getlength() {
        return clearlength;
    }
    public static void setPreviousword(String previousword,int prevlength) {
        System.out.println("Saved previous word to memory"+previousword);
        Previousword = previousword;
        clearlength = prevlength;
    }

}
