/*
 * Configures Glide for the app. Image disk cache goes to a size-capped folder in internal cache
 * storage. Every GlideUrl network load passes through a wrapped HTTP loader that rebuilds the
 * request headers, adds the stored session cookie only for URLs under the project base URL, and
 * then hands the request to the stock loader.
 */
package com.pelnetro.wellapp;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.main.MyApplication;
import com.pelnetro.wellapp.utils.SharedPreferencesUtils;

import java.io.InputStream;
import java.util.Map;

/**
 * Desc : 描述：glide帮助类
 */

public class MyGlideModule implements GlideModule {

    // 缓存大小
    private static final int CACHE_SIZE = 250 * 1024 * 1024;
    // 缓存文件夹
    private static final String CACHE_DIR = "image_cache";

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The cap is 250 × 1024 × 1024 = 262,144,000 bytes, kept in the image_cache folder inside
        // the app's internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, CACHE_DIR, CACHE_SIZE));
        // Glide stores its request on views under this dedicated id, which leaves each view's
        // plain tag free for app code.
        ViewTarget.setTagId(R.id.glide_tag);
    }

    @Override
    public void registerComponents(final Context context, Glide glide) {
        // Replaces the loader that turns a GlideUrl into an InputStream, so every such fetch goes
        // through the wrapper below.
        glide.register(GlideUrl.class, InputStream.class, new HttpUrlGlideUrlLoader.Factory() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                final ModelLoader<GlideUrl, InputStream> loader = super.build(context, factories);
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                        // 这里定义需要的头部信息
                        LazyHeaders.Builder builder = new LazyHeaders.Builder();
                        // 添加统一header：会话只带给本应用的服务端
                        if (model.toStringUrl().startsWith(MyApplication.getInstance().getProjectURL() + "/")) {
                            // The trailing slash stops a URL that only shares the base URL as a
                            // text prefix from getting the cookie. A missing sid yields
                            // "JSESSIONID=".
                            builder.addHeader("Cookie", "JSESSIONID=" + (String) SharedPreferencesUtils.get(context, "sid", ""));
                        }
                        // setHeader replaces rather than appends, so a Cookie header already on
                        // the model overrides the session cookie.
                        for (Map.Entry<String, String> entry : model.getHeaders().entrySet()) {
                            builder.setHeader(entry.getKey(), entry.getValue());
                        }
                        // The model's headers can't be changed, so a new GlideUrl carries the
                        // merged headers with the same URL string.
                        GlideUrl glideUrl = new GlideUrl(model.toStringUrl(), builder.build());
                        return loader.getResourceFetcher(glideUrl, width, height);
                    }
                };
            }

            @Override
            public void teardown() {
                super.teardown();
            }
        });
    }

}
