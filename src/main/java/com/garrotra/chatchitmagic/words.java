/*
 * Names the SQLite database, table and columns used to store words, each with a language and a
 * count; BaseColumns adds the standard _ID column name.
 */
package com.garrotra.chatchitmagic;

import android.provider.BaseColumns;

public class words {
    public static abstract class WordsInfo implements BaseColumns {
        public static final String WORD = "word_value";
        public static final String LANGUAGE = "language";
        public static final String COUNT = "count";
        public static final String TABLE_NAME = "words";
        public static final String DATABASE_NAME = "words_trans.db";


    }
}
