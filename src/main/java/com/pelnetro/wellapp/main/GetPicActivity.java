/*
 * Shows the first step of picking photos: it loads the phone's image albums through AlbumHelper
 * and lists them in a grid. Tapping an album opens ImageGridActivity with that album's index and
 * the caller's num value, then closes this screen. It also decodes a placeholder bitmap into a
 * static field that other classes can read.
 */
package com.pelnetro.wellapp.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.photoHelp.AlbumHelper;
import com.pelnetro.wellapp.photoHelp.ImageBucket;
import com.pelnetro.wellapp.photoHelp.ImageBucketAdapter;

import java.util.List;

/**
 * 照片选择页，第一级
 *
 */
public class GetPicActivity extends WisdomActivity
{

	public static final String EXTRA_IMAGE_LIST = "imagelist";

	/**
	 * Static, so the decoded placeholder outlives this activity and is decoded again each time
	 * initComponents runs.
	 */
	public static Bitmap bimap;
	private int num;
	List<ImageBucket> dataList;
	GridView gridView;
	ImageBucketAdapter adapter;// 自定义的适配器
	AlbumHelper helper;

	@Override
	protected void initData()
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initComponents()
	{
		// Passed unchanged to ImageGridActivity; it is 1 when the launching intent carries no num
		// extra.
		num = getIntent().getIntExtra("num",1);

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		dataList = helper.getImagesBucketList(false);
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);

		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(GetPicActivity.this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id)
			{
				Intent intent = new Intent(GetPicActivity.this,ImageGridActivity.class);
				intent.putExtra("num",num);
				// The bucket is sent as its position in dataList, the same list the adapter shows.
				intent.putExtra("bucket", position);
				startActivity(intent);
				// Closing here means Back from the image grid does not return to this album list.
				finish();
			}

		});
	}
	@Override
	protected int getMainContentViewId()
	{
		// Android only honours requestWindowFeature before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		return R.layout.activity_image_bucket;
	}
}
