/*
 * Lists the files in the app's download folder, lets the user open one, and lets them delete one
 * after confirming. getFileList scans the folder once in onCreate and keeps only names that
 * DownloadDao counts zero times. Each kept file becomes a name/size/date map. The adapter owns
 * that list, and the delete handler removes entries from it by the position stored in each row's
 * delete icon tag. When the list is empty, the list view and the empty-state area swap visibility,
 * both at start and after the last delete.
 */
package com.pelnetro.wellapp.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.wellapp.download.dao.DownloadDao;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileListActivity extends Activity {
	
	private ListView listView=null;
	private LinearLayout noFileArea=null;
	private String downloadPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both listing and opening resolve files against this folder, so it must be set before
		// initContent runs.
		downloadPath = FileUtil.getSDCardPath()+"/wellapp/download";
		setContentView(R.layout.transfer);
		initTitleBar();
		initContent();
	}
	
	/**
	 * Sets the title text, wires the left button to close the screen and hides the right button.
	 */
	private void initTitleBar(){
		((TextView)findViewById(R.id.title_text)).setText(R.string.view_down_text);
		
		Button leftButton=(Button)findViewById(R.id.left_btn);
		Button rightButton=(Button)findViewById(R.id.right_btn);
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		rightButton.setVisibility(View.GONE);
		leftButton.setBackgroundResource(R.drawable.btn_title_back_normal);
	}
	
	private void initContent(){
		listView=(ListView)findViewById(R.id.lv_uploadlist);
		
		List<Map<String,String>> list=getFileList();
		
		//获取控件
		LinearLayout viewFileArea=(LinearLayout)findViewById(R.id.view_layout);
		noFileArea=(LinearLayout)findViewById(R.id.no_file_upload);
		TextView noFileInfoView=(TextView)findViewById(R.id.no_file_info);
		ImageView noFileImageView=(ImageView)findViewById(R.id.no_file_image);
		
		noFileInfoView.setText(getString(R.string.downloaded_none_text));
		noFileImageView.setImageDrawable(getResources().getDrawable(R.drawable.downloaded_none));
		
		// The view_layout area is always hidden on this screen.
		viewFileArea.setVisibility(View.GONE);
		
		// Exactly one of the list or the empty-state area is shown, depending on whether any file
		// survived filtering.
		if(list.size()!=0){
			listView.setVisibility(View.VISIBLE);
			noFileArea.setVisibility(View.GONE);
			
			DataAdapter adapter =new DataAdapter(list);
			listView.setAdapter(adapter);
		}else{
			listView.setVisibility(View.GONE);
			noFileArea.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds one map per listed file with keys "name", "size" and "modifyDate"; the adapter reads
	 * these keys.
	 */
	public List<Map<String, String>> getFileList(){
		List<Map<String, String>> list =new ArrayList<Map<String, String>>();
		
		File file=new File(downloadPath);
		// listFiles returns null when the folder does not exist or cannot be read, and the result
		// is then an empty list.
		File[] fileList =file.listFiles();
		if(fileList !=null){
			for (File childFile : fileList) {
				String name=childFile.getName();
				long size=childFile.length();
				long modify=childFile.lastModified();
				// Files whose name DownloadDao counts one or more times are left out of the list.
				int count=DownloadDao.getInstance(this).getCountByFileName(name);
				if(count==0){
					Map<String, String> map=new HashMap<String, String>();
					
					// lastModified is in epoch milliseconds, and SimpleDateFormat.format accepts
					// it as a Number, giving year-month-day text.
					SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
					String modifyDate=sdf.format(modify);
					
					String sizeFormat=FileUtil.getFormatSize(size,1);
					
					map.put("name", name);
					map.put("size", sizeFormat);
					map.put("modifyDate", modifyDate);
					
					list.add(map);
				}
			}
		}
		return list;
	}
	
	/**
	 * 点击文件执行打开文件
	 * @param v 阅读文件布局对象
	 */
	public void handleFile(View v) {
		// 文件名
		TextView fileUrlView = (TextView) v
				.findViewById(R.id.fileNameDown);
		// The name comes from the row's fileNameDown text, so it must equal the on-disk name set
		// in getView.
		String fileName = fileUrlView.getText().toString();
		// 文件地址
		File file = new File(downloadPath + File.separator + fileName);

		new FileUtil(this).openFile(file);
	}
	
	/**
	 * 自定义适配器
	 * 
	 */
	private class DataAdapter extends BaseAdapter {

		/**
		 * The same list object that getFileList returned; deletes shrink it in place.
		 */
		private List<Map<String, String>> fileList;

		/**
		 * 构造函数
		 * 
		 * @param fileList 文件列表集合
		 */
		public DataAdapter(List<Map<String, String>> fileList) {
			this.fileList = fileList;
		}

		public int getCount() {
			return fileList.size();
		}

		public Object getItem(int position) {
			return fileList.get(position);
		}

		/**
		 * Row ids are positions, so they shift after a delete.
		 */
		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			final Map<String, String> map = fileList.get(position);
			final String fileName = map.get("name");
			String sizeFormat = map.get("size");
			String modifyDate=map.get("modifyDate");
			// Size and modification date are shown together in one status line.
			String fileInfo=sizeFormat+"    修改时间:"+modifyDate;

			// Inflating and attaching the delete listener happen only for new rows; recycled rows
			// reuse the holder from the view tag.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater
						.from(FileListActivity.this);
				convertView = inflater.inflate(R.layout.file_list_item, null);

				ImageView fileIconView = (ImageView) convertView
						.findViewById(R.id.iconDown);
				TextView fileNameView = (TextView) convertView
						.findViewById(R.id.fileNameDown);
				TextView downloadStatusView = (TextView) convertView
						.findViewById(R.id.downloadStatusDown);
				ImageView stopDownView = (ImageView) convertView
						.findViewById(R.id.stopDown);
				
				stopDownView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 行视图会被复用，当前位置从标签中读取
						final int itemPosition = (Integer) v.getTag();
						final String itemName = fileList.get(itemPosition).get("name");
						AlertBaseHelper.showConfirm(FileListActivity.this, "提示",
								"是否确定删除文件?", "确定", "取消",
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										File file = new File(downloadPath
												+ File.separator + itemName);
										// The file is deleted before its entry is removed by
										// position, and then the list is refreshed.
										file.delete();
										fileList.remove(itemPosition);

										notifyDataSetChanged();
										// Deleting the last entry switches to the empty-state
										// area, just as an empty folder does at start.
										if (fileList.size() == 0) {
											listView.setVisibility(View.GONE);
											noFileArea
													.setVisibility(View.VISIBLE);
											
										}
										AlertBaseHelper
												.dismissAlert(FileListActivity.this);
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										AlertBaseHelper
												.dismissAlert(FileListActivity.this);
									}
								});
					}
				});

				holder = new ViewHolder();
				holder.fileNameView = fileNameView;
				holder.fileIconView = fileIconView;
				holder.downloadStatusView = downloadStatusView;
				holder.stopDownView = stopDownView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 根据扩展名获取图标
			String extensionName = FileUtil.getExtensionName(fileName);
			String packageName = getPackageName();
			// getIdentifier returns 0 when no drawable is named after the extension, for example
			// when an extension "pdf" has no drawable called pdf.
			int entensionId = getResources().getIdentifier(extensionName,
					"drawable", packageName);
			if (entensionId != 0) {
				holder.fileIconView.setImageDrawable(getResources().getDrawable(
						entensionId));
			} else {
				// Clearing the icon keeps a recycled row from showing the previous file's icon.
				holder.fileIconView.setImageDrawable(null);
			}
			holder.fileNameView.setText(fileName);
			holder.downloadStatusView.setText(fileInfo);
			// Reset on every bind so the delete listener reads the current position, not the one
			// from when the row was first inflated.
			holder.stopDownView.setTag(position);
			return convertView;

		}

		// 组件类
		private class ViewHolder {
			public TextView fileNameView;
			public ImageView fileIconView;
			public TextView downloadStatusView;
			public ImageView stopDownView;
		}
	}
}
