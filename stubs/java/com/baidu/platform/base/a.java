// Stand-in for the Baidu Search SDK's search base that com.baidu.platform.core.a.d extends: holds the parser (field a)
// and has a request answered through it, posted on the main looper as a network answer would come.
package com.baidu.platform.base;

import android.os.Handler;
import android.os.Looper;

public abstract class a {
    protected SearchParser a;

    protected boolean a(final SearchRequest request) {
        final SearchParser parser = a;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                parser.answer(request);
            }
        });
        return true;
    }
}
