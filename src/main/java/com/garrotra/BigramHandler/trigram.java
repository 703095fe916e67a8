package com.garrotra.BigramHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class trigram {
	static HashMap<String, List<String>> trigrammap = null;
	
	static HashMap<String, Set<String>> trigramoptimized = new HashMap<String, Set<String>>();
	
	static int trigrammaxsize = 250;
	
	public static void deserializemap(String bigrampath) {
		try {
			FileInputStream fis = new FileInputStream(bigrampath);
			ObjectInputStream ois = new ObjectInputStream(fis);
			trigrammap = (HashMap<String, List<String>>) ois.readObject();
			ois.close();
			fis.close();      
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return;
		} catch (ClassNotFoundException c) {
			System.out.println("Class not found");
			c.printStackTrace();
			return;
		}
		System.out.println("Deserialized HashMap..");
		
		Set<String> tablekeys = trigrammap.keySet();
		for(String key:tablekeys) {
			Set<String> trigrams = new HashSet<String>();
			System.out.println(key+","+trigrammap.get(key));
			if(trigrammap.get(key).size() < trigrammaxsize)
				trigrams.addAll(trigrammap.get(key));
			else
				trigrams.addAll(trigrammap.get(key).subList(0, trigrammaxsize));
			trigramoptimized.put(key, trigrams);
		}
		trigrammap.clear();
	}
	
	public static List<String> gettrigrams(String letter) {
		return(trigramoptimized.containsKey(letter) ? new ArrayList<String>(trigramoptimized.get(letter)) : null);
	}

	//every trigram is currently accepted
	public static boolean trigramsexists(String first, char second) {
		return(true);
	}
	
}
