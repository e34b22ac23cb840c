/*
 * A thread that parses the guide list and, for each entry, fetches its picName image over HTTP
 * into the files/guide folder. Entries with an empty name or an already saved file are skipped.
 * Any exception ends the whole pass and is only printed. Call start(), not run(), so the download
 * stays off the caller's thread.
 */
package com.gardetia.hoperun.intelligenceportal.net.image;

import android.content.Context;

import com.gardetia.pukou.network.HttpManager;

import org.json.JSONArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新手引导图：guideList 为引导配置的 JSON 数组，每项的 picName 是图片地址，
 * 图片存到应用目录 guide/ 下（已下载过的不再下载）
 */
public class AdImageDownLoader extends Thread {

	private Context mContext;

	private String guideList;

	public AdImageDownLoader(Context context, String guideList) {
		this.mContext = context;
		this.guideList = guideList;
	}

	@Override
	public void run() {
		try {
			File dir = new File(mContext.getFilesDir(), "guide");
			dir.mkdirs();
			JSONArray array = new JSONArray(guideList);
			for (int i = 0; i < array.length(); i++) {
				String picName = array.optJSONObject(i).optString("picName");
				// The file is named by the last path segment; a name without '/' is used whole,
				// because lastIndexOf gives -1 and the substring starts at 0.
				File file = new File(dir, picName.substring(picName.lastIndexOf('/') + 1));
				// Existence is the only check, so a changed image under the same file name is not
				// fetched again.
				if (picName.length() == 0 || file.exists()) {
					continue;
				}
				// picName is passed through HttpManager.serverUrl before the connection is opened.
				HttpURLConnection conn = (HttpURLConnection) new URL(HttpManager.serverUrl(picName)).openConnection();
				// Connect and read each wait at most 10 seconds before throwing, which ends the
				// loop.
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				InputStream in = conn.getInputStream();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				out.close();
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
