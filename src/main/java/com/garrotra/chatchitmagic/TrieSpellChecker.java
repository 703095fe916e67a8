/*
 * Gets suggestions for an input from DictionaryServiceNew, ranked by its sortedsuggs against that
 * same input, and keeps the latest list in a static field.
 */
package com.garrotra.chatchitmagic;

import java.util.ArrayList;
import java.util.List;

public class TrieSpellChecker {

    private  static List<String> Suggestions=new ArrayList<String>();

    public static List<String> getsuggs(String Input,String Language){
        Suggestions=DictionaryServiceNew.sortedsuggs(DictionaryServiceNew.forwardtranssuggs(Input),Input);
        return Suggestions;
    }

}
