/*
 * Uploads local files to a content server as HTTPS multipart POSTs and downloads files from URLs
 * into local storage. The upload entry points either call the retry loop directly
 * (sendUserRecordingToCS) or run sendFile on an AsyncTask and block on its get(); both loops call
 * getResponse at most MAX_ATTEMPTS times. Status is reported as a map from ServerUploadStatus
 * ordinal to response, a plain response string, or a few fixed strings. The timing fields are
 * static and shared by every call, so concurrent uploads overwrite each other's start and end
 * times. The download methods each open their own HttpURLConnection and stream the body to disk in
 * 1024-byte chunks.
 */
package info.garrotra.otr.app.im.app.utils.server;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import info.garrotra.otr.app.im.app.constants.Config;
import info.garrotra.otr.app.im.app.core.ImApp;
import info.garrotra.otr.app.im.app.models.Enum.ServerUploadStatus;
import info.garrotra.otr.app.im.app.utils.fileUtils.ChatFileStore;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public class HttpFileConnectorUtil {
	/**
	 * Shared by all three AsyncTask-based upload methods; each call replaces it with a new task
	 * before executing and waiting on it.
	 */
	static AsyncTask< File, Void, String > postToContentServer;
	private static int retries = 0;
	/**
	 * Bounds how many times sendFile and sendFileToCS call getResponse for one file; with 2, a
	 * first failure gets exactly one retry.
	 */
	private static final int MAX_ATTEMPTS = 2;
	/**
	 * Set by getResponse just before the request executes and read by the catch blocks to log
	 * elapsed whole seconds.
	 */
	private static long startime;
	private static long endTime;
	private static PoolingHttpClientConnectionManager phc=null;
	private static CloseableHttpClient httpClient=null;
	public static final String TAG = ImApp.class.getName();
	
	static {
		// Runs once when the class loads and builds the pooled httpClient kept in this class.
		phc = new PoolingHttpClientConnectionManager();
		
		// Increase max total connection to 500
		phc.setMaxTotal(500);

		httpClient = HttpClients.custom()
		        .setConnectionManager(phc) 
		        .build();
	}
	

	public static void sendImageToContextServer(Uri uri, String mimeType) {

		Log.v(TAG," Sending Image to content server ");

	}
	
	/**
	 * Sends the file at the URI's raw path with no export step, and blocks the calling thread on
	 * get() until the background upload ends. It returns the server body, or null if the upload
	 * failed or the wait was interrupted.
	 */
	@SuppressWarnings("unchecked")
	public static String sendRecordingToContentServer2(Uri uri, String mimeType) {

		String responseValue=null;
		
		Log.v(TAG," Sending Recording to content server ");
		Uri fileNameUri=uri;
		java.io.File exportPath = new java.io.File(fileNameUri.getPath());
		
		
		postToContentServer = new AsyncTask<File, Void, String>() {

			protected String doInBackground(File... fileToSend) {
				File attachment = fileToSend[0];
				String response = sendFile(attachment);
				return response;
			}
		};
		
		postToContentServer.execute(exportPath);
		
		try {
			String res=postToContentServer.get();
			if(res!=null){
				return res;
			}
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		return responseValue;
		
	}

	/**
	 * Copies the content behind the URI to a file from ChatFileStore.exportPath, then uploads it
	 * the same blocking way as the other AsyncTask variants.
	 */
	@SuppressWarnings("unchecked")
	public static String sendRecordingToContentServer(Uri uri, String mimeType) {
		
		String responseValue=null;
		
		Log.v(TAG," Sending Recording to content server ");
		
		
		java.io.File exportPath = ChatFileStore.exportPath(mimeType, uri);
		
		
		try {
			String path = uri.getPath();

			// Image types go through exportContentNew and all others through exportContent. An
			// IOException here is only printed, so the upload still runs on whatever the export
			// path holds.
			if (mimeType.contains("image"))
				ChatFileStore.exportContentNew(mimeType, uri, exportPath);
			else
				ChatFileStore.exportContent(mimeType, uri, exportPath);
				
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		postToContentServer = new AsyncTask<File, Void, String>() {

			protected String doInBackground(File... fileToSend) {
				File attachment = fileToSend[0];
				String response = sendFile(attachment);

				return response;

			}

		};
		
		// execute() starts the background task and get() below waits on it, so this method returns
		// only after every upload attempt is done.
		postToContentServer.execute(exportPath);
		
		try {
			String res=postToContentServer.get();
			if(res!=null){
				return res;
			}
			
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		return responseValue;
		
	}

	/**
	 * Runs the upload on the caller's thread, with no AsyncTask, so it must not be called where
	 * blocking network I/O is disallowed.
	 */
	public static HashMap< Integer, String> sendUserRecordingToCS(String filePath) {

		Log.v(TAG," Sending Recording to content server ");
		java.io.File exportPath = new java.io.File(filePath);
		
		HashMap< Integer, String> fileStatusMap =sendFileToCS(exportPath);

		return fileStatusMap;
		
	}
	/**
	 * Returns a single-entry map: the SUCCESS ordinal mapped to the body on the first non-empty
	 * response, otherwise the failure ordinal of the most recent exception mapped to null. If no
	 * attempt threw and every body was empty, the map stays empty.
	 */
	private static HashMap< Integer, String> sendFileToCS(File file) {

		HashMap<Integer, String> fileuploadStatusMap=new HashMap<Integer, String>();

		int status=ServerUploadStatus.SUCCESS.ordinal();
		int maxRequestAttempts=MAX_ATTEMPTS;
		while (maxRequestAttempts > 0) {
		try {
			String sResponse = getResponse(file);
			// An empty body counts as failure and the loop tries again without recording any
			// status.
			if(sResponse!=null && !sResponse.equalsIgnoreCase("")){
				fileuploadStatusMap=new HashMap<Integer, String>();
				 fileuploadStatusMap.put(ServerUploadStatus.SUCCESS.ordinal(), sResponse);
				return fileuploadStatusMap;
			}
		
		} catch (ClientProtocolException e) {
			
			// The timeout and I/O subclasses are caught ahead of IOException, so each maps to its
			// own status. A connect or socket timeout gives CONNECTION_TIMEOUT, any other
			// IOException gives NO_INTERNET, and anything else gives UNABLE_TO_REACH_SERVER.
			status=ServerUploadStatus.UNABLE_TO_REACH_SERVER.ordinal();

			endTime = System.currentTimeMillis();
			long timeOfRequest = (endTime - startime) / 1000;
			Log.v(TAG, " http request time out " + timeOfRequest);
			String res = null;
			 fileuploadStatusMap=new HashMap<Integer, String>();
			 fileuploadStatusMap.put(status, res);
		} 
		
		catch (SocketTimeoutException e) {
			status=ServerUploadStatus.CONNECTION_TIMEOUT.ordinal();

			endTime = System.currentTimeMillis();
			long timeOfRequest = (endTime - startime) / 1000;
			Log.v(TAG, " http request time out " + timeOfRequest);
			String res = null;
			 fileuploadStatusMap=new HashMap<Integer, String>();
			 fileuploadStatusMap.put(status, res);
		}

		catch (ConnectTimeoutException e) {
			status=ServerUploadStatus.CONNECTION_TIMEOUT.ordinal();

			endTime = System.currentTimeMillis();
			long timeOfRequest = (endTime - startime) / 1000;
			Log.v(TAG, " http request time out " + timeOfRequest);
			String res = null;
			 fileuploadStatusMap=new HashMap<Integer, String>();
			 fileuploadStatusMap.put(status, res);
		}
		catch (IOException e) {
			status=ServerUploadStatus.NO_INTERNET.ordinal();

			endTime = System.currentTimeMillis();
			long timeOfRequest = (endTime - startime) / 1000;
			Log.v(TAG, " http request time out " + timeOfRequest);
			String res = null;
			 fileuploadStatusMap=new HashMap<Integer, String>();
			 fileuploadStatusMap.put(status, res);
		}
		
		catch (Exception e) {
			status=ServerUploadStatus.UNABLE_TO_REACH_SERVER.ordinal();

			endTime = System.currentTimeMillis();
			long timeOfRequest = (endTime - startime) / 1000;
			Log.v(TAG, " http request time out " + timeOfRequest);
			String res = null;
			 fileuploadStatusMap=new HashMap<Integer, String>();
			 fileuploadStatusMap.put(status, res);
		}
		
		

		maxRequestAttempts--;
		}
		// Example: attempt one throws SocketTimeoutException and attempt two throws IOException,
		// so the result maps NO_INTERNET's ordinal to null.
		return fileuploadStatusMap;
	}
	/**
	 * Unlike the URI variants, this one reports a wait failure with a fixed string
	 * ("cs-interrupted" or "cs-execution-error") instead of null.
	 */
	@SuppressWarnings("unchecked")
	public static String sendRecordingToContentServer(String filePath) {
		
		String responseValue=null;
		
		Log.v(TAG," Sending Recording to content server ");
		java.io.File exportPath = new java.io.File(filePath);
		
		
		postToContentServer = new AsyncTask<File, Void, String>() {

			protected String doInBackground(File... fileToSend) {
				File attachment = fileToSend[0];
				String response = sendFile(attachment);

				return response;
			}
		};
		
		postToContentServer.execute(exportPath);
		
		try {
			String res=postToContentServer.get();
			if(res!=null){
				return res;
			}
			
		} catch (InterruptedException e) {
			e.printStackTrace();
			return "cs-interrupted";
		} catch (ExecutionException e) {
			e.printStackTrace();
			return "cs-execution-error";
		}
		
		return responseValue;
		
	}

	/**
	 * Returns the first non-empty body. Otherwise it returns what the last attempt left: null
	 * after an exception, or the empty string if the server answered with no content.
	 */
	private static String sendFile(File file) {
		String sResponse = null;
		int maxRequestAttempts=MAX_ATTEMPTS;
		while (maxRequestAttempts > 0) {
		try {
			sResponse = getResponse(file);
			if(sResponse!=null && !sResponse.equalsIgnoreCase("")){
				return sResponse;
			}
		
		} catch (ClientProtocolException e) {
		 
			endTime = System.currentTimeMillis();
		    long timeOfRequest = (endTime - startime) / 1000;
			Log.v(TAG, " http request time out " + timeOfRequest);
		    sResponse = null;
			
		} 
		
		catch (SocketTimeoutException e) {
			 
			endTime = System.currentTimeMillis();
		    long timeOfRequest = (endTime - startime) / 1000;
			Log.v(TAG, " http request time out " + timeOfRequest);
		    sResponse = null;
			
		}

		catch (ConnectTimeoutException e) {
		 
			endTime = System.currentTimeMillis();
		    long timeOfRequest = (endTime - startime) / 1000;
			Log.v(TAG, " http request time out " + timeOfRequest);
		    sResponse = null;
			
		}
		catch (IOException e) {
			endTime = System.currentTimeMillis();
		    long timeOfRequest = (endTime - startime) / 1000;
			Log.v(TAG, " http request time out " + timeOfRequest);
			sResponse = null;
		}
		
		catch (Exception e) {
			endTime = System.currentTimeMillis();
		    long timeOfRequest = (endTime - startime) / 1000;
			Log.v(TAG, " http request time out " + timeOfRequest);
			sResponse = null;
		}		
		
		maxRequestAttempts--;
		}
		return sResponse;
	}
	/**
	 * Performs one upload over a fresh client with 4000 ms connect and socket timeouts. The body
	 * lines are joined without separators, and exceptions pass to the retry loops, which map them
	 * to statuses.
	 */
	private static String getResponse(File file)throws IOException,SocketTimeoutException,Exception {
		
		  ByteArrayOutputStream bos = new ByteArrayOutputStream();
		  byte[] data = bos.toByteArray();
		  // the builder's client, whose TLS the https upload takes (DefaultHttpClient's legacy https scheme does not)
		  HttpClient httpClient = HttpClients.custom().setDefaultRequestConfig(RequestConfig.custom()
				  .setConnectTimeout(4000).setSocketTimeout(4000).build()).build();
		  
		  // Built from Config on every call, so changes to the content-server host or port take
		  // effect on the next attempt.
		  String url = "https://" + Config.CONTENT_SERVER_IP + ":"
		  + Config.CONTENT_SERVER_PORT + "/filesupload/5";

		  Log.v(TAG,"Url.........."+url);
		  HttpPost postRequest = new HttpPost(url);

		  Log.v(TAG, " lenght of file " + file.length());

		  FileBody bin = new FileBody(file);
		  
		  // The multipart body carries the file under part name "file" plus a fixed "photoCaption"
		  // text part.
		  MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		  reqEntity.addPart("file", bin);
		  reqEntity.addPart("photoCaption", new StringBody("sfsdfsdf"));

		  postRequest.setEntity(reqEntity);
		  Log.v(TAG, " http request time start ");
		  // The timer starts just before execute, so the logged time covers only the network
		  // exchange and body wait.
		  startime = System.currentTimeMillis();
			
			
		  HttpResponse response = httpClient.execute(postRequest);

		  endTime = System.currentTimeMillis();
		  long timeOfRequest = (endTime - startime) / 1000;
		  
		  BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));

		  String sResponse;
		  StringBuilder s = new StringBuilder();

		  while ((sResponse = reader.readLine()) != null) {
		   s = s.append(sResponse);
		  }
		  Log.v(TAG, "Response: time "+timeOfRequest+" res "+s);
		  
		  // Shuts down the per-call client's connection manager once the body has been read. A
		  // thrown exception skips this line.
		  httpClient.getConnectionManager().shutdown();
		  
		  
		  if(s!=null)
		  return s.toString();
		  else
		   return sResponse;
		 
		 }

	/**
	 * GETs the URL and writes the body over targetpath. It returns the absolute path on success or
	 * null on any exception, with no retry.
	 */
	public static String downloadFileFromContentServerFromMsg(String fileURL,File targetpath){
		String filePath=null;
		try {
		 URL url = new URL(fileURL); // URL of the file
		 
		 HttpURLConnection c = (HttpURLConnection) url.openConnection();
		 c.setRequestMethod("GET");
		 c.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
		 c.setRequestProperty("Accept","*/*");
		 c.setDoOutput(false);
		 c.connect();
		   
		  FileOutputStream f = new FileOutputStream(targetpath);
		  
		  InputStream in = c.getInputStream();

		  byte[] buffer = new byte[1024];
		  int len1 = 0;
		  // read returns -1 at end of stream, which ends the loop; each chunk writes only the len1
		  // bytes actually filled.
		  while ((len1 = in.read(buffer)) > 0) {
		   f.write(buffer,0, len1);
		   }
		  f.close();
		  f.flush();
		   
		  filePath=targetpath.getAbsolutePath();  
		  
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		return filePath;
		}

	/**
	 * Behaves the same as downloadFileFromContentServerFromMsg.
	 */
	public static String downloadFileFromContentServer(String fileURL,File targetpath){
		String filePath=null;
		try {
		 URL url = new URL(fileURL); // URL of the file
		 
		 HttpURLConnection c = (HttpURLConnection) url.openConnection();
		 c.setRequestMethod("GET");
		 c.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
		 c.setRequestProperty("Accept","*/*");
		 c.setDoOutput(false);
		 c.connect();
		   
		  FileOutputStream f = new FileOutputStream(targetpath);
		  
		  InputStream in = c.getInputStream();

		  byte[] buffer = new byte[1024];
		  int len1 = 0;
		  while ((len1 = in.read(buffer)) > 0) {
		   f.write(buffer,0, len1);
		   }
		  f.close();
		  f.flush();
		   
		  filePath=targetpath.getAbsolutePath();  
		  
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		return filePath;
		}
	/**
	 * Chooses app-specific external storage when it is mounted, otherwise internal storage, and
	 * nests a folder named by the mimetype string. A value like "image/png" therefore makes the
	 * two levels image/png.
	 */
	public String downloadImageFromContentServer(Context context,String fileURL,String mimetype){
		String filePath=null;
		File file ;
		boolean isSDPresent = false;

		
	   String status = Environment.getExternalStorageState();
	   isSDPresent = status.equals(Environment.MEDIA_MOUNTED)&&status.startsWith(Environment.MEDIA_MOUNTED);

	   if (isSDPresent) {
		    //If memory card is mounted     
	     File folder = context.getExternalFilesDir(null);
	       file=new File(folder,mimetype);

		    if(file.exists()==false){
		               file.mkdirs();     
		               } 
		   
		} else {
		//If memory card is not mounted we can store our files into the data.

	        File folder = context.getFilesDir();
	        file = new File(folder,mimetype);
		   if (file.exists() == false) {
		      file.mkdirs(); 
		  } 
		}

		   File targetFilename ;
		   
		   // With a timestamp of 12345 the name is cs_12345_thumb.png for image types,
		   // cs_12345audio for audio types, and cs_12345 otherwise.
		   if (mimetype.startsWith("image")) {

			   targetFilename=new File(file,"cs_"+new Date().getTime()+"_thumb.png");

            }    
           else if (mimetype.startsWith("audio")) {

               targetFilename=new File(file,"cs_"+new Date().getTime()+"audio");

           }   
           else {
         	   
        	   targetFilename=new File(file,"cs_"+new Date().getTime());

           }

		try {
		 URL url = new URL(fileURL); // URL of the file
		 
		 HttpURLConnection c = (HttpURLConnection) url.openConnection();
		 c.setRequestMethod("GET");
		 c.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
		 c.setRequestProperty("Accept","*/*");
		 c.setDoOutput(false);
		 c.connect();
		   
		  FileOutputStream f = new FileOutputStream(targetFilename);
		  
		  InputStream in = c.getInputStream();

		  byte[] buffer = new byte[1024];
		  int len1 = 0;
		  while ((len1 = in.read(buffer)) > 0) {
		   f.write(buffer,0, len1);
		   }
		  f.flush();
		  
		  f.close();
		   
		  filePath=targetFilename.getAbsolutePath();  
		  
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		return filePath;
		}

	/**
	 * Creates missing parent directories first so that opening the output stream does not fail on
	 * a fresh path.
	 */
	public String downloadImageFromContentServer(File targetFilename,String fileURL){
		String filePath=null;
		
		if(!targetFilename.getParentFile().exists())
			targetFilename.getParentFile().mkdirs();

		try {
		 URL url = new URL(fileURL); // URL of the file
		 
		 HttpURLConnection c = (HttpURLConnection) url.openConnection();
		 c.setRequestMethod("GET");
		 c.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
		 c.setRequestProperty("Accept","*/*");
		 c.setDoOutput(false);
		 c.connect();
		   
		  FileOutputStream f = new FileOutputStream(targetFilename);
		  
		  InputStream in = c.getInputStream();

		  byte[] buffer = new byte[1024];
		  int len1 = 0;
		  while ((len1 = in.read(buffer)) > 0) {
		   f.write(buffer,0, len1);
		   }
		  f.flush();
		  
		  f.close();
		   
		  filePath=targetFilename.getAbsolutePath();  
		  
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		return filePath;
		}
	/**
	 * Downloads from filePathInCS into targetFilename and returns a status string rather than a
	 * path.
	 */
	public String downloadAssetsFromCS(File targetFilename,String fileURL,String filePathInCS){
		String filePath=null;
		HttpURLConnection c;
		FileOutputStream f;
		InputStream in;

		String offline="800",downlaoded="400";
		String status=null;

		// Parents are created only when the target file is absent; an existing file is simply
		// overwritten.
		if(!targetFilename.exists())
			targetFilename.getParentFile().mkdirs();

		try {
		 URL url = new URL(filePathInCS); // URL of the file
		 
		c= (HttpURLConnection) url.openConnection();
		 c.setRequestMethod("GET");
		 c.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
		 c.setRequestProperty("Accept","*/*");
		 c.setDoOutput(false);
		 c.connect();
		   
		  f = new FileOutputStream(targetFilename);
		  
		  in = c.getInputStream();

		  byte[] buffer = new byte[1024];
		  int len1 = 0;
		  while ((len1 = in.read(buffer)) > 0) {
		   f.write(buffer,0, len1);
		   }
		  f.flush();
		  
		  f.close();
		  
		  status=downlaoded;
		  filePath=targetFilename.getAbsolutePath();  

		    
		  }catch(FileNotFoundException e){
			  // FileNotFoundException is caught before IOException and is given the same value as
			  // success.
			  status=downlaoded;
			  e.printStackTrace();
		  }catch (ProtocolException e){
			  
			  e.printStackTrace();
		  }
		  catch (MalformedURLException e){
			  
			  e.printStackTrace();
		  }
		  catch (IOException e){
			  // Reached only by I/O errors other than the three subclasses caught earlier.
			  // ProtocolException and MalformedURLException leave status null.
			  status=offline;
			  e.printStackTrace();
		  }

		return status;
		}

}
