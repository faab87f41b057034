package de.selvodex.dsbmobile.download;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import de.selvodex.dsbmobile.R;
import de.selvodex.dsbmobile.fragments.BaseFragment;
import de.selvodex.dsbmobile.global.App;
import de.selvodex.dsbmobile.model.content.ContentItem;
import de.selvodex.dsbmobile.model.content.ContentType;
import de.selvodex.dsbmobile.network.ZipTask;
import de.selvodex.dsbmobile.util.FileUtils;

import java.io.File;
import java.util.Date;

/**
 * Shows an HTML, URL or XAP item in a WebView. HTML and XAP use cached files under the content
 * path and are downloaded when missing.
 */
public class WebFragment extends BaseFragment {

    ProgressBar  progressBar;
    ImageView    imageView;
    WebView      webView;
    /**
     * Set on the first extraction call, so repeated content loads do not start a second ZipTask.
     */
    boolean      extracting = false;

    /**
     * Creates a new fragment instance to show a web page document.
     *
     * @param item an item of type {@link ContentType#HTML},
     *             {@link ContentType#URL}, or {@link ContentType#XAP}
     * @return a new partly initialized fragment instance
     */
    public static WebFragment newInstance(ContentItem item) {
        Bundle bundle = new Bundle();
        bundle.putString("DETAIL", item.getDetail());
        bundle.putString("ID", item.getId());
        bundle.putSerializable("TYPE", item.getType());
        bundle.putLong("DATE", item.getDate().getTime());
        WebFragment fragment = new WebFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // returns the cache file where the contents of a given archive are stored in
    private File cacheFile(String detail, String path) {
        // derive names from the paths
        String subFolder = org.apache.commons.io.FilenameUtils.getBaseName(path);
        // The cache file sits in a subfolder beside the archive, named from detail plus ".class",
        // and is read for the start file name. path must contain "/", or substring throws.
        detail = org.apache.commons.io.FilenameUtils.getBaseName(detail);
        // create file
        String parentFolder = path.substring(0, path.lastIndexOf("/"));
        return new File(parentFolder, subFolder + File.separator + detail + ".class");
    }

    void extractArchive(File xapFile) {
        // check if extraction was already started
        if (!this.extracting) {
            this.extracting = true;
            // create directory
            String xapPath = xapFile.getAbsolutePath();
            // The extraction folder is the archive path minus its extension, e.g. /data/doc.xap
            // gives /data/doc. A path with no dot throws.
            String extractedPath = xapPath.substring(0, xapPath.lastIndexOf("."));
            File extractFolder = new File(extractedPath);
            // start unpacking
            ArchiveExtractListener callback = new ArchiveExtractListener(this, xapFile);
            new ZipTask(true, xapFile, extractFolder, App.getSettings().getMandantId(), callback).execute();
        }
    }

    // load from url
    private void loadUrl(String url) {
        // URL items go straight to the WebView without caching. The call is ignored before the
        // view exists.
        if (this.webView != null) {
            this.webView.loadUrl(url);
        }
    }

    // load from xap archive
    private void showXap(String detail, String id, Date version) {
        // Order: an existing cache file shows its start page; otherwise a local archive is
        // extracted; otherwise the archive is downloaded with ArchiveDownloadListener.
        String xapPath = FileUtils.contentPath(detail, id, version);
        if (xapPath != null) {
            // check for cached xap
            File xapFile = new File(xapPath);
            // check for already extracted archive
            File cacheFile = this.cacheFile(detail, xapPath);
            if (cacheFile.exists()) {
                // read start file name
                File contentPath = new File(cacheFile.getParentFile(), FileUtils.readStartFileName(cacheFile));
                // show content
                if (contentPath.exists() && this.webView != null) {
                    this.webView.loadUrl("file:///" + contentPath.getAbsolutePath());
                }
            } else {
                if (xapFile.exists()) {
                    // show file stored on external storage
                    this.extractArchive(xapFile);
                } else {
                    // Appending the item date as a query gives each version its own URL.
                    String xapUrl = detail + "?" + FileUtils.fileDateFormat.format(version);
                    this.downloadArchive(xapUrl, xapFile);
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // setup web view
        this.webView = (WebView) this.findView(R.id.webView);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setVerticalScrollBarEnabled(false);
        this.webView.setHorizontalScrollBarEnabled(false);
        // PageLoadClient swaps the placeholder image for the web view once a page finishes.
        this.webView.setWebViewClient(new PageLoadClient(this));

        // set web view parameters
        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Overview mode plus a wide viewport fits the page width on load. Built-in zoom keeps
        // pinch zoom while the on-screen zoom buttons stay hidden.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }

    // downloads the xap archive
    void downloadArchive(String url, File targetFile) {
        App.getDownloadManager().startDownload(url, targetFile, new ArchiveDownloadListener(this, targetFile, url));
    }

    // load from cached html file
    private void showHtml(String detail, String id, Date version) {
        // HTML items are shown from the cached file or downloaded with UrlDownloadListener.
        String htmlPath = FileUtils.contentPath(detail, id, version);
        if (htmlPath != null) {
            // check for cached html
            File htmlFile = new File(htmlPath);
            if (htmlFile.exists() && this.webView != null) {
                // show html file from external storage
                this.webView.loadUrl("file:///" + htmlFile.getAbsolutePath());
            } else {
                String htmlUrl = detail + "?" + FileUtils.fileDateFormat.format(version);
                this.downloadFile(htmlUrl, htmlFile);
            }
        }
    }

    private void loadContent() {
        // load content from base path
        Bundle args = this.getArguments();
        if (args != null) {
            String detail = args.getString("DETAIL");
            String id = args.getString("ID");
            // A missing DATE reads as 0, the epoch.
            Date version = new Date(args.getLong("DATE"));
            ContentType contentType = (ContentType) args.getSerializable("TYPE");

            // Without a TYPE argument nothing is loaded.
            if (contentType != null) {
                switch (contentType) {
                    case HTML:
                        // show html file from external storage
                        this.showHtml(detail, id, version);
                        break;
                    case URL:
                        // show link in web view
                        this.loadUrl(detail);
                        break;
                    case XAP:
                        // show html file from extracted xap package
                        this.showXap(detail, id, version);
                        break;
                    default:
                        Log.w(this.tag, "Not Supported Type");
                        break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // get views
        this.progressBar = (ProgressBar) this.findView(R.id.progressBar);
        this.imageView = (ImageView) this.findView(R.id.imageView);
        // A gray multiply tint covers the placeholder until a page finishes.
        this.imageView.setColorFilter(this.getResources().getColor(R.color.lightGray), PorterDuff.Mode.MULTIPLY);
        this.initWebView();

        // load content from base path
        this.loadContent();
    }

    public void downloadFile(String url, File targetFile) {
        App.getDownloadManager().startDownload(url, targetFile, new UrlDownloadListener(this, targetFile, url));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Content loads again every time the page becomes visible, after the first load in view
        // creation. For XAP items, the extracting flag stops a second extraction.
        if (isVisibleToUser) {
            this.loadContent();
        }
    }
}
