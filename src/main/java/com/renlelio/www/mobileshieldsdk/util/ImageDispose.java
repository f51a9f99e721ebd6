/*
 * Static helpers that move image and file data between streams, byte arrays, bitmaps and files.
 * Decoding goes through BitmapInjector instead of calling BitmapFactory directly. The file writers
 * print the stack trace when they fail and do not throw.
 */
package com.renlelio.www.mobileshieldsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.cloudwise.agent.app.mobile.g2.BitmapInjector;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ImageDispose {
	/**
	 * 从输入流中获取字节数组(图片转换byte[])
	 * @param inputStream
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inputStream) throws Exception {         
		byte[] buffer = new byte[1024];         
		int len = 0;         
		ByteArrayOutputStream bos = new ByteArrayOutputStream();         
		// Copies 1024-byte chunks until read returns -1, writing only the len bytes actually read;
		// the caller's stream is closed afterwards and cannot be reused.
		while((len = inputStream.read(buffer)) != -1){
			bos.write(buffer, 0, len);
		} 
		byte[] data = bos.toByteArray();
		bos.close();
		inputStream.close();
		return data;     
	}

	/**
	 * 图片字节数组转换成bitmap对象
	 * @param bytes
	 * @param opts
	 * @return
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, 
			BitmapFactory.Options opts) {         
		// Null bytes give null, and a null opts selects the overload that takes no options.
		if (bytes != null) 
			if (opts != null) {
				return BitmapInjector.decodeByteArray(bytes, 0, bytes.length,opts, "android.graphics.BitmapFactory", "decodeByteArray");
			} else { 
				return BitmapInjector.decodeByteArray(bytes, 0, bytes.length, "android.graphics.BitmapFactory", "decodeByteArray");   
			}         
		return null;     
	}  

	/**
	 * 缩放图片
	 * @param bitmap
	 * @param newWidth
	 * @return
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int newWidth) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// One factor on both axes keeps the aspect ratio: an 800x600 bitmap with newWidth 400
		// scales by 0.5 to 400x300.
		float scaleWidth = ((float)newWidth)/width;
		matrix.postScale(scaleWidth, scaleWidth);
		return Bitmap.createBitmap(bitmap,0,0,width,height,matrix,true);
	}

	/**
	 * 位图转换为字节数组
	 * @param bitmap
	 * @return
	 */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		// Holds raw pixel data sized by getByteCount, not an encoded image format such as PNG or
		// JPEG.
		ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(buffer);
		return buffer.array();
	}

	/**
	 * 根据byte数组，生成文件
	 */
	public static File getFileFromBytes(byte[] b, String outputFile) {
	BufferedOutputStream stream = null;
	File file = null;
	try {
	// A null path leaves file null. After any other failure the File is still returned even though
	// nothing may have been written.
	file = new File(outputFile);
	FileOutputStream fstream = new FileOutputStream(file);
	stream = new BufferedOutputStream(fstream);
	stream.write(b);
	} catch (Exception e) {
	e.printStackTrace();
	} finally {
	if (stream != null) {
	try {
	stream.close();
	} catch (IOException e1) {
	e1.printStackTrace();
	}
	}
	}
	return file;
	}

	/**
	 * 创建文件并将字节数组写入
	 * @param b
	 * @param path
	 */
	public static void createFileWithByte(byte[] b, String path) {
		File file = new File(path);
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
		// The existing file is deleted and created again, so the bytes replace its old contents
		// instead of being appended.
		if (file.exists()) {
		file.delete();
		}
		file.createNewFile();
		fos = new FileOutputStream(file);
		bos = new BufferedOutputStream(fos);
		bos.write(b);
		bos.flush();
		} catch (Exception e) {
		e.printStackTrace();
		} finally {
		if (fos != null) {
		try {
		fos.close();
		} catch (IOException e) {
		e.printStackTrace();
		}
		}
		if (bos != null) {
		try {
		bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		}
	}
}
