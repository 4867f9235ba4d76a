/*
 * An image cache for Volley's ImageLoader, bound to one URL and one ImageView. Lookups first try a
 * 10 MB in-memory LruCache. On a miss they scan a fixed storage folder for a file named after the
 * URL's last path segment and decode it. putBitmap stores a loaded image in memory, starts a
 * fade-in on the view and writes a PNG copy to the SD-card cache folder on a background thread.
 * Every get and put uses mUrl as the key.
 */
package com.selvara.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 自己的图片缓存策略
 * LruCache在当缓存数量大于10M时 会自动会删除前面的数据
 */
public class BitmapCache implements ImageLoader.ImageCache
{
    private LruCache<String, Bitmap> mCache;

    private String mUrl;

    private AlphaAnimation mAnimation;

    private ImageView mImageView;

    public BitmapCache(String url, ImageView view)
    {
        mUrl = url;
        mAnimation = new AlphaAnimation(0.1f, 1.0f);
        mAnimation.setDuration(500);
        mImageView = view;
        // The limit is counted in bytes because sizeOf returns byte counts, so the cache holds up
        // to 10,485,760 bytes of pixels and evicts the least recently used entries past that.
        mCache = new LruCache<String, Bitmap>(1024 * 1024 * 10)
        {//缓存10Mb的图片
            protected int sizeOf(String key, Bitmap value)
            {
                // Bytes per row times rows. A 100x100 ARGB_8888 bitmap counts 400 * 100 = 40,000
                // bytes.
                return value.getRowBytes() * value.getHeight();
            }
        };
        RLog.i("LJLCache", "BitmapCache");
    }

    public Bitmap getBitmap(String url)
    {
        Bitmap bitmap = mCache.get(mUrl);
        RLog.i("LJLCache", "bitmap=" + bitmap + "mUrl=" + mUrl);
        if (bitmap == null)
        {

            // The file name is the text after the last slash, so a URL ending in "/img/b.png"
            // looks for "b.png".
            String fileName = mUrl.substring(mUrl.lastIndexOf("/") + 1);
            // listFiles returns null when the folder is missing or unreadable, and then the method
            // returns null and Volley fetches from the network.
            File[] files = new File("/storage/emulated/0/data/data/").listFiles();
            if (files != null)
            {
                int index = 0;
                // A linear scan, where index equal to files.length after the loop means no file
                // matched.
                while (index < files.length) {
                    if (TextUtils.equals(fileName, files[index].getName())) break;
                    else index++;
                }
                if (index < files.length) {
                    bitmap = getSDBitmap("/storage/emulated/0/data/data/" + fileName);
                    // An empty, half-written or corrupt file decodes to null, which LruCache refuses.
                    if (bitmap != null) {
                        mCache.put(mUrl, bitmap);
                    }
                }
            }
        }
        return bitmap;
    }

    public void putBitmap(String url, Bitmap bitmap)
    {
        // The memory entry is stored before the disk copy, so a later get in this session hits
        // memory without waiting for the write.
        mCache.put(mUrl, bitmap);
        if(mImageView != null)
        {
            // Sets the 0.1-to-1.0 alpha fade of 500 ms on the view. setAnimation only attaches it,
            // so it plays when the view is next drawn.
            mImageView.setAnimation(mAnimation);
        }
        RLog.i("LJLCache", "mUrl=" + mUrl + "bitmap=" + bitmap);
        RLog.i("LJLCache", "fileName=" + mUrl.substring(mUrl.lastIndexOf("/") + 1));
        // The disk copy takes the same last-segment name that getBitmap searches for.
        putSDBitmap(mUrl.substring(mUrl.lastIndexOf("/") + 1), bitmap);
    }

    /**
     * 从本地根据路径获得bitmap
     * @param imgPath
     * @return
     */
    private Bitmap getSDBitmap(String imgPath)
    {
        RLog.i("LJLCache", "imgPath=" + imgPath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A 1 MB decode buffer, ARGB_8888 at 4 bytes per pixel, and inSampleSize 1, so the image
        // is decoded at full size.
        options.inTempStorage = new byte[1024 * 1024];
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 1;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    private void putSDBitmap(final String fileName, final Bitmap bitmap)
    {
        // A new thread for each put keeps PNG compression and file I/O off the caller's thread.
        // Nothing waits for it, so a read right after a put may find no file yet.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                String imgUrl = GlobInfo.createSDCardDir(Constants.IMG_CACHE_DIR_PATH);
                File dir = new File(imgUrl);
                RLog.i("LJLCache", "imgUrl=" + imgUrl);
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
                File file = new File(imgUrl + "/" + fileName);
                // createNewFile failures are only printed. The FileOutputStream below still
                // creates or truncates the file, and if that fails too, the catch prints it and no
                // copy is written.
                if (!file.exists())
                {
                    try
                    {
                        file.createNewFile();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                FileOutputStream outStream;
                try
                {
                    outStream = new FileOutputStream(file);
                    RLog.i("LJLCache", "cacheFile=" + file);
                    // PNG is lossless and ignores the quality value of 100. The stream is closed
                    // only when compress returns, so an exception thrown during compress leaves it
                    // open.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.close();
                } catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }

            }
        }).start();

    }
}
