/*
 * Wraps the Apache HTTP client for form POSTs and GETs, each with a 10-second connection timeout
 * and a UTF-8 read of the body. post and get strip anything before the first brace and parse the
 * rest as a JSON object. A non-200 status or any exception, including a body that is not a JSON
 * object, becomes an object with ret 1 and a msg, so callers always get an object back.
 * getWithString returns the raw body, or the same error object as a string.
 */
package com.soldevel.passport.model;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpHelper {
	/**
	 * Sends postString as a url-encoded form body without encoding it again; getOrder and submit
	 * encode their values with CometPassport.urlencode first.
	 */
	public static JSONObject post(String uri, String postString) {
		JSONObject json;
    	try
		{
	        HttpClient httpclient = new DefaultHttpClient();
	        // The 10000 ms limit covers establishing the connection only.
	        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);	        
	        HttpPost httppost = new HttpPost(uri);
	        
	        StringEntity se = new StringEntity(postString, "UTF-8");            
	        httppost.setHeader("Content-Type","application/x-www-form-urlencoded; charset=utf-8");
	        httppost.setEntity(se);
	        HttpResponse response = httpclient.execute(httppost);
	        if (response.getStatusLine().getStatusCode() == 200)
	        {
	            String result="";
	            Reader r = new BufferedReader(new InputStreamReader(
	                    response.getEntity().getContent(), "UTF-8"));
	            StringBuilder buffer = new StringBuilder();
	            int l = 0;
	            char[] tmp = new char[1000];
	            // Reads 1000-char chunks until read returns -1; the body is decoded as UTF-8
	            // whatever charset the response declares.
	            while ((l = r.read(tmp)) >= 0) {
	                buffer.append(tmp, 0, l);
	            }
	            // JsonFilter drops any prefix before the first brace; a body with no brace throws
	            // and ends in the catch below.
	            result = JsonFilter(buffer.toString());
	            
	            // A top-level array or literal fails the cast and is caught below as an error.
	            json= (JSONObject)new JSONTokener(result).nextValue();
	        }
	        else
	        {	        
	        	json = new JSONObject();
	        	json.put("ret", 1);
	        	// msg holds the literal resource-style text, not a resolved string.
	        	json.put("msg", "@string/ERROR_NETWORD_FAILED");
	        }
		}
		catch(Exception e)
		{
			
			// Exceptions become ret 1 with the exception's localized message, which may be null.
			json = new JSONObject();
			try
			{
				json.put("ret", 1);
				json.put("msg", e.getLocalizedMessage());
			}
			catch(JSONException e1)
			{
				e1.printStackTrace();
			}
			
		}
    	
    	return json;
	}
	
	
	/**
	 * 获取网络数据通过get方式提交数据
	 * @return 和服务器交互后返回的数据结果为Json格式
	 */
    public static JSONObject get(String uri){
    	// Same response handling as post, for a GET of the full URI with any query already in it.
    	JSONObject json;
    	try{
	       HttpGet httpRequest=new HttpGet(uri);
	       HttpClient httpclient = new DefaultHttpClient();
	       HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
	       HttpResponse response = httpclient.execute(httpRequest);
	       int statusCode = response.getStatusLine().getStatusCode();
	       if(statusCode == HttpStatus.SC_OK)
	        {
	            String result="";
	            
	            Reader r = new BufferedReader(new InputStreamReader(
	                    response.getEntity().getContent(), "UTF-8"));
	            StringBuilder buffer = new StringBuilder();
	            int l = 0;
	            char[] tmp = new char[1000];
	            while ((l = r.read(tmp)) >= 0) {
	                buffer.append(tmp, 0, l);
	            }
	            result = JsonFilter(buffer.toString());

	            json= (JSONObject)new JSONTokener(result).nextValue();
	            
	        }
	       else
	       {	        
	        	json = new JSONObject();
	        	Log.e("statusCode", statusCode + "");
	        	json.put("ret", 1);
	        	json.put("msg", "@string/ERROR_NETWORD_FAILED");
	       }
    	}catch(Exception e){
    		e.printStackTrace();
    		
    		json = new JSONObject();
			try
			{
				json.put("ret", 1);
				json.put("msg", e.getLocalizedMessage());
			}
			catch(JSONException e1)
			{
				e1.printStackTrace();
			}
	     }
    	
    	return json;
    	
    }
    
    public static  String getWithString(String uri){
    	String sjson;
    	try{
	       HttpGet httpRequest=new HttpGet(uri);
	       HttpClient httpclient = new DefaultHttpClient();
	       HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000); 
	       HttpResponse response = httpclient.execute(httpRequest);
	       int statusCode = response.getStatusLine().getStatusCode();
	       if(statusCode == HttpStatus.SC_OK)
	        {
	        	
	            Reader r = new BufferedReader(new InputStreamReader(
	                    response.getEntity().getContent(), "UTF-8"));
	            StringBuilder buffer = new StringBuilder();
	            int l = 0;
	            char[] tmp = new char[1000];
	            while ((l = r.read(tmp)) >= 0) {
	                buffer.append(tmp, 0, l);
	            }
	            
	            // The body is returned unfiltered, unlike in post and get.
	            return (buffer.toString());
	        }
	       else      {	        
	    	   JSONObject  json = new JSONObject();
	        	Log.e("statusCode", statusCode + "");
	        	json.put("ret", 1);
	        	json.put("msg", "@string/ERROR_NETWORD_FAILED");
	        	sjson=json.toString();
	       }
    	}catch(Exception e){
    		e.printStackTrace();
    		JSONObject json;
    		json = new JSONObject();
			try
			{
				json.put("ret", 1);
				json.put("msg", e.getLocalizedMessage());
			}
			catch(JSONException e1)
			{
				e1.printStackTrace();
			}
			// Errors are returned as serialized JSON text, e.g. ret 1 and the exception's message.
			sjson=json.toString();
     }
    	return sjson;   	
    }
    
    /**
     * Example: "xx{\"ret\":0}\r\n" becomes "{\"ret\":0}\n". With no brace indexOf gives -1 and
     * substring throws, which post and get catch as an error.
     */
    public static String JsonFilter(String jsonstr)
    {
    	int i = jsonstr.indexOf("{");
    	jsonstr = jsonstr.substring(i);
    	jsonstr = jsonstr.replace("\r\n", "\n");
    	return jsonstr;
    }
}
