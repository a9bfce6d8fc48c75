/*
 * Downloads one image on a background thread into savePath under the MD5 of its URL, reusing the
 * file if it already exists. On success it tells ImageTaskManager through taskFinish with that
 * name. A download is written to a ".part" file and renamed only when fully copied.
 */
package com.game.injoy.common.image;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.game.injoy.Global;
import com.game.injoy.common.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载网络图片
 */
public class AsyncImageTask extends AsyncTask<String, Integer, Uri> {

	private String savePath;// 保存的位置
	/**
	 * Set in doInBackground before getImageURI runs, since getImageURI builds the file path from
	 * it; also read in onPostExecute.
	 */
	private String name;// 保存的名字
	private ImageTaskManager manager;

	public AsyncImageTask(ImageTaskManager manager, String savePath) {
		super();
		this.manager = manager;
		this.savePath = savePath;
	}

	@Override
	protected Uri doInBackground(String... params) {
		// Only params[0] is used. Any exception is printed and yields null, so the manager is not
		// notified.
		try {
			name = MD5.getMD5(params[0]);
			Log.d(Global.TAG, "------ begin load Image --- name=" + name
					+ ",url=" + params[0]);
			return getImageURI(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Uri uri) {
		// Failed, non-200 or unrenamed downloads give a null uri here, and the manager never hears
		// of them.
		if (uri != null) {
			Log.d(Global.TAG, "------- load Image finish --- name=" + name
					+ ",path=" + uri.getPath());
			manager.taskFinish(name);
		}
		super.onPostExecute(uri);
	}

	// 加载网络图片处理uri
	public Uri getImageURI(String path) throws Exception {
		Uri bitmapURI = null;
		File file = new File(savePath, name);
		File parentFile = file.getParentFile();
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		Log.d(Global.TAG,
				"------- load image path=" + file.getAbsolutePath()
						+ ",from web path=" + path);
		if (file.exists()) {
			bitmapURI = Uri.fromFile(file);
		} else {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			if (conn.getResponseCode() == 200) {
				// Written under a temporary name first, so a download cut midway is never taken as cached.
				File part = new File(savePath, name + ".part");
				InputStream inputStream = null;
				FileOutputStream outStream = null;
				try {
					inputStream = conn.getInputStream();
					outStream = new FileOutputStream(part);
					byte[] buff = new byte[1024];
					int len = 0;
					while ((len = inputStream.read(buff)) != -1) {
						outStream.write(buff, 0, len);
					}
				} finally {
					// Streams are closed and the connection dropped even if copying throws; the
					// exception then reaches doInBackground, which returns null.
					if (inputStream != null) inputStream.close();
					if (outStream != null) outStream.close();
					conn.disconnect();
				}
				// If the rename fails, bitmapURI stays null and the task reports nothing.
				if (part.renameTo(file)) {
					bitmapURI = Uri.fromFile(file);
				}
			}
		}
		return bitmapURI;
	}

}
