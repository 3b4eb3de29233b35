/*
 * Shows a remote image in a zoomable GestureImageView, moving between an initial state, a reduced
 * preview, the full image and a failure icon. loadImage asks the shared AsyncImageLoader for
 * imageUrl, while loadFullImage, setImageUrls and reloadPreview read bitmaps from DiskImageCache
 * on a BitmapLoadTask keyed by the MD5 hex of a URL and hand them to callback objects. setBitmap
 * keeps the full bitmap and derives a preview from it once; fullRequested decides whether the full
 * bitmap is also displayed. Load outcomes are stored in loadStatus and reported to a single
 * ImageLoadStateListener.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.GestureDetector;

import com.polites.android.GestureImageView;
import com.lanrimex.app.R;

import java.io.File;

import unnamed.AsyncImageLoader;
import unnamed.BitmapLoadTask;
import unnamed.CommonUtils;
import unnamed.DiskImageCache;
import unnamed.FullImageLoadCallback;
import unnamed.HtmlImageGetter;
import unnamed.ImageLoadListener;
import unnamed.ImageTapListener;
import unnamed.ImageTouchListener;
import unnamed.Logger;
import unnamed.PlaceholderLoadCallback;
import unnamed.ImageLoadStateListener;
import unnamed.ScaledImageViewCallback;
import unnamed.ThumbnailLoadCallback;

public class ScaledImageView extends GestureImageView {
    public Bitmap displayBitmap;
    public Bitmap fullBitmap;
    /**
     * Reduced copy built by setBitmap from the first bitmap it receives; for a bitmap no larger
     * than sampleSize on a side it is the same object as fullBitmap.
     */
    public Bitmap previewBitmap;
    private ImageLoadStateListener stateListener;
    public GestureDetector gestureDetector;
    /**
     * Display mode: 0 initial, 1 full image shown, 2 preview shown, 3 failure icon shown. Only
     * mode 1 turns on pinch scaling, which is why each assignment is followed by the
     * setScaleEnable branch.
     */
    public int scaleMode;
    /**
     * Load outcome reported to stateListener: 2 before any load, 0 waiting on the loader, 1
     * loaded, -1 failed or no URL.
     */
    public int loadStatus;
    private String thumbUrl;
    private String imageUrl;
    /**
     * When true, clearBitmaps drops its reference to previewBitmap without recycling it.
     */
    public boolean previewKept;
    /**
     * Whether setBitmap(Bitmap) also displays the bitmap in mode 1; loadFullImage sets it and
     * reloadPreview clears it.
     */
    public boolean fullRequested;
    /**
     * When true, recycleBitmap recycles fullBitmap without first checking for its file in the disk
     * cache.
     */
    public boolean useDiskCache;
    private AsyncTask loadTask;
    /**
     * Set by loadImage when fullBitmap is present and cleared by loadFullImage; while set,
     * recycleBitmap drops fullBitmap without recycling it.
     */
    private boolean bitmapShared;
    /**
     * A disk cache file must be longer than this many bytes for recycleBitmap to count the image
     * as cached.
     */
    public long minCacheSize;
    /**
     * Divisor applied to both sides when setBitmap builds the preview.
     */
    private int sampleSize;
    private Context context;

    /**
     * Static entry points that change an instance's state from outside it; this one records a
     * successful load as status 1 and notifies the listener if one is set.
     */
    public static void markLoaded(ScaledImageView view) {
        view.loadStatus = 1;
        if(view.stateListener != null) {
            view.stateListener.onProgress(1);
        }
    }

    /**
     * Stores the display mode; only mode 1 enables scaling.
     */
    public static void setScaleMode(ScaledImageView view, int mode) {
        view.scaleMode = mode;
        if(view.scaleMode == 1) {
            view.setScaleEnable(true);
        } else {
            view.setScaleEnable(false);
        }

    }

    public static void startLoading(ScaledImageView view) {
        view.loadImage();
    }

    public static ImageLoadStateListener getStateListener(ScaledImageView view) {
        return view.stateListener;
    }

    /**
     * All three constructors set the same defaults: no URLs, mode 0, status 2, preview divisor 4,
     * and taps and touches routed through ImageTapListener and ImageTouchListener, which wrap this
     * view.
     */
    public ScaledImageView(Context context) {
        super(context);
        this.gestureDetector = new GestureDetector(this.getContext(), new ImageTapListener(this));
        this.scaleMode = 0;
        this.loadStatus = 2;
        this.thumbUrl = null;
        this.imageUrl = null;
        this.previewKept = false;
        this.fullRequested = false;
        this.useDiskCache = false;
        this.loadTask = null;
        this.bitmapShared = false;
        this.minCacheSize = 0L;
        this.sampleSize = 4;
        this.context = context;
        this.setOnTouchListener(new ImageTouchListener(this));
    }

    public ScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(this.getContext(), new ImageTapListener(this));
        this.scaleMode = 0;
        this.loadStatus = 2;
        this.thumbUrl = null;
        this.imageUrl = null;
        this.previewKept = false;
        this.fullRequested = false;
        this.useDiskCache = false;
        this.loadTask = null;
        this.bitmapShared = false;
        this.minCacheSize = 0L;
        this.sampleSize = 4;
        this.context = context;
        this.setOnTouchListener(new ImageTouchListener(this));
    }

    public ScaledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.gestureDetector = new GestureDetector(this.getContext(), new ImageTapListener(this));
        this.scaleMode = 0;
        this.loadStatus = 2;
        this.thumbUrl = null;
        this.imageUrl = null;
        this.previewKept = false;
        this.fullRequested = false;
        this.useDiskCache = false;
        this.loadTask = null;
        this.bitmapShared = false;
        this.minCacheSize = 0L;
        this.sampleSize = 4;
        this.context = context;
        this.setOnTouchListener(new ImageTouchListener(this));
    }

    public void setOnLoadstateChangeListener(HtmlImageGetter listener) {
    }

    public final void refresh() {
        this.loadImage();
    }

    /**
     * Stores both URLs and, unless the view is already in preview mode 2, shows a preview: a held
     * previewBitmap is displayed at once, otherwise the thumbnail is read from disk under the MD5
     * of thumbUrl and delivered to ThumbnailLoadCallback. No loader request starts here; loadImage
     * does that.
     */
    public final void setImageUrls(String thumbUrl, String imageUrl) {
        this.thumbUrl = thumbUrl;
        this.imageUrl = imageUrl;
        if(this.scaleMode != 2) {
            if(this.previewBitmap == null) {
                DiskImageCache cache = DiskImageCache.getInstance(this.context);
                String key = CommonUtils.md5Hex(thumbUrl);
                ThumbnailLoadCallback callback = new ThumbnailLoadCallback(this);
                (new BitmapLoadTask(cache, callback)).execute(new String[]{key});
            } else {
                this.setImageBitmap(this.previewBitmap);
                // Preview mode leaves scaling off, and displayBitmap is cleared after the switch.
                this.scaleMode = 2;
                if(this.scaleMode == 1) {
                    this.setScaleEnable(true);
                } else {
                    this.setScaleEnable(false);
                }

                this.displayBitmap = null;
            }

        }
    }

    /**
     * On failure the failure icon replaces the image only while the view is still in mode 0, so a
     * preview or full image already on screen stays visible; the status becomes -1 either way.
     */
    public final void onLoadResult(boolean success) {
        if(success) {
            this.loadStatus = 1;
            if(this.stateListener != null) {
                this.stateListener.onProgress(1);
            }
        } else {
            if(this.scaleMode == 0) {
                this.scaleMode = 3;
                if(this.scaleMode == 1) {
                    this.setScaleEnable(true);
                } else {
                    this.setScaleEnable(false);
                }

                int failIcon = R.drawable.ic_pic_load_fail;
                this.setImageResource(failIcon);
            }

            this.loadStatus = -1;
            if(this.stateListener != null) {
                this.stateListener.onProgress(-1);
            }
        }

    }

    public final void clearBitmaps() {
        this.recycleBitmap();
        // The isRecycled check matters because previewBitmap can be the same object as fullBitmap,
        // which recycleBitmap may have just recycled.
        if(this.previewBitmap != null && !this.previewKept && !this.previewBitmap.isRecycled()) {
            this.previewBitmap.recycle();
        }

        this.previewBitmap = null;
    }

    /**
     * Returns from the full image to the preview: clears fullRequested so setBitmap(Bitmap) stores
     * later bitmaps without showing them, cancels the pending full-image task, and, only in mode
     * 1, releases the full bitmap and shows the held preview or reads the thumbnail from disk
     * through PlaceholderLoadCallback.
     */
    public final void reloadPreview() {
        this.fullRequested = false;
        if(this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }

        if(this.scaleMode == 1) {
            this.recycleBitmap();
            if(this.previewBitmap == null) {
                DiskImageCache cache = DiskImageCache.getInstance(this.getContext());
                String key = CommonUtils.md5Hex(this.thumbUrl);
                PlaceholderLoadCallback callback = new PlaceholderLoadCallback(this);
                (new BitmapLoadTask(cache, callback)).execute(new String[]{key});
            } else {
                this.setImageBitmap(this.previewBitmap);
                this.scaleMode = 2;
                if(this.scaleMode == 1) {
                    this.setScaleEnable(true);
                } else {
                    this.setScaleEnable(false);
                }

                this.displayBitmap = null;
            }
        }

    }

    public final void loadFullImage() {
        this.fullRequested = true;
        // Cancelling the earlier AsyncTask keeps its result out of onPostExecute, so only the
        // newest request delivers a bitmap; the new task is kept in loadTask so reloadPreview or
        // the next call can cancel it.
        if(this.loadTask != null) {
            this.loadTask.cancel(true);
        }

        // A bitmap from this disk read is not marked shared, so recycleBitmap may recycle it
        // later.
        this.bitmapShared = false;
        DiskImageCache cache = DiskImageCache.getInstance(this.getContext());
        String key = CommonUtils.md5Hex(this.imageUrl);
        FullImageLoadCallback callback = new FullImageLoadCallback(this);
        BitmapLoadTask task = new BitmapLoadTask(cache, callback);
        task.execute(new String[]{key});
        this.loadTask = task;
    }

    public void setBitmap(Bitmap bitmap) {
        this.fullBitmap = bitmap;
        if(this.previewBitmap == null && this.fullBitmap != null) {
            // With sampleSize 4, an 800x600 bitmap gives a filtered 200x150 copy; a 4x300 bitmap
            // fails the width test and the preview becomes the full bitmap itself.
            if(this.fullBitmap.getWidth() > this.sampleSize && this.fullBitmap.getHeight() > this.sampleSize) {
                int width = this.fullBitmap.getWidth() / this.sampleSize;
                int height = this.fullBitmap.getHeight() / this.sampleSize;
                this.previewBitmap = Bitmap.createScaledBitmap(this.fullBitmap, width, height, true);
            } else {
                this.previewBitmap = this.fullBitmap;
            }
        }

        // Only an explicit full-image request displays the bitmap and switches to zoomable mode 1;
        // otherwise it is just stored.
        if(this.fullRequested) {
            this.setImageBitmap(bitmap);
            this.scaleMode = 1;
            if(this.scaleMode == 1) {
                this.setScaleEnable(true);
            } else {
                this.setScaleEnable(false);
            }
        }

    }

    /**
     * Sets the display decision first, because setBitmap(Bitmap) reads fullRequested.
     */
    public void setBitmap(boolean fullRequested, Bitmap bitmap) {
        this.fullRequested = fullRequested;
        this.setBitmap(bitmap);
    }

    public void setDrawable(Drawable drawable) {
        // A null drawable or one that is not a BitmapDrawable throws here; it is then shown as is,
        // with no preview built and fullBitmap left unchanged.
        try {
            this.fullBitmap = ((BitmapDrawable)drawable).getBitmap();
            this.setBitmap(this.fullBitmap);
        } catch (Exception e) {
            this.setImageDrawable(drawable);
        }

    }

    private void recycleBitmap() {
        // Clears the displayed image first so the view does not keep drawing a bitmap that is
        // about to be recycled.
        this.setImageBitmap((Bitmap)null);
        if(this.fullBitmap != null && !this.fullBitmap.isRecycled()) {
            // Without the disk cache flag, the bitmap is recycled only if its file under the MD5
            // of imageUrl exists and is longer than minCacheSize; otherwise the reference is
            // dropped and the bitmap left to the garbage collector.
            if(!this.useDiskCache) {
                DiskImageCache cache = DiskImageCache.getInstance(this.context);
                String fileName = CommonUtils.md5Hex(this.imageUrl);
                long minSize = this.minCacheSize;
                File file;
                // only recycle when the image is also stored on disk
                boolean cached = cache.cacheDir != null && fileName != null
                        && (file = new File(cache.cacheDir, fileName)).exists() && file.length() > minSize;
                if(!cached) {
                    this.fullBitmap = null;
                    System.gc();
                    return;
                }
            }

            // A bitmap marked shared is only dereferenced, never recycled here.
            if(!this.bitmapShared) {
                this.fullBitmap.recycle();
            }
        }

        this.fullBitmap = null;
        System.gc();
    }

    private void loadImage() {
        Context context = this.getContext();
        // Creates the shared loader instance on first use.
        if(AsyncImageLoader.instance == null) {
            AsyncImageLoader.instance = new AsyncImageLoader(context);
        }

        AsyncImageLoader loader = AsyncImageLoader.instance;
        String url = this.imageUrl;
        ImageLoadListener listener = new ImageLoadListener(this);
        Logger.info("loadimg", "" + url);
        // A null or empty URL fails at once with status -1 and no request. Otherwise the URL
        // becomes the view's tag and is passed to ScaledImageViewCallback together with the
        // loader.
        if(url != null && !url.equals("")) {
            this.setTag(url);
            Drawable drawable = loader.loadDrawable(url, new ScaledImageViewCallback(loader, this, url), true, listener);
            // A non-null drawable means the loader returned the image immediately: it is shown
            // through setBitmap, reported as success, and written to the loader's disk cache
            // asynchronously under the MD5 of the URL. A null result leaves loading to the
            // callback and listener passed in.
            if(drawable != null) {
                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                this.setBitmap(bitmap);
                this.onLoadResult(true);
                DiskImageCache diskCache = loader.diskCache;
                String key = CommonUtils.md5Hex(url);
                diskCache.saveDrawableAsync(drawable, key);
            }
        } else {
            this.onLoadResult(false);
            return;
        }

        // fullBitmap may come from the step above or remain from an earlier load; either way it
        // counts as loaded and is marked shared so recycleBitmap keeps it. Otherwise status 0
        // reports a load still pending.
        if(this.fullBitmap != null) {
            this.bitmapShared = true;
            this.loadStatus = 1;
            if(this.stateListener != null) {
                this.stateListener.onProgress(1);
            }
        } else {
            this.loadStatus = 0;
            if(this.stateListener != null) {
                this.stateListener.onProgress(0);
            }
        }

    }

    /**
     * Holds one listener, replacing any earlier one; null is allowed because every notification
     * checks for it.
     */
    public void setOnStateChangedListener(ImageLoadStateListener listener) {
        this.stateListener = listener;
    }

}
