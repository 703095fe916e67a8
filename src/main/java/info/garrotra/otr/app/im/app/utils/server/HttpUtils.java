/*
 * Sends JSON-bodied POST and GET requests to an HTTPS host and returns the response body as a
 * string. Each call builds its own pooled client and closes it in finally through close(). An
 * empty string is returned when a request fails.
 */
package info.garrotra.otr.app.im.app.utils.server;

import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

/**
 * Changed only by incrementRetries and reintizalizeRetries; it is static, so every caller shares
 * the count.
 */
private static int retries = 0;
	
	private static void incrementRetries(){
        retries++;
        
        
	}
	
	private static void reintizalizeRetries(){
	        retries = 0;
	}

	/**
	 * Serializes object with Gson as the request body and returns the body decoded as UTF-8.
	 */
	public static String postRequestHandler(Object object, String contextName, int port, String ip) {
		String responseString = "";
		// each call's own client, closed with its connections when the call ends
		CloseableHttpClient httpClient = null;
		try {
			PoolingHttpClientConnectionManager phc = new PoolingHttpClientConnectionManager();

			httpClient = HttpClients.custom()
			        .setConnectionManager(phc) 
			        .build();

          
			final String postUrl = "https://" + ip + ":" + port + contextName;

			Gson gson = new Gson();
			HttpPost post = new HttpPost(postUrl);

			StringEntity postingString = new StringEntity(gson.toJson(object));
			post.setEntity(postingString);
			post.setHeader("Content-type", "application/json");

			HttpResponse httpResponse = httpClient.execute(post);
			responseString = EntityUtils.toString(httpResponse.getEntity(),
					"UTF-8");

			Log.v("CommserverUtils", responseString);

		} catch (UnsupportedEncodingException uee) {

			uee.printStackTrace();
		} catch (ClientProtocolException cpe) {

			cpe.getStackTrace();
		} catch (IOException ie) {

			ie.printStackTrace();
		} finally {
			close(httpClient);
		}

		return responseString;
	}
	
	/**
	 * Reads the body line by line with the newlines dropped. A read error inside the inner try
	 * still returns whatever lines were read before it.
	 */
	public static String getRequestHandler(String contextName, int port, String ip) {
		String responseString = "";
		// each call's own client, closed with its connections when the call ends
		CloseableHttpClient httpClient = null;
		try {
			PoolingHttpClientConnectionManager phc = new PoolingHttpClientConnectionManager();

			httpClient = HttpClients.custom()
					        .setConnectionManager(phc) 
					        .build();

          
			final String getUrl = "https://" + ip + ":" + port + contextName;

			HttpGet get = new HttpGet(getUrl);

			get.setHeader("Content-type", "application/json");

			HttpResponse httpResponse = httpClient.execute(get);
			HttpEntity entity = httpResponse.getEntity();
			StringBuilder sb=new StringBuilder();
			
			try {
			    BufferedReader reader =
			            new BufferedReader( new InputStreamReader(entity.getContent()),65728);
			    String line = null;
			    while ((line = reader.readLine()) != null)
			    {
			        sb.append(line);
			    }
			    reader.close();
			    
			} catch (IOException e) {
			    e.printStackTrace();
			}
			catch (Exception e) {
			    e.printStackTrace();
			}
			Log.v("responseString  :: ", sb.toString());
			responseString=sb.toString();
					
			Log.v("Comms ServerUtils", responseString);

		} catch (UnsupportedEncodingException uee) {

			uee.printStackTrace();
		} catch (ClientProtocolException cpe) {

			cpe.getStackTrace();
		} catch (IOException ie) {

			ie.printStackTrace();
		}
		catch (Exception e) {

			e.printStackTrace();
		} finally {
			close(httpClient);
		}

		return responseString;
	}

	/**
	 * Tolerates null, which happens when client construction threw before assignment.
	 */
	private static void close(CloseableHttpClient httpClient) {
		if (httpClient != null) {
			try {
				httpClient.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
