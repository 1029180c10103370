/*
 * A labelled multi-select row whose options come from a dictionary list, either passed to
 * setFieldsList or fetched by getDict using the key in styleable index 13. Options appear as tags
 * in a TagFlowLayout through a TagAdapter. The select array holds the values to check. Both
 * setFieldsList and setChecked map those values to option indices for the adapter, so the two
 * calls may come in either order. getContent reads the group's selected indices back and joins the
 * matching option values with commas.
 */
package com.pelnetro.wellapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelnetro.wellapp.bean.DictionaryBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.RequestUtil;
import com.pelnetro.wellapp.view.flowlayout.FlowLayout;
import com.pelnetro.wellapp.view.flowlayout.TagAdapter;
import com.pelnetro.wellapp.view.flowlayout.TagFlowLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextMultiCheckBox extends RelativeLayout {

	private TextView title;
	private TagFlowLayout group;

	private TagAdapter adapter;
	private ImageView imageView;
	private CharSequence showText;
	private Context context;
	private List<DictionaryBean> dbList;
	/**
	 * Values to preselect. They are kept even before options exist, so a later setFieldsList or
	 * dictionary load can apply them.
	 */
	private String[] select;
	private String getData;
	private List<DictionaryBean> fieldsList;
	RelativeLayout rl_whole;
	/**
	 * Limits getDict to one automatic retry. Only a successful response clears it.
	 */
	private boolean dictRetried;

	public void setFieldsList(List<DictionaryBean> fieldsList) {
		this.fieldsList = fieldsList;
		// Each tag shows the option name at 16sp. select can only be applied once this adapter
		// exists, so setChecked alone has no visible effect until this runs.
		adapter = new TagAdapter<DictionaryBean>(fieldsList) {
			@Override
			public View getView(FlowLayout parent, int position, DictionaryBean dictionaryBean) {
				TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_choose_item, null);
				tv.setText(TextMultiCheckBox.this.fieldsList.get(position).getName());
				tv.setTextSize(16);
				return tv;
			}
		};
		group.setAdapter(adapter);
		if (select != null && adapter != null) {
			try {
				List<Integer> list = new ArrayList();
				// Maps values to indices by equality. Values with no matching option are skipped,
				// and a value repeated in select adds its index twice. For example, options [a, b,
				// c] with select {"c", "a"} give {2, 0}.
				for (int j = 0; j < select.length; j++) {
					for (int i = 0; i < this.fieldsList.size(); i++) {
						if (((DictionaryBean) this.fieldsList.get(i)).getValue().equals(select[j])) {
							list.add(Integer.valueOf(i));
						}
					}
				}
				int[] b = new int[list.size()];
				for (int i = 0; i < b.length; i++) {
					b[i] = ((Integer) list.get(i)).intValue();
				}
				adapter.setSelectedList(b);
			} catch (Exception e) {
			}
		}
		group.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// Toggles the tapped view's selected state and returns true to mark the click as
				// handled.
				view.setSelected(!view.isSelected());
				return true;
			}
		});
	}

	public TextMultiCheckBox(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public TextMultiCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EdittextWithText);

		CharSequence text = typedArray.getText(0);
		if (text != null) {
			this.title.setText(text);
		}
		this.showText = typedArray.getText(4);
		if (this.showText != null) {
			this.imageView.setVisibility(0);
		}
		this.getData = ((String) typedArray.getText(13));
		// A key of exactly two characters starts no request. Any other non-null key loads the
		// options at once, passing the label as title.
		if ((this.getData != null) && (this.getData.length() != 2)) {
			getDict(this.getData, (String) text, "", true);
		} else if ((this.getData != null) && (this.getData.length() == 2)) {
		}
		// Title width comes from index 7 (default 120 px) and maximum ems from index 10 (default
		// 3).
		int titleWidth = typedArray.getDimensionPixelOffset(7, 120);
		this.title.setWidth(titleWidth);
		this.title.setMaxLines(3);
		int titileMaxEms = typedArray.getInteger(10, 3);
		this.title.setMaxEms(titileMaxEms);
		typedArray.recycle();
	}

	public void setTitleMaxEms(int ems) {
		this.title.setMaxEms(ems);
	}

	public CharSequence getShowText() {
		return this.showText;
	}

	public String getContent() {
		String result = "";
		Object[] selectedArray = this.group.getSelectedList().toArray();
		// Values follow the order of the group's selected list, with commas between them and none
		// after the last. For example, indices {0, 2} over values [x, y, z] give "x,z", and no
		// selection gives "".
		for (int i = 0; i < this.group.getSelectedList().size(); i++) {
			if (i != this.group.getSelectedList().size() - 1) {
				result = result + ((DictionaryBean) this.fieldsList.get(((Integer) selectedArray[i]).intValue())).getValue() + ",";
			} else {
				result = result + ((DictionaryBean) this.fieldsList.get(((Integer) selectedArray[i]).intValue())).getValue();
			}
		}
		return result;
	}

	public void getDict(final String pid, final String title, final String isGetSub, final boolean flag) {
		RequestUtil.getDict(this.context, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Resetting the flag here lets a later failure retry again.
				dictRetried = false;
				String json;
				try {
					json = new String(responseBody, "UTF-8");
					JSONObject result = new JSONObject(json);
					// Expects a JSON object whose "content" array holds one DictionaryBean object
					// per option. A missing key or bad JSON is caught below and leaves the current
					// options unchanged.
					JSONArray ja = result.getJSONArray("content");

					TextMultiCheckBox.this.dbList = new ArrayList();
					for (int i = 0; i < ja.length(); i++) {
						DictionaryBean db = (DictionaryBean) new Gson().fromJson(ja.get(i).toString(), DictionaryBean.class);
						TextMultiCheckBox.this.dbList.add(db);
					}
					// setFieldsList already applies select, and setChecked then applies it to the
					// new adapter once more.
					TextMultiCheckBox.this.setFieldsList(TextMultiCheckBox.this.dbList);
					if (TextMultiCheckBox.this.select != null) {
						TextMultiCheckBox.this.setChecked(TextMultiCheckBox.this.select);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Retries once with the same arguments. If the retry also fails, dictRetried stays
				// true, so failures of later getDict calls are not retried until some request
				// succeeds.
				if (!dictRetried) {
					dictRetried = true;
					TextMultiCheckBox.this.getDict(pid, title, isGetSub, flag);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}
		}, pid, isGetSub);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.text_multi_check_text, this, true);
		this.title = ((TextView) findViewById(R.id.tv_simpel_name));
		this.group = ((TagFlowLayout) findViewById(R.id.group));
		// Padding is in raw pixels.
		this.group.setPadding(2, 2, 2, 2);
		this.imageView = ((ImageView) findViewById(R.id.iv_simpel_img));
		this.rl_whole = ((RelativeLayout) findViewById(R.id.rl_text));
	}

	public void setChecked(String[] values) {
		// Stored first so that, if no adapter exists yet, setFieldsList applies these values
		// later.
		this.select = values;
		if (values != null && this.adapter != null) {
			try {
				List<Integer> list = new ArrayList();
				for (int j = 0; j < values.length; j++) {
					for (int i = 0; i < this.fieldsList.size(); i++) {
						if (((DictionaryBean) this.fieldsList.get(i)).getValue().equals(values[j])) {
							list.add(Integer.valueOf(i));
						}
					}
				}
				int[] b = new int[list.size()];
				for (int i = 0; i < list.size(); i++) {
					b[i] = ((Integer) list.get(i)).intValue();
				}
				if (this.adapter != null) {
					this.adapter.setSelectedList(b);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getTitle() {
		return this.title.getText().toString();
	}

	public void setImg(int resId) {
		this.imageView.setImageResource(resId);
	}

	public void setImageOnclickListener(View.OnClickListener onClickListener) {
		this.imageView.setOnClickListener(onClickListener);
	}

	public ImageView getImageView() {
		return this.imageView;
	}

	public void setWholeTextOnclickListener(View.OnClickListener onClickListener) {
		this.rl_whole.setOnClickListener(onClickListener);
	}

	public void setWholeRlId(int id) {
		this.rl_whole.setId(id);
	}
}
