/*
 * Shows the device's photos, either all of them or one album, as a grid where the user ticks up to
 * num photos or takes a new one, then hands the chosen paths on. initComponents reads the intent
 * extras, fills dataList from AlbumHelper's buckets, and wires up the adapter and the click
 * listener. Each click changes an item's isSelected flag and the selected list together, and
 * done() reads selected. When the screen was started for a result, as MultiImageSelector.start
 * does, done() returns the paths as that result; otherwise it opens MqsbAddActivity with them. A
 * camera photo replaces any ticks and goes out on its own.
 */
package com.pelnetro.wellapp.main;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import com.pelnetro.wellapp.adapter.CommonAdapter;
import com.pelnetro.wellapp.adapter.ViewHolder;
import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.homepage.MqsbAddActivity;
import com.pelnetro.wellapp.photoHelp.AlbumHelper;
import com.pelnetro.wellapp.photoHelp.ImageBucket;
import com.pelnetro.wellapp.photoHelp.ImageItem;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.view.multi_image_selector.MultiImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 照片选择页，第二级：勾选至多 num 张后确定。
 * 为结果而开时(MultiImageSelector)以 select_result 带回路径，否则带着路径(listPicPath)去新建民情上报
 */
public class ImageGridActivity extends WisdomActivity {
    /**
     * Backs the grid. The adapter and the click listener both index into this same list, so a
     * click position maps straight to an item, camera cell included.
     */
    private List<ImageItem> dataList;
    /**
     * Paths in the order they were ticked. done() sends this list, so it must stay in step with
     * the items' isSelected flags.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    /**
     * Cap on ticked photos, taken from the num extra; 1 when the extra is absent.
     */
    private int num;
    private boolean single;
    /**
     * Path of the file handed to the camera, kept so onActivityResult knows which file to return.
     */
    private String cameraPath;
    private CommonAdapter<ImageItem> adapter;

    @Override
    protected int getMainContentViewId() {
        // Android accepts window features only before the content is set, so the call sits where
        // the layout id is requested rather than in initComponents.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_image_grid;
    }

    @Override
    protected void initComponents() {
        TopUtil.updateTitle(this, R.id.top_title, "选择图片");
        TopUtil.updateRightTitle(this, R.id.top_right_title, R.string.sure);
        TopUtil.setOnclickListener(this, R.id.top_right_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        num = getIntent().getIntExtra("num", 1);
        single = getIntent().getBooleanExtra("single", false);
        // 照片不经 intent 传(上千张会超出其大小限制)：取 AlbumHelper 读出的相册，bucket 为相册序号，缺省为全部照片
        AlbumHelper.getHelper().init(getApplicationContext());
        List<ImageBucket> buckets = AlbumHelper.getHelper().getImagesBucketList(false);
        // -1 when the extra is absent, which takes every bucket. For example, bucket 2 with four
        // buckets keeps only buckets.get(2).imageList.
        int bucket = getIntent().getIntExtra("bucket", -1);
        dataList = new ArrayList<ImageItem>();
        for (int i = 0; i < buckets.size(); i++) {
            if (bucket < 0 || bucket == i) dataList.addAll(buckets.get(i).imageList);
        }
        // The items come from AlbumHelper's shared lists, so ticks left from an earlier visit are
        // cleared here to match the empty selected list.
        for (ImageItem item : dataList) item.isSelected = false;
        if (getIntent().getBooleanExtra("camera", false)) {
            // The camera cell goes first and shifts every photo one position to the right. Both
            // convert and the click handler treat a null imagePath as this cell.
            dataList.add(0, new ImageItem());
        }
        GridView gridView = (GridView) findViewById(R.id.gridview);
        adapter = new CommonAdapter<ImageItem>(mContext, dataList, R.layout.item_image_grid) {
            @Override
            public void convert(ViewHolder helper, ImageItem item) {
                if (item.imagePath == null) {
                    helper.setImageResource(R.id.image, R.drawable.icon_addpic_unfocused);
                } else {
                    ImageUtil.display(mContext, helper.getImageView(R.id.image), item.imagePath);
                }
                CheckBox check = helper.getView(R.id.check);
                // The camera cell has no check box.
                check.setVisibility(item.imagePath == null ? View.GONE : View.VISIBLE);
                check.setChecked(item.isSelected);
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = dataList.get(position);
                if (item.imagePath == null) {
                    takePhoto();
                    return;
                }
                // Unticking is always allowed; ticking is refused at the cap. With num 3 and three
                // photos ticked, tapping a fourth only shows the toast.
                if (!item.isSelected && selected.size() >= num) {
                    ToastUtil.showShortToast(mContext, "最多只能选择" + num + "张图片");
                    return;
                }
                item.isSelected = !item.isSelected;
                if (item.isSelected) {
                    selected.add(item.imagePath);
                } else {
                    // remove(Object) drops the first equal path, keeping the list in step with the
                    // flag just cleared.
                    selected.remove(item.imagePath);
                }
                adapter.notifyDataSetChanged();
                // In single mode the first tick completes the choice at once, with no need to
                // press the confirm title.
                if (single) {
                    done();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void takePhoto() {
        // A random UUID name under the app's external files dir gives each shot a new file.
        File file = new File(getExternalFilesDir(""), UUID.randomUUID().toString() + ".jpg");
        cameraPath = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant flags let the camera app write through the content uri instead of needing a
        // file path.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // getUriForFile throws IllegalArgumentException unless this authority and directory are
        // declared for a provider in the app.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "com.pelnetro.wellapp.gzcjapp.fileprovider", file));
        // Request code 1 is the only one onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera leaves the grid and the current ticks as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A taken photo is returned on its own, discarding anything ticked before.
            selected.clear();
            selected.add(cameraPath);
            done();
        }
    }

    private void done() {
        // getCallingActivity is non-null only when the screen was started with
        // startActivityForResult.
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, selected));
        } else {
            startActivity(new Intent(mContext, MqsbAddActivity.class).putStringArrayListExtra("listPicPath", selected));
        }
        finish();
    }
}
