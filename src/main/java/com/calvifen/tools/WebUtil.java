/*
 * Serves the game's files to the web view locally, maps file extensions to MIME types, saves a
 * changed game URL and clears the web view cache. CreateResponse handles intercepted requests: it
 * resolves the URL path to bytes through FileUtil.ReadFile and wraps them with the type data from
 * CreateFileTypeInfo. SetURL acts on the shared GameConfig.URL, and CleanCache acts on the
 * activity in GameActivity.main.
 */
package com.calvifen.tools;

import android.net.Uri;

import com.calvifen.base.GameActivity;
import com.calvifen.base.GameApplication;
import com.calvifen.base.GameConfig;
import com.calvifen.base.sdk.SharedPreferencesHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

public class WebUtil {
    /** Kept by NetworkStatusReceiver: false while neither mobile nor Wi-Fi is connected. */
    public static boolean HasNetwork = true;

    /**
     * Answers a request from the APK's assets when the URL's path names one of them, with the MIME
     * type and headers of its file type. Returns null for any other request, which then goes to
     * the network.
     */
    public static WebResourceResponse CreateResponse(String url) {
        // Only the path counts, with host and query dropped. A URL whose path is /game/main.js and
        // whose query is v=2 looks up game/main.js.
        String path = Uri.parse(url).getPath();
        if (path == null) return null;
        // File paths are relative, so one leading slash is removed. A bare "/" then leaves an
        // empty path, and no response is made.
        if (path.startsWith("/")) path = path.substring(1);
        if (path.isEmpty()) return null;
        byte[] bytes = FileUtil.ReadFile(path);
        // A null result means there is no such file, and the web view then fetches the URL itself.
        if (bytes == null) return null;
        FileTypeInfo info = CreateFileTypeInfo(FileUtil.getFileType(path));
        return new WebResourceResponse(info.getMimeType(), info.Encoding, 200, "OK", info.Headers,
                new ByteArrayInputStream(bytes));
    }

    private static FileTypeInfo CreateFileTypeInfo(String fileType) {
        FileTypeInfo info = new FileTypeInfo();
        // A null type is mapped to "" and lands in the default case. Lowercasing makes ".PNG"
        // match ".png".
        String type = fileType == null ? "" : fileType.toLowerCase();
        switch (type) {
            // Text types pass false to setMimeType and set UTF-8 as the encoding. Binary types
            // leave Encoding as FileTypeInfo left it.
            case ".html": case ".htm": info.setMimeType("text/html", false); info.Encoding = "utf-8"; break;
            case ".js": info.setMimeType("application/javascript", false); info.Encoding = "utf-8"; break;
            case ".css": info.setMimeType("text/css", false); info.Encoding = "utf-8"; break;
            case ".json": info.setMimeType("application/json", false); info.Encoding = "utf-8"; break;
            case ".txt": info.setMimeType("text/plain", false); info.Encoding = "utf-8"; break;
            case ".png": info.setMimeType("image/png"); break;
            case ".jpg": case ".jpeg": info.setMimeType("image/jpeg"); break;
            case ".gif": info.setMimeType("image/gif"); break;
            case ".webp": info.setMimeType("image/webp"); break;
            case ".mp3": info.setMimeType("audio/mpeg"); break;
            case ".ogg": info.setMimeType("audio/ogg"); break;
            case ".wav": info.setMimeType("audio/wav"); break;
            default: info.setMimeType("application/octet-stream"); break;
        }
        return info;
    }

    /** Sets the game's address and keeps the config with it under "funjob", read at the next start. */
    public static void SetURL(String url) {
        GameConfig.URL = url;
        SharedPreferencesHelper preferences = SharedPreferencesHelper.getInstance(GameApplication.getInstance());
        try {
            String cache = preferences.getStringValue("funjob");
            // The stored config is preferred. Only when nothing is stored is the bundled
            // funjob.json read, so the first call seeds the stored copy from that file.
            JSONObject config = new JSONObject(cache.equals("")
                    ? new String(FileUtil.ReadFile("funjob.json"), StandardCharsets.UTF_8) : cache);
            // Only URL is replaced; every other key of the config is kept.
            config.put("URL", url);
            preferences.setStringValue("funjob", config.toString());
        } catch (JSONException e) {
            Logger.e("WebUtil", "SetURL failed: " + e.getMessage());
        }
    }

    public static void CleanCache() {
        final GameActivity activity = GameActivity.main;
        // Posted to the UI thread because the web view may only be touched there. The true
        // argument also clears disk-cached files.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.webView.clearCache(true);
            }
        });
    }
}
