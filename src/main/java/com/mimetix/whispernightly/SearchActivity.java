/*
 * Image picker that searches a public image service for a keyword, shows the results three at a
 * time as thumbnails and returns a chosen picture as a file. searchImages fetches a JSON page, and
 * parseResults appends each entry's objURL and pageNum to results. loadNextPage shows the next
 * three and fetches more when the list runs out; pageIndex links these steps. saveBitmapToTemp
 * writes the picture to the cache and finishes with its path in the "src" extra.
 */
package com.mimetix.whispernightly;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {

    private RequestQueue requestQueue;
    /**
     * Holds NamedValue entries in result order; page n covers indices 3n to 3n+2.
     */
    private List results;
    /**
     * Set by parseResults; loadNextPage does nothing while it is false.
     */
    private boolean hasResults;
    /**
     * Counts the three-thumbnail pages shown so far and sets the result offset 3 * pageIndex sent
     * to the server.
     */
    int pageIndex = 0;
    /**
     * Passed to searchImages by loadNextPage when the shown results run out.
     */
    String keyword;

    private ImageView thumbnail1;
    private ImageView thumbnail2;
    private ImageView thumbnail3;

    /**
     * Writes the compressed bytes to "temp" in the external cache, replacing any earlier file,
     * then returns the absolute path in the "src" extra and closes. On an IOException no result is
     * set and the screen stays open.
     */
    void saveBitmapToTemp(Bitmap bitmap) {
        final File file = new File(getExternalCacheDir(), "temp");
        byte[] bytes = BitmapUtils.compressToLimit(bitmap);
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            os.write(bytes, 0, bytes.length);
            os.flush();
            os.close();
            setResult(Activity.RESULT_OK, new Intent().putExtra("src", file.getAbsolutePath()));
            finish();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties the list, disables both paging buttons and restarts at page 0, so a later
     * loadNextPage with hasResults set fetches from offset 0.
     */
    final void clearResults() {
        results.clear();

        findViewById(R.id.search_prev_page).setClickable(false);
        findViewById(R.id.search_refresh).setClickable(false);

        pageIndex = 0;
    }

    /**
     * Checks connected networks in the order returned: the first WIFI or ETHERNET one gives false,
     * the first MOBILE one gives true, and other types are skipped. With no connected network of
     * these types it returns true, so the mobile-data hint is shown.
     */
    private boolean isOnMobileNetwork() {
        ConnectivityManager connManager =(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkInfos = connManager.getAllNetworkInfo();
        for(int i = 0; i < networkInfos.length; i++) {
            if(networkInfos[i].isConnected()) {
                String typeName = networkInfos[i].getTypeName();
                if(typeName.compareTo("WIFI") == 0 || typeName.compareTo("ETHERNET") == 0)
                    return false;
                else if(typeName.compareTo("MOBILE") == 0)
                    return true;
            }
        }
        return true;
    }

    /**
     * Disables paging until a response arrives. The parameter shadows the keyword field, so
     * encoding changes only this local copy; if encoding fails, the raw text is sent. pn is the
     * result offset, so pageIndex 2 asks for results from 6. The request goes through a new queue,
     * not requestQueue.
     */
    public void searchImages(String keyword) {
        findViewById(R.id.search_prev_page).setClickable(false);
        findViewById(R.id.search_refresh).setClickable(false);

        try {
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        StringRequest request = new StringRequest(
                0,
                "http://image.baidu.com/search/index?tn=resultjson&word=" + keyword + "&pn=" + String.valueOf(this.pageIndex * 3),
                new SearchLoadListener(this),
                new NoOpErrorListener(this)
        );
        request.setTag(SearchActivity.class);
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Shows a placeholder icon and blocks clicks while the image loads; ImageLoadListener receives
     * the result for the container, with ImageCache as the loader cache.
     */
    public void loadThumbnail(String url, ImageView container) {
        // disable manipulate of the container
        container.setClickable(false);
        container.setLongClickable(false);

        ImageLoader imageLoader = new ImageLoader(requestQueue, new ImageCache(this));
        container.setImageResource(R.drawable.ic_photo_black_24dp);
        imageLoader.get(url, new ImageLoadListener(this, container));
    }

    /**
     * Appends to results without clearing it, so the list grows with each fetch. A data array with
     * at most one entry is treated as empty and a toast is shown.
     */
    public void parseResults(String response) {
        try {
            // A response that is not the expected JSON counts as no results, so no fetch repeats.
            this.hasResults = false;
            JSONObject Obj = new JSONObject(response);
            JSONArray Images = Obj.getJSONArray("data");

            if(Images.length() <= 1) {
                this.hasResults = false;
                Toast.makeText(this, "无搜索结果", Toast.LENGTH_SHORT).show();
            }
            else {
                this.hasResults = true;
                for(int i = 0; i < Images.length(); i++) {
                    JSONObject img = Images.getJSONObject(i);
                    String url = img.getString("objURL");
                    int pn = img.getInt("pageNum");
                    // loadNextPage reads the URL back through the name field.
                    results.add(new NamedValue(url, pn));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Cancels pending requests on requestQueue first. If the current page has at least one result,
     * the first is shown and the second and third are tried; a missing one throws, is caught, and
     * leaves its thumbnail unchanged. Example: with 9 results and pageIndex 2, indices 6 to 8 are
     * shown and pageIndex becomes 3; the next call finds 9 > 9 false and fetches from offset 9.
     */
    public void loadNextPage() {
        requestQueue.cancelAll(new AcceptAllRequestListener(this));
        if(this.hasResults) {
            if(this.results.size() > this.pageIndex * 3) {
                loadThumbnail(((NamedValue) this.results.get(this.pageIndex * 3)).name, this.thumbnail1);

                try {
                    loadThumbnail(((NamedValue) this.results.get(this.pageIndex * 3 + 1)).name, this.thumbnail2);
                    loadThumbnail(((NamedValue) this.results.get(this.pageIndex * 3 + 2)).name, this.thumbnail3);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                searchImages(keyword);
                return;
            }

            // Advances once thumbnails were shown. A fetch leaves it, and its answer shows this
            // page and advances then.
            this.pageIndex++;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is picked before super.onCreate: a dark theme color gets the dark toolbar
        // style, and a light one gets the light toolbar style.
        MyApp.loadSettings();
        if(MyApp.lightTheme) {
            if(MainActivity.isColorDark(MyApp.themeColor))
                setTheme(R.style.WhisperTheme_NoActionBar);
            else
                setTheme(R.style.WhisperTheme_LightToolBar_NoActionBar);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setTaskDescription(new ActivityManager.TaskDescription(null, null, MyApp.themeColor));
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        if(MyApp.lightTheme) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(MyApp.themeColor));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(WhisperActivity.darken(MyApp.themeColor));
            }
        }

        // This queue serves the thumbnails and is cancelled and stopped in onDestroy.
        this.requestQueue = Volley.newRequestQueue(this);
        this.results = new ArrayList();

        this.thumbnail1 = (ImageView) findViewById(R.id.thumbnail_1);
        this.thumbnail2 = (ImageView) findViewById(R.id.thumbnail_2);
        this.thumbnail3 = (ImageView) findViewById(R.id.thumbnail_3);

        // The listeners are attached, but both buttons start unclickable; searchImages and
        // clearResults disable them too.
        findViewById(R.id.search_prev_page).setOnClickListener(new PrevPageListener(this));
        findViewById(R.id.search_refresh).setOnClickListener(new RefreshListener2(this));
        findViewById(R.id.search_prev_page).setClickable(false);
        findViewById(R.id.search_refresh).setClickable(false);

        // Warns before loading images over mobile data. OK only closes the dialog, while the
        // negative button and cancelling go to the listeners passed in.
        if(isOnMobileNetwork()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.in_mobile_hint);
            builder.setPositiveButton(android.R.string.ok, null);
            builder.setNegativeButton(android.R.string.no, new DialogCancelListener(SearchActivity.this));
            builder.setOnCancelListener(new FinishOnCancelListener(this));
            builder.show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_img_search, menu);

        MenuItem item = menu.findItem(R.id.img_menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));
        // Expanding at once opens the search field as soon as the menu is shown.
        item.expandActionView();
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemListener(this));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
            }
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before stopping means no response for those requests is delivered to the
        // destroyed activity through this queue.
        requestQueue.cancelAll(new AcceptAllListener(this));  //cancel now :)
        requestQueue.stop();
        super.onDestroy();
    }

}
