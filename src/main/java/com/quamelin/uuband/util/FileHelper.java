/*
 * Static file-system helpers for creating and clearing directories, reading a whole file into a
 * String and copying an InputStream to a file. The copy methods read in 1024-byte chunks, report
 * the running byte total to an optional Callback after each chunk and signal failure by returning
 * null or false after printing the stack trace rather than throwing. None of them close the input
 * stream, so the caller keeps ownership of it.
 */
package com.quamelin.uuband.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {
	private static final String TAG = "FileHelper";


	/**
	 * 
	 * 创建目录
	 * @param path 目录路径
	 * 
	 * @return void
	 */
	public static void createDir(String path)
	{
		File file = new File(path);

		// A missing parent makes mkdir fail silently; getExistsFolder uses mkdirs for nested
		// paths.
		if (!file.exists() && !file.isDirectory())
		{
			file.mkdir();// 只能创建一层路径
		}

	}

	/**
	 * 删除指定文件或文件夹下的所欲文件
	 * 
	 * @param mFile
	 */
	public static void deleteAllFilesOfDir(File mFile){
		if (mFile.exists()){// 文件或者目录存在
			if (mFile.isFile()){// 文件不是目录则删除该文件
				mFile.delete();
			} else{// 是目录
				File[] files = mFile.listFiles();
				for (int i = 0; i < files.length; i++){
					deleteAllFilesOfDir(files[i]);
				}
				// Children are removed first because delete on a non-empty directory fails.
				mFile.delete();
			}
		}
	}
	/**
	 * 清空文件夹
	 * 
	 * @param path
	 */
	public static void emptyFolder(String path){
		File directory = new File(path);
		if (directory.exists()){// 文件或者目录存在
			if (directory.isDirectory()){// 是目录
				File[] files = directory.listFiles();
				for (File f : files){
					if (f.isDirectory()){
						// Subfolders are emptied but kept, so the directory tree remains after the
						// call.
						emptyFolder(f.getAbsolutePath());
					} else{
						f.delete();
					}

				}

			} else{// 不是目录则删除该文件
				directory.delete();
			}
		}

	}

	/**
	 * 
	 * 获取文件夹(返回一个存在的文件夹)
	 * 
	 * @param path
	 * @return
	 *         返回文件夹
	 */
	public static File getExistsFolder(String path){
		File dir = new File(path);
		// A regular file at the path is removed so a directory can take its name; mkdirs also
		// creates missing parents.
		if (dir.exists() && dir.isFile()){
			dir.delete();
		}
		if (!dir.exists()){
			dir.mkdirs();
		}
		return dir;
	}
	/**
	 * 获取指定目录以及文件名的文件地址
	 * 
	 * @param directoryPath
	 * @param fileName
	 * @return
	 */
	public static String getFilePath(String directoryPath, String fileName){
		if (!isFileExist(directoryPath)){
			FileHelper.createDir(directoryPath);
		}
		// Example: ("/data/app", "a.txt") gives "/data/app/a.txt"; only the last directory level
		// is created.
		return directoryPath + "/" + fileName;
	}
	/**
	 * 获取文件大小
	 * 
	 * @param file
	 * @return 返回文件的大小，如果文件不存在，或者不是文件则返回0
	 */
	public static long getFileSizes(File file){
		long size = 0;
		if (file.exists() && file.isFile()){
			size = file.length();
		} else{
			Log.d(TAG, "GetFileSize:the file is not exist");
		}
		return size;
	}
	public static boolean isFileExist(String filePath){
		File file = new File(filePath);
		return file.exists();
	}
	/**
	 * 将文件中所有内存以字符串直接读出来
	 * 
	 * @param filePath
	 * @return
	 */
	public static String readFile(String filePath){
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		InputStream in = null;
		try{
			in = new FileInputStream(filePath);
			byte[] byteBuf = new byte[1024];
			int redio = 0;
			// Loops until read returns -1 at end of stream; any failure returns null rather than
			// partial content.
			while ((redio = in.read(byteBuf, 0, byteBuf.length)) >= 0){
				data.write(byteBuf, 0, redio);
			}
		} catch (Exception e){
			e.printStackTrace();
			return null;
		} finally{
			try{
				if (in != null) in.close();
			} catch (Exception ignored){
			}
		}
		// The whole file is decoded at once with the platform default charset.
		return data.toString();
	}
	public static String writeDataToStorage(InputStream exe, String strFileName, Callback callback){
		OutputStream outputStream = null;

		long total = 0;

		try{
			File myFile = new File(strFileName);
			// Any existing file is deleted before the copy starts.
			if (myFile.exists())
				myFile.delete();
		} catch (Exception e){
			e.printStackTrace();
		}

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		try{
			File file = new File(strFileName);
			outputStream = new FileOutputStream(file);
			byte[] b = new byte[1024];
			int l = -1;

			while (true){
				l = exe.read(b, 0, b.length);
				if (l < 0) break;
				outputStream.write(b, 0, l);
				// Each chunk is also kept in memory so the whole content can be returned as a
				// String.
				buffer.write(b, 0, l);
				total += l;

				if (callback != null)
					callback.onBytesRead(total);
			}

		} catch (Exception ex){
			ex.printStackTrace();
			return null;
		} finally{
			try{
				if (outputStream != null) outputStream.close();
			} catch (Exception e){
				Log.d("MainActivity", e.getMessage());
			}
		}
		return buffer.toString();
	}

	/**
	 * 将输入流写入指定文件，必要时创建上级目录
	 * 
	 * @param exeStream
	 * @param strFileName
	 */
	public static boolean writeToStorage(final InputStream exeStream, final String strFileName){

		OutputStream outputStream = null;
		boolean returnVal = false;

		try{
			(new File(strFileName)).getParentFile().mkdirs();
			outputStream = new FileOutputStream(strFileName);
			byte[] b = new byte[1024];
			int l = -1;

			while (true){
				l = exeStream.read(b, 0, b.length);
				if (l < 0) break;
				outputStream.write(b, 0, l);
			}
			// Set only once the loop ends; a failing close does not change the result.
			returnVal = true;

		} catch (Exception ex){
			ex.printStackTrace();
		} finally{
			try{
				if (outputStream != null) outputStream.close();
			} catch (Exception e){
			}
		}
		return returnVal;
	}
	/**
	 * Unlike the two-argument version, parent directories are not created.
	 */
	public static boolean writeToStorage(InputStream exeStream, String strFileName, Callback callback){
		OutputStream outputStream = null;

		long total = 0;
		boolean returnVal = false;

		try{
			File file = new File(strFileName);
			outputStream = new FileOutputStream(file);
			byte[] b = new byte[1024];
			int l = -1;

			while (true){
				l = exeStream.read(b, 0, b.length);
				if (l < 0) break;
				outputStream.write(b, 0, l);
				total += l;

				if (callback != null)
					callback.onBytesRead(total);
			}
			returnVal = true;

		} catch (Exception ex){
			ex.printStackTrace();
		} finally{
			try{
				if (outputStream != null) outputStream.close();
			} catch (Exception e){
			}
		}
		return returnVal;
	}

	/**
	 * Receives the running total of bytes read so far, not the size of the last chunk.
	 */
	public static interface Callback{
		void onBytesRead(long totalBytes);
	}
}
