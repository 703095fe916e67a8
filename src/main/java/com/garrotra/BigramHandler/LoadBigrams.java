package com.garrotra.BigramHandler;

import Trie.Node;

import com.garrotra.chatchitmagic.DictionaryServiceNew;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.LineIterator;
import org.apache.lucene.search.spell.SpellChecker;

public class LoadBigrams {
	static HashMap<String, List<String>> bigrammap = null;
	
	static HashMap<String, Set<String>> bigramoptimized = new HashMap<String, Set<String>>();
	static Set<String> secondpartsuggs = new HashSet<String>();
	static Set<String> firstpartsuggs = new HashSet<String>();
	static int breakpoint = 0;
	static Node hinditrie = new Node("HNDI");
	static int bigrammaxsize = 100;//reduce on need to increase number of words to be suggested
	static HashMap<String, Integer> wordfreqmap = new HashMap<String, Integer>();
	
	static File hindiwordslucene=null;
	static SpellChecker spellCheckeruser=null;
	private static HashMap<String, Set<String>> charactermap = new HashMap<String, Set<String>>();
	private static HashMap<String, Set<String>> basemap = new HashMap<String, Set<String>>();
	private static List<String> Halls = new ArrayList<String>();
	private static List<String> nHalls = new ArrayList<String>();
	static StringBuilder mcomposing=new StringBuilder();
	static int maxsizeofword=0;
	static Set<String> forwardtrans = new HashSet<String>();
	public static List<String> sortedsuggs(Set<String> sugggs,String Input) {
				
		List<String> suggestions = new ArrayList<String>();
		List<Integer> freqofsuggs = new ArrayList<Integer>();
		
		for(Iterator<String> iterator = getperfectmatches(sugggs,Input).iterator();iterator.hasNext();){
			String[] splits = iterator.next().split(" ",2);
			if(!suggestions.contains(splits[0])){
				suggestions.add(splits[0]);
				freqofsuggs.add(Integer.parseInt(splits[1])+10000);
			}
		}
		
		if(suggestions.size() < 4){
			sugggs.clear();
			sugggs.addAll(suggestions);
			for(Iterator<String> iterator = getsimilarwords(sugggs,Input).iterator();iterator.hasNext();){
					String[] splits = iterator.next().split(" ",2);
					if(!suggestions.contains(splits[0])){
							suggestions.add(splits[0]);
							freqofsuggs.add(Integer.parseInt(splits[1]));
					}
				}
			}
		return setsuggestionsbasedonfreq(suggestions,freqofsuggs);
		}
	private static List<String> getsimilarwords(Set<String> suggs,String Input) {
		List<String> possiblewords = new ArrayList<String>();
		for(String sugg : suggs){
			for(String words : hinditrie.searchI(sugg)){
				if(words.split(" ")[0].length() <= maxsizeofword+1 )
					if(!possiblewords.contains(words))
					possiblewords.add(words);
			}
		}
		return(possiblewords);
	}
	
	private static List<String> getperfectmatches(Set<String> suggs,String Input) {
		List<String> possiblewords = new ArrayList<String>();
		for(String sugg : suggs){
			for(String words : hinditrie.searchI(sugg)){
				if(words.split(" ")[0].length() <= maxsizeofword+1 && words.contains(sugg+" "))
					
					if(!possiblewords.contains(words))
					possiblewords.add(words);
			}
		}
		return(possiblewords);
	}
	public static Set<String> forwardtranssuggs(String Input) {
		
		if(!Input.toLowerCase().matches(".*[a-z].*")){
			forwardtrans.clear();
			forwardtrans.add(Input);
			maxsizeofword=0;
			maxsizeofword=Input.length();
			return(forwardtrans);
		}
		mcomposing.setLength(0);
		forwardtrans.clear();
		maxsizeofword=0;
		for(int i = 0; i < Input.length() ; i++) {
			mcomposing.append(Input.charAt(i));
			
			if(checkiflettersexist(mcomposing.toString())) {
				if(i == Input.length() - 1) {
					buildsuggs(mcomposing.toString());
					maxsizeofword++;
				}
			}else {
				mcomposing.deleteCharAt(mcomposing.length() - 1);
				if(mcomposing.length() == 0) {
					continue;//a letter with no mapping of its own is passed over
				}
				i--;
				buildsuggs(mcomposing.toString());
				maxsizeofword++;
				mcomposing.setLength(0);
			}
		}
		
		return(forwardtrans);
	}
	private static void buildsuggs(String input) {
		
		Set<String> possibleletters = gethindiletter(input);
		if(forwardtrans.isEmpty() && possibleletters != null && !possibleletters.isEmpty()){
			forwardtrans.addAll(possibleletters);
		}else if(possibleletters != null && !possibleletters.isEmpty()){
				Set<String>	modifiedcontainer = new HashSet<String>();
	
				for(String lets : possibleletters){
						for(String prevwrds : forwardtrans){
								   if(lets.equals("ा")){
										   modifiedcontainer.add(prevwrds);
								   }
								String newword = prevwrds + lets;
									if(newword.length() > 2){
										if(trieexistcheck(newword) != null){
											modifiedcontainer.add(newword);
									}
								
								}else{
									modifiedcontainer.add(newword);
							}
						}
					
				}
				
				if(modifiedcontainer.size() != 0){
					forwardtrans.clear();
					 forwardtrans = modifiedcontainer;
				}
			}
		}
				
	private static boolean checkiflettersexist(String letters) {
		
		return(gethindiletter(letters) != null);
		
	}
	private static String trieexistcheck(String wrd) {
		return(!hinditrie.iswordpossible(wrd) ? null : wrd);
	}
	private static List<String> Reverse(List<String> searchI) {
		
		List<String> correctedwords = new ArrayList<String>();
		for(String rev : searchI){
			mcomposing.setLength(0);
			
			mcomposing.append(rev.split("$")[0]);
			correctedwords.add(mcomposing.reverse().toString());
		}
		return(correctedwords);
	}
	public static Set<String> getbigrambasedsuggestions(String input) {
		if(input == null)
			return null;
		else if(input.length() < 7){
			Set<String> previouslist = new HashSet<String>();
			Set<String> currentlist = new HashSet<String>();
			
			Set<String> set= new HashSet<String>();
			int strlen = input.length();
			
			//avoid creation of string generator when only 1 length char needs to be written
			if(strlen == 1){
				if(gethindiletter(input) != null)
				for(String lets : gethindiletter(input)){
					set.add(lets);
				}
				return(set);
			}
			
			for(int i = 1 ; i < strlen + 1 ; i++) {
				
				currentlist = gethindiletter(input.substring(0,i));
				
				if(currentlist == null){
					//generate all further hindi words from remaining characters
					
					//give one more character from previous to check if it can exist as a valid bigram (a first letter has none)
					previouslist = getbigrambasedsuggestions(input.substring(i == 1 ? 1 : i-1,strlen));
					if(previouslist.size() != 0){
						if(set.size() == 0){
							for(String letters : previouslist){
								set.add(letters);
							}
						}else{
							Set<String> modifiedcontainer = new HashSet<String>();
							for(String letters : previouslist	){
								for(String word : set){
									if(bigramsexists(word.charAt(word.length()-1), letters.charAt(0))){
										   if (nHalls.contains(word)){
											   modifiedcontainer.add(letters);
										   }
											String newword = word + letters;
												if(newword.length() > 2){
													mcomposing.setLength(0);
													mcomposing.append(newword);
													if(trieexistcheck(mcomposing.reverse().toString()) != null){
														modifiedcontainer.add(newword);
													}
												}else {
													modifiedcontainer.add(newword);
												}
									}
								}
							}
							if(modifiedcontainer.size() != 0){
								set.clear();
								set = modifiedcontainer;
							}
						} 
						return set;
					}
					
					if(set.size() == 0){
						for(String letters : previouslist){
							set.add(letters);
						}
					}else{
						Set<String> modifiedcontainer = new HashSet<String>();
						for(String letters : previouslist	){
							for(String word : set){
								if(bigramsexists(word.charAt(word.length()-1), letters.charAt(0))){
									   if (nHalls.contains(word)){
										   modifiedcontainer.add(letters);
									   }
										String newword = word + letters;
											if(newword.length() > 2){
												mcomposing.setLength(0);
												mcomposing.append(newword);
												if(trieexistcheck(mcomposing.reverse().toString()) != null){
													modifiedcontainer.add(newword);
												}
											}else {
												modifiedcontainer.add(newword);
											}
								}
							}
						}
						if(modifiedcontainer.size() != 0){
							set.clear();
							set = modifiedcontainer;
						} 
					}
					
					return set;
				} else if(previouslist.equals(currentlist));//where prev and current is same
				else if(previouslist.size()!=0){//condition when two different characters combine to exist together
					if(previouslist == currentlist){//combine with same word
						previouslist = currentlist;
						set.clear();
						for(String letters : previouslist){
								set.add(letters );
						}
					}else {// combine both current and previopus exists since they end their previous words....
						for(String letters : currentlist){
							set.add(letters);
						}
					}
				}
				else{
					previouslist = currentlist;
					
					if(set.size() == 0){
						for(String letters : previouslist){
							set.add(letters );
						}
					}else{
								Set<String> modifiedcontainer = new HashSet<String>();
								for(String letters : previouslist){
									for(String word : set){
										if(bigramsexists(word.charAt(word.length()-1), letters.charAt(0))){
											   if (nHalls.contains(word)){
												   modifiedcontainer.add(letters);
											   }
												String newword = word + letters;
													if(newword.length() > 2){
														mcomposing.setLength(0);
														mcomposing.append(newword);
														
														if(trieexistcheck(mcomposing.reverse().toString()) != null){
														
															modifiedcontainer.add(newword);
														}
													}else {
														modifiedcontainer.add(newword);
													}
										}
									}
								}
								
							if(modifiedcontainer.size() != 0){
								set.clear();
								set = modifiedcontainer;
							}
						}
					}
			}
			return set;
		
	}else {
		Set<String> longwords = new HashSet<String>();
		for(int i = 5 ; i < input.length()-1 ; i++){
			if(gethindiletter(input.substring(i-1, i+1)) == null) {
				//get first half of hindi suggestions
				breakpoint = i;
				firstpartsuggs  =	getbigrambasedsuggestions(input.substring(0,breakpoint));
				
				Thread two = new Thread(){
					public void run(){
						secondpartsuggs = getbigrambasedsuggestions(input.substring(breakpoint, input.length())); 
					}
				};
				two.start();
				
				//get second half of hindi suggestions to be run in thread2
				//get both results to be processed here and check for frequency of available words
				//suggestions could come up as सकतीहे क्यूंकि  word words also have high frequency in real words and repeated in sentence
				while(two.isAlive()){//used to hold and wait repeatedly
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				for(String firstpart : firstpartsuggs){
					for(String secondpart : secondpartsuggs){
						String completeword = firstpart+secondpart;
						if(wordfreqmap.containsKey(completeword))
							longwords.add(completeword);
					}
				}
			 
			}
			
		}
		
	return longwords;
	}
		
}
	
	//every letter pair is currently accepted as a bigram
	private static boolean bigramsexists(char first, char second) {
		return(true);
	}
	//get possible hindi letters from input
	private static Set<String> gethindiletter(String input) {
		Set<String> possiblehindiletters = new HashSet<String>();
		possiblehindiletters.clear();
		if( basemap.keySet().contains(input)){
			for(String hindiChar : basemap.get(input)){
					if(Halls.contains(hindiChar)){
						possiblehindiletters.add(hindiChar +"्");
					}
						possiblehindiletters.add(hindiChar);
			}
		}else{
			possiblehindiletters = null;
		}
		return(possiblehindiletters);
	}
	public static void init(String Directory) throws IOException{
		BufferedReader br = new BufferedReader(new FileReader(new File(Directory+"/chardatasets")));
		String line;
		while((line = br.readLine()) != null){
			Set<String> mapsSet = new HashSet<String>();
			String[] parts = line.split(" ");
			
			if(parts.length == 2){//check if there exists 2 parts
				
				String[] chrs = parts[1].split(",");
				for(int j = 0 ; j < chrs.length ; j++){
					if(!basemap.keySet().contains(chrs[j])){
						 basemap.put(chrs[j], new HashSet<String>());
					 }
					basemap.get(chrs[j]).add(parts[0]);
					mapsSet.add(chrs[j]);//store all base roman characters which cumulatively map to a hindi letter
				}
				
				charactermap.put(parts[0], mapsSet);
			}
		}
		br.close();
		BufferedReader br1 = new BufferedReader(new FileReader(new File(Directory+"/hallist")));
		while((line = br1.readLine()) != null) Halls.add(line);br1.close();
		BufferedReader br2 = new BufferedReader(new FileReader(new File(Directory+"/nohalset")));
		while((line = br2.readLine()) != null) nHalls.add(line);br2.close();
	} 
	
	public static void deserializemap(String bigrampath) {
		try {
			FileInputStream fis = new FileInputStream(bigrampath);
			ObjectInputStream ois = new ObjectInputStream(fis);
			bigrammap = (HashMap<String, List<String>>) ois.readObject();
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
		
		Set<String> tablekeys = bigrammap.keySet();
		for(String key:tablekeys) {
			
			Set<String> bigrams = new HashSet<String>();
			System.out.println(key+","+bigrammap.get(key));
			if(bigrammap.get(key).size() < bigrammaxsize)
				bigrams.addAll(bigrammap.get(key));
			else
				bigrams.addAll(bigrammap.get(key).subList(0, bigrammaxsize));
			
			bigramoptimized.put(key, bigrams);
		}
		bigrammap.clear();
	}
	public static void generatespellchecker( File langmap,File freqmap) {
		List<String> hindiwords=new ArrayList<String>();
		List<Integer> wordfreq=new ArrayList<Integer>();
		File file=new File(DictionaryServiceNew.datadir+"/hindiwordlistlarge");
		 	try {
				LineIterator it = FileUtils.lineIterator(file, "UTF-8");
				try {
				    while (it.hasNext()) {
				        String line = it.nextLine();
				        //split word and freq of word from line
				        String[] parts = line.split(" ",2);
				        if(parts.length != 2){
				     	   parts = line.split(",",2);
				        }
				        String s =parts[0];
				        String s1 = parts[1];
				        hindiwords.add(parts[0]);
					    wordfreq.add(Integer.parseInt(parts[1]));
				        
				    }
				} finally {
				    LineIterator.closeQuietly(it);
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			} 
			//to add same words when its duplicated in multiple dictionaries with different freq
			for (int i = 0; i < wordfreq.size(); i++) {
				if(wordfreqmap.containsKey(hindiwords.get(i))){
					int val=wordfreqmap.get(hindiwords.get(i))+wordfreq.get(i);
					wordfreqmap.put(hindiwords.get(i), val);
				}
				else{
					wordfreqmap.put(hindiwords.get(i), wordfreq.get(i));
				}
			}
			Set<String> keys = wordfreqmap.keySet();
			for (String key : keys) {
				hinditrie.addChildNode(key + " "+wordfreqmap.get(key));
			}
			hindiwords.clear();
			wordfreq.clear();
			try {
				init(DictionaryServiceNew.datadir);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * loads the hindi word trie from a serialized file
	 */
	public static void deserializetrie(String triepath) {
		try {
			FileInputStream fis = new FileInputStream(triepath);
			ObjectInputStream ois = new ObjectInputStream(fis);
			hinditrie = (Node) ois.readObject();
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
		System.out.println("Deserialized Trie..");
		
		
	}

	public static List<String> checkexist(Set<String> bigramsuggestions, String Input) {
		List<String> Lucenenormalizedlist = new ArrayList<String>();
		List<Integer> freqsuggestions=new ArrayList<Integer>();
		Set<String> wordwithfreq=new HashSet<String>();
		Set<String> getfirstcharhindi=gethindiletter(Input.substring(0, 1));
			for (String sugg : bigramsuggestions) {
					if(wordfreqmap.containsKey(sugg) && !Lucenenormalizedlist.contains(sugg) && getfirstcharhindi.contains(sugg.substring(0, 1)) && wordfreqmap.containsKey(sugg)){
						
						Lucenenormalizedlist.add(sugg);
						freqsuggestions.add(wordfreqmap.get(sugg));
					}
				}
		return setsuggestionsbasedonfreq(Lucenenormalizedlist,freqsuggestions);
	}	
	
	/**
	 * sorts both lists together by descending frequency
	 */
	private static List<String> setsuggestionsbasedonfreq(List<String> suggestedwords,
			List<Integer> sortedfreq) {
		for (int i = 0;i < sortedfreq.size() ; i++) {
			Object o = sortedfreq.get(i);
			if(!(o instanceof Integer))
			{
				break;
			}
			int currelement = sortedfreq.get(i);//mark first element
			String currentstring = suggestedwords.get(i);
			for (int j = i+1; j <sortedfreq.size(); j++) {
				if(currelement <= sortedfreq.get(j) && currelement!=sortedfreq.get(j)){
					sortedfreq.set(i, sortedfreq.get(j));//swap
					suggestedwords.set(i, suggestedwords.get(j));
					sortedfreq.set(j,currelement);
					suggestedwords.set(j, currentstring);
					i--;//to start again from new number
					j=sortedfreq.size();//exit the loop and consider entire list again
				}
			}
		
		}
		return suggestedwords;
	}
}
