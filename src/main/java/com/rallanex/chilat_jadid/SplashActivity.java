/*
 * Startup screen that checks the app's package name, fills the shared static lists of posts,
 * favorites and categories, and only then makes the start button open MainActivity. Posts are
 * requested as a JSON array with Volley. If the request fails or its JSON is malformed,
 * LoadPostsTask parses the copy held in the Volley cache on a background thread instead. Both
 * paths apply the same parsing rules, then set the status text and either activate start or show
 * the reload button. The parity of the launch count picks which ad network supplies the banner and
 * which supplies the interstitial.
 */
package com.rallanex.chilat_jadid;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallanex.chilat_jadid.application.StarterApplication;
import com.rallanex.chilat_jadid.config.ApiUrls;
import com.rallanex.chilat_jadid.model.Category;
import com.rallanex.chilat_jadid.model.Post;
import com.rallanex.chilat_jadid.util.LaunchCounter;
import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The reload and start buttons share this listener and are told apart by identity. The start
     * button only gets the listener after posts are loaded.
     */
    public void onClick(View v) {

        if (v == this.reloadButton)
            loadPostsFromServer();
        else if (v == this.startButton) {

            // A failed package check turns the start action into a fake_version toast.
            if (SplashActivity.isOriginalVersion) {
                if (isNetworkAvailable()) {
                    goToMain();

                    // MainActivity is started and this screen finished before the interstitial is
                    // shown. An even launch count uses the Facebook ad and an odd one the Google
                    // ad. Nothing is shown if the chosen ad isn't loaded yet, and no ad is
                    // attempted without a network.
                    if (this.launchCounter.getLaunchCount() % 2 == 0) {
                        if (this.fbInterstitial != null && this.fbInterstitial.isAdLoaded())
                            this.fbInterstitial.show();
                    } else if (this.googleInterstitial != null && this.googleInterstitial.isLoaded())
                        this.googleInterstitial.show();

                } else goToMain();
            } else {
                Toast.makeText(this, getString(R.string.fake_version), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fallback loader that parses the response Volley cached for POSTS_URL. doInBackground fills
     * the static lists off the main thread; only the pre- and post-execute callbacks touch views.
     */
    private class LoadPostsTask extends AsyncTask<String, Integer, String> {

        private Cache cache;
        private Cache.Entry cacheEntry;
        /**
         * Set when the cached bytes can't be decoded or parsed. showLoadResult checks it first.
         */
        private boolean loadFailed = false;

        protected String doInBackground(String... params) {

            this.cache = StarterApplication.getInstance().getRequestQueue().getCache();
            // The entry is used without checking its expiry. Null means nothing was cached, so no
            // posts are parsed.
            this.cacheEntry = this.cache.get(ApiUrls.POSTS_URL);
            if (this.cacheEntry != null) {

                // Cache data available.
                // Parse the data.
                try {
                    // The cached bytes are the raw response body, decoded as UTF-8 to rebuild the
                    // same JSON array the live request returns.
                    String data = new String(this.cacheEntry.data, "UTF-8");
                    JSONArray jsonArray = new JSONArray(data);
                    int unclassifiedPosts = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        Post post = new Post();
                        // getString and getBoolean throw JSONException when a key is missing. That
                        // aborts the whole parse, not just this post, and ends in loadFailed.
                        post.setCategory(jsonObject.getString("category"));
                        post.setTitle(jsonObject.getString("title"));
                        post.setContent(jsonObject.getString("content"));
                        post.setFavorite(jsonObject.getBoolean("favorite"));
                        post.setImage(jsonObject.getString("image"));
                        post.setKeyword(jsonObject.getString("keyword"));
                        post.setYoutube(jsonObject.getString("youtube"));

                        // check if current post is invalid or not.
                        if (post.getTitle().equals("")) continue;
                        if (post.getImage().equals("") && post.getYoutube().equals("") && post.getContent().equals(""))
                            continue;

                        // save current post category.
                        if (post.getCategory() != null && !post.getCategory().equals("")) {

                            // check if current post category exist in other posts or not.
                            boolean categoryExist = false;
                            for (int j = 0; j < SplashActivity.categories.size(); j++) {
                                if (SplashActivity.categories.get(j).getName().equals(post.getCategory())) {
                                    categoryExist = true;
                                    break;
                                }

                            }

                            // Add current category to categories if not exist.
                            if (!categoryExist) {
                                Category category = new Category();
                                category.setName(post.getCategory());
                                SplashActivity.categories.add(category);
                            }

                        } else {
                            unclassifiedPosts++;
                        }


                        // save current post to all posts.
                        post.setId(SplashActivity.allPosts.size());
                        // The id is set to the list size just before adding, so each post's id
                        // equals its index in allPosts, the kind of index PostActivity reads from
                        // TAG_POST.
                        SplashActivity.allPosts.add(post);

                        // check favorite post and then save that to favorite posts.
                        if (post.isFavorite()) {

                            if (!post.getImage().equals("")) {
                                SplashActivity.favoritePosts.add(post);
                            } else if (!post.getYoutube().equals("")) {
                                SplashActivity.favoritePosts.add(post);
                            }

                        }


                    }

                    /* if any category exist and some posts have not categories so add
                    *to add this posts to unclassified category.*/
                    if (categories.size() > 0 && unclassifiedPosts > 0) {
                        Category unclassifiedCategory = new Category();
                        unclassifiedCategory.setName(getString(R.string.unclassified));
                        unclassifiedCategory.setPostCount(unclassifiedPosts);
                        categories.add(unclassifiedCategory);
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    // Posts parsed before the failure stay in the lists, but start is not
                    // activated on this path.
                    this.loadFailed = true;
                }
            }

            return null;
        }

        protected void updateProgress(Integer... prog) {
        }

        /**
         * Checks in this order: parse failure, no cache entry, then no valid posts. Only a cached
         * list with at least one post enables start, with a toast saying old data is in use.
         */
        protected void showLoadResult(String result) {

            if (this.loadFailed) {
                statusText.setText(R.string.error_in_use_old_db);
                reloadButton.setVisibility(View.VISIBLE);
            } else {
                if (this.cacheEntry != null) {
                    if (allPosts.size() > 0) {

                        if (isOriginalVersion) {
                            statusText.setText(String.format(getString(R.string.copyright),
                                    getString(R.string.app_name) + " " + getString(R.string.version) + " 1.1") + " ( " + getString(R.string.original_version) + " )");
                        } else {
                            statusText.setText(String.format(getString(R.string.copyright),
                                    getString(R.string.app_name) + " " + getString(R.string.version) + " 1.1") + " ( " + getString(R.string.fake_version) + " )");
                        }

                        Toast.makeText(SplashActivity.this, getString(R.string.message_use_old_db), Toast.LENGTH_SHORT).show();
                        startButton.setImageResource(R.drawable.start);
                        startButton.setOnClickListener(SplashActivity.this);
                    } else {
                        statusText.setText(R.string.error_after_get_old_db);
                        reloadButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    statusText.setText(R.string.error_internet_in_download_db);
                    reloadButton.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Runs on the main thread before doInBackground and hides reload so it can't be tapped
         * again while the task runs.
         */
        protected void onPreExecute() {
            reloadButton.setVisibility(View.GONE);
            statusText.setText(R.string.please_wait_to_download_local_db);

        }

        /**
         * Back on the main thread, so views can be updated safely from here.
         */
        protected void onPostExecute(String result) {
            this.showLoadResult(result);
        }

        protected void onProgressUpdate(Integer... values) {
            this.updateProgress(values);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = conMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so that case counts
        // as offline.
        return ni != null && ni.isConnected();
    }

    /**
     * Clears the three static lists first so a reload doesn't append to earlier results.
     */
    private void loadPostsFromServer() {

        reloadButton.setVisibility(View.GONE);
        statusText.setText(R.string.please_wait_to_download_db);
        allPosts.clear();
        categories.clear();
        favoritePosts.clear();

        // Request a JSON array from the posts URL.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(ApiUrls.POSTS_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Counts valid posts with an empty category. Those posts still go into
                    // allPosts.
                    int unclassifiedPosts = 0;

                    for (int i = 0; i < response.length(); i++) {

                        JSONObject jsonObject = (JSONObject) response.get(i);
                        Post post = new Post();
                        post.setCategory(jsonObject.getString("category"));
                        post.setTitle(jsonObject.getString("title"));
                        post.setContent(jsonObject.getString("content"));
                        post.setFavorite(jsonObject.getBoolean("favorite"));
                        post.setImage(jsonObject.getString("image"));
                        post.setKeyword(jsonObject.getString("keyword"));
                        post.setYoutube(jsonObject.getString("youtube"));

                        // check if current post is invalid or not.
                        if (post.getTitle().equals("")) continue;
                        // Together with the title check above, a post is dropped when its title is
                        // empty, or when image, video id and content are all empty. A title plus
                        // any one of the three is kept.
                        if (post.getImage().equals("") && post.getYoutube().equals("") && post.getContent().equals(""))
                            continue;

                        // save current post category.
                        if (post.getCategory() != null && !post.getCategory().equals("")) {

                            // check if current post category exist in other posts or not.
                            boolean categoryExist = false;
                            // A linear scan keeps category names unique by exact, case-sensitive
                            // match, in order of first appearance. For example, posts in x, y, x
                            // give [x, y].
                            for (int j = 0; j < SplashActivity.categories.size(); j++) {
                                if (SplashActivity.categories.get(j).getName().equals(post.getCategory())) {
                                    categoryExist = true;
                                    break;
                                }

                            }

                            // Add current category to categories if not exist.
                            if (!categoryExist) {
                                Category category = new Category();
                                category.setName(post.getCategory());
                                SplashActivity.categories.add(category);
                            }

                        } else {
                            unclassifiedPosts++;
                        }


                        // save current post to all posts.
                        post.setId(SplashActivity.allPosts.size());
                        // Same id rule as the cache path: each post's id equals its index in
                        // allPosts.
                        SplashActivity.allPosts.add(post);

                        // check favorite post and then save that to favorite posts.
                        if (post.isFavorite()) {

                            // Only favorites with an image or a YouTube id join favoritePosts. The
                            // else-if adds each post at most once, and a favorite with only
                            // content is left out.
                            if (!post.getImage().equals("")) {
                                SplashActivity.favoritePosts.add(post);
                            } else if (!post.getYoutube().equals("")) {
                                SplashActivity.favoritePosts.add(post);
                            }

                        }


                    }

                    /* if any category exist and some posts have not categories so add
                    *to add this posts to unclassified category.*/
                    if (categories.size() > 0 && unclassifiedPosts > 0) {
                        // The unclassified category, with its post count, is appended last and
                        // only when at least one named category exists. For example, [x] plus 2
                        // uncategorized posts gives [x, unclassified(2)]; input with no categories
                        // at all gives an empty list.
                        Category unclassifiedCategory = new Category();
                        unclassifiedCategory.setName(getString(R.string.unclassified));
                        unclassifiedCategory.setPostCount(unclassifiedPosts);
                        categories.add(unclassifiedCategory);
                    }

                    // Zero valid posts counts as a failed download even though the response
                    // parsed.
                    if (allPosts.size() > 0) {
                        if (isOriginalVersion) {
                            statusText.setText(String.format(getString(R.string.copyright),
                                    getString(R.string.app_name) + " " + getString(R.string.version) + " 1.1") + " ( " + getString(R.string.original_version) + " )");

                        } else {
                            statusText.setText(String.format(getString(R.string.copyright),
                                    getString(R.string.app_name) + " " + getString(R.string.version) + " 1.1") + " ( " + getString(R.string.fake_version) + " )");

                        }
                        Toast.makeText(SplashActivity.this, getString(R.string.list_is_correct), Toast.LENGTH_SHORT).show();
                        startButton.setImageResource(R.drawable.start);
                        // Start becomes clickable only here or in the cache path, and both require
                        // at least one loaded post.
                        startButton.setOnClickListener(SplashActivity.this);
                    } else {
                        statusText.setText(R.string.error_after_download_db);
                        reloadButton.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    // Malformed JSON falls back to the cached copy. loadLocalPosts clears whatever
                    // this loop had already added.
                    loadLocalPosts();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors also fall back to the cached copy.
                loadLocalPosts();
            }
        });

        // Queued through StarterApplication. Volley delivers both listeners on the main thread, so
        // they can update views directly.
        StarterApplication.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    private void loadLocalPosts() {

        allPosts.clear();
        categories.clear();
        favoritePosts.clear();
        // The lists are cleared because a failed live parse may have left partial results. The
        // task never reads the string argument.
        new LoadPostsTask().execute("");
    }

    private void goToMain() {

        // Finishes the splash so that back from MainActivity doesn't return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

    private void loadFbBannerAd() {

        // load fb banner ad.

        this.fbBannerAd = new com.facebook.ads.AdView(this, "", AdSize.BANNER_HEIGHT_50);
        // The banner is added to the container at once. The container is shown only when the ad
        // loads; errors leave it as it was.
        this.adContainer.addView(this.fbBannerAd);

        this.fbBannerAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Ad ad, AdError err) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        this.fbBannerAd.loadAd();


    }

    private void loadGoogleBannerAd() {

        // load google banner ad.
        this.googleBannerAd = new com.google.android.gms.ads.AdView(this);
        this.googleBannerAd.setAdUnitId("");
        this.googleBannerAd.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        this.adContainer.addView(this.googleBannerAd);
        // The load is requested before the listener is attached. A failed load hides the
        // container; an opened or loaded ad shows it.
        AdRequest adRequest = new AdRequest.Builder().build();
        this.googleBannerAd.loadAd(adRequest);
        this.googleBannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                adContainer.setVisibility(View.GONE);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                adContainer.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                adContainer.setVisibility(View.VISIBLE);

            }
        });

    }

    private ImageButton startButton;
    private TextView statusText;
    private Button reloadButton;
    /**
     * Static so other screens, such as PostActivity, read the parsed posts directly. Cleared on
     * each onCreate and each load, then filled in place.
     */
    public static ArrayList<Post> allPosts = new ArrayList<>();
    public static ArrayList<Post> favoritePosts = new ArrayList<>();
    public static ArrayList<Category> categories = new ArrayList<>();
    /**
     * Set in onCreate from the package-name check. It gates loading, ads and the start action.
     */
    public static boolean isOriginalVersion = false;
    private static boolean initialized = false;
    private com.google.android.gms.ads.AdView googleBannerAd;
    private com.facebook.ads.AdView fbBannerAd;
    private RelativeLayout adContainer;
    private InterstitialAd googleInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Its value after this launch's increment picks the ad network by parity.
     */
    private LaunchCounter launchCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView, so the window setup comes first.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // google
        if (!"".equals("")
                && (!"".equals("") || !"".equals("")))
            MobileAds.initialize(this.getApplicationContext(), "");

        this.adContainer = (RelativeLayout) this.findViewById(R.id.containerAds);

        this.startButton = (ImageButton) findViewById(R.id.ibStart);
        // Starts with the inactive image and no click listener. A successful load swaps in the
        // start image and attaches this activity.
        this.startButton.setImageResource(R.drawable.start_inactif);

        this.launchCounter = new LaunchCounter(this);
        // Incremented on every onCreate, so both the banner choice here and the interstitial
        // choice in onClick see this launch's count.
        this.launchCounter.setLaunchCount(this.launchCounter.getLaunchCount() + 1);

        // Clears data a previous launch may have left in the static lists.
        allPosts.clear();
        categories.clear();
        favoritePosts.clear();

        this.statusText = (TextView) findViewById(R.id.tvMessage);

        this.reloadButton = (Button) findViewById(R.id.btnReloadDB);
        this.reloadButton.setVisibility(View.GONE);
        this.reloadButton.setOnClickListener(this);

        StringBuilder sbValue = new StringBuilder("didaj_talihcanomamoc");

        // Reverses the stored letters and compares them, ignoring case, with the package name
        // minus its dots. A match marks the original build and starts the download. Otherwise the
        // status shows the fake_version label and nothing is loaded.
        if (sbValue.reverse().toString().equalsIgnoreCase(this.getApplicationContext().getPackageName().replace(".", ""))) {
            isOriginalVersion = true;
            loadPostsFromServer();
        } else {
            isOriginalVersion = false;
            statusText.setText(String.format(getString(R.string.copyright),
                    getString(R.string.app_name) + " " + getString(R.string.version) + " 1.1") + " ( " + getString(R.string.fake_version) + " )");
            Toast.makeText(this, getString(R.string.fake_version), Toast.LENGTH_SHORT).show();
        }

        if (isOriginalVersion) {


            // Interstitial

            // load fb interstitial ad.
            if (!"".equals("")) {
                this.fbInterstitial = new com.facebook.ads.InterstitialAd(this, "");
                this.fbInterstitial.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError err) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                this.fbInterstitial.loadAd();
            }

            // load google interstitial ad.
            if (!"".equals("")) {
                this.googleInterstitial = new InterstitialAd(this);
                this.googleInterstitial.setAdUnitId("");
                this.googleInterstitial.loadAd(new AdRequest.Builder().build());
                this.googleInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    // Requests a new interstitial whenever one is closed, so another is ready for
                    // a later show.
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        // Create the next ad request.
                        googleInterstitial.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                    }
                });
            }

            // An even count uses the Google banner and an odd count the Facebook one. onClick
            // pairs the interstitial the other way round, so each launch shows one network's
            // banner and the other network's interstitial.
            if (this.launchCounter.getLaunchCount() % 2 == 0) {
                if (!"".equals(""))
                    this.loadGoogleBannerAd();
            } else {
                if (!"".equals(""))
                    this.loadFbBannerAd();
            }

        }
    }

    @Override
    public void onDestroy() {
        // The banners and the Facebook interstitial are released before super.onDestroy.
        if (googleBannerAd != null)
            googleBannerAd.destroy();

        if (fbBannerAd != null)
            fbBannerAd.destroy();

        if (fbInterstitial != null)
            fbInterstitial.destroy();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pauses the Google banner while the screen is hidden; onResume resumes it after calling
        // super.
        if (googleBannerAd != null)
            googleBannerAd.pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (googleBannerAd != null)
            googleBannerAd.resume();
    }

    static {
        // Same AppCompat vector setting as in PostActivity, run when this class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
