package com.garrotra.tree;

import java.util.Collection;

/**
 * A minimal acyclic word graph (DAWG) of a word list: HanLP's implementation of Kevin Lawson's
 * MDAG, under the name the keyboard code uses.
 */
public class MDAG extends com.hankcs.hanlp.collection.MDAG.MDAG {

    public MDAG(Collection<String> words) {
        super(words);
    }
}
