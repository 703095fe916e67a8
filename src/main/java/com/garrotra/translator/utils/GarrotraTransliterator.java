/*
 * Turns romanized input into candidate words in an Indic script, using lookup tables held in
 * static maps keyed by language name; those maps must be filled before any method here runs.
 * transliterateText is the entry point: it normalizes and length-checks the input, then getResults
 * splits each word greedily into the longest known romanized units. getCombination expands those
 * units into every listed alternative spelling, and translit writes each unit sequence as letters,
 * vowel signs and hal marks. For Hindi and Telugu, splitmatrasHindi then filters candidates by a
 * syllable check, while getTextSuggestions separately looks up prefix matches in the words_trans
 * database.
 */
package com.garrotra.translator.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class GarrotraTransliterator {

	/**
	 * Sign strings keyed by language: language_hall holds the hal mark, and bindhi and
	 * chandra_bindhi hold the marks checked at segment ends in splitmatrasHindi.
	 */
	public static HashMap<String, String> language_hall = new HashMap<String, String>();
	public static HashMap<String, String> bindhi = new HashMap<String, String>();
	public static HashMap<String, String> chandra_bindhi = new HashMap<String, String>();
	/**
	 * Character classes per language, read only by splitmatrasHindi to segment and validate
	 * candidates.
	 */
	public static HashMap<String, HashSet<String>> matras = new HashMap<String, HashSet<String>>();
	public static HashMap<String, HashSet<String>> vowels = new HashMap<String, HashSet<String>>();
	public static HashMap<String, HashSet<String>> consonants = new HashMap<String, HashSet<String>>();
	public static HashMap<String, HashSet<String>> consonantClusters = new HashMap<String, HashSet<String>>();
	/**
	 * letters gives the full written form of each romanized unit, halls the form written after a
	 * consonant (plus a "hal" entry for a bare consonant), and mapping lists alternative romanized
	 * spellings of a unit.
	 */
	public static HashMap<String, HashMap<String, String>> letters = new HashMap<String, HashMap<String, String>>();
	public static HashMap<String, HashMap<String, String>> halls = new HashMap<String, HashMap<String, String>>();
	public static HashMap<String, HashMap<String, ArrayList<String>>> mapping = new HashMap<String, HashMap<String, ArrayList<String>>>();


	public static ArrayList<String> getResults(String text,String lang,int langValue) throws IOException {
		ArrayList<String> words = new ArrayList<String>();
		ArrayList<String> monoset = new ArrayList<String>();
		HashMap<String, String> letters = GarrotraTransliterator.letters.get(lang);
		HashMap<String, String> hallsSet = halls.get(lang);
		HashMap<String, ArrayList<String>> engMap = mapping.get(lang);


		// Every string that can form one unit; the matcher below grows a run only while each
		// prefix is in this set, so a longer key whose shorter prefix is missing is never reached.
		HashSet<String> characterSet = new HashSet<>();
		characterSet.addAll(letters.keySet());
		characterSet.addAll(hallsSet.keySet());
		characterSet.addAll(engMap.keySet());

		StringTokenizer stn=new StringTokenizer(text);

		while(stn.hasMoreTokens()){
			words.add(stn.nextToken());
		}
		String mono = null;
		ArrayList<String> finalResult = new ArrayList<String>();

		for(String s : words) {
			char[] ch = s.toCharArray();

			for(int i=0;i<ch.length;) {
				boolean valid = false;
				boolean flag = false;



				int j =i;

				String s1 = Character.toString(ch[i]);

				// A digit is its own unit and skips the longest-match step.
				if(Pattern.matches("^\\d+$", s1)) {
					monoset.add(s1);
					mono = s1;
					flag = true;
				}
				// take the longest run of characters that is still a known unit
				while(characterSet.contains(s1) && flag ==false) {
					valid =true;
					mono = s1;

					// Example: with "k", "kh" and "kha" known but not "khat", s1 grows k, kh, kha,
					// khat, and mono stays "kha" when the loop stops.
					j++;
					if(j<ch.length)
						s1 = s1.concat(Character.toString(ch[j]));
					else
						break;
				}		
				if(valid)
					monoset.add(mono);


				// A character that starts no known unit becomes a one-character unit, which
				// translit later copies unchanged.
				if(flag ==false && valid==false) {
					mono = s1;
					monoset.add(s1);
				}
				// i advances by the length of the unit just taken, so each character lands in
				// exactly one unit.
				i+=mono.length();

			}	
			if(!mapping.get(lang).isEmpty()) {
				ArrayList<String> combinationResult = getCombination(monoset,lang);
				for(String inp:combinationResult) {
					String[] str = inp.split(" ");
					ArrayList<String> input = new ArrayList<String>();
					for(int i=0;i<str.length;i++) {
						input.add(str[i]);
					}
					String res = translit(letters, hallsSet, input,characterSet,langValue);
					// translit appends failed lookups as the text "null", so any candidate that
					// hit a missing table entry is dropped here.
					if(!res.contains("null"))
					{
						finalResult.add(res);
					}

				}

			}else
			{
				String res = translit(letters, hallsSet, monoset,characterSet,langValue);
				if(!res.contains("null"))
				{
					finalResult.add(res);
				}
			}
			// monoset is reused for every word and must be cleared; finalResult collects the
			// candidates of all words in one flat list.
			monoset.clear();
		}

		words.clear();
		return finalResult;
	}




	/**
	 * Starts from the units joined by spaces and, unit by unit, swaps that unit for each of its
	 * alternatives, so the count is the product of the alternative-list sizes. Example: units k,a
	 * with k→[c,k] and a→[a,aa] give "c a", "c aa", "k a", "k aa".
	 */
	public static ArrayList<String> getCombination(ArrayList<String> res,String lang) {
		HashMap<String, ArrayList<String>> engMap = mapping.get(lang);
		ArrayList<String> result = new ArrayList<String>();
		ArrayList<String> tempResult = new ArrayList<String>();
		String word = "";
		for(int i=0;i<res.size();i++) {
			if(res.get(i).trim()!=null)
				word = word+res.get(i)+" ";

		}
		result.add(word.trim());




		for(int i=0;i<res.size();i++) {

			ArrayList<String> b = new ArrayList<String>(); 
			tempResult.clear();		

			if(engMap.containsKey(res.get(i)))
				b = engMap.get(res.get(i));

			for(String str:result) {
				for(String c:b) {
					int counter=0;
					String[] temp = str.split(" ");
					String newString ="";
					for(String tem:temp) {
						// In each copy, only the first token still equal to the unit, ignoring
						// case, is replaced.
						if(tem.equalsIgnoreCase(res.get(i))) {
							if(counter==0) {
								tem = c;
								counter++;
							}
						}
						newString =newString+tem+" ";
					}
					tempResult.add(newString.trim());
				}
			}

			// A unit without alternatives leaves tempResult empty, so result is kept as it is.
			if(!tempResult.isEmpty()) {
				result.clear();
				result.addAll(tempResult);
			}

		}

		return result;
	}


	/**
	 * Writes units left to right: i is 1 only before the first letter is written, counter is
	 * nonzero right after a vowel, and s1 carries a lookahead unit s2 that was read but not used.
	 */
	public static String translit(HashMap<String, String> letters, HashMap<String, String> halls,
			ArrayList<String> monoset,HashSet<String> characterSet,int langValue) {




		ListIterator<String> itr = monoset.listIterator();
		StringBuffer sb = new StringBuffer();

		int i=1; String result = "";
		String s1 = "";  int counter=0;
		while(itr.hasNext() || s1!="" && s1!=null ){
			if(s1.equalsIgnoreCase("")) {
				s1 = itr.next();
			}

			String s2 = null;
			if(Pattern.matches("^\\d+$", s1)) {
				result = result+s1;sb.append(s1);s1 = "";

				continue;
			}
			// Digits and units with no table entry are copied as they are.
			if(!characterSet.contains(s1)){
				result = result+s1;sb.append(s1);s1 = "";

				continue;
			}
			else if (!(halls.containsKey(s1) || s1.equals("a")) || i != 1) {
				// A vowel not at word start is written as its sign form; when langValue is 1 and a
				// vowel was just written, it takes its full letters form instead.
				if (halls.containsKey(s1)) {
					if (counter > 0 && langValue == 1) {
						result = result + letters.get(s1);sb.append(letters.get(s1));s1 = "";
					} else {
						result = result + halls.get(s1);sb.append(halls.get(s1));counter++;s1 = "";
					}
				} else if (letters.containsKey(s1)) {
					// A consonant's ending depends on the next unit: k then a gives letters[k]
					// alone, k then i gives letters[k]+halls[i], and k then t gives
					// letters[k]+halls[hal], with t kept in s1 for the next pass.
					counter = 0;
					if (itr.hasNext()) {
						s2 = itr.next();
						if (s2.equalsIgnoreCase("a")) {
							counter++;
							result = result + letters.get(s1);sb.append(letters.get(s1));s1 = "";
							i++;
							continue;
						}
						else if (halls.containsKey(s2)) {
							result = result + letters.get(s1) + halls.get(s2);
							sb.append(letters.get(s1) + halls.get(s2));
							s1 = "";
							counter++;
							i++;
							continue;
						}
					}
					result = result + letters.get(s1) + halls.get("hal");
					sb.append(letters.get(s1));
					sb.append(halls.get("hal"));
					s1 = s2;
					i++;
				}
				else {
					// A unit known only as an alternative spelling is copied raw.
					sb.append(s1);
					if(itr.hasNext()) {
						s1 = itr.next();
					}												
				}
			} else {
				// A vowel, or "a", as the first unit is written in its full letters form.
				result = result + letters.get(s1);counter++;sb.append(letters.get(s1));s1 = "";
				i++;
			}
		}	          

		return sb.toString();
	}


	/**
	 * Returns the text plus every stored word in the given language that begins with it; text over
	 * 20 characters after trimming comes back alone, with no query.
	 */
	public static ArrayList<String> getTextSuggestions(String text, String toLang, Context context) {
    	
    	String[] args = new String[] {toLang, text};
    	
    	if(args[1].trim().length() > 20)
		{	
			ArrayList<String> finalResult = new ArrayList<String>();
			finalResult.add(args[1]);
			return finalResult;
		}
		

    	ArrayList<String> finalResult = new ArrayList<>();
    	finalResult.add(text);
    	HashSet<String> finalized = new HashSet<String>();
    	
		if(text.length() > 0 && finalResult.size() > 0) {
	        	
	    	String myPath = context.getDatabasePath("words_trans").getAbsolutePath();
	        SQLiteDatabase checkDB = null;
	        try {
				checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

				StringBuffer sb = new StringBuffer();
				ArrayList<String> queryArgs = new ArrayList<String>();
				int i=0;
				finalized.add(text);
				// finalResult holds only text at this point, so a single parameterized query is
				// built.
				if(finalResult.size() > 1)
				{
					for(String word : finalResult)
					{
						sb.append("select word_value from words where word_value like ? and language=?");
						// The trailing % makes LIKE match words that begin with the text.
						queryArgs.add(word + "%");
						queryArgs.add(toLang.toString());
						if( (finalResult.size()-1) != i) {
							sb.append(" UNION ");
						}
						i++;
					}
				}
				else if(finalResult.size() == 1)
				{
					for(String word : finalResult)
					{
						sb.append("select word_value from words where word_value like ? and language=?");
						queryArgs.add(word + "%");
						queryArgs.add(toLang.toString());
					}
				}
	            
	            sb.trimToSize();
                String selection = sb.append(";").toString();
	            Cursor wordsCursor = checkDB.rawQuery(selection, queryArgs.toArray(new String[0]));
	            	
	            if(wordsCursor!=null) {
	            	wordsCursor.moveToFirst();
	    			while (wordsCursor.isAfterLast() == false) {
	
	    				String word = wordsCursor.getString(wordsCursor
	    						.getColumnIndexOrThrow("word_value"));
	    				finalized.add(word);
	    				wordsCursor.moveToNext();
	    			}
	    			wordsCursor.close();
	            }
			}
	        catch (SQLiteException e) {
	        	// On a database error the result still holds the original text from finalized.
	        	e.printStackTrace();
	        } finally {
	        	if (checkDB != null) {
	        		checkDB.close();
	        	}
	        }

        	// Results come from a HashSet, so their order is unspecified and repeats are removed.
        	finalResult.clear();
        	finalResult.addAll(finalized);
    	
    	
    	}
		return finalResult;

    }
	
    public static ArrayList<String> transliterateText(String text, String toLang, Context context) throws Exception {
    	String[] args = new String[] {toLang.toLowerCase().trim(), text.toLowerCase().trim()};
    	
    	// Input over 12 characters after trimming yields an empty list.
    	if(args[1].trim().length() > 12)
    	{	
    		return new ArrayList<>();
    	}
    	
    	String lang = "hindi,marathi,bengali,gujarati,oriya";
		ArrayList<String> languages = new ArrayList<String>();
		String[] parts = lang.split(",");
		for (int i = 0; i < parts.length; i++) {
		    languages.add(parts[i].trim());
		} 
		int langValue;
		// langValue 1 makes translit write a vowel that follows another vowel in its full form.
		if (languages.contains(args[0].toLowerCase()))
		    langValue = 1;
		else
		    langValue = 0;

		String str = args[1].trim();
		String op = LangRules.execute(str, langValue);
		HashSet<String> finalResult = new HashSet<>();
		HashSet<String> finalizedResult = new HashSet<>();
		// Compared before lowercasing, so only the exact string "english" skips rendering, and the
		// method then returns an empty list.
		if(!toLang.equals("english")) {
			finalResult.addAll(getResults(op, args[0].trim(),langValue));
			for(String fin :finalResult) {
			    // drop a trailing virama
			    if(fin.endsWith("\u094d")) {
			        finalizedResult.add(fin.substring(0, fin.length()-1));
                }
                else{
			        finalizedResult.add(fin);
                }
            }
		}

		
		//Filter result on basis of pattern matching

		HashSet<String> finalized = new HashSet<String>();
		ArrayList<String> finalResultSorted;

        // Only Hindi and Telugu candidates get the syllable check; the rest pass unfiltered.
        if(args[0].toLowerCase().contains("telugu") || args[0].toLowerCase().contains("hindi")){

            finalResultSorted = splitmatrasHindi(new ArrayList<String>(finalizedResult),args[0].trim());
        }else {
            finalResultSorted = new ArrayList<String>(finalizedResult);
        }
		
		
		
        finalized.addAll(finalResultSorted);
		
		return new ArrayList<String>(finalized);
    }
    
    /**
     * Keeps candidates whose every syllable looks well formed. Each word is cut into segments that
     * start at one character and absorb following characters up to a consonant or vowel not
     * preceded by the hal mark, so clusters joined by hal stay together. A word survives when each
     * segment is in matras or longer than two characters, unless it ends in bindhi or chandra
     * bindhi before a vowel-initial segment, or is long with a first three characters that are not
     * a known cluster.
     */
    public static ArrayList<String>  splitmatrasHindi(ArrayList<String> input,String lang) throws Exception {
        HashMap <String,String> comb = new HashMap <String,String>();

        HashSet<String> matras = GarrotraTransliterator.matras.get(lang);
        HashSet<String> vowels = GarrotraTransliterator.vowels.get(lang);
        HashSet<String> consonants = GarrotraTransliterator.consonants.get(lang);
        HashSet<String> letters = new HashSet<String>();
        HashSet<String> consonantCluster = GarrotraTransliterator.consonantClusters.get(lang);

        ArrayList<String> result = new ArrayList<String>();
        HashMap<String,Integer> matraComb = new HashMap<String,Integer>();

        HashMap<String, String> halls = GarrotraTransliterator.language_hall;
        HashMap<String, String> bindhi = GarrotraTransliterator.bindhi;
        HashMap<String, String> chandra_bindhi = GarrotraTransliterator.chandra_bindhi;

        letters.addAll(consonants);
        letters.addAll(vowels);

        for(String word:input) {
            String var = "";
            int i = 0;
            while(i < word.length()) {
                boolean flag = true;
                String matra ="";
                // a segment starts at a letter and runs until the next letter not preceded by a hal
                while(!letters.contains(""+word.charAt(i)) || flag || matra.endsWith(halls.get(lang))) {
                    matra = matra+word.charAt(i);
                    if(i == word.length()-1) {
                        i++;
                        break;
                    }
                    i++;
                    flag = false;
                }

                var = var+matra+" ";
                if(matraComb.containsKey(matra.trim()))
                {
                    matraComb.put(matra.trim(), matraComb.get(matra)+1);
                }else
                {
                    matraComb.put(matra.trim(), 1);
                }
            }
            comb.put(word, var.trim());
        }

        // comb is a HashMap, so surviving words come back in no set order.
        Iterator<String> iterator = comb.keySet().iterator();
        while(iterator.hasNext()) {
            String c = iterator.next();
            int counter = 0;
            String[] matra = comb.get(c).split(" ");


            for(int i=0;i<matra.length;i++) {
                if(matras.contains(matra[i]) || matra[i].length()>2) {
                    counter++;
                    if(matra[i].endsWith(bindhi.get(lang)) || matra[i].endsWith(chandra_bindhi.get(lang))) {
                        if(i<matra.length-1 && vowels.contains(matra[i+1].subSequence(0, 1))){
                            counter--;
                        }
                    }

                    if(matra[i].length()>2 && !consonantCluster.contains(matra[i].substring(0, 3))) {
                        counter--;
                    }
                }
            }

            if(counter == matra.length)
                result.add(c);
        }
        return result;

    }
	
	

}
