/*
 * Sets up the shared Universal Image Loader singleton and loads remote images into ImageViews,
 * optionally toggling a progress view while each load runs. initUniversalImageLoader must run
 * before any load method, because every loader goes through ImageLoader.getInstance(). Each load
 * method builds the same no-placeholder option set and passes a listener whose callbacks show or
 * hide the progress view through showPB and hidePB and put the bitmap on the view when it arrives.
 * The variants differ in what happens on failure, whether the view is made visible, and whether a
 * tag check drops results for a view that now shows another URL.
 */
package info.garrotra.otr.app.im.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import info.garrotra.otr.app.im.app.custom.views.ContactView;

import java.io.File;

public class UniversalImageLoaderUtils {
    public static final String TAG = UniversalImageLoaderUtils.class.getName();
    /**
     * Holds the holder from the most recent call of the holder-taking loadImage; being static,
     * each call overwrites it for all callers.
     */
    static ContactView.ViewHolder avatar;
    static Context mContext;

    public static void initUniversalImageLoader(Context context)
    {
        // The cache folder is created up front so UnlimitedDiskCache has an existing directory to
        // write into; mkdirs simply returns false if it is already there.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "/cache");
        cacheDir.mkdirs();

        // These defaults, EXACTLY scaling with a 300 ms fade-in, apply to displayImage calls that
        // pass no options of their own.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        // Three worker threads run one step below normal priority and take tasks in FIFO order;
        // cached files are named by hash code and the disk cache has no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .imageDecoder(new BaseImageDecoder(false))
                .discCache(new UnlimitedDiskCache(cacheDir))
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(defaultOptions).writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);

    }

    /**
     * Resetting the view before loading keeps a reused view from briefly showing its previous
     * bitmap. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000x1000 image
     * takes about 2 MB rather than 4 MB. Every load waits 1000 ms before starting.
     */
    public static DisplayImageOptions universalImageLoaderDisplayOptionWithOutDefaultImage()
    {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(1000)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        return options;

    }

    /**
     * Same settings as the no-placeholder options, but drawableResourceId is shown while loading,
     * for an empty URI, and on failure.
     */
    public static DisplayImageOptions universalImageLoaderDisplayOptionWithDefaultImage(int drawableResourceId)
    {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(drawableResourceId)
                .showImageForEmptyUri(drawableResourceId)
                .showImageOnFail(drawableResourceId)
                .showImageOnLoading(drawableResourceId)
                .resetViewBeforeLoading()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(1000)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        return options;

    }

    public static void loadImage(String url, ImageView iv, final View progressBar, String type)
    {
        DisplayImageOptions options = universalImageLoaderDisplayOptionWithOutDefaultImage();
        final ImageView thumb_image = iv;
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(url==null?url:url.trim(), iv, options, new ImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {
                showPB(progressBar);
                Log.v(TAG, "LOADING IMAGE STARTED");

            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.v(TAG, "LOADING IMAGE FAILED REASON ..." + failReason);
                // fall back to the placeholder drawable
                Uri placeholderUri = Uri.parse("drawable://2130837850");
                // On failure the view is set directly from the fixed drawable URI, bypassing the
                // loader, and only then is the progress view hidden.
                thumb_image.setImageURI(placeholderUri);
                hidePB(progressBar);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                try{
                    // The progress view is hidden before the bitmap is set, so it disappears even
                    // if setImageBitmap throws. OutOfMemoryError is an Error rather than an
                    // Exception, which is why it needs its own catch.
                    hidePB(progressBar);
                    if(loadedImage != null)
                    {
                        thumb_image.setImageBitmap(loadedImage);
                    }}
                catch(OutOfMemoryError E)
                {
                    Log.v("Image Loader", "OOM");
                }	catch (Exception e) {
                    Log.v("Image Loader", "Error in loading image", e);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.v(TAG, "LOADING IMAGE CANCELLED ");
                hidePB(progressBar);
            }

        });
    }

    /**
     * Unlike the other variants, this one never shows the progress view and leaves it untouched on
     * failure, hiding it only when loading is cancelled.
     */
    public static void loadImage(String url, ImageView iv, final View progressBar, ContactView.ViewHolder holder)
    {
        DisplayImageOptions options = universalImageLoaderDisplayOptionWithOutDefaultImage();
        final ImageView thumb_image = iv;
        avatar = holder;
        ImageLoader imageLoader = ImageLoader.getInstance();

        imageLoader.displayImage(url==null?url:url.trim(), iv, options, new ImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {
                Log.v(TAG, "LOADING IMAGE STARTED");

            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.i("Marlowe", "LOADING IMAGE FAILED REASON ..." + failReason);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                // A null bitmap leaves the view exactly as it was. A non-null one is set and the
                // view is forced VISIBLE, in case the caller had hidden it.
                if(loadedImage != null)
                {
                    try{
                        thumb_image.setImageBitmap(loadedImage);
                        thumb_image.setVisibility(View.VISIBLE);
                    }
                    catch(OutOfMemoryError E)
                    {
                        Log.v("Image Loader", "OOM");
                    }	catch (Exception e) {
                        Log.v("Image Loader", "Error in loading image", e);
                    }
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.i("Marlowe", "LOADING IMAGE CANCELLED ");
                hidePB(progressBar);
            }

        });
    }

    /**
     * Behaves like the first loadImage except that failure only logs and hides the progress view,
     * and a loaded bitmap also makes the view VISIBLE.
     */
    public static void loadImage(String url, ImageView iv, final View progressBar)
    {

        DisplayImageOptions options = universalImageLoaderDisplayOptionWithOutDefaultImage();
        final ImageView thumb_image = iv;
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(url==null?url:url.trim(), iv, options, new ImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {
                showPB(progressBar);
                Log.v(TAG, "LOADING IMAGE STARTED");

            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // getCause() can be null, in which case string concatenation logs the text "null".
                Log.v(TAG, "LOADING IMAGE FAILED REASON ..." + failReason.getCause());
                hidePB(progressBar);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                try{
                    hidePB(progressBar);
                    if(loadedImage != null)
                    {
                        thumb_image.setImageBitmap(loadedImage);
                        thumb_image.setVisibility(View.VISIBLE);
                    }}
                catch(OutOfMemoryError E)
                {
                    Log.v("Image Loader", "OOM");
                }	catch (Exception e) {
                    Log.v("Image Loader", "Error in loading image", e);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.v(TAG, "LOADING IMAGE CANCELLED ");
                hidePB(progressBar);

            }

        });
    }

    private static void showPB(View progressBar)
    {
        // Null-safe, so callers without a progress indicator can pass null.
        if(progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
    }

    private static void hidePB(View progressBar)
    {
        // GONE, unlike INVISIBLE, also removes the view from layout.
        if(progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    public static void loadImageNew(String url, ImageView iv, final View progressBar)
    {
        DisplayImageOptions options = universalImageLoaderDisplayOptionWithOutDefaultImage();
        final ImageView thumb_image = iv;
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Percent escapes are decoded before trimming, so "a%20b.png" becomes "a b.png". That
        // decoded, trimmed string is also the imageUri the listener receives.
        String decodedUrl = Uri.decode(url);
        if(decodedUrl != null)
        {
            decodedUrl = decodedUrl.trim();
        }
        imageLoader.displayImage(decodedUrl, iv, options, new ImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {
                showPB(progressBar);
                Log.v(TAG, "LOADING IMAGE STARTED");

            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.v(TAG, "LOADING IMAGE FAILED REASON ..." + failReason.getCause());
                hidePB(progressBar);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                try{
                    hidePB(progressBar);
                    if(loadedImage != null)
                    {
                        // only show the bitmap if the view still belongs to this url
                        if(thumb_image.getTag() != null){
                            String url = (String) thumb_image.getTag();
                            Log.v(TAG, " image view test :  "+ url + " now " + imageUri);
                            if(url.equals(imageUri))
                            {
                                Log.v(TAG, " image view test : SET DONE "+ url + " now " + imageUri);
                                thumb_image.setImageBitmap(loadedImage);
                                thumb_image.setVisibility(View.VISIBLE);
                            }

                        }

                    }

                }
                catch(OutOfMemoryError E)
                {
                    Log.v("Image Loader", "OOM");
                }
                catch (Exception e) {
                    Log.v("Image Loader", "Error in loading image", e);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.v(TAG, "LOADING IMAGE CANCELLED ");
                hidePB(progressBar);

            }

        });
    }

    public static void cancelImageLoading(ImageView iv)
    {
        universalImageLoaderDisplayOptionWithOutDefaultImage();
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Cancels whatever display task is currently bound to this view, so a late result cannot
        // land on it after it has been reused.
        imageLoader.cancelDisplayTask(iv);
    }
}
