/*
 * Holds a MIME type, an encoding and a map of HTTP response headers prefilled with caching,
 * cross-origin and timing defaults for a served file.
 */
package com.calvifen.tools;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

class FileTypeInfo
{
    private String MimeType;
    String Encoding = null;
    /**
     * Filled by the constructor and extended by setMimeType when ranges are enabled.
     */
    HashMap<String, String> Headers = new HashMap<String, String>();

    public FileTypeInfo()
    {
        Headers.put("Access-Control-Allow-Origin", "*");
        Headers.put("Cache-Control", "max-age=2592000");
        Headers.put("Connection", "keep-alive");
        Headers.put("Server", "nginx");
        Date now = new Date();
        // RFC 1123 style date in GMT with the US locale, so day and month names stay English
        // whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        Headers.put("Date", sdf.format(now));
        // Expires is one day after Date, independent of the 30-day max-age.
        now.setTime(now.getTime() + DateUtils.DAY_IN_MILLIS);
        Headers.put("Expires",sdf.format(now));
    }

    public void setMimeType(String pMimeType)
    {
        // The one-argument form always adds Accept-Ranges: bytes.
        setMimeType(pMimeType, true);
    }

    public void setMimeType(String pType,boolean pUseRanges)
    {
        this.MimeType = pType;
        if(pUseRanges)
        {
            Headers.put("Accept-Ranges", "bytes");
        }
    }

    public String getMimeType() { return this.MimeType; }
}
