/*
 * Loads images through one shared instance that wraps the util ImageLoader, which it gets from the
 * context held by GlobalInner when it is built. loadAllImage starts a load and reports failures to
 * the listener. Both loadImage overloads wrap their arguments in a task and run it on the main
 * thread.
 */
package com.tp.adx.sdk.common;

import imagetask.LoadImageListenerTask;
import imagetask.LoadImageViewTask;

import android.content.Context;
import android.widget.ImageView;

import com.tp.adx.sdk.util.ImageLoader;
import com.tp.adx.sdk.util.ResourceEntry;

public class InnerImageLoader {

    public static InnerImageLoader instance;

    public Context context;

    /**
     * The check outside the lock lets calls after creation skip synchronization, and the check
     * inside stops two racing first calls from building two instances.
     */
    public static InnerImageLoader getInstance() {
        if (null == instance) {
            synchronized (InnerImageLoader.class) {
                if (null == instance) {
                    instance = new InnerImageLoader();
                }
            }
        }

        return instance;
    }

    public ImageLoader imageLoader;

    public InnerImageLoader() {
        initImageLoader();
    }

    public final void initImageLoader() {
        context = GlobalInner.getInstance().getContext();
        imageLoader = ImageLoader.getInstance(context);
    }
    public void loadAllImage(final ImageView imageView, String url, final ImageLoader.ImageLoaderListener imageLoaderListener) {
        ImageView loadImageView = imageView;
        if (imageView == null) {
            //如果传入的imageview是空的，则替换成成默认的view
            loadImageView = new ImageView(context);
        }
        //url为空，直接报错
        if (url == null || url.length() <= 0) {
            imageLoaderListener.onFail(url,"");
            return;
        }
        try {
            ResourceEntry resourceEntry=new ResourceEntry(1,url);
            imageLoader.load(resourceEntry, 0, 0, imageLoaderListener);
        } catch (Exception e) {
            imageLoaderListener.onFail(url,"");
        }
    }

    public void loadImage(final ImageView imageView, final String url) {
        //先切线程
        InnerTaskManager.getInstance().runOnMainThread(new LoadImageViewTask(this,url,imageView));
    }

    public void loadImage(final String url, final ImageLoader.ImageLoaderListener imageLoaderListener) {
        InnerTaskManager.getInstance().runOnMainThread(new LoadImageListenerTask(this, url, imageLoaderListener));
    }
}
