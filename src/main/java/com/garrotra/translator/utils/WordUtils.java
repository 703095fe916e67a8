/*
 * Builds an in-memory MDAG word graph per language from the words_trans database, so words can be
 * looked up without querying again.
 */
package com.garrotra.translator.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.hankcs.hanlp.collection.MDAG.MDAG;

import java.util.ArrayList;
import java.util.HashMap;

public class WordUtils {
	
	public static HashMap<String,MDAG> dicMap = new HashMap<String,MDAG>();
	
	/**
	 * Reads every word_value row for english and hindi into one MDAG per language in dicMap,
	 * adding the language name to the list; a language with no rows gets no entry, and a database
	 * error is only printed.
	 */
	public static void loadWordsIntoDataStructures(Context context) {

				String[] langArr = new String[]{"english","hindi"};
				String myPath = context.getDatabasePath("words_trans").getAbsolutePath();
				SQLiteDatabase checkDB = null;
				try {
					checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

					for (int i = 0; i < langArr.length; i++) {

						String selection = "SELECT * from words where language='"
								+ langArr[i] + "'";

						ArrayList<String> wordsList = new ArrayList<String>();

							Cursor wordsCursor = checkDB.rawQuery(selection,
									null);

							if (wordsCursor != null && wordsCursor.getCount() > 0) {

								wordsCursor.moveToFirst();
								while (wordsCursor.isAfterLast() == false) {

									String word = wordsCursor
											.getString(wordsCursor
													.getColumnIndexOrThrow("word_value"));
									wordsList.add(word);
									wordsCursor.moveToNext();
								}

								wordsList.add(langArr[i]);
								dicMap.put(langArr[i], new MDAG(wordsList));
							} 
						

					}

				} 
				catch (SQLiteException e) {
					e.printStackTrace();

				}
				
	}
	
}
