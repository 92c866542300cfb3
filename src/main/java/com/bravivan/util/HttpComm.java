/*
 * Sends HTTP GET and POST requests and returns the response body as a string. A failure is
 * returned in the same string, either as the status code digits or as a fixed message, and some
 * failures are also recorded in static fields. Every URL passes through checkURL first, so a bare
 * path is resolved against a fixed base address. The GET method and the form POST build a new
 * client with their own timeouts for each call and shut it down afterwards. The one-argument POST
 * uses a default client and lets exceptions reach the caller.
 */
package com.bravivan.util;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpComm {
	/**
	 * Shared static status fields, written only on some paths and never reset. A value left here
	 * may come from an earlier request.
	 */
	public static Integer ErrorCode;
	public static String ErrorDescript;
	/**
	 * Returns the UTF-8 body on status 200, the status code as text otherwise (e.g. "404"), or a
	 * fixed error message if the request throws.
	 */
	public static String getUrlData(String strUrl) throws Exception{
		String strResult="";
		strUrl=checkURL(strUrl);
		HttpGet httpGet=new HttpGet(strUrl);
		HttpParams httpParams = new BasicHttpParams();
		// Waits up to 3000 ms for a pooled connection, 4000 ms to connect and 8000 ms between
		// reads on the socket.
		ConnManagerParams.setTimeout(httpParams, 3000);
		httpGet.setHeader("Content-Type","text/html;charset=utf-8");
		//等待获取连接池中连接的时间
		ConnManagerParams.setTimeout(httpParams, 3000);

		//设置请求和传输超时时间
		HttpConnectionParams.setConnectionTimeout(httpParams, 4000); 
		HttpConnectionParams.setSoTimeout(httpParams, 8000);
		SchemeRegistry schReg = new SchemeRegistry();   
		// Only the plain "http" scheme on port 80 is registered with this connection manager.
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));   
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, schReg);
		HttpClient httpClient=new DefaultHttpClient(conMgr, httpParams);
		try{
			HttpResponse httpResponse=httpClient.execute(httpGet);
			int returnCode=httpResponse.getStatusLine().getStatusCode();
			if(returnCode==HttpStatus.SC_OK){
				strResult=EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
				KonkaLog.i(httpResponse.getAllHeaders().toString());
				for (int i = 0; i < httpResponse.getAllHeaders().length; i++) {
					KonkaLog.i(httpResponse.getAllHeaders()[i].getName(),httpResponse.getAllHeaders()[i].getValue());
				}
				
				KonkaLog.i("postUrlData",strResult);
			}else{
				KonkaLog.i("postUrlData",returnCode+"");
				strResult=returnCode+"";
			}
		}catch(Exception e){
			strResult="发生未知错误";
		}
		// Shutting down the per-call manager releases its connections; it runs after the
		// try/catch, so it also runs after a failure.
		conMgr.shutdown();
		return strResult;
	}
	
	/**
	 * Plain POST with no body and the client's default timeouts. Exceptions propagate, ErrorCode
	 * is set only on 200, and ErrorDescript only on other statuses.
	 */
	public static String postUrlData(String strUrl) throws Exception{
		String strResult="";
		strUrl=checkURL(strUrl);
		HttpPost httpPost=new HttpPost(strUrl);
		HttpClient httpClient=new DefaultHttpClient();
		HttpResponse httpResponse=httpClient.execute(httpPost);
		int returnCode=httpResponse.getStatusLine().getStatusCode();
		if(returnCode==HttpStatus.SC_OK){
			strResult=EntityUtils.toString(httpResponse.getEntity());
			KonkaLog.i("postUrlData",strResult);
			ErrorCode=HttpStatus.SC_OK;
		}else{
			KonkaLog.i("postUrlData",returnCode+"");
			ErrorDescript=returnCode+"";
			strResult=returnCode+"";
		}
		return strResult;
	}
	
	/**
	 * Sends the parameters as a UTF-8 form body with 30-second connect and read timeouts.
	 */
	public static String postUrlData(String strUrl,ArrayList<NameValuePair> parameters) throws Exception{
		String strResult="";
		strUrl=checkURL(strUrl);//检查url是否为正常访问地址。
		HttpPost httpPost=new HttpPost(strUrl);
		httpPost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
		HttpParams httpParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParams, 3000);
		//等待获取连接池中连接的时间
		ConnManagerParams.setTimeout(httpParams, 3000);
		//设置请求和传输超时时间
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000); 
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		SchemeRegistry schReg = new SchemeRegistry();   
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));   
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, schReg);
		HttpClient httpClient=new DefaultHttpClient(conMgr, httpParams);
		try{
			HttpResponse httpResponse=httpClient.execute(httpPost);
			int returnCode=httpResponse.getStatusLine().getStatusCode();
			// The body is consumed before the status check, so the entity is read even when it is
			// replaced by the code below.
			strResult=EntityUtils.toString(httpResponse.getEntity());
			if(returnCode==HttpStatus.SC_OK){
				KonkaLog.i("postUrlData",strResult);
			}else{
				KonkaLog.i("postUrlData",returnCode+"");
				ErrorDescript="登录失败";
				// Any status other than 200 is reported as the status digits, with a fixed message
				// in ErrorDescript.
				strResult=returnCode+"";
			}
		}catch(Exception e){
			KonkaLog.i("postUrlData",strResult);
			e.printStackTrace();
			// ErrorDescript and the return value carry the same network-failure message, so
			// callers can detect it by comparing strings.
			ErrorDescript="网络连接失败，请检查WIFI或数据连接是否正常";
			strResult="网络连接失败，请检查WIFI或数据连接是否正常";
		}
		conMgr.shutdown();
		return strResult;
	}
	
	private static String checkURL(String strUrl){
		if(strUrl!=null){
			if(strUrl.indexOf("http://")==-1){
				strUrl="http://app.example/"+strUrl;
			}
			KonkaLog.i("Url Process..",strUrl);
		}
		return strUrl;
	}

}
