/*
 * Walks the user through three setup steps for this keyboard (enable it, make it the default input
 * method, download language dictionaries) and keeps the step buttons in line with the system's
 * input method settings. onCreate reads those settings to decide which buttons are active. The
 * enable and select buttons hand work to SettingsService, whose SettingsReciever relaunches the
 * activity on success. The languages dialog fills the static languages queue and starts the first
 * download; DownloadReceiver starts each further one when the previous download reaches 100
 * percent. geturlbasedonphone picks the archive size from free storage, RAM and the connection
 * class, which DownloadImage helps measure. The static flags, the queue and the single progress
 * dialog are shared by all of these paths.
 */
package com.garrotra.chatchitmagic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KeyboardSettingsActivity extends AppCompatActivity {
	private TextView topview;
	private TextView bottomview;
	private Button enableButton;
	private Button selectButton;
	private Button languagesButton;
	private Button doneButton;
	private Button exitButton;
	private SharedPreferences sharedpreferences;
	/**
	 * Static, so it outlives this activity instance. It is set true when an enabled input method
	 * id contains either marker, and nothing in this activity sets it back to false.
	 */
	public static boolean iskeyboardenabled = false;
	/**
	 * Static flag read in onCreate to keep the done button on when the screen is built again. It
	 * is set once a language download path has run.
	 */
	public static boolean wasused = false;
	/**
	 * Queue of languages still to download, shared by the dialog's done handler and
	 * DownloadReceiver. A name is removed once its download starts, and the receiver picks the
	 * next one when a download reaches 100 percent.
	 */
	public static List<String> languages = new ArrayList<String>();
	/**
	 * One progress dialog reused for every language download; its message is replaced before each
	 * show.
	 */
	private ProgressDialog mdialog;
	private int mobilenumber;

    /**
     * Test file fetched by DownloadImage so the bandwidth sampler has traffic to measure.
     */
    private String mURL = "http://connectionclass.parseapp.com/m100_hubble_4060.jpg";
    private ConnectionClassManager mConnectionClassManager;
    private DeviceBandwidthSampler mDeviceBandwidthSampler;

    /**
     * Number of repeat measurements already started by DownloadImage.onPostExecute.
     */
    private int mTries = 0;
    /**
     * Checked before retrying a measurement; while it is UNKNOWN, another attempt may be started.
     */
    private ConnectionQuality mConnectionClass = ConnectionQuality.UNKNOWN;
    @SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Started before anything else. The rest of the screen reads DictionaryServiceNew's static
		// applanguage and availablelanguages.
		startService(new Intent(
				getApplicationContext(),
				DictionaryServiceNew.class));
		mConnectionClassManager = ConnectionClassManager.getInstance();
        mDeviceBandwidthSampler = DeviceBandwidthSampler.getInstance();
// Created once here and shared by every download started from this screen and by DownloadReceiver.
mdialog=new ProgressDialog(this);
   System.out.println("Started from android +++++++++=");

		setContentView(R.layout.keyboardsettings);

		topview=(TextView)findViewById(R.id.textView);
		topview.setText(Strings.gettoptext(DictionaryServiceNew.applanguage));
		// Texts in any app language other than English get a fixed 15sp size.
		if (!DictionaryServiceNew.applanguage.equals("English"))
			topview.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

		bottomview=(TextView)findViewById(R.id.textView2);
		bottomview.setText(Strings.getbottomtext(DictionaryServiceNew.applanguage));
		if (!DictionaryServiceNew.applanguage.equals("English"))
			bottomview.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);

		enableButton=(Button)findViewById(R.id.button);
		selectButton=(Button)findViewById(R.id.button2);
		languagesButton=(Button)findViewById(R.id.button3);
		doneButton=(Button)findViewById(R.id.button4);
		exitButton=(Button)findViewById(R.id.button5);

        // Every step button starts off except exit. The checks below switch on only the step the
        // user has reached: enable, then select as default, then languages.
        enableButton.setEnabled(false);
		selectButton.setEnabled(false);
		languagesButton.setEnabled(false);
		doneButton.setEnabled(false);
		exitButton.setEnabled(true);

		// Labels are looked up by index 0 to 4, in the same order as the buttons.
		enableButton.setText(Strings.getbuttontxt(DictionaryServiceNew.applanguage, 0));
		selectButton.setText(Strings.getbuttontxt(DictionaryServiceNew.applanguage, 1));
		languagesButton.setText(Strings.getbuttontxt(DictionaryServiceNew.applanguage, 2));
		doneButton.setText(Strings.getbuttontxt(DictionaryServiceNew.applanguage, 3));
		exitButton.setText(Strings.getbuttontxt(DictionaryServiceNew.applanguage, 4));

		// Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so the Isloaded flag is
		// stored before the rest of onCreate runs.
		sharedpreferences=getSharedPreferences("myprefs1",0);
		Editor editor = sharedpreferences.edit();
		editor.putBoolean("Isloaded", true);
		editor.commit(); 
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Only input methods the user has turned on in system settings are listed. A match on
		// either id marker means this keyboard is enabled, so the enable step is done and the
		// select step opens.
		List<InputMethodInfo> mInputMethodProperties = imm.getEnabledInputMethodList();
		int N = mInputMethodProperties.size();
		for (int i = 0; i < N; i++) 
		{
			InputMethodInfo imi = mInputMethodProperties.get(i);
			System.out.println(imi.getId()+"+is keyboard active");
			if (imi.getId().contains("garrotra") || imi.getId().contains("ChatChit"))
			{
				iskeyboardenabled = true;
				enableButton.setEnabled(false);
				selectButton.setEnabled(true);

            }

        }
       // Once the keyboard is enabled, the secure setting default_input_method holds the id of the
       // current default keyboard. If that id names this app, selecting is done and the languages
       // step opens; if the keyboard is not enabled, only enable is offered.
       if(iskeyboardenabled)
        {
        	if(Settings.Secure.getString(getContentResolver(),
            "default_input_method").contains("com.garrotra") || Settings.Secure.getString(getContentResolver(), "default_input_method").contains("ChatChitMagic"))
          {
          		selectButton.setEnabled(false);
          		languagesButton.setEnabled(true);
           }

        }
        else
        {
           enableButton.setEnabled(true);

        }
        // Because wasused survives re-creation of the activity, done stays available after a
        // download path ran earlier in the process.
        if(wasused)
		doneButton.setEnabled(true);

		// Starts SettingsService in Enable mode with a receiver that brings this screen back on
		// success. It then opens the system input method settings so the user can turn the
		// keyboard on.
		enableButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(KeyboardSettingsActivity.this, SettingsService.class);
				intent.putExtra("Type", "Enable");
				intent.putExtra("receiver", new SettingsReciever(new Handler()));
				startService(intent);
				Intent intent1 = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
				startActivityForResult(intent1, 1);
			}
		});

		selectButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {


				// Uses the same service and receiver type with Type set to Current; no system
				// screen is opened from here.
				Intent intent = new Intent(KeyboardSettingsActivity.this, SettingsService.class);
				intent.putExtra("Type", "Current");
				intent.putExtra("receiver", new SettingsReciever(new Handler()));
				startService(intent);
			}

		});

		languagesButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				final AlertDialog[] levelDialog = {null};
				// Display names are in the app language, always in the order hindi, telugu, tamil,
				// bengali, marathi. itemsbool uses the same order, so index i names the same
				// language in both arrays.
				final CharSequence[] items = {Strings.getlistlang(DictionaryServiceNew.applanguage).get("hindi"), Strings.getlistlang(DictionaryServiceNew.applanguage).get("telugu"), Strings.getlistlang(DictionaryServiceNew.applanguage).get("tamil"), Strings.getlistlang(DictionaryServiceNew.applanguage).get("bengali"), Strings.getlistlang(DictionaryServiceNew.applanguage).get("marathi")};
				// Languages already available start checked.
				final boolean[] itemsbool = {DictionaryServiceNew.availablelanguages.contains("hindi"), DictionaryServiceNew.availablelanguages.contains("telugu"), DictionaryServiceNew.availablelanguages.contains("tamil"), DictionaryServiceNew.availablelanguages.contains("bengali"), DictionaryServiceNew.availablelanguages.contains("marathi")};
				// Creating and Building the Dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(KeyboardSettingsActivity.this);
				builder.setTitle(Strings.getlangs(DictionaryServiceNew.applanguage));

				builder.setMultiChoiceItems(items, itemsbool, new DialogInterface.OnMultiChoiceClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// Keeps the array in step with the checkboxes, so the done handler reads
						// the user's final choice.
						itemsbool[which] = isChecked;

					}
				});


				builder.setPositiveButton(Strings.returbuttontxt(DictionaryServiceNew.applanguage, "done"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						System.out.println("User wants to download languages");


						// The queue is rebuilt from scratch. Each checked item is mapped from its
						// displayed name back to its internal key, and only keys not yet available
						// are queued, in list order. Example: with nothing downloaded, checking
						// telugu and tamil gives [telugu, tamil].
						languages.clear();
						for (int i = 0; i < items.length; i++) {
							if (itemsbool[i]) {
								String origlang = Strings.getoriglang(Strings.getlistlang(DictionaryServiceNew.applanguage), items[i].toString());
								System.out.println("Selected lang are " + origlang);
								if (!DictionaryServiceNew.availablelanguages.contains(origlang))
									languages.add(origlang);

							}

						}


						// Hindi is first in list order, so when it is queued it is started first
						// and removed. DownloadReceiver then starts the others one after another.
						if (languages.contains("hindi")) {
							if(!DictionaryServiceNew.availablelanguages.contains("hindi")) {
								// geturlbasedonphone returns null, for example, when free storage
								// is reported in kilobytes. The language is then skipped without
								// showing the dialog.
								if(geturlbasedonphone("hindi")!=null) {
									mdialog.setCancelable(false);
									mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, "hindi"));
									System.out.println("Downloading _____"+geturlbasedonphone("hindi"));
									mdialog.show();
									Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
									intent.putExtra("url", geturlbasedonphone("hindi"));
									// The service is given the app's private files directory as
									// the download target.
									intent.putExtra("path", getFilesDir().toString());
									intent.putExtra("lang", "hindi");
									// Each download gets a fresh receiver. Its Handler is created
									// here on the main thread, so progress callbacks arrive on the
									// main thread and may update mdialog.
									intent.putExtra("receiver", new DownloadReceiver(new Handler()));
									startService(intent);
									languages.remove("hindi");//its download is under way: the receiver starts the next
								}
							}
							else
							{
								// This branch runs when hindi is queued and also listed as
								// available. It drops hindi and examines the next queued languages
								// in list order.
								if(languages.size()>1) {
									languages.remove("hindi");
									if (languages.contains("telugu")) {
										if(!DictionaryServiceNew.availablelanguages.contains("telugu")) {
											if(geturlbasedonphone("telugu")!=null) {
												mdialog.setCancelable(false);
												mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, "telugu"));
												System.out.println("Downloading _____" + geturlbasedonphone("telugu"));
												mdialog.show();
												Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
												intent.putExtra("url", geturlbasedonphone("telugu"));
												intent.putExtra("path", getFilesDir().toString());
												intent.putExtra("lang", "telugu");
												intent.putExtra("receiver", new DownloadReceiver(new Handler()));
												startService(intent);
											}
										}
										doneButton.setEnabled(true);
										wasused = true;


									} else if(languages.size()>1) {
										languages.remove("telugu");
										if (languages.contains("tamil")) {
											if(!DictionaryServiceNew.availablelanguages.contains("tamil")) {
												if(geturlbasedonphone("tamil")!=null) {
													mdialog.setCancelable(false);
													mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, "tamil"));
													System.out.println("Downloading _____" + geturlbasedonphone("tamil"));
													mdialog.show();
													Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
													intent.putExtra("url", geturlbasedonphone("tamil"));
													intent.putExtra("path", getFilesDir().toString());
													intent.putExtra("lang", "tamil");
													intent.putExtra("receiver", new DownloadReceiver(new Handler()));
													startService(intent);
												}
											}
											doneButton.setEnabled(true);
											wasused = true;


										} else if(languages.size()>1) {
											languages.remove("tamil");
											if (languages.contains("bengali")) {
												if(!DictionaryServiceNew.availablelanguages.contains("bengali")) {
													if(geturlbasedonphone("bengali")!=null) {
														mdialog.setCancelable(false);
														mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, "bengali"));
														System.out.println("Downloading _____" + geturlbasedonphone("bengali"));
														mdialog.show();
														Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
														intent.putExtra("url", geturlbasedonphone("bengali"));
														intent.putExtra("path", getFilesDir().toString());
														intent.putExtra("lang", "bengali");
														intent.putExtra("receiver", new DownloadReceiver(new Handler()));
														startService(intent);
													}
												}
												doneButton.setEnabled(true);
												wasused = true;


											} else if(languages.size()>1) {
												languages.remove("bengali");
												if (!DictionaryServiceNew.availablelanguages.contains("marathi")) {
													if(geturlbasedonphone("marathi")!=null) {
														mdialog.setCancelable(false);
														mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, "marathi"));
														System.out.println("Downloading _____" + geturlbasedonphone("marathi"));
														mdialog.show();
														Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
														intent.putExtra("url", geturlbasedonphone("marathi"));
														intent.putExtra("path", getFilesDir().toString());
														intent.putExtra("lang", "marathi");
														intent.putExtra("receiver", new DownloadReceiver(new Handler()));
														startService(intent);
													}
												}
												doneButton.setEnabled(true);
												wasused = true;

											}
										}
									}
								}
							}
							// Done is enabled and wasused set after any hindi case, whether or not
							// a download actually started.
							doneButton.setEnabled(true);
							wasused = true;

						} else if (languages.contains("telugu")&&languages.size()==1) {
							if(!DictionaryServiceNew.availablelanguages.contains("telugu")) {
								if(geturlbasedonphone("telugu")!=null) {
									mdialog.setCancelable(false);
									mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, "telugu"));
									System.out.println("Downloading _____"+geturlbasedonphone("telugu"));
									mdialog.show();
									Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
									intent.putExtra("url", geturlbasedonphone("telugu"));
									intent.putExtra("path", getFilesDir().toString());
									intent.putExtra("lang", "telugu");
									intent.putExtra("receiver", new DownloadReceiver(new Handler()));
									startService(intent);
								}
							}
							doneButton.setEnabled(true);
							wasused = true;


						} else if (languages.contains("tamil")&&languages.size()==1) {
							if(!DictionaryServiceNew.availablelanguages.contains("tamil")) {
								if(geturlbasedonphone("tamil")!=null) {
									mdialog.setCancelable(false);
									mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, "tamil"));
									System.out.println("Downloading _____"+geturlbasedonphone("tamil"));
									mdialog.show();
									Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
									intent.putExtra("url", geturlbasedonphone("tamil"));
									intent.putExtra("path", getFilesDir().toString());
									intent.putExtra("lang", "tamil");
									intent.putExtra("receiver", new DownloadReceiver(new Handler()));
									startService(intent);
								}
							}
							doneButton.setEnabled(true);
							wasused = true;


						} else if (languages.contains("bengali")&&languages.size()==1) {
							if(!DictionaryServiceNew.availablelanguages.contains("bengali")) {
								if(geturlbasedonphone("bengali")!=null) {
									mdialog.setCancelable(false);
									mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, "bengali"));
									System.out.println("Downloading _____"+geturlbasedonphone("bengali"));
									mdialog.show();
									Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
									intent.putExtra("url", geturlbasedonphone("bengali"));
									intent.putExtra("path", getFilesDir().toString());
									intent.putExtra("lang", "bengali");
									intent.putExtra("receiver", new DownloadReceiver(new Handler()));
									startService(intent);
								}
							}
							doneButton.setEnabled(true);
							wasused = true;


						} else if (languages.contains("marathi")&&languages.size()==1) {
							if(!DictionaryServiceNew.availablelanguages.contains("marathi")) {
								if(geturlbasedonphone("marathi")!=null) {
									mdialog.setCancelable(false);
									mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, "marathi"));
									System.out.println("Downloading _____" + geturlbasedonphone("marathi"));
									mdialog.show();
									Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
									intent.putExtra("url", geturlbasedonphone("marathi"));
									intent.putExtra("path", getFilesDir().toString());
									intent.putExtra("lang", "marathi");
									intent.putExtra("receiver", new DownloadReceiver(new Handler()));
									startService(intent);
								}
							}
							doneButton.setEnabled(true);
							wasused = true;

						}
						else if(languages.size()>1)
						{
							// With two or more queued and no hindi, the first entry in list order
							// starts here and is removed. Example: [telugu, tamil] matches none of
							// the single cases, so telugu starts and [tamil] is left for
							// DownloadReceiver.
							String l=languages.get(0);
							if (!DictionaryServiceNew.availablelanguages.contains(l))
							{
								if(geturlbasedonphone(l)!=null) {
									mdialog.setCancelable(false);
									mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, l));
									System.out.println("Downloading _____" + geturlbasedonphone(l));
									mdialog.show();
									Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
									intent.putExtra("url", geturlbasedonphone(l));
									intent.putExtra("path", getFilesDir().toString());
									intent.putExtra("lang", l);
									intent.putExtra("receiver", new DownloadReceiver(new Handler()));
									startService(intent);
									languages.remove(l);//its download is under way: the receiver starts the next
								}
							}
							doneButton.setEnabled(true);
							wasused = true;
						}
						// Done becomes available after any confirmation, even when nothing was
						// queued.
						doneButton.setEnabled(true);
					}
				});
				levelDialog[0] = builder.create();
				levelDialog[0].show();

				// Blocks a second dialog while downloads run. In this activity it is switched back
				// on only by DownloadReceiver after a failed download, or by onCreate.
				languagesButton.setEnabled(false);

			}

		});
		doneButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Calls the base onBackPressed directly, skipping this class's override and its
				// confirmation dialog, so done leaves at once.
				KeyboardSettingsActivity.super.onBackPressed();

			}
		});
		exitButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Same direct exit as done. It is available from the start, since onCreate never
				// disables exit.
				KeyboardSettingsActivity.super.onBackPressed();

			}
		});

	}

	/**
	 * Formats with at most two decimals and US symbols, so the decimal mark is always a dot
	 * whatever the device locale; the pattern has no grouping separator. Examples: 1.5 gives
	 * "1.5", 2.0 gives "2", and 2.3456 gives "2.35".
	 */
	public static String floatForm (double d)
	{
	       return new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US)).format(d);//read back with parseFloat
	}

	/**
	 * Picks the largest binary unit not above size, divides by it, and joins number and unit with
	 * one space, which geturlbasedonphone splits on. Examples: 52428800 bytes is 50 times 1048576,
	 * giving "50 Mb"; 1536 gives "1.5 Kb"; 700 gives "700 byte".
	 */
	public static String bytesToHuman (long size)
	{
	  		long Kb = 1  * 1024;
	  		long Mb = Kb * 1024;
	  		long Gb = Mb * 1024;
	  		long Tb = Gb * 1024;
	  		long Pb = Tb * 1024;
	  		// 1024 to the sixth power is 2 to the 60, which still fits in a long, so none of these
	  		// products overflow.
	  		long Eb = Pb * 1024;

	  		// Negative sizes also take this first branch and keep the byte unit.
	  		if (size <  Kb)                 return floatForm(        size     ) + " byte";
	  		// Rounding to two decimals can reach the next unit's value. Example: 1048575 bytes is
	  		// 1023.999 Kb and prints as "1024 Kb".
	  		if (size >= Kb && size < Mb)    return floatForm((double)size / Kb) + " Kb";
	  		if (size >= Mb && size < Gb)    return floatForm((double)size / Mb) + " Mb";
	  		if (size >= Gb && size < Tb)    return floatForm((double)size / Gb) + " Gb";
	  		if (size >= Tb && size < Pb)    return floatForm((double)size / Tb) + " Tb";
	  		if (size >= Pb && size < Eb)    return floatForm((double)size / Pb) + " Pb";
	  		if (size >= Eb)                 return floatForm((double)size / Eb) + " Eb";

	  		return "???";
	}

	/**
	 * Chooses which size of dictionary archive to fetch for lang, based on free space on the data
	 * partition, total RAM and the current bandwidth class. It returns null when nothing should be
	 * downloaded. Each call measures again, so a caller that calls it several times gets separate
	 * measurements.
	 */
	private String geturlbasedonphone(String lang)
    {
		String[] arr;
    	StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
	    // Free bytes are the free block count times the block size on the partition holding app
	    // data.
	    long bytesAvailable = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	    System.out.println("Megs :" + bytesToHuman(bytesAvailable));
		// Splits, for example, "12.5 Mb" into "12.5" and "Mb"; arr[1] is the unit.
		arr=bytesToHuman(bytesAvailable).split(" ", 2);
		System.out.println("Storage is ___"+arr[0]+"__format)) "+arr[1]);

	    // Under 100 megabytes free always means the small archive, and kilobytes mean null. A
	    // value of 100 Mb or more, any larger unit, or a count in plain bytes falls through to the
	    // RAM and bandwidth checks.
	    if(arr[1].equals("Mb")) {

		    // Parsing depends on floatForm's dot decimal mark.
		    if (Float.parseFloat(arr[0]) < 100) {
				return "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseSmall.tar.gz";

			}
		}
	    else if(arr[1].equals("Kb"))
	    {
	    	return null;
	    }
	    ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
		actManager.getMemoryInfo(memInfo);
		long totalMemory;
		// totalMem in bytes divided by 2 to the 20 gives whole megabytes. On API 17 and lower the
		// device is treated as having 512 MB, which lands in the second tier below.
		if(Build.VERSION.SDK_INT>17)
			 totalMemory = memInfo.totalMem/1048576L;
		else
			 totalMemory=512L;
	    System.out.println("The system memory is ++++" + totalMemory + ",net quality is +++" + ConnectionClassManager.getInstance().getCurrentBandwidthQuality());
	    // When the connection class is known, RAM sets an upper tier and a poor or moderate
	    // connection lowers it. Examples: 1500 MB RAM gives Medium with MODERATE and Large with
	    // GOOD; 3000 MB with EXCELLENT gives VeryLarge.
	    if (ConnectionClassManager.getInstance().getCurrentBandwidthQuality() !=ConnectionQuality.UNKNOWN) {
		    // Under 512 MB the small archive is chosen whatever the connection.
		    if (totalMemory < 512) {
				return "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseSmall.tar.gz";

		    } else if (totalMemory > 511 && totalMemory < 1024) {
				if (ConnectionClassManager.getInstance().getCurrentBandwidthQuality() != ConnectionQuality.POOR) {
					return "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseMedium.tar.gz";

				} else {
					return "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseSmall.tar.gz";

				}
		    } else if (totalMemory > 1023 && totalMemory < 2048) {
				// Between 1024 and 2047 MB, anything better than MODERATE earns the large archive.
				if (ConnectionClassManager.getInstance().getCurrentBandwidthQuality() != ConnectionQuality.POOR && ConnectionClassManager.getInstance().getCurrentBandwidthQuality() != ConnectionQuality.MODERATE) {
					return "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseLarge.tar.gz";

				} else {
					if (ConnectionClassManager.getInstance().getCurrentBandwidthQuality() == ConnectionQuality.POOR) {
						return "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseSmall.tar.gz";

					} else if (ConnectionClassManager.getInstance().getCurrentBandwidthQuality() == ConnectionQuality.MODERATE) {
						return "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseMedium.tar.gz";

					}
				}
		    } else if (totalMemory > 2047) {
				// Above 2047 MB only EXCELLENT earns the very large archive; GOOD gets Large.
				if (ConnectionClassManager.getInstance().getCurrentBandwidthQuality() == ConnectionQuality.GOOD) {
					return "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseLarge.tar.gz";

				} else if (ConnectionClassManager.getInstance().getCurrentBandwidthQuality() == ConnectionQuality.POOR) {
					return  "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseSmall.tar.gz";

				} else if (ConnectionClassManager.getInstance().getCurrentBandwidthQuality() == ConnectionQuality.MODERATE) {
					return "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseMedium.tar.gz";

				} else if (ConnectionClassManager.getInstance().getCurrentBandwidthQuality() == ConnectionQuality.EXCELLENT) {
					return  "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseVeryLarge.tar.gz";

				}

		    } 
	    }
	    else {
		    // Without a bandwidth class, RAM alone decides: below 512 Small, up to 1023 Medium, up
		    // to 2047 Large, above that VeryLarge. Example: a device reporting about 2800 MB with
		    // 5 Gb free gets VeryLarge.
		    if (totalMemory < 512) {
				return "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseSmall.tar.gz";

		    } else if (totalMemory > 511 && totalMemory < 1024) {
				return "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseMedium.tar.gz";

		    } else if (totalMemory > 1023 && totalMemory < 2048) {
				return "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseLarge.tar.gz";

		    } else if (totalMemory > 2047) {
				return "https://dictionaries.example/keyboard_files/Keyboard" + lang + "BaseVeryLarge.tar.gz";

		    } 
	    }
	    return null;
    }
	/**
	 * Scans enabled input methods with the same id markers as onCreate and sets the static flag on
	 * a match. With no match it logs, blocks the calling thread for two seconds, scans again by
	 * calling itself, then returns false. It returns true when the flag is set after the first
	 * scan.
	 */
	private boolean checkkeyenable()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		List<InputMethodInfo> mInputMethodProperties = imm.getEnabledInputMethodList();
		int N = mInputMethodProperties.size();
		for (int i = 0; i < N; i++) 
		{
			InputMethodInfo imi = mInputMethodProperties.get(i);
			System.out.println(imi.getId()+"+is keyboard active");
			if (imi.getId().contains("garrotra") || imi.getId().contains("ChatChit"))
			{
				iskeyboardenabled = true;

            }

        }
       if(!iskeyboardenabled)
       {
       		System.out.println("Not Enabled");
			SystemClock.sleep(2000);
            checkkeyenable();

		return false;

       }
       return true;
	}

	/**
	 * Back asks for confirmation in the app language before leaving.
	 */
	public void onBackPressed(){

		AlertDialog.Builder builder = new AlertDialog.Builder(KeyboardSettingsActivity.this);
		builder.setTitle(Strings.getappname(DictionaryServiceNew.applanguage));
		builder.setMessage(Strings.returbuttontxt(DictionaryServiceNew.applanguage, "exitset"));

		builder.setPositiveButton(Strings.returbuttontxt(DictionaryServiceNew.applanguage, "yes"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				// Calls the base implementation, which closes the activity; calling this class's
				// onBackPressed here would open the dialog again.
				KeyboardSettingsActivity.super.onBackPressed();
			}
		});

		// The negative button's listener is empty. The dialog closes on its own and the user stays
		// on this screen.
		builder.setNegativeButton(Strings.returbuttontxt(DictionaryServiceNew.applanguage, "no"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}
	/**
	 * Adds nothing to the base behaviour; button states are set only in onCreate.
	 */
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Same wait-and-retry pattern as checkkeyenable, but it checks whether the default input
	 * method id names this app.
	 */
	private boolean checkkey1enable() {

			if(Settings.Secure.getString(getContentResolver(),
		            "default_input_method").contains("com.garrotra") || Settings.Secure.getString(getContentResolver(), "default_input_method").contains("ChatChitMagic"))
		            {
				return true;
		            }
			System.out.println("Not Enabled");
			SystemClock.sleep(2000);
		        checkkey1enable(); 


				return false;
	}

	/**
	 * Returns the raw default_input_method setting, the id of the current default keyboard. The
	 * platform returns null when the setting is absent.
	 */
	private String getid() {
		String id=Settings.Secure.getString(getContentResolver(),
	            "default_input_method");
		return id;
	}

	/**
	 * Passed to SettingsService inside the Intent, which works because ResultReceiver is
	 * Parcelable; the lint warning about a missing CREATOR is suppressed.
	 */
	@SuppressLint("ParcelCreator")
	private class SettingsReciever extends ResultReceiver {

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);

			// Acts only on the SettingsProgress code with a true Success flag; other results are
			// ignored.
			if (resultCode == SettingsService.SettingsProgress) {

				boolean res = resultData.getBoolean("Success");
				if (res) {
					System.out.println("Sending back event");
					Intent myIntent = new Intent(getApplicationContext(), KeyboardSettingsActivity.class);
					// With CLEAR_TOP, if an instance of this activity is already in the task, the
					// activities above it are removed, so the screen comes back after the user
					// left for system settings.
					myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);
				}

			}

		}

		public SettingsReciever(Handler handler) {
			super(handler);
		}
	}

	/**
	 * Tracks one language download. On completion it also starts the next queued language with a
	 * new receiver, so downloads run one after another rather than in parallel.
	 */
	@SuppressLint("ParcelCreator")
	private class DownloadReceiver extends ResultReceiver {

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			super.onReceiveResult(resultCode, resultData);

			if (resultCode == LanguageLoader.UPDATE_PROGRESS) {

				int progress = resultData.getInt("progress");
				// Updates the shared dialog; the value 100 is treated as finished.
				mdialog.setProgress(progress);
				if(progress==100)
				{
					// After dismissing, one queued language is started, picked in the order
					// telugu, tamil, bengali, hindi, marathi. Example: if [tamil, marathi] is
					// queued when telugu finishes, tamil starts and is removed, and marathi starts
					// when tamil reaches 100.
					mdialog.dismiss();

					// Start the next queued language download, if any
					if(languages.contains("telugu"))
					{
						if(!DictionaryServiceNew.availablelanguages.contains("telugu")) {
							if(geturlbasedonphone("telugu")!=null) {
								mdialog.setCancelable(false);
								mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, "telugu"));
								System.out.println("Downloading _____"+geturlbasedonphone("telugu"));
								mdialog.show();
								Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
								intent.putExtra("url", geturlbasedonphone("telugu"));
								intent.putExtra("path", getFilesDir().toString());
								intent.putExtra("lang", "telugu");
								intent.putExtra("receiver", new DownloadReceiver(new Handler()));
								startService(intent);
							}
						}
						doneButton.setEnabled(true);
						wasused = true;
						// Removed after starting, so the next completed download moves on to
						// another language.
						languages.remove("telugu");
					}
					else if (languages.contains("tamil")) {
						if(!DictionaryServiceNew.availablelanguages.contains("tamil")) {
							if(geturlbasedonphone("tamil")!=null) {
								mdialog.setCancelable(false);
								mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, "tamil"));
								System.out.println("Downloading _____"+geturlbasedonphone("tamil"));
								mdialog.show();
								Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
								intent.putExtra("url", geturlbasedonphone("tamil"));
								intent.putExtra("path", getFilesDir().toString());
								intent.putExtra("lang", "tamil");
								intent.putExtra("receiver", new DownloadReceiver(new Handler()));
								startService(intent);
							}
						}
						doneButton.setEnabled(true);
						wasused = true;
						languages.remove("tamil");
					}

					else if (languages.contains("bengali")) {
						if(!DictionaryServiceNew.availablelanguages.contains("bengali")) {
							if(geturlbasedonphone("bengali")!=null) {
								mdialog.setCancelable(false);
								mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, "bengali"));
								System.out.println("Downloading _____"+geturlbasedonphone("bengali"));
								mdialog.show();
								Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
								intent.putExtra("url", geturlbasedonphone("bengali"));
								intent.putExtra("path", getFilesDir().toString());
								intent.putExtra("lang", "bengali");
								intent.putExtra("receiver", new DownloadReceiver(new Handler()));
								startService(intent);
							}
						}
						doneButton.setEnabled(true);
						wasused = true;

						languages.remove("bengali");
					}
					else if (languages.contains("hindi"))
					{
						if(!DictionaryServiceNew.availablelanguages.contains("hindi")) {
							if(geturlbasedonphone("hindi")!=null) {
								mdialog.setCancelable(false);
								mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, "hindi"));
								System.out.println("Downloading _____"+geturlbasedonphone("hindi"));
								mdialog.show();

								Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
								intent.putExtra("url", geturlbasedonphone("hindi"));
								intent.putExtra("path", getFilesDir().toString());
								intent.putExtra("lang", "hindi");
								intent.putExtra("receiver", new DownloadReceiver(new Handler()));
								startService(intent);
							}
						}
						doneButton.setEnabled(true);
						wasused = true;
						languages.remove("hindi");
					}
					else if (languages.contains("marathi")) {
						if(!DictionaryServiceNew.availablelanguages.contains("marathi")) {
							if(geturlbasedonphone("marathi")!=null) {
								mdialog.setCancelable(false);
								mdialog.setMessage(Strings.getdownloadstring(DictionaryServiceNew.applanguage, "marathi"));
								System.out.println("Downloading _____"+geturlbasedonphone("marathi"));
								mdialog.show();
								Intent intent = new Intent(KeyboardSettingsActivity.this, DownloadLanguageService.class);
								intent.putExtra("url", geturlbasedonphone("marathi"));
								intent.putExtra("path", getFilesDir().toString());
								intent.putExtra("lang", "marathi");
								intent.putExtra("receiver", new DownloadReceiver(new Handler()));
								startService(intent);
							}
						}
						doneButton.setEnabled(true);
						wasused = true;
						languages.remove("marathi");
					}

				}
				// A failed value of 400 is handled as a connection failure. getInt gives 0 when
				// the key is missing, so ordinary progress bundles skip this block.
				if(resultData.getInt("failed")==400)
				{
					mdialog.dismiss();
					AlertDialog.Builder builder = new AlertDialog.Builder(KeyboardSettingsActivity.this);
					builder.setTitle(Strings.getappname(DictionaryServiceNew.applanguage));
					// Only English, hindi and telugu have a no-connection message here. Other app
					// languages show the dialog with its title and OK button only.
					switch (DictionaryServiceNew.applanguage)
					{
						case "English": builder.setMessage(Strings.NoConnection_en); break;
						case "hindi": builder.setMessage(Strings.NoConnection_hi); break;
						case "telugu": builder.setMessage(Strings.NoConnection_te); break;
					}
					builder.setPositiveButton(Strings.returbuttontxt(DictionaryServiceNew.applanguage, "ok"), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});

					AlertDialog alert = builder.create();
					alert.show();
					// Lets the user open the languages dialog again to retry.
					languagesButton.setEnabled(true);
				}

			}
			else
				mdialog.dismiss();

		}

		public DownloadReceiver(Handler handler) {
			super(handler);
		}
	}

    /**
     * Downloads a test file while the bandwidth sampler runs, so the connection-class manager can
     * classify the connection that geturlbasedonphone reads.
     */
    private class DownloadImage extends AsyncTask<String, Void, Void> {

		@Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so sampling covers the whole
            // download.
            mDeviceBandwidthSampler.startSampling();
        }

		@Override
        protected Void doInBackground(String... url) {
			System.out.println("Starting background for getting net speed");
            // Only the first argument is used.
            String imageURL = url[0];
            try {
                URL url1 = new URL(imageURL);

                URLConnection ucon = url1.openConnection();
                ucon.setUseCaches(false);
                ucon.connect();

                InputStream is = ucon.getInputStream();

                try {
					/* Read bytes to the Buffer until there is nothing more to read(-1). */
                    byte[] buffer = new byte[1024];
                    // Data is read and discarded; only the bytes moving through the network matter
                    // to the sampler.
                    while (is.read(buffer) != -1) {
                    }

                } finally {
                    // Closed in finally so the stream is released even when a read throws; the
                    // outer catch then logs the error.
                    is.close();
                }

            } catch (IOException e) {
                Log.e("NetSpeed", "Error while downloading image.");
            }
            return null;
        }

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
        protected void onPostExecute(Void v) {

            // Stopped before the retry check, so each attempt is sampled on its own.
            mDeviceBandwidthSampler.stopSampling();

            // Retry at most twice until we find a ConnectionClass.
            if (mConnectionClass == ConnectionQuality.UNKNOWN && mTries < 2) {
                // Each retry is a new task instance, since an AsyncTask can run only once. With
                // mTries going 0, 1, 2, there are at most three downloads in total.
                mTries++;
                new DownloadImage().execute(mURL);
            }
            if (!mDeviceBandwidthSampler.isSampling()) {
            }

        }

    }
}
