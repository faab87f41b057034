/*
 * Maps content items to file paths under a Content folder on external storage and keeps that
 * folder in order. previewPath and contentPath build names from the part of an item's detail that
 * starts at its id, plus the item date, and pass them through withinContentDir, which returns null
 * for any path that resolves outside the folder. collectContentItems gathers the items from the
 * app cache that deleteUnlisted prunes against. The write helpers create missing parent folders
 * first, and readStartFileName pulls one value out of XML embedded in a saved file.
 */
package de.selvodex.dsbmobile.util;

import android.os.Environment;
import android.util.Log;

import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.content.ContentItem;
import de.selvodex.dsbmobile.model.content.MenuItem;
import de.selvodex.dsbmobile.model.content.Section;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FileUtils {

    /**
     * Both paths are built once, when the class loads, from the external storage root.
     */
    public static final String contentDir =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "DSBData" + File.separator + "Content";

    public static final File errorFile =
            new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "DSBData" + File.separator + "Error.txt");

    /**
     * Its digits go into file names, so a changed item date yields a new file name rather than
     * overwriting the old one.
     */
    public static final SimpleDateFormat fileDateFormat =
            new SimpleDateFormat("ddMMyyyyHHmm", Locale.US);

    /**
     * Ids longer than 36 characters are cut to 36 before the lookup. Example: id X with detail
     * files/X/img.png gives the tail X/img.png, base X/img and extension .png, so the path is
     * contentDir/X/img_preview<date>.png. Returns null when the id is absent from the detail or
     * the path leaves contentDir.
     */
    public static String previewPath(ContentItem contentItem) {
        String id = contentItem.getId();

        if (id.length() > 36) {
            id = id.substring(0, 36);
        }

        String fileName = null;
        if (contentItem.getDetail().contains(id)) {
            String substring = contentItem.getDetail().substring(contentItem.getDetail().indexOf(id));
            // Expects a dot after the id; with none, lastIndexOf returns -1 and substring throws.
            String extension = substring.substring(substring.lastIndexOf("."), substring.length());

            fileName = withinContentDir(contentDir + File.separator +
                    substring.substring(0, substring.lastIndexOf("."))
                    + "_preview" + fileDateFormat.format(contentItem.getDate()) + extension);
        }

        return fileName;
    }

    /**
     * Canonical paths resolve .. and symbolic links before the prefix check, so
     * Content/../Error.txt is rejected. Requiring the separator after the base also rejects
     * contentDir itself and siblings such as Content2. The original, non-canonical path is
     * returned.
     */
    private static String withinContentDir(String path) {
        try {
            String base = new File(contentDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            if (target.startsWith(base + File.separator)) return path;
            Log.w("FileUtils", "Path outside content dir: " + path);
        } catch (IOException e) {
            Log.e("FileUtils", e.toString());
        }
        return null;
    }

    public static String getFileName(String path) {
        // With no separator, lastIndexOf gives -1, so the whole path is returned.
        return path.substring(path.lastIndexOf(File.separator) + 1, path.length());
    }

    public static String contentPath(String detail, String id, Date date) {
        if (id.length() > 36) {
            id = id.substring(0, 36);
        }

        String fileName = null;
        if (detail.contains(id)) {
            String substring = detail.substring(detail.indexOf(id));

            try {
                // Decoding comes before withinContentDir, so encoded .. segments are caught by the
                // canonical check as well; URLDecoder also turns + into a space.
                String decode = URLDecoder.decode(substring, "UTF-8");
                String extension = decode.substring(decode.lastIndexOf("."), decode.length());

                fileName = withinContentDir(contentDir + File.separator +
                        decode.substring(0, decode.lastIndexOf("."))
                        + "_content" + fileDateFormat.format(date) + extension);
            } catch (UnsupportedEncodingException e) {
                Log.e("FileUtils", e.toString());
                e.printStackTrace();
            }
        }

        return fileName;
    }

    /**
     * Reads only the rows of the first cached section; each row's root is flattened and null roots
     * are skipped. Returns an empty list when the cache is null or empty.
     */
    public static ArrayList collectContentItems() {
        ArrayList<ContentItem> allItems = new ArrayList<ContentItem>();
        ArrayList<Section> sections = App.getCachedItems();

        if (sections != null && sections.size() > 0) {
            ArrayList<MenuItem> rows = sections.get(0).getRows();

            for (MenuItem item : rows) {
                ContentItem rootItem = item.getRoot();

                if (rootItem != null) {
                    ArrayList children = rootItem.flatten();

                    allItems.addAll(children);
                }
            }
        }

        return allItems;
    }

    /**
     * Creates the parent folders and, only when it has just created them, a .nomedia file in the
     * innermost one so media scanners skip it. Failures are logged, not thrown. Expects a file
     * with a parent path.
     */
    public static void ensureParentDir(File file) {
        File parent = file.getParentFile();

        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                Log.w("FileUtils", "Error to make Dirs.");
            } else {
                File noMedia = new File(parent, ".nomedia");
                try {
                    boolean createdNomedia = noMedia.createNewFile();
                    if (!createdNomedia) Log.e("FileUtils", "NoMedia File not created");
                } catch (IOException e) {
                    Log.e("FileUtils", "NoMedia File not created: " + e);
                }
            }
        }
    }

    /**
     * Deletes each direct child whose name matches no item id, ignoring case, so an empty list
     * removes everything except content. A null listing, when directory is not a folder or cannot
     * be read, deletes nothing.
     */
    public static void deleteUnlisted(File directory, ArrayList<ContentItem> contentItems) {
        File[] children = directory.listFiles();

        if (children != null) {
            for (File subFile : children) {
                String fileName = subFile.getName();

                if (!isListed(fileName, contentItems)) deleteRecursively(subFile);
            }
        }
    }

    private static boolean isListed(String fileName, ArrayList<ContentItem> contentItems) {
        if (fileName.equalsIgnoreCase("content")) return true; // no deletion

        boolean isListed = false;
        for (ContentItem contentItem : contentItems) {
            // Compares against the full id, not the 36-character cut used for paths.
            if (contentItem.getId().equalsIgnoreCase(fileName)) {
                isListed = true;
                break;
            }
        }

        return isListed;
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty folder; a failed delete
     * is logged and the walk continues.
     */
    public static void deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();

            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }

        boolean deleted = dir.delete();
        if (!deleted) Log.e("FileUtils", "File not deleted: " + dir.getAbsolutePath());
    }

    public static void writeText(File file, String content) throws IOException {
        ensureParentDir(file);
        // Without a charset argument, commons-io writes with the platform default encoding.
        org.apache.commons.io.FileUtils.writeStringToFile(file, content);
    }

    public static void writeBytes(File file, byte[] content) throws IOException {
        ensureParentDir(file);
        org.apache.commons.io.FileUtils.writeByteArrayToFile(file, content);
    }

    public static void createFile(File file) throws IOException {
        ensureParentDir(file);

        // false means the file already exists; this is logged and the file is left as is.
        boolean created = file.createNewFile();
        if (!created) Log.e("FileUtils", "Can't Create File");
    }

    /**
     * Returns the text of the first StartFileName element, matched ignoring case, inside the
     * escaped XML between the first SerContent tags. Example:
     * <SerContent>&lt;StartFileName&gt;a.htm&lt;/StartFileName&gt;</SerContent> gives a.htm.
     * Returns null when the file is missing, no such element exists or parsing fails.
     */
    public static String readStartFileName(File file) {
        String startFilename = null;

        try {
            if (file.exists()) {
                String content = org.apache.commons.io.FileUtils.readFileToString(file);

                int startIndex = content.indexOf("<SerContent>");
                String xmlString = content.substring(
                        startIndex + "<SerContent>".length(),
                        content.indexOf("</SerContent>"));
                // Only &lt; and &gt; are unescaped. Other entities reach the parser unchanged.
                xmlString = xmlString.replace("&lt;", "<").replace("&gt;", ">");

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(xmlString));
                int eventType = xpp.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG
                            && xpp.getName().equalsIgnoreCase("StartFileName")) {
                        // nextText needs text-only content; a nested tag throws
                        // XmlPullParserException and the result stays null.
                        startFilename = xpp.nextText();
                        break;
                    }
                    eventType = xpp.next();
                }
            }
        } catch (XmlPullParserException | IOException | StringIndexOutOfBoundsException e) {
            // A missing SerContent tag makes substring throw; the name then stays null too.
            e.printStackTrace();
            Log.e("FileUtils", e.toString());
        }

        return startFilename;
    }

    /**
     * Returns null for a missing file; read errors propagate as IOException.
     */
    public static byte[] readBytes(File file) throws IOException {
        byte[] bytes = null;

        if (file.exists()) {
            bytes = org.apache.commons.io.FileUtils.readFileToByteArray(file);
        } else {
            Log.w("FileUtils", "File not exist: " + file.getAbsolutePath());
        }

        return bytes;
    }
}
