/*
 * Sets up the process-wide Universal Image Loader singleton. The constructor does this, so
 * building an ImageLoaderTools with a Context must happen before any ImageLoader display call. The
 * configuration joins a frequency-limited memory cache, an unlimited disk cache in the app's cache
 * directory, default display options from initImageLoaderOptions, and a downloader subclass that
 * changes every HTTP connection it opens.
 */
package com.bradatro.eforp.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.dranolio.blessing.message.R;

import java.io.IOException;
import java.net.HttpURLConnection;

public class ImageLoaderTools {
    private Context mContext;
    public ImageLoaderTools(Context context){
        mContext = context;
        initImageLoader();
    }
    public void initImageLoader() {

        // Three worker threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3, below normal thread
        // priority. LIFO order starts the most recently queued image first. The memory cache is
        // capped at 2 * 1024 * 1024 = 2,097,152 bytes. Disk file names are MD5 hashes of the image
        // URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .memoryCacheExtraOptions(480, 800)
                        // max width, max height，即保存的每个缓存文件的最大长宽
                .threadPoolSize(3)
                        // 线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        // 磁盘缓存文件名使用md5生成
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                        // 内存的缓存策略
                .memoryCacheSize(2 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(
                        new UnlimitedDiskCache(StorageUtils.getCacheDirectory(mContext)))
                .defaultDisplayImageOptions(initImageLoaderOptions())
                .imageDownloader(new CustomImageDownloader(mContext))
                .writeDebugLogs()
                        // Remove for release app
                .build();
        ImageLoader.getInstance().init(config);
    }

    public DisplayImageOptions initImageLoaderOptions() {

        // Loading, an empty URI and a failed load all show the same account_dark drawable. Each
        // loaded image goes into both the memory cache and the disk cache.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.account_dark)
                .showImageForEmptyUri(R.drawable.account_dark)
                .showImageOnFail(R.drawable.account_dark)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Inherits all fetching from BaseImageDownloader and only adds request headers to each
     * connection it creates.
     */
    private class CustomImageDownloader extends BaseImageDownloader {

        public CustomImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection createConnection(String url, Object extra)
                throws IOException {
            HttpURLConnection conn = super.createConnection(url, extra);
            // Sends an empty Cookie header and asks the server to close the connection after the
            // response, so downloads do not reuse a kept-alive connection.
            conn.setRequestProperty("Cookie", "");
            conn.setRequestProperty("Connection", "Close");
            return conn;
        }
    }

}
