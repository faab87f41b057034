/*
 * Tests FileUtils' content and preview paths, reading the start file name from an archive's
 * escaped SerContent, ZipTask unpacking and packing, and DownloadManager sharing one download
 * among several requests for the same file. ZipTask and downloads finish asynchronously, so those
 * tests collect the listener callbacks in a list and wait until the list is filled.
 */
package de.selvodex.dsbmobile.util;

import de.selvodex.dsbmobile.AppTestBase;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.global.DownloadManager;
import de.selvodex.dsbmobile.model.callback.ResultCallback;
import de.selvodex.dsbmobile.model.content.ContentItem;
import de.selvodex.dsbmobile.network.ZipListener;
import de.selvodex.dsbmobile.network.ZipTask;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Where content files go, reading archives' start pages, unpacking, and shared downloads. */
public class FileRulesTest extends AppTestBase {

    /**
     * Used both as the content folder name and as the start of the item ids, which are followed by
     * a suffix such as -p1.
     */
    private static final String ID = "b2000001-0000-4000-8000-000000000000";

    @Test
    public void contentAndPreviewPathsStayInTheContentFolder() throws Exception {
        Date date = new Date(0);
        // The file goes to contentDir/ID with the URL-decoded name (%20 becomes a space), then
        // _content and the date stamp, then the extension. The item id ID-p1 still maps to folder
        // ID.
        String stamp = FileUtils.fileDateFormat.format(date);
        assertEquals(FileUtils.contentDir + "/" + ID + "/Plan A_content" + stamp + ".png",
                FileUtils.contentPath("http://host/data/" + ID + "/Plan%20A.png", ID + "-p1", date));
        // Both refusals give null: a URL with ../ segments, and a URL whose folder is not the
        // item's id.
        assertNull(FileUtils.contentPath("http://host/data/" + ID + "/../../../x.png", ID, date));
        assertNull(FileUtils.contentPath("http://host/data/other/x.png", ID, date));

        ContentItem page = new ContentItem(new JSONObject("{\"Id\":\"" + ID + "-p1\",\"Title\":\"t\",\"ConType\":4,"
                + "\"Date\":\"14.12.2026 07:00\",\"Detail\":\"http://host/data/" + ID + "/seite1.png\","
                + "\"Tags\":\"\",\"Preview\":\"\",\"Prio\":0,\"Childs\":[]}"));
        // The preview name is taken from the Detail file name, followed by _preview and the item's
        // Date as day, month, year, hour and minute digits.
        assertEquals(FileUtils.contentDir + "/" + ID + "/seite1_preview141220260700.png", FileUtils.previewPath(page));
    }

    @Test
    public void startFileNameIsReadFromTheEscapedSerContent() throws Exception {
        File file = new File(FileUtils.contentDir, "lesson.class");
        // The start file name is read from escaped XML inside SerContent, and the tag is found
        // even in lowercase.
        FileUtils.writeText(file, "<x><SerContent>&lt;L&gt;&lt;startfilename&gt;a.html&lt;/startfilename&gt;&lt;/L&gt;</SerContent></x>");
        assertEquals("a.html", FileUtils.readStartFileName(file));
        FileUtils.writeText(file, "<x><SerContent>&lt;L&gt;&lt;Title&gt;t&lt;/Title&gt;&lt;/L&gt;</SerContent></x>");
        // The result is null in three cases: no start file tag, a tag outside SerContent, or a
        // missing file. None of them throws.
        assertNull(FileUtils.readStartFileName(file));
        FileUtils.writeText(file, "<x>&lt;StartFileName&gt;a.html&lt;/StartFileName&gt;</x>");
        assertNull(FileUtils.readStartFileName(file));
        assertNull(FileUtils.readStartFileName(new File(FileUtils.contentDir, "missing.class")));
    }

    @Test
    public void archiveEntriesThatLeaveTheFolderAreRefused() throws Exception {
        // One ordinary entry, and one whose backslash path points two folders up out of the
        // target.
        File zip = new File(FileUtils.contentDir, "evil.xap");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("start.html"));
            out.write("ok".getBytes());
            out.putNextEntry(new ZipEntry("..\\..\\escaped.html"));
            out.write("bad".getBytes());
        }
        File target = new File(FileUtils.contentDir, "evil");
        List<String> errors = new ArrayList<>();
        // With true the task unpacks. It reports "Invalid entry path" through onError, and not
        // even the valid first entry is left in the target.
        new ZipTask(true, zip, target, null, new ZipListener() {
            public void onSuccess(File result) {
                errors.add("unpacked");
            }

            public void onError(String error) {
                errors.add(error);
            }

            public void onProgress(int index) {
            }
        }).execute();
        waitUntil("the unpacking to end", () -> !errors.isEmpty());
        assertTrue(errors.get(0).contains("Invalid entry path"));
        assertFalse(new File(target, "start.html").exists());
        assertFalse(new File(FileUtils.contentDir, "../escaped.html").exists());
    }

    @Test
    public void packingWritesTheArchiveAtTheDestination() throws Exception {
        File source = new File(FileUtils.contentDir, "plan.html");
        FileUtils.writeText(source, "plan");
        File archive = new File(FileUtils.contentDir, "plan.zip");
        List<Object> results = new ArrayList<>();
        // With false the task packs the source into archive. onSuccess gets the archive file, and
        // the archive holds an entry named after the source.
        new ZipTask(false, source, archive, null, new ZipListener() {
            public void onSuccess(File result) {
                results.add(result);
            }

            public void onError(String error) {
                results.add(error);
            }

            public void onProgress(int index) {
            }
        }).execute();
        waitUntil("the packing to end", () -> !results.isEmpty());
        assertEquals(archive, results.get(0));
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(archive)) {
            assertNotNull(zip.getEntry("plan.html"));
        }
    }

    @Test
    public void requestsForTheSameFileShareOneDownload() throws Exception {
        DownloadManager manager = App.getDownloadManager();
        File file = new File(FileUtils.contentDir, ID + "/seite1.png");
        String url = server.baseUrl() + "data/" + ID + "/seite1.png";
        List<File> delivered = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            public void onProgress(int index) {
            }

            public void onFile(File result) {
                delivered.add(result);
            }

            public void onError(String text) {
            }
        };
        // Both calls for the same URL and file return true. The private tasks list, read by
        // reflection, holds one task, and both callbacks receive the file.
        assertTrue(manager.startDownload(url, file, callback));
        assertTrue(manager.startDownload(url, file, callback));
        Field tasks = DownloadManager.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        assertEquals(1, ((List<?>) tasks.get(manager)).size());
        waitUntil("the download", () -> delivered.size() == 2);
        // The shared task leaves the list once the download is done.
        assertEquals(0, ((List<?>) tasks.get(manager)).size());
        // A finished file is used as it is.
        assertFalse(manager.startDownload(url, file, callback));
    }
}
