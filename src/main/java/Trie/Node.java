package Trie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Node implements Serializable {
	HashMap<Character, Node> children = new HashMap<Character, Node>();
	char value;//to identify a node
	boolean isWord;//a stored entry ends at this node

	public Node(char c) {
		value = c;
	}

	public Node(String str) {
		addChildNode(str);
	}

	public Node(char[] charArray, int i) {
		value = charArray[i];
		addNode(charArray, i);
	}
	
	//add a node from a input string
	public void addChildNode(String str){
		char[] charArray = str.toLowerCase().toCharArray();
		addNode(charArray, -1);
	}
	
	/**
	 * adds a sub node to the current node from the character array
	 */
	private void addNode(char[] charArray, int i){
		isWord = isWord || charArray.length == i+1;
		//checks if it is not last node
		if(charArray.length > i+1){
			//checks if its key is already present, if yes call the add sub-node from that child node.
			if(children.keySet().contains(charArray[i+1])){
				children.get(charArray[i+1]).addNode(charArray, i+1);
			}else{//creates a child node
				children.put(charArray[i+1], new Node(charArray, i+1));
			}
		}
	}
	
	//search in Trie with given string
	public boolean search(String key) {
		char[] charArray = key.toLowerCase().toCharArray();
		
		return search(charArray, 0);
	}
	
	/**
	 * private method used for recursive call to get the child node
	 */
	private boolean search(char[] charArray, int i){
		//Checks if the current key is present in the character array
		return (charArray.length >= i+1 && children.keySet().contains(charArray[i])) ? 
				children.get(charArray[i]).search(charArray, i+1) : charArray.length == i && isWord;
	}

	//returns all stored entries that start with the given prefix
	public List<String> searchI(String key) {
		List<String> matches = new ArrayList<String>();
		char[] charArray = key.toLowerCase().toCharArray();
		List<StringBuilder> sbMatches = searchI(charArray, 0);
		for(StringBuilder sb : sbMatches){
			matches.add(sb.reverse().toString().trim());
		}
		return matches;
	}
	//private method for recursive call, builds the matching entries in reverse character order
		private List<StringBuilder> searchI(char[] charArray, int i){
			List<StringBuilder> matches = new ArrayList<StringBuilder>();
			
			if(charArray.length >= i+1 && children.keySet().contains(charArray[i])){
				for(StringBuilder sb : children.get(charArray[i]).searchI(charArray, i+1)){
					matches.add(sb.append(value));
				}
			}else if(charArray.length == i ){
					matches.addAll(getAllChildBranches());
			}
			return matches;
	}
	/**
	 * checks whether the input is a path in the trie
	 * @param inp input string
	 * @return true or false
	 */
	public boolean iswordpossible(String inp) {
		char[] charArray = inp.toLowerCase().toCharArray();
		return(searchIn(charArray,0));
	}

	private boolean searchIn(char[] charArray, int i) {
		//Checks if the current key is present in the character array
		return charArray.length >= i + 1 && children.keySet().contains(charArray[i]) ? 
				children.get(charArray[i]).searchIn(charArray, i + 1) : charArray.length == i;
	}
	
	//gets all the corresponding branches or words from the current node
	private List<StringBuilder> getAllChildBranches(){
		List<StringBuilder> branches = new ArrayList<StringBuilder>();
		if(children.size() > 0){
			for(Node c : children.values())
			for(StringBuilder sb : c.getAllChildBranches()){
				branches.add(sb.append(value));
			}
		}
		//an entry ending here is a match too, also when longer entries go on from it
		if(children.size() == 0 || isWord){
			branches.add(new StringBuilder().append(value));
		}
		return branches;
	}
}
