/*
 * Static helpers for the wire format: a timestamp formatter, gzip compression and decompression,
 * and Base64 encoding and decoding of byte arrays. Each method is independent, and callers chain
 * them as needed.
 */
package de.selvodex.dsbmobile.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DataCodec {

    static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssSSSSS", Locale.US);

    public static String formatDate(Date date) {
        return dateFormat.format(date);
    }

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream byteStream =
                new ByteArrayOutputStream(data.length);

        GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream);
        gzipStream.write(data);

        // Closing the gzip stream writes its trailer, so toByteArray must come after this close or
        // the output is cut short.
        gzipStream.close();
        byteStream.close();

        return byteStream.toByteArray();
    }

    public static byte[] decompress(byte[] compressed) throws IOException {
        ByteArrayInputStream reader = new ByteArrayInputStream(compressed);
        // Input that is not gzip makes the constructor or read throw IOException; otherwise data
        // is copied in 32-byte chunks until read returns -1.
        GZIPInputStream stream = new GZIPInputStream(reader, 32);

        ByteArrayOutputStream writer = new ByteArrayOutputStream();
        byte[] bytes = new byte[32];

        int size;
        while ((size = stream.read(bytes)) != -1) writer.write(bytes, 0, size);

        stream.close();
        reader.close();

        byte[] back = writer.toByteArray();
        writer.close();

        return back;
    }

    public static byte[] base64Encode(byte[] data) {
        // DEFAULT inserts line breaks into long output; base64Decode with DEFAULT accepts them.
        return Base64.encode(data, Base64.DEFAULT);
    }

    public static byte[] base64Decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
