/*
 * Small file helpers: a byte copy that reports success as a boolean, and a delete that does
 * nothing when the file is missing.
 */
package com.eldelia.teacher.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * 复制文件
	 * @return true when the whole file was written to dest
	 */
	public static boolean copyFile(String src, String dest) {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(src);
			// FileOutputStream creates dest or truncates it, so any earlier content is replaced.
			os = new FileOutputStream(dest);
			// 8 KB chunks keep memory use fixed whatever the file size.
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 删除文件
	 */
	public static void delFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
