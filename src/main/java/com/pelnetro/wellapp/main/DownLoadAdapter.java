/*
 * Builds one list row for each download entry from the current task state rather than from cached
 * rows. Each row reads its progress from DownloadDao and its state from the Downloader kept in
 * TransferActivity.getDownloaders(). It then hands its progress bar to the handler set through
 * setHandler as message 101, so that handler can update the bar. The row's stop button confirms,
 * then removes the task's downloader record, loadMap entry, local file and list entry. When the
 * list becomes empty it switches TransferActivity to its empty view. A handler must be set before
 * rows are drawn.
 */
package com.pelnetro.wellapp.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnetro.wellapp.bean.DownloadInfo;
import com.pelnetro.wellapp.bean.LoadInfo;
import com.pelnetro.wellapp.download.dao.DownloadDao;
import com.pelnetro.wellapp.download.service.Downloader;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 传输页面的下载列表适配器
 */
public class DownLoadAdapter extends BaseAdapter {

	private Context context;
	private List<DownloadInfo> infos;
	private LayoutInflater mInflater;
	private Map<String, ProgressBar> progressBars = new HashMap<String, ProgressBar>();
	private View.OnClickListener click;
	/**
	 * Receives one message for every row built; getView uses it without a null check.
	 */
	private Handler handler;
	/**
	 * Keyed by download URL; each entry supplies the file size that sets the progress bar maximum.
	 */
	private Map<String, LoadInfo> loadMap;

	public DownLoadAdapter(Context context, List<DownloadInfo> infos,
			Map<String, LoadInfo> loadMap) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.infos = infos;
		this.loadMap = loadMap;
	}

	// 自定义用于存放界面控件的对应名称
	private class ViewHolder {
		public TextView fileNameView;
		public TextView fileUrlView;
		public ImageView fileIconView;
		public ImageView downloadControlView;
		public TextView downloadStatusView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final DownloadInfo info = infos.get(position);
		String fileName = info.getFileName();
		// 行内控件、监听和进度条均按当前条目重新创建，避免复用其他条目的视图
		convertView = null;
		if (convertView == null) {
			final String url = info.getUrl();
			LoadInfo loadInfo = loadMap.get(url);
			// 进度和状态取当前值; 下载记录已删(下载完成或已取消)的条目不再显示
			int complete = DownloadDao.getInstance(context).getComplete(url);
			if (complete < 0) {
				// A row whose record is gone still takes up its position, because infos still
				// holds the item, but it shows an empty view.
				return new View(context);
			}
			convertView = mInflater.inflate(R.layout.download_list_item, null);
			final TextView fileNameView = (TextView) convertView.findViewById(R.id.fileName);// 文件名称textview
			ImageView downloadControlView = (ImageView) convertView.findViewById(R.id.download_control);// 下载控制开关
			ProgressBar progressBar =  (ProgressBar) convertView.findViewById(R.id.downloadProgressBar);//进度条
			TextView downloadStatusView = (TextView)convertView.findViewById(R.id.downloadStatus);//下载状态
			ImageView fileIconView = (ImageView)convertView.findViewById(com.lhh.apst.library.R.id.icon);//文件图标
			TextView fileUrlView = (TextView)convertView.findViewById(R.id.fileUrl);//文件url
			final ImageView stopDownView=(ImageView)convertView.findViewById(R.id.stop);//停止下载
            stopDownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 移除界面和数据库
                    AlertBaseHelper.showConfirm((Activity)context,"提示","确定删除该楼宇记录？","确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The local path is read first, because the downloader is stopped and
                            // its record deleted before the file itself is removed.
                            Downloader dl = (Downloader) TransferActivity.getDownloaders().get(url);
                            String localfile = dl.getLocalfile();
                            dl.stop();
                            dl.delete(url);
                            loadMap.remove(url);
                            File file = new File(localfile);
                            if (file.exists()) {
                                file.delete();
                            }
                            // Uses the position captured when this row was built;
                            // notifyDataSetChanged then rebuilds every row, so the remaining rows
                            // get their new positions.
                            infos.remove(position);
                            notifyDataSetChanged();
                            AlertBaseHelper.dismissAlert((Activity)context);
                            if (infos.size() == 0) {
                                // The empty-state switch only applies when the adapter lives in a
                                // TransferActivity.
                                if(context instanceof TransferActivity){
                                    TransferActivity taransferActivity=(TransferActivity)context;
                                    taransferActivity.getListView().setVisibility(View.GONE);
                                    taransferActivity.getNoFileArea().setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    },new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertBaseHelper.dismissAlert((Activity) context);
                        }
                    });

                }
            });

			// DOWNLOADING and INIT show the pause control and hide the status text; every other
			// state hides the progress bar and shows the status text.
			int state = TransferActivity.getDownloaders().get(url).getState();
			if (state == Downloader.DOWNLOADING || state == Downloader.INIT) {// 等待和下载状态
				downloadControlView.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.downloading));// 显示暂停下载的按钮
				downloadStatusView.setVisibility(View.GONE);
			} else {
				downloadControlView.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.pause));// 显示开始下载的按钮
				progressBar.setVisibility(View.GONE);
				downloadStatusView.setVisibility(View.VISIBLE);
			}
			// The maximum (file size from loadMap) and the progress (completed amount from
			// DownloadDao) are assumed to use the same unit. Example: 2000 and 500 show a
			// quarter-filled bar.
			progressBar.setMax(loadInfo.getFileSize());// 设置进度条的最大拉伸度
			progressBar.setProgress(complete);// 设置当前进度
            Message msg=new Message();
            msg.what=101;
            // A new single-entry map, separate from the progressBars field, links this URL to its
            // bar for the handler.
            Map<String, ProgressBar> progressBars= new HashMap<String, ProgressBar>();
            progressBars.put(url,progressBar);
            msg.obj=progressBars;
            handler.sendMessage(msg);
			String extensionName = FileUtil.getExtensionName(fileName);
			String macth = context.getPackageName();
			// Looks for a drawable named after the file extension; 0 means there is none, so the
			// layout's default icon stays.
			int entensionId = context.getResources().getIdentifier(extensionName,"drawable", macth);
			if (entensionId != 0) {
				fileIconView.setImageDrawable(context.getResources().getDrawable(entensionId));
			}
			
			fileUrlView.setText(url);
			holder = new ViewHolder();
			holder.fileNameView = fileNameView;
			holder.fileUrlView = fileUrlView;
			holder.fileIconView = fileIconView;
			holder.downloadControlView = downloadControlView;
			holder.downloadStatusView = downloadStatusView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.fileNameView.setText(info.getFileName());
		return convertView;
	}

	

	public View.OnClickListener getClick() {
		return click;
	}




	/**
	 * setOnclick assigns the same field.
	 */
	public void setClick(View.OnClickListener click) {
		this.click = click;
	}


	/**
	 * Redraws from the list held since construction; the argument passed in is not stored.
	 */
	public void refresh(List<DownloadInfo> infos) {

		this.notifyDataSetChanged();

	}

	public void setOnclick(View.OnClickListener click) {
		this.click = click;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id.
		return position;
	}

	public Map<String, ProgressBar> getProgressBars() {
		return progressBars;
	}


	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
