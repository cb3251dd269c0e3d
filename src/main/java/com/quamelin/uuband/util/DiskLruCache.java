/*
 * Keeps decoded bitmaps on disk as compressed files, one per key, and tracks them in an
 * access-ordered map so the least recently used files can be deleted first. openCache creates the
 * directory and returns an instance only when it is writable and has room. put compresses a bitmap
 * to the path from createFilePath, records it and then trims the cache. get and containsKey look
 * the key up in the map and adopt a matching file already on disk. The entry count and byte total
 * are updated on each put and removal and are zeroed by the instance clearCache.
 */
package com.quamelin.uuband.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class DiskLruCache {
	private static final Logger logger = Logger.getLogger(DiskLruCache.class);
	private static final String CACHE_FILENAME_PREFIX = "cache_";
	/**
	 * Cap on deletions per flushCache call, so one put trims at most four files even if the cache
	 * is far over its limits.
	 */
	private static final int MAX_REMOVALS = 4;
	private static final int INITIAL_CAPACITY = 32;
	private static final float LOAD_FACTOR = 0.75F;
	private final File mCacheDir;
	private int cacheSize = 0;
	private int cacheByteSize = 0;
	/**
	 * Entry-count limit that flushCache compares with cacheSize.
	 */
	private final int maxCacheItemSize = 8192;
	/**
	 * Byte limit; the 16 MiB default is replaced by the size passed to openCache.
	 */
	private long maxCacheByteSize = 16777216L;
	private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
	private int mCompressQuality = 70;
	/**
	 * Access-ordered (third constructor argument true), so each get moves a key to the end and
	 * iteration starts at the least recently used key; values are absolute file paths.
	 */
	private final Map<String, String> mLinkedHashMap = Collections.synchronizedMap(new LinkedHashMap(INITIAL_CAPACITY, LOAD_FACTOR, true));

	public static void clearCache(Context context, String uniqueName){
		clearCache(getDiskCacheDir(context, uniqueName));
	}

	private static void clearCache(File cacheDir){
		// The filter keeps only names starting with cache_, so other files in the directory
		// survive; listFiles returns null for a missing directory, which the loop condition
		// handles.
		File[] files = cacheDir.listFiles(cacheFileFilter);
		for (int k = 0; files != null && k < files.length; k++){
			files[k].delete();
		}
	}

	/**
	 * Builds the cache file path for a key: the key is stripped of '*' and URL-encoded.
	 */
	public static String createFilePath(File cacheDir, String key){
		try{
			StringBuilder builder = new StringBuilder();
			builder.append(cacheDir.getAbsolutePath());
			builder.append(File.separator);
			builder.append(CACHE_FILENAME_PREFIX);
			if (key == null){
				key = "null";
			} else{
				// Example: key "a b*c" becomes "a bc", then "a+bc", giving <dir>/cache_a+bc.
				key = URLEncoder.encode(key.replace("*", ""), "UTF-8");
			}
			builder.append(key);
			return builder.toString();
		} catch (UnsupportedEncodingException e){
			logger.error("createFilePath - " + e);
		}
		return null;
	}

	/**
	 * Removes up to four of the least recently used entries while the cache is over its limits.
	 */
	private void flushCache(){
		for (int i = 0; i < MAX_REMOVALS; i++){
			if (cacheSize <= maxCacheItemSize && cacheByteSize <= maxCacheByteSize){
				return;
			}
			// The first entry in access order is the least recently used one.
			Object entry = mLinkedHashMap.entrySet().iterator().next();
			String filename = (String)((Map.Entry) entry).getValue();
			File file = new File(filename);
			// Length is read before delete, since a deleted file reports 0.
			long length = file.length();
			mLinkedHashMap.remove(((Map.Entry) entry).getKey());
			file.delete();
			cacheSize = mLinkedHashMap.size();
			cacheByteSize = ((int)(cacheByteSize - length));
		}
	}

	/**
	 * 
	 * Get a usable cache directory (external if available, internal otherwise).
	 * 
	 * @param context
	 *            The context to use
	 * @param uniqueName
	 *            A unique directory name to append to the cache dir
	 * @return The cache dir
	 * 
	 */
	public static File getDiskCacheDir(Context context, String uniqueName){
		String cacheDirPath = null;

		// Because isExternalStorageRemovable always returns true, the internal cache dir is used
		// only when external storage is not mounted.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && isExternalStorageRemovable()){
			cacheDirPath = context.getCacheDir().getPath();
		} else{
			cacheDirPath = getExternalCacheDir(context).getPath();
		}
		return new File(cacheDirPath + File.separator + uniqueName);
	}

	private static File getExternalCacheDir(Context context){
		File file = null;
		if (hasExternalCacheDir())
			return context.getExternalCacheDir();
		// Before Froyo the external cache path is built by hand under the external storage root.
		file = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/cache/");

		return file;

	}

	private static long getUsableSpace(File dir){
		StatFs statFs = new StatFs(dir.getPath());
		long blockSize = statFs.getBlockSize();
		// Example: 1,000 free blocks of 4,096 bytes gives 4,096,000 bytes.
		return statFs.getAvailableBlocks() * blockSize;
	}

	private static boolean hasExternalCacheDir(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
			return true;
		}
		return false;
	}

	private static boolean isExternalStorageRemovable(){
		return true;
	}

	/**
	 * openCache
	 * 
	 * @param cacheDir
	 * @param cacheSize
	 * @return the cache, or null if the directory is not writable or lacks space
	 */
	public static DiskLruCache openCache(File cacheDir, long cacheSize){
		if (!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		// The requested limit must be strictly below the free space, e.g. a 16 MiB cache needs
		// more than 16 MiB free; otherwise the caller gets null.
		if ((cacheDir.isDirectory()) && (cacheDir.canWrite()) && (getUsableSpace(cacheDir) > cacheSize)){
			logger.info("cacheDir :" + cacheDir.toString());
			return new DiskLruCache(cacheDir, cacheSize);
		}
		return null;
	}

	private void put(String key, String filename){
		mLinkedHashMap.put(key, filename);
		cacheSize = mLinkedHashMap.size();
		// Bytes come from the file on disk, so the file must already be written when this is
		// called.
		int length = (int)new File(filename).length();
		cacheByteSize += length;
	}

	/**
	 * writeBitmapToFile
	 * 
	 * @param bitmap
	 * @param path
	 * @return boolean - returns true if successful, false otherwise
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	private boolean writeBitmapToFile(Bitmap bitmap, String path) throws IOException, FileNotFoundException{
		OutputStream out = null;
		if (bitmap == null)
			return false;
		try{
			out = new BufferedOutputStream(new FileOutputStream(path), IO_BUFFER_SIZE);
			// The result is compress's own success flag; the stream is closed in finally even when
			// compress throws.
			return bitmap.compress(mCompressFormat, mCompressQuality, out);
		} finally{
			if (out != null){
				out.close();
			}
		}
	}

	public void clearCache(){
		clearCache(mCacheDir);
		mLinkedHashMap.clear();
		cacheSize = 0;
		cacheByteSize = 0;
	}

	public boolean containsKey(String key){
		if (mLinkedHashMap.containsKey(key) == true){
			return true;
		}

		// A file with the key's name is adopted into the map and counted when found.
		String filename = createFilePath(mCacheDir, key);
		File file = new File(filename);
		if (file.exists()) {
			put(key, filename);
			return true;
		}
		return false;
	}

	public String createFilePath(String key){
		return createFilePath(mCacheDir, key);
	}

	public Bitmap get(String key){
		// Collections.synchronizedMap locks on the map itself, so this block also excludes other
		// map calls and put.
		synchronized (mLinkedHashMap){
			String filename = mLinkedHashMap.get(key);
			if (filename != null){
				FileInputStream fis = null;
				try{
					fis = new FileInputStream(filename);
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					options.inInputShareable = true;
					// Any exception is swallowed and null returned; decodeFileDescriptor also
					// yields null for undecodable data.
					Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
					return  bitmap;
				}catch (Exception ignored){
				}finally {
					try{
						if(fis != null){
							fis.close();
						}
					}catch (Exception ignored){
					}
				}
			} else{
				// Not in the map: fall back to the file named by the key and register it before
				// decoding.
				String path = createFilePath(mCacheDir, key);
				File file = new File(path);
				if(file.exists()){
					put(key, path);
					FileInputStream fis = null;
					try{
						fis = new FileInputStream(path);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPurgeable = true;
						options.inInputShareable = true;
						Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
						return bitmap;
					}catch (Exception ignored){
					}finally {
						try{
							if(fis != null){
								fis.close();
							}
						}catch (Exception ignored){
						}
					}
				}
			}
			return null;
		}
	}

	public void put(String key, Bitmap bitmap){
		synchronized (mLinkedHashMap){
			// An existing key is never overwritten; only new keys are written to disk.
			if (mLinkedHashMap.get(key) == null){
				try{
					String path = createFilePath(mCacheDir, key);
					logger.error(">>>>> put:::mCacheDir=" + mCacheDir.getAbsolutePath() + ", key=" + key + ", path=" + path);
					if (writeBitmapToFile(bitmap, path)){
						// Recorded before flushCache so the new file's bytes count toward the
						// limits; as the most recent entry it is removed last.
						put(key, path);
						flushCache();
					}
				} catch (FileNotFoundException e){
					logger.error("Error in put: " + e.getMessage());
				} catch (IOException e){
					logger.error("Error in put: " + e.getMessage());
				}
			}
		}
	}

	public void setCompressParams(Bitmap.CompressFormat compressFormat, int quality){
		mCompressFormat = compressFormat;
		mCompressQuality = quality;
	}

	private static final FilenameFilter cacheFileFilter = new FilenameFilter() {
		public boolean accept(File dir, String filename){
			return filename.startsWith(CACHE_FILENAME_PREFIX);
		}
	};
	private static final boolean DEBUG = false;
	private static final int IO_BUFFER_SIZE = 8 * 1024;

	/**
	 * Reachable only through openCache, which checks the directory first.
	 */
	private DiskLruCache(File cacheDir, long cacheSize){
		mCacheDir = cacheDir;
		this.maxCacheByteSize = cacheSize;
	}
}
