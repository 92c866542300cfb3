/*
 * Loads and stores java.util.Properties files at the given path, logging failures instead of
 * throwing them.
 */
package com.bravivan.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class ProperitesComm {

	/**
	 * 读取配置文件，失败时返回空的 Properties
	 */
	public Properties loadConfig(Context context, String file) {
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(file);
			try {
				properties.load(in);
			} finally {
				// Closing in finally releases the file even when load throws; the outer catch then
				// logs, and the empty or partly filled Properties is returned.
				in.close();
			}
		} catch (Exception e) {
			KonkaLog.e("loadConfig", file + " " + e.getMessage());
		}
		return properties;
	}

	/**
	 * 保存配置文件
	 */
	public boolean saveConfig(Context context, String file, Properties properties) {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// Properties.store writes a comment line and a timestamp line before the entries.
				properties.store(out, "");
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			KonkaLog.e("saveConfig", file + " " + e.getMessage());
			return false;
		}
	}
}
