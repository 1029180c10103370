/*
 * Multipart HTTP body that reports upload progress. writeTo wraps the target stream, and after
 * each write the listener receives the running total of bytes written.
 */
package com.pelnetro.wellapp.visit;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** 带上传进度回调的 multipart 请求体 */
public class CustomMultipartEntity extends MultipartEntity {

    public interface ProgressListener {
        void transferred(long num);
    }

    private final ProgressListener listener;

    public CustomMultipartEntity(ProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        // A new wrapper is made per writeTo, so the count starts again at 0 each time the entity
        // is written. The count includes multipart boundaries and headers, not only file bytes.
        super.writeTo(new FilterOutputStream(outstream) {
            private long transferred = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // FilterOutputStream's own block write sends bytes one by one; writing to out
                // directly passes the whole block through.
                out.write(b, off, len);
                transferred += len;
                // The total is cumulative: writes of 4096 and then 100 bytes report 4096, then
                // 4196. The listener must not be null.
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.transferred(transferred);
            }
        });
    }
}
