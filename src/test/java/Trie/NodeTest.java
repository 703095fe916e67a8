package Trie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** The keyboard's word trie: a stored entry, not any path, is a word, and entries that begin with another are all found. */
public class NodeTest {

    @Test
    public void storedEntriesAreFoundAsWordsAndByTheirPrefix() {
        Node trie = new Node("kamal");
        trie.addChildNode("kam");
        assertTrue(trie.search("kam"));
        assertTrue(trie.search("kamal"));
        assertFalse(trie.search("ka"));
        assertTrue(trie.iswordpossible("ka"));
        assertEquals(new HashSet<String>(Arrays.asList("kam", "kamal")), new HashSet<String>(trie.searchI("ka")));
    }
}
