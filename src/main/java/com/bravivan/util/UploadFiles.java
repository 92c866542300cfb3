/*
 * Compresses a local image into a quality-40 JPEG under LOCALDIR and posts it as a multipart form
 * to a server path. The form carries link_tab, link_id and a description. The constructor resolves
 * __dirs: a name containing "/" is used as a path, and anything else is placed under LOCALDIR.
 * uploadImageZipFile rewrites __dirs to point at the compressed copy before calling uploadFile,
 * which sends whatever file __dirs names at that moment. ZipImages is a static variant that writes
 * "small_" plus the source name and returns that path without uploading.
 */
package com.bravivan.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravivan.konkaepp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class UploadFiles {
	public   static   final   String  LOCALDIR=Environment.getExternalStorageDirectory()+"/konkamobile/myImage/";
	String __upload_url = "/webservice/MobileAttachment.do";	// 上传url

	String __files="";
	
	String __dirs = "";

	ImageView __imgView;
	TextView __textView;
	public int uploadStatus = 0;
	/**
	 * JPEG quality on the 0–100 scale that Bitmap.compress takes; both compress paths use it.
	 */
	public static final int  COMPRSSPERCENT=40;
	private Activity mAct;// 宿主activity
	private Context mContext;
	public UploadFiles(Context mCxt, Activity act, TextView txt, String files,ImageView imageView) {
		KonkaLog.printDate("dirs =" + files);
		// "pics/a.jpg" is kept as given, while "a.jpg" becomes LOCALDIR + "/a.jpg", giving a
		// double slash because LOCALDIR already ends in "/".
		if(files.indexOf("/")>=0){
			this.__dirs = files;	
		}else{
			this.__dirs=LOCALDIR+"/"+files;
		}
		KonkaLog.printDate("dirs =" + this.__dirs);
		this.__files=files;
		this.__textView=txt;
		this.__imgView=imageView;
		this.mContext = mCxt;
		mAct = act;
	}
	
	public static String ZipImages(String files,ImageView imageView)
	{
		String images="";
		File appUploadImage = new File(files);
		Bitmap bitmap = PictureUtil.getSmallBitmap(files);
		FileOutputStream out;
		try {
			// The copy goes into LOCALDIR under the source's bare name, so sources with the same
			// name in different folders overwrite each other's copy.
			out = new FileOutputStream(new File(LOCALDIR,"small_" + appUploadImage.getName()));
			bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRSSPERCENT, out);
			out.close();
			if(imageView!=null)
			{
				imageView.setImageBitmap(bitmap);
			}
			images = LOCALDIR + "small_" + appUploadImage.getName();
		} catch (IOException e1) {
			// On an IOException the returned path is LOCALDIR plus the bare name, not the path
			// that was passed in.
			images = LOCALDIR +  appUploadImage.getName();
		}
		return images;
	}
	/**
	 * 上传图片的压缩文件
	 * 
	 * @param link_tab
	 * @param link_id
	 * @param memo
	 *            说明
	 * @return
	 */
	public boolean uploadImageZipFile(String link_tab, String link_id,String memo,AjaxCallBack<String> callback) {
		File appUploadImage = new File(this.__dirs);
		Bitmap bitmap = PictureUtil.getSmallBitmap(this.__dirs);
		FileOutputStream out;
		try {
			// A fixed output name, so each call overwrites the previous compressed copy.
			out = new FileOutputStream(new File(LOCALDIR,"small_konkamobile.jpg"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRSSPERCENT, out);
			out.close();
			if(this.__imgView!=null)
			{
				this.__imgView.setImageBitmap(bitmap);
			}
			// From here on, uploadFile on this instance sends the compressed copy rather than the
			// original.
			this.__dirs =  LOCALDIR + "small_konkamobile.jpg";
		} catch (IOException e1) {
			// Restores the constructor's resolution so the upload falls back to the uncompressed
			// file.
			if(this.__files.indexOf("/")>=0){
				this.__dirs = this.__files;	
			}else{
				this.__dirs=LOCALDIR+"/"+this.__files;
			}
		}
		
		return uploadFile(link_tab,link_id,memo,callback);
	}

	
	/**
	 * 上传指定上传文件,使用FinalHttp方式
	 * 
	 * @param link_tab
	 * @param link_id
	 * @param memo
	 *            说明
	 * @return
	 */
	public boolean uploadFile(String link_tab, String link_id,String memo,AjaxCallBack<String> callback) {
		AjaxParams params = new AjaxParams();
		params.put("link_tab", link_tab);
		params.put("link_id", link_id);
		params.put("file_desc", memo);
		try {
		
			// If the file is missing, the exception is only printed and the form is still posted
			// without the profile_picture part.
			params.put("profile_picture", new File(__dirs));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		FinalHttp fh = new FinalHttp();
		// The target is the url_context string resource followed by __upload_url. The server's
		// answer reaches only the callback, so the true returned here does not reflect success.
		fh.post(mContext.getResources().getString(R.string.url_context)+this.__upload_url, params, callback);
		return true;
	}
}
