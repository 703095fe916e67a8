/*
 * Loads key-value settings from config/config.properties into one shared static Properties when
 * the class is initialised, and offers read accessors over it. The getProperties methods instead
 * read a file afresh on each call and return a separate Properties that the shared one never sees.
 * Read failures are only printed, so callers get empty results rather than exceptions.
 */
package com.garrotra.translator.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Properties;

public class ConfigFile {

	public static Properties props = null;

	static{
		props = null;

		FileInputStream inStream = null;

		try {
			// Created before the file is opened, so a missing file leaves props empty rather than
			// null, and lookups then return null.
			props = new Properties();
			// A relative path, so it resolves against the process working directory, not the
			// classpath.
			inStream = new FileInputStream(new File("config/config.properties"));
			props.load(inStream);
		}
		catch (FileNotFoundException e) { System.out.println("'config.properties' file dose not exist."); }
		catch (IOException e) { System.out.println("Reading 'config.properties' is failed."); }
		finally {
			try { 
				if (inStream != null) { inStream.close(); } 
			} catch (IOException e) { e.printStackTrace(); }
		}
	}

	public static String getProperty(String key){ 
		return props.getProperty(key); 
	}

	/**
	 * Returns defaultValue when the key is absent, including when the file failed to load.
	 */
	public static String getProperty(String key, String defaultValue){ 
		return props.getProperty(key, defaultValue); 
	}

	public static Object get(String key){ 
		return props.get(key); 
	}

	public static Properties getProperties(){
		// 'config.properties' file path
		String fileName = "config/config.properties";
		Properties prop = null;
		FileInputStream inStream = null;
		try {
			// load a properties file
			prop = new Properties();
			inStream = new FileInputStream(new File(fileName));
			prop.load(inStream);
		}
		catch(FileNotFoundException e) { System.out.println("'" + fileName + "' file dose not exist."); }
		catch(IOException e) { System.out.println("Reading '" + fileName + "' is failed."); }
		finally {
			try { 
				if (inStream != null) { inStream.close(); }
			} catch(IOException e) { e.printStackTrace(); }
		}

		// Never null: on failure this is the empty or partly loaded Properties created before the
		// read.
		return prop;
	}

	public static Properties getProperties(String fileName){
		Properties prop = null;
		FileInputStream inStream = null;
		try {
			// load a properties file
			prop = new Properties();
			inStream = new FileInputStream(new File(fileName));
			prop.load(inStream);
		}
		catch(FileNotFoundException e) { System.out.println("'" + fileName + "' file dose not exist."); }
		catch(IOException e) { System.out.println("Reading '" + fileName + "' is failed."); }
		finally {
			try { 
				if (inStream != null) { inStream.close(); } 
			} catch(IOException e) { e.printStackTrace(); }
		}

		return prop;
	}

	public static int size() { return props.size(); }

	public static Collection<Object> values() { return props.values(); }

}
