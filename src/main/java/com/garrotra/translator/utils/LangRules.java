/*
 * Rewrites a token by inserting 1 after a leading n.
 */
package com.garrotra.translator.utils;

public class LangRules {

	
public static String execute(String inp,int value) {
	
	String newInp = null;
	// Example: nabc with value 1 becomes n1abc.
	if(inp.startsWith("n") && value == 1 && inp.length()>3) {
		newInp = "n1"+inp.subSequence(1, inp.length());
	}else {
		newInp = inp;
	}
	return newInp;
	
	
	
}
	
	
}
