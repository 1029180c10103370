/*
 * List adapter that binds each ImageBucket to a row showing its name, image count and cover
 * picture, reusing recycled row views when given.
 */
package com.pelnetro.wellapp.photoHelp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.ImageUtil;

import java.util.List;

/**
 * 相册列表：封面、相册名与张数
 */
public class ImageBucketAdapter extends BaseAdapter {
    private final Activity act;
    private final List<ImageBucket> dataList;

    public ImageBucketAdapter(Activity act, List<ImageBucket> dataList) {
        this.act = act;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = act.getLayoutInflater().inflate(R.layout.item_image_bucket, parent, false);
        }
        // The count is turned into a string before setText, because setText with an int looks up a
        // string resource by that id.
        ImageBucket bucket = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
        ((TextView) convertView.findViewById(R.id.count)).setText("" + bucket.count);
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        // The first image is the cover; when the list comes from AlbumHelper that is the bucket's
        // most recently modified picture. A missing or empty image list shows a placeholder
        // drawable instead, which also replaces any cover left on a recycled row.
        if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
            ImageUtil.display(act, image, bucket.imageList.get(0).thumbnailPath);
        } else {
            image.setImageResource(R.drawable.icon_addpic_unfocused);
        }
        return convertView;
    }
}
