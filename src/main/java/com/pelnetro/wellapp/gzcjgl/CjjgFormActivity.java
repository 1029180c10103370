/*
 * Shows a form for collecting one organisation record, and either saves it to a local FinalDb
 * database or shows it read-only. initComponents binds the form views and, when editing is
 * allowed, adds a save action to the top bar. initData then builds the list of tagged fields,
 * fills the form from a passed CjjgBean or with a fresh id, and opens the database. The save
 * handler relies on both list and finalDb having been set by initData, and reads every value back
 * from the container views into a new bean.
 */
package com.pelnetro.wellapp.gzcjgl;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnetro.wellapp.base.WisdomActivity;
import com.pelnetro.wellapp.bean.CjjgBean;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.manager.SaveAndSetManger;
import com.pelnetro.wellapp.utils.MobileException;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.TopUtil;
import com.pelnetro.wellapp.utils.UserDataCheckUtil;
import com.pelnetro.wellapp.view.TextEditView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.tsz.afinal.FinalDb;

public class CjjgFormActivity extends WisdomActivity {

	/**
	 * Intent key for an existing CjjgBean; when it is absent the form starts a new record.
	 */
	public static final String EXTRA_CJJG = "cjjg";
	/**
	 * Intent key that defaults to true, so the form is editable unless the caller passes false.
	 */
	public static final String EXTRA_EDITABLE = "editable";

	private LinearLayout container;
	private TextEditView jgxx_rwid;
	private TextEditView xxcj_jgxx_id;
	private TextEditView jgxx_jglxdh;
	private TextEditView jgxx_tyshxydm;

	private FinalDb finalDb;

	/**
	 * Holds one Fields entry per tagged child view of container; it is filled in initData and used
	 * for validation and enabling.
	 */
	private List<Fields> list = new ArrayList<>();

	@Override
	protected void initComponents() {

		TopUtil.updateTitle(this, R.id.top_title,"机构采集");
		if(getIntent().getBooleanExtra(EXTRA_EDITABLE, true)){
			TopUtil.updateRightTitle(this, R.id.top_right_title, R.string.save_doc);
			TopUtil.setOnclickListener(mActivity, R.id.top_right_title, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				try {
				// showError checks the tagged fields, and saving goes on only when it returns
				// true.
				if (SaveAndSetManger.showError(container, list)) {
				if (finalDb != null) {
				// An empty phone number is accepted; only a non-empty one must pass the format
				// check.
				if (!TextUtils.isEmpty(jgxx_jglxdh.getEditContent()) && !UserDataCheckUtil.checkPhoneNumber(jgxx_jglxdh.getEditContent())) {
				ToastUtil.showShortToast(mContext,"请输入正确的电话");
				} else {
					String id = xxcj_jgxx_id.getEditContent();
					String jgdm = jgxx_tyshxydm.getEditContent();
					String msg = "保存失败";
					try {
						// The id field decides between insert and update: if no row has that id,
						// the record is new.
						CjjgBean object = finalDb.findById(id, CjjgBean.class);
						if (object == null) {
							// escape single quotes so the code cannot break out of the SQL literal
							List<CjjgBean> CjjgBeanList = finalDb.findAllByWhere(CjjgBean.class, "jgxx_tyshxydm = '" + String.valueOf(jgdm).replace("'", "''") + "'");
							// A new record whose credit code is already stored is rejected, and
							// the screen stays open.
							if (CjjgBeanList != null && !CjjgBeanList.isEmpty()) {
								ToastUtil.showShortToast(mContext, "该统一社会信用代码您已保存，请勿重复录入");
								return;
							}
							finalDb.save(SaveAndSetManger.getValueByView(container, new CjjgBean()));
							msg = "新增成功";
						} else {
							finalDb.update(SaveAndSetManger.getValueByView(container, new CjjgBean()));
							msg = "修改成功";
						}
					} catch (Exception ex) {
					}
					// If no branch set a success message, this runs with the default failure text,
					// which keeps the activity open.
					setResult(msg);
				}
				}
				}
				} catch (MobileException e) {
				e.printStackTrace();
				}
				}
			});
		}

		container = (LinearLayout) findViewById(R.id.container);
		jgxx_rwid = (TextEditView) findViewById(R.id.jgxx_rwid);
		xxcj_jgxx_id = (TextEditView) findViewById(R.id.xxcj_jgxx_id);
		jgxx_jglxdh = (TextEditView) findViewById(R.id.jgxx_jglxdh);
		jgxx_tyshxydm = (TextEditView) findViewById(R.id.jgxx_tyshxydm);


	}

	private void setResult(String msg){
		ToastUtil.showShortToast(CjjgFormActivity.this, msg);
		// Only a success message sets RESULT_OK and closes the screen; the failure text leaves the
		// form open for correction.
		if(!TextUtils.equals("保存失败", msg)){
			setResult(RESULT_OK);
			finish();
		}
	}



	@Override
	protected void initData() {
		// Only children that carry a tag become fields, and the tag string is the field name
		// matched against the bean.
		for(int i=0;i<container.getChildCount();i++){
			if(container.getChildAt(i).getTag()!=null){
				Fields f = new Fields();
				f.setName(container.getChildAt(i).getTag().toString());
				list.add(f);
			}
		}
		if(!getIntent().getBooleanExtra(EXTRA_EDITABLE, true)){
			try {
				SaveAndSetManger.setEnable(container, list, false);
			} catch (MobileException e) {
				e.printStackTrace();
			}
		}
		CjjgBean jgxx = (CjjgBean)getIntent().getSerializableExtra(EXTRA_CJJG);
		if(jgxx==null){
			jgxx_rwid.setEditContent(getIntent().getStringExtra("jgxx_rwid"));
			// A new record gets a 32-character hex id, made from a random UUID with its four
			// hyphens removed.
			xxcj_jgxx_id.setEditContent(UUID.randomUUID().toString().replaceAll("-", ""));
		}else{
			try {
				// Existing values are pushed into the views by name; jgxx_jglx also carries a
				// display value alongside its stored code.
				SaveAndSetManger.notShowValue(container, getFieldList(jgxx));
			} catch (MobileException e) {
				e.printStackTrace();
			}
		}
		// The save handler skips saving while finalDb is still null.
		finalDb = FinalDb.create(this, "jgxx.db");
	}

	/**
	 * Builds name/value pairs for the nine form fields, using the same names as the view tags.
	 */
	private List<Fields> getFieldList(CjjgBean jgxx) {
		List<Fields> list = new ArrayList<>();
		Fields f;

		f = new Fields();
		f.setName("jgxx_jgmc");
		f.setValue(jgxx.getJgxx_jgmc());
		list.add(f);

		f = new Fields();
		f.setName("jgxx_tyshxydm");
		f.setValue(jgxx.getJgxx_tyshxydm());
		list.add(f);


		f = new Fields();
		f.setName("jgxx_jglx");
		f.setValue(jgxx.getJgxx_jglx());
		f.setDisplayValue(jgxx.getJgxx_jglxcn());
		list.add(f);

		f = new Fields();
		f.setName("jgxx_jgdz");
		f.setValue(jgxx.getJgxx_jgdz());
		list.add(f);

		f = new Fields();
		f.setName("jgxx_jgfzr");
		f.setValue(jgxx.getJgxx_jgfzr());
		list.add(f);

		f = new Fields();
		f.setName("jgxx_jglxdh");
		f.setValue(jgxx.getJgxx_jglxdh());
		list.add(f);

		f = new Fields();
		f.setName("jgxx_jgssry");
		f.setValue(jgxx.getJgxx_jgssry());
		list.add(f);

		f = new Fields();
		f.setName("xxcj_jgxx_id");
		f.setValue(jgxx.getXxcj_jgxx_id());
		list.add(f);

		f = new Fields();
		f.setName("jgxx_rwid");
		f.setValue(jgxx.getJgxx_rwid());
		list.add(f);

		return list;
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.activity_cjjg_form;
	}

}
