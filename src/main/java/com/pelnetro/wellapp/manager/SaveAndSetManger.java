/*
 * Moves values between form widgets and either Fields lists or FormBaseBean objects, and switches
 * those widgets between editable, read-only and highlighted states. Every method follows one
 * pattern: take a name (a Fields name, or a declared field name of the bean's runtime class,
 * sometimes prefixed with "show_"), resolve it to an R.id constant with SystemUtil.getStringUnid,
 * skip it when that throws MobileException, find the view under the given root, and dispatch on
 * the widget's concrete class. Save methods read widgets into the Fields objects, or into a String
 * map that Gson turns into JSON tagged with a beanFlag entry. Some save and check methods validate
 * required widgets and stop early, returning null or false. Show methods copy bean or Fields
 * values back into the widgets, and no state is kept between calls.
 */
package com.pelnetro.wellapp.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.pelnetro.wellapp.bean.Fields;
import com.pelnetro.wellapp.bean.FormBaseBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.MobileException;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.SystemUtil;
import com.pelnetro.wellapp.utils.TimeExchange;
import com.pelnetro.wellapp.view.ImgTextTextView;
import com.pelnetro.wellapp.view.NewTextEditImgView;
import com.pelnetro.wellapp.view.TextEditImgDateView;
import com.pelnetro.wellapp.view.TextEditImgView;
import com.pelnetro.wellapp.view.TextEditImgViewWhite;
import com.pelnetro.wellapp.view.TextEditView;
import com.pelnetro.wellapp.view.TextMultiCheckBox;
import com.pelnetro.wellapp.view.TextMultiRadioButton;
import com.pelnetro.wellapp.view.TextMultiRadioButtonView;
import com.pelnetro.wellapp.view.TextRadioButton;
import com.pelnetro.wellapp.view.TextRadioButtonView;
import com.pelnetro.wellapp.view.TextTextView;
import com.pelnetro.wellapp.view.TextTextView2;
import com.pelnetro.wellapp.view.UserTextMultiRadioButtonView;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.utils.FieldUtils;

/**
 * Has only static helpers and no fields, so every call works solely on the view tree, data and
 * context passed in.
 */
public class SaveAndSetManger {
	/**
	 * 通过list保存数据
	 */
	public static List<Fields> saveValue(View view, List<Fields> value,
			Context mContext) throws MobileException {
		// Holds the Fields entries that were read. It is replaced by null as soon as one check
		// fails, so callers must treat null as "do not submit". The entries are the caller's own
		// instances, changed in place, so entries handled before a failure still carry the values
		// just read.
		List<Fields> getData = new ArrayList<Fields>();
		for (Fields fields : value) {
			String fieldsName = fields.getName();
			fields.setName(fieldsName);
			int id = -1;
			try {
				// Resolves the name against R.id. A name with no matching id makes getStringUnid
				// throw MobileException, and the entry is skipped without being added to the
				// result.
				id = SystemUtil.getStringUnid(R.id.class, fieldsName);
			} catch (MobileException e) {
				continue;
			}
			// findViewById returns null when the id is not under this root. null fails every
			// instanceof test below, so such an entry falls through every branch and is left out
			// of the result.
			View v = view.findViewById(id);
			// Branches are tried from top to bottom and each one ends with continue, so only the
			// first type that matches decides how the value is read.
			if (v instanceof TextEditImgView) {
				TextEditImgView tv = (TextEditImgView) v;
				fields.setValue(tv.getEditContent().toString());
				// isCanUp() is the only check for this widget. When it is false, an error text
				// made from the widget title is shown, the result becomes null and later entries
				// are not read, even if they were valid.
				if (tv.isCanUp()) {
					getData.add(fields);
				} else {
					AlertBaseHelper.showErrorText(((Activity) mContext),
							tv.getTitle() + "有误");
					getData = null;
					break;
				}
				continue;
			}
			if (v instanceof TextTextView) {
				TextTextView tv = (TextTextView) v;
				// Stores the selected key as the value and the visible text as the display value,
				// which is the pair that notShowValue(View, List) later feeds back into a
				// TextTextView.
				fields.setValue(tv.getSelect());
				fields.setDisplayValue(tv.getContent().toString());
				getData.add(fields);
				continue;
			}
			if (v instanceof NewTextEditImgView) {
				NewTextEditImgView tv = (NewTextEditImgView) v;
				fields.setValue(tv.getEditContent().toString());
				getData.add(fields);
				continue;
			}
			// The radio, multi-radio and check-box branches below copy getContent() as the value
			// with no emptiness check, so an unselected group is stored as whatever that widget
			// returns.
			if (v instanceof TextRadioButton) {
				TextRadioButton tv = (TextRadioButton) v;
				fields.setValue(tv.getContent());
				getData.add(fields);
				continue;
			}
			if (v instanceof TextMultiRadioButton) {
				TextMultiRadioButton tv = (TextMultiRadioButton) v;
				fields.setValue(tv.getContent());
				getData.add(fields);
				continue;
			}
			if (v instanceof TextMultiRadioButtonView) {
				TextMultiRadioButtonView tv = (TextMultiRadioButtonView) v;
				fields.setValue(tv.getContent());
				getData.add(fields);
				continue;
			}
			if (v instanceof UserTextMultiRadioButtonView) {
				UserTextMultiRadioButtonView tv = (UserTextMultiRadioButtonView) v;
				fields.setValue(tv.getContent());
				getData.add(fields);
				continue;
			}
			if (v instanceof TextRadioButtonView) {
				TextRadioButtonView tv = (TextRadioButtonView) v;
				fields.setValue(tv.getContent());
				getData.add(fields);
				continue;
			}
			if (v instanceof TextMultiCheckBox) {
				TextMultiCheckBox tv = (TextMultiCheckBox) v;
				fields.setValue(tv.getContent());
				getData.add(fields);
				continue;
			}
			if (v instanceof TextEditImgViewWhite) {
				final TextEditImgViewWhite tv = (TextEditImgViewWhite) v;
				fields.setValue(tv.getEditContent().toString());
				// The widget counts as required when getShowText() is non-null, and an empty edit
				// text then stops the save. The message uses the title trimmed and stripped of all
				// whitespace, for example " Well  depth " becomes "Welldepth", followed by a fixed
				// suffix.
				if (tv.getShowText() != null
						&& StringUtil.isEmpty(tv.getEditContent().toString())) {
					// Focus moves to the empty edit text before the dialog appears. The dialog's
					// callback then forces the soft keyboard open on that same edit text.
					tv.getEditText().requestFocus();
					tv.getEditText().setFocusable(true);
					AlertBaseHelper
							.showTipOnListener((Activity)mContext,
									"温馨提示", tv.getTitle().trim()
											.replaceAll("\\s", "")
											+ "不能为空", new OnMyClickListener() {
										@Override
										public void run(String str) {
											// The input method service is taken from the edit
											// text's own context. tv is declared final so the
											// anonymous listener can capture it.
											InputMethodManager imm = (InputMethodManager) tv.getEditText().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.showSoftInput(tv.getEditText(),
												InputMethodManager.SHOW_FORCED);
										}
									});
					// null tells the caller that a check failed, and break stops any further
					// entries from being read.
					getData = null;
					break;
				} else {
					getData.add(fields);
				}
				continue;
			}
			// TextTextView2 is read like TextTextView: the selected key goes into the value and
			// the visible text into the display value.
			if (v instanceof TextTextView2) {
				TextTextView2 tv = (TextTextView2) v;
				fields.setValue(tv.getSelect());
				fields.setDisplayValue(tv.getContent().toString());
				getData.add(fields);
				continue;
			}
			if(v instanceof TextEditView){
				TextEditView tv = (TextEditView) v;
				// TextEditView gets no check here. Its required rule, getType() equal to "1", is
				// applied by showError and by the bean overload of saveValue.
				fields.setValue(tv.getEditContent());
				fields.setDisplayValue(tv.getEditContent().toString());
				getData.add(fields);
				continue;
			}
			if (v instanceof  TextEditImgDateView){
				TextEditImgDateView tv = (TextEditImgDateView) v;
				// The date widget's text is stored as both value and display value, so a reload
				// through notShowValue(View, List) can use either one.
				fields.setValue(tv.getEditContent().toString());
				fields.setDisplayValue(tv.getEditContent().toString());
				getData.add(fields);
			}
		}
		// Returns the read entries in input order, or null after a failed check. An empty input
		// list gives an empty list.
		return getData;
	}

	/**
	 * 通过list显示错误
	 */
	public static boolean showError(View view, List<Fields> list) throws MobileException {
		// Checks required widgets in list order and stops at the first empty one: it calls that
		// widget's showError() and returns false, so widgets after it keep their previous look. A
		// TextEditView is required when getType() is "1", and a TextTextView2 or
		// TextEditImgDateView when getShowText() is "show". Entries whose id cannot be resolved,
		// or whose view is absent, are ignored.
		for (Fields fields : list) {
			String fieldsName = fields.getName();
			fields.setName(fieldsName);
			int id = -1;
			try {
				id = SystemUtil.getStringUnid(R.id.class, fieldsName);
			} catch (MobileException e) {
				continue;
			}
			View v = view.findViewById(id);
			if (v instanceof TextEditView) {
				TextEditView tv = (TextEditView) v;
				// The constant comes first in equals, so a null type counts as not required
				// instead of throwing.
				if ("1".equals(tv.getType()) && TextUtils.isEmpty(tv.getEditContent())) {
					tv.showError();
					return false;
				}
			} else if (v instanceof TextTextView2) {
				TextTextView2 tv = (TextTextView2) v;
				if ("show".equals(tv.getShowText()) && TextUtils.isEmpty(tv.getContent())) {
					tv.showError();
					return false;
				}
			}else if (v instanceof TextEditImgDateView){
				TextEditImgDateView tv = (TextEditImgDateView) v;
				if ("show".equals(tv.getShowText()) && TextUtils.isEmpty(tv.getContent())) {
					tv.showError();
					return false;
				}
			}
		}
		// An empty list, or no required widget left empty, gives true.
		return true;
	}

	/**
	 * 通过list设置View为不可编辑
	 */
	public static void setNoEdit(View view, List<Fields> idList)
			throws MobileException {
		// Locks only three widget types and leaves any other type found under these ids untouched.
		// TextTextView2 takes an explicit false flag, while the other two use setEditState().
		for (Fields fields : idList) {
			String fieldsName = fields.getName();
			fields.setName(fieldsName);
			int id = -1;
			try {
				id = SystemUtil.getStringUnid(R.id.class, fieldsName);
			} catch (MobileException e) {
				continue;
			}
			View v = view.findViewById(id);
			if (v instanceof TextEditView) {
				TextEditView tv = (TextEditView) v;
				tv.setEditState();
			} else if (v instanceof TextTextView2) {
				TextTextView2 tv = (TextTextView2) v;
				tv.setCanEdit(false);
			}else if (v instanceof TextEditImgDateView){
				TextEditImgDateView tv = (TextEditImgDateView) v;
				tv.setEditState();
			}
		}
	}

	/**
	 * 通过bean显示错误
	 */
	public static boolean showError(View view, FormBaseBean baseBean) throws MobileException {
		// Applies the same rules as the list overload, but the names come from getDeclaredFields()
		// of the bean's runtime class. Fields inherited from superclasses are not visited, and
		// reflection gives no fixed order, so when several widgets are empty, which one is flagged
		// can vary.
		for (Field field : baseBean.getClass().getDeclaredFields()) {
			final String fieldsName = field.getName();
			field.setAccessible(true);
			int id = -1;
			try {
				// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
				id = SystemUtil.getStringUnid(R.id.class, fieldsName);

			} catch (MobileException e) {
				continue;
			}
			View v = view.findViewById(id);
			if (v instanceof TextEditView) {
				TextEditView tv = (TextEditView) v;
				if ("1".equals(tv.getType()) && TextUtils.isEmpty(tv.getEditContent())) {
					tv.showError();
					return false;
				}
			} else if (v instanceof TextTextView2) {
				TextTextView2 tv = (TextTextView2) v;
				if ("show".equals(tv.getShowText()) && TextUtils.isEmpty(tv.getContent())) {
					tv.showError();
					return false;
				}
			}else if (v instanceof TextEditImgDateView){
				TextEditImgDateView tv = (TextEditImgDateView) v;
				if ("show".equals(tv.getShowText()) && TextUtils.isEmpty(tv.getContent())) {
					tv.showError();
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 通过bean设置View为不可编辑
	 */
	public static void setNoEdit(View view, FormBaseBean bean)
			throws MobileException {

		// Bean-driven version of setNoEdit(View, List). Each declared field name is resolved as it
		// is, with no "show_" prefix.
		for (Field field : bean.getClass().getDeclaredFields()) {
			final String fieldsName = field.getName();
			field.setAccessible(true);
			int id = -1;
			try {
				// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
				id = SystemUtil.getStringUnid(R.id.class, fieldsName);

			} catch (MobileException e) {
				continue;
			}
			View v = view.findViewById(id);
			if (v instanceof TextEditView) {
				TextEditView tv = (TextEditView) v;
				tv.setEditState();
			} else if (v instanceof TextTextView2) {
				TextTextView2 tv = (TextTextView2) v;
				tv.setCanEdit(false);
			}else if (v instanceof TextEditImgDateView) {
				TextEditImgDateView tv = (TextEditImgDateView) v;
				tv.setEditState();
			}
		}
	}

	/**
	 * 通过bean设置View为可编辑
	 */
	public static void setCanEdit(View view, FormBaseBean bean)
			throws MobileException {
		// Undoes setNoEdit for the same three widget types. Widgets of other types keep whatever
		// state they had.
		for (Field field : bean.getClass().getDeclaredFields()) {
			final String fieldsName = field.getName();
			field.setAccessible(true);
			int id = -1;
			try {
				// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
				id = SystemUtil.getStringUnid(R.id.class, fieldsName);

			} catch (MobileException e) {
				continue;
			}
			View v = view.findViewById(id);
			if (v instanceof TextEditView) {
				TextEditView tv = (TextEditView) v;
				tv.setCanEdit();
			} else if (v instanceof TextTextView2) {
				TextTextView2 tv = (TextTextView2) v;
				tv.setCanEdit(true);
			}else if (v instanceof TextEditImgDateView){
				TextEditImgDateView tv = (TextEditImgDateView) v;
				tv.setCanEdit();
			}
		}
	}

	/**
	 * 通过list设置View为可编辑
	 */
	public static void setCanEdit(View view, List<Fields> idList)
			throws MobileException {
		// List-driven version of setCanEdit(View, FormBaseBean). Names come from the Fields
		// entries instead of bean fields.
		for (Fields fields : idList) {
			String fieldsName = fields.getName();
			fields.setName(fieldsName);
			int id = -1;
			try {
				id = SystemUtil.getStringUnid(R.id.class, fieldsName);
			} catch (MobileException e) {
				continue;
			}
			View v = view.findViewById(id);
			if (v instanceof TextEditView) {
				TextEditView tv = (TextEditView) v;
				tv.setCanEdit();
			} else if (v instanceof TextTextView2) {
				TextTextView2 tv = (TextTextView2) v;
				tv.setCanEdit(true);
			}else if (v instanceof TextEditImgDateView){
				TextEditImgDateView tv = (TextEditImgDateView) v;
				tv.setCanEdit();
			}
		}
	}

	/**
	 * 通过list设置View是否可编辑
	 */
	public static List<Fields> setEnableEdit(View view, List<Fields> value,
									  Context mContext, boolean isCanEdit) throws MobileException {
		// With isCanEdit false, each supported widget is made read-only. With true, only
		// TextEditImgViewWhite is switched back through setCanEdit(), and the text-view types keep
		// their current state.
		List<Fields> getData = new ArrayList<Fields>();
		for (Fields fields : value) {
			String fieldsName = fields.getName();
			fields.setName(fieldsName);
			int id = -1;
			try {
				id = SystemUtil.getStringUnid(R.id.class, fieldsName);
			} catch (MobileException e) {
				continue;
			}
			View v = view.findViewById(id);
			if (v instanceof TextMultiRadioButtonView) {
				TextMultiRadioButtonView tv = (TextMultiRadioButtonView) v;
			} else if (v instanceof TextEditImgViewWhite) {
				final TextEditImgViewWhite tv = (TextEditImgViewWhite) v;
				if(isCanEdit){
					tv.setCanEdit();
				}else{
					// Read-only mode for the white variant also removes the edit listener and sets
					// a white color resource, in addition to setEditState().
					tv.setEditState();
					tv.setEditListener(null);
					tv.setColor(R.color.white);
				}
			} else if (v instanceof TextTextView2) {
				TextTextView2 tv = (TextTextView2) v;
				// Only the locking direction is applied to the text-view types. Unlocking them
				// needs setCanEdit(View, List) or the bean overload.
				if(!isCanEdit){
					tv.setCanEdit(false);
				}
			} else if (v instanceof TextTextView) {
				TextTextView tv = (TextTextView) v;
				if(!isCanEdit){
					tv.setCanEdit(false);
				}
			} else if (v instanceof TextEditImgView) {
				TextEditImgView tv = (TextEditImgView) v;
				if(!isCanEdit){
					tv.setEditState();
					tv.setEditListener(null);
					// Besides the edit listener, the click listener of the inner edit text is also
					// cleared.
					tv.getEditText().setOnClickListener(null);
				}
			} else if (v instanceof TextMultiCheckBox) {
				TextMultiCheckBox tv = (TextMultiCheckBox) v;
			}

		}
		return getData;
	}


	/**
	 * 通过list保存数据,若为空,则显示错误
	 */
	public static List<Fields> saveValueAndShowTip(View view, List<Fields> value,
										  Context mContext) throws MobileException {
		// Works like saveValue(View, List, Context) but with required checks. A text widget is
		// required when getShowText() is non-null, and a TextMultiCheckBox is required in every
		// case. The first empty required widget shows an error, or uses the widget's own
		// showError() for TextTextView2, then the result becomes null and the loop stops. Radio
		// widgets, TextEditImgDateView and TextEditView are taken as they are.
		List<Fields> getData = new ArrayList<Fields>();
		for (Fields fields : value) {
			String fieldsName = fields.getName();
			fields.setName(fieldsName);
			int id = -1;
			try {
				id = SystemUtil.getStringUnid(R.id.class, fieldsName);
			} catch (MobileException e) {
				continue;
			}
			View v = view.findViewById(id);
			if (v instanceof TextEditImgView) {
				TextEditImgView tv = (TextEditImgView) v;
				// The value is written into the entry before the check, so a failing entry still
				// holds the empty text afterwards.
				fields.setValue(tv.getEditContent().toString());
				if (tv.getShowText() != null
						&& StringUtil.isEmpty(tv.getEditContent().toString())) {
					AlertBaseHelper.showErrorText(((Activity) mContext), tv
							.getTitle().trim().replaceAll("\\s", "")
							+ "不能为空");
					getData = null;
					break;
				} else {
					getData.add(fields);
				}
				continue;
			}
			// For TextTextView the check uses the visible content, while the selected key is what
			// goes into the value.
			if (v instanceof TextTextView) {
				TextTextView tv = (TextTextView) v;
				fields.setValue(tv.getSelect());
				fields.setDisplayValue(tv.getContent().toString());
				if (tv.getShowText() != null
						&& StringUtil.isEmpty(tv.getContent().toString())) {
					AlertBaseHelper.showErrorText(((Activity) mContext),
							tv.getTitle().trim().replaceAll("\\s", "")
									+ "不能为空");
					getData = null;
					break;
				} else {
					getData.add(fields);
				}
				continue;
			}
			if (v instanceof NewTextEditImgView) {
				NewTextEditImgView tv = (NewTextEditImgView) v;
				fields.setValue(tv.getEditContent().toString());
				if (tv.getShowText() != null
						&& StringUtil.isEmpty(tv.getEditContent().toString())) {
					AlertBaseHelper.showErrorText(((Activity) mContext),
							tv.getTitle().trim().replaceAll("\\s", "")
									+ "不能为空");
					getData = null;
					break;
				} else {
					getData.add(fields);
				}
				continue;
			}
			// No emptiness check is made for the radio types, even in this checking variant.
			if (v instanceof TextRadioButton) {
				TextRadioButton tv = (TextRadioButton) v;
				fields.setValue(tv.getContent());
				getData.add(fields);
				continue;
			}
			if (v instanceof TextMultiRadioButton) {
				TextMultiRadioButton tv = (TextMultiRadioButton) v;
				fields.setValue(tv.getContent());
				getData.add(fields);
				continue;
			}
			if (v instanceof TextMultiRadioButtonView) {
				TextMultiRadioButtonView tv = (TextMultiRadioButtonView) v;
				fields.setValue(tv.getContent());
				getData.add(fields);
				continue;
			}
			if (v instanceof TextMultiCheckBox) {
				TextMultiCheckBox tv = (TextMultiCheckBox) v;
				// The check box's content is tested before it is stored, unlike the other
				// branches, so a failing entry keeps its previous value.
				if (TextUtils.isEmpty(tv.getContent())) {
					AlertBaseHelper.showErrorText(((Activity) mContext),
							tv.getTitle().trim().replaceAll("\\s", "")
									+ "不能为空");
					getData = null;
					break;
				} else {
					fields.setValue(tv.getContent());
					getData.add(fields);
				}
				continue;
			}
			if (v instanceof TextEditImgViewWhite) {
				TextEditImgViewWhite tv = (TextEditImgViewWhite) v;
				fields.setValue(tv.getEditContent().toString());
				if (tv.getShowText() != null
						&& StringUtil.isEmpty(tv.getEditContent().toString())) {
					AlertBaseHelper.showErrorText(((Activity) mContext),
							tv.getTitle().trim().replaceAll("\\s", "")
									+ "不能为空");
					getData = null;
					break;
				} else {
					getData.add(fields);
				}
				continue;
			}
			if (v instanceof TextTextView2) {
				TextTextView2 tv = (TextTextView2) v;
				fields.setValue(tv.getSelect());
				fields.setDisplayValue(tv.getContent().toString());
				if (tv.getShowText() != null
						&& StringUtil.isEmpty(tv.getContent().toString())) {
					(( TextTextView2) v).showError();
					getData = null;
					break;
				} else {
					getData.add(fields);
				}
				continue;
			}
			// The date and plain edit widgets at the end are saved as they are, with the same text
			// as value and display value.
			if (v instanceof TextEditImgDateView) {
				TextEditImgDateView tv = (TextEditImgDateView) v;
				fields.setValue(tv.getEditContent().toString());
				fields.setDisplayValue(tv.getEditContent().toString());
				getData.add(fields);
				continue;
			}
			if (v instanceof TextEditView) {
				TextEditView tv = (TextEditView) v;
				fields.setValue(tv.getEditContent().toString());
				fields.setDisplayValue(tv.getEditContent().toString());
				getData.add(fields);
			}
		}
		// Returns null when any required widget was empty, and otherwise the read entries in input
		// order.
		return getData;
	}

	/**
	 * 通过Bean保存数据
	 */
	public static <T> String saveValue(View view, FormBaseBean baseBean,
			Context mContext) throws MobileException {
		// Collects widget values, keyed by the bean's field names, into a map that becomes a JSON
		// object. An empty required widget stops the method with null after marking the error, and
		// nothing is serialized. TextTextView contributes its selected key, TextTextView2 its
		// visible content, and TextEditView its raw edit content.
		Map<String, String> map = new HashMap<String, String>();
		for (Field field : baseBean.getClass().getDeclaredFields()) {
			final String fieldsName = field.getName();
			field.setAccessible(true);
			int id = -1;
			try {
				// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
				id = SystemUtil.getStringUnid(R.id.class, fieldsName);

			} catch (MobileException e) {
				continue;
			}
			View v = view.findViewById(id);
			if (v instanceof TextEditImgView) {
				TextEditImgView tv = (TextEditImgView) v;
				map.put(fieldsName, tv.getEditContent().toString());
			} else if (v instanceof TextTextView) {
				TextTextView tv = (TextTextView) v;
				// getShowText() being non-null together with empty visible text makes this a
				// missing required field.
				if (tv.getShowText() != null
						&& StringUtil.isEmpty(tv.getContent().toString())) {
					AlertBaseHelper.showErrorText(((Activity) mContext),
							tv.getTitle().trim().replaceAll("\\s", "") + "不能为空");

					return null;
				}
				map.put(fieldsName, tv.getSelect());
			} else if (v instanceof TextTextView2) {
				TextTextView2 tv = (TextTextView2) v;
				if (tv.getShowText() != null
						&& StringUtil.isEmpty(tv.getContent().toString())) {
					((TextTextView2) v).showError();
					return null;
				}
					if(fieldsName.contains("csaqjc_yhdj" )|| fieldsName.equalsIgnoreCase("csaqjc_yhdj")){
						map.put(fieldsName, tv.getContent());
					}else{
						map.put(fieldsName, tv.getContent());
					}
			} else if (v instanceof NewTextEditImgView) {
				NewTextEditImgView tv = (NewTextEditImgView) v;
				map.put(fieldsName, tv.getEditContent().toString());
			} else if (v instanceof TextRadioButton) {
				TextRadioButton tv = (TextRadioButton) v;
				map.put(fieldsName, tv.getContent());
			} else if (v instanceof TextMultiRadioButtonView) {
				TextMultiRadioButtonView tv = (TextMultiRadioButtonView) v;
				map.put(fieldsName, tv.getContent());
			} else if (v instanceof TextEditView) {
				// The type is null-checked first, so a TextEditView without a type is never
				// treated as required.
				if (((TextEditView) v).getType()!=null&& ((TextEditView) v).getType().equals("1") && TextUtils.isEmpty(((TextEditView) v).getEditContent())) {
					((TextEditView) v).showError();
					return null;
				}else{
					TextEditView tv = (TextEditView) v;
					map.put(fieldsName, tv.getEditContent());
				}

			}else if(v instanceof TextEditImgDateView) {
                TextEditImgDateView tv = (TextEditImgDateView) v;
                map.put(fieldsName, tv.getEditContent().toString());
            } else if (v instanceof TextEditImgDateView) {
				TextEditImgDateView tv = (TextEditImgDateView) v;
				map.put(fieldsName, tv.getContent());
			}

			// beanFlag is written inside the loop, after the id lookup, so it appears only if at
			// least one field name resolved. When none resolve, the map stays empty and the JSON
			// is "{}". A bean field literally named beanFlag would be overwritten by this entry.
			map.put("beanFlag", "Insert");
		}
		// Gson writes the String map as a flat JSON object. HashMap keeps no key order, so fields
		// a="1" and b="" give {"a":"1","b":"","beanFlag":"Insert"} with the keys in any order.
		return new Gson().toJson(map, Map.class);
	}

	/**
	 * 通过Bean保存数据
	 */
	public static <T> String updateValue_JSGL(View view, FormBaseBean baseBean,
			Context mContext) throws MobileException {
		// Reads with no required checks and tags the map with beanFlag "Update". Names are used
		// without the "show_" prefix. TextTextView contributes its visible content here, not its
		// selected key, and ImgTextTextView is read as well.
		Map<String, String> map = new HashMap<String, String>();
		for (Field field : baseBean.getClass().getDeclaredFields()) {
			final String fieldsName = field.getName();
			field.setAccessible(true);
			int id = -1;
			try {
				// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
				id = SystemUtil.getStringUnid(R.id.class,  fieldsName);

			} catch (MobileException e) {
				continue;
			}
			View v = view.findViewById(id);
			// Only four widget types are read, and a field whose widget is of any other type adds
			// no key.
			if (v instanceof TextEditImgView) {
				TextEditImgView tv = (TextEditImgView) v;
				map.put(fieldsName, tv.getEditContent().toString());
			} else if (v instanceof TextTextView) {
				TextTextView tv = (TextTextView) v;
				map.put(fieldsName, tv.getContent().toString());
			} else if (v instanceof NewTextEditImgView) {
				NewTextEditImgView tv = (NewTextEditImgView) v;
				map.put(fieldsName, tv.getEditContent().toString());
			} else if(v instanceof ImgTextTextView){
				ImgTextTextView tv = (ImgTextTextView) v;
				map.put(fieldsName, tv.getContent());
			}
			map.put("beanFlag", "Update");
		}
		String result = new Gson().toJson(map, Map.class);

		return result;
	}
	/**
	 * 通过Bean修改数据
	 *
	 * @param baseBean
	 *            控件id为"show_" + field.getName()
	 */
	public static <T> String updateValue(View view, FormBaseBean baseBean,
			Context mContext) throws MobileException {
		// Looks up each widget as "show_" plus the field name, but stores its value under the bare
		// field name. For example, field depth is read from R.id.show_depth and written as key
		// "depth". Both text-view types contribute their selected key.
		Map<String, String> map = new HashMap<String, String>();
		for (Field field : baseBean.getClass().getDeclaredFields()) {
			final String fieldsName = field.getName();
			field.setAccessible(true);
			int id = -1;
			try {
				// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
				id = SystemUtil.getStringUnid(R.id.class, "show_" + fieldsName);
			} catch (MobileException e) {
				continue;
			}
			View v = view.findViewById(id);

			// ImgTextTextView is tested first, so its getContent() is used whenever it matches.
			if (v instanceof ImgTextTextView) {
				ImgTextTextView tv = (ImgTextTextView) v;
				map.put(fieldsName, tv.getContent());
			} else if (v instanceof TextEditImgView) {
				TextEditImgView tv = (TextEditImgView) v;
				map.put(fieldsName, tv.getEditContent().toString());
			} else if (v instanceof TextTextView) {
				TextTextView tv = (TextTextView) v;
				map.put(fieldsName, tv.getSelect());
			} else if (v instanceof TextTextView2) {
				TextTextView2 tv = (TextTextView2) v;
				map.put(fieldsName, tv.getSelect());
			}
			map.put("beanFlag", "Update");
		}
		String result = new Gson().toJson(map, Map.class);
		return result;
	}
	/**
	 * 通过Bean修改数据
	 */
	public static <T> String updateValueNotShow(View view, FormBaseBean baseBean,
									   Context mContext) throws MobileException {
		// Uses the same reading rules as updateValue, but the id name is the bare field name, for
		// layouts whose widgets have no "show_" prefix.
		Map<String, String> map = new HashMap<String, String>();
		for (Field field : baseBean.getClass().getDeclaredFields()) {
			final String fieldsName = field.getName();
			field.setAccessible(true);
			int id = -1;
			try {
				// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
				id = SystemUtil.getStringUnid(R.id.class, "" + fieldsName);
			} catch (MobileException e) {
				continue;
			}
			View v = view.findViewById(id);

			if (v instanceof ImgTextTextView) {
				ImgTextTextView tv = (ImgTextTextView) v;
				map.put(fieldsName, tv.getContent());
			} else if (v instanceof TextEditImgView) {
				TextEditImgView tv = (TextEditImgView) v;
				map.put(fieldsName, tv.getEditContent().toString());
			} else if (v instanceof TextTextView) {
				TextTextView tv = (TextTextView) v;
				map.put(fieldsName, tv.getSelect());
			} else if (v instanceof TextTextView2) {
				TextTextView2 tv = (TextTextView2) v;
				map.put(fieldsName, tv.getSelect());
			}
			map.put("beanFlag", "Update");
		}
		String result = new Gson().toJson(map, Map.class);
		return result;
	}
	/**
	 * 显示bean内容
	 */
	public static <T> void showValue(View view, FormBaseBean baseBean)
			throws MobileException {
		// A null bean does nothing. For each declared field, the widget named "show_" plus the
		// field name receives the field's value. Fields must hold a String or null: the value is
		// cast to String, and a ClassCastException is not among the caught exceptions.
		if (baseBean != null) {
			for (Field field : baseBean.getClass().getDeclaredFields()) {
				final String fieldsName = field.getName();
				field.setAccessible(true);
				int id = -1;
				try {
					// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
					id = SystemUtil.getStringUnid(R.id.class, "show_"
							+ fieldsName);
				} catch (MobileException e) {
					continue;
				}
				View v = view.findViewById(id);
				if (v instanceof ImgTextTextView) {
					ImgTextTextView tv = (ImgTextTextView) v;
					try {
						// field.get can read private fields because setAccessible(true) was called
						// above. IllegalAccessException would come up without that call.
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextEditImgView) {
					TextEditImgView tv = (TextEditImgView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						// Edit-type widgets also get setFocusEnable(true) after they are filled,
						// while read-only text widgets only receive content.
						tv.setFocusEnable(true);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}else if (v instanceof TextEditView) {
					TextEditView tv = (TextEditView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setEditContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextEditImgViewWhite) {
					TextEditImgViewWhite tv = (TextEditImgViewWhite) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						tv.setFocusEnable(true);

					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}else if (v instanceof TextEditImgDateView) {
					TextEditImgDateView tv = (TextEditImgDateView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView) {
					TextTextView tv = (TextTextView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView2) {
					TextTextView2 tv = (TextTextView2) v;
					try {
						String value = (String) ((field.get(baseBean)));
						// TextTextView2 is filled through setSelect, so the bean value is passed
						// as the selection, not as display text.
						tv.setSelect(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof NewTextEditImgView) {
					NewTextEditImgView tv = (NewTextEditImgView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						tv.setFocusEnable(true);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextRadioButton) {
					TextRadioButton tv = (TextRadioButton) v;
					try {
						String value = (String) ((field.get(baseBean)));
						// Radio buttons are set through setChecked with the stored value.
						tv.setChecked(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 显示bean内容
	 */
	public static <T> void showValue2(View view, FormBaseBean baseBean)
			throws MobileException {
		// Same as showValue(View, FormBaseBean) except that ids are resolved from the bare field
		// name.
		if (baseBean != null) {
			for (Field field : baseBean.getClass().getDeclaredFields()) {
				final String fieldsName = field.getName();
				field.setAccessible(true);
				int id = -1;
				try {
					// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
					id = SystemUtil.getStringUnid(R.id.class,  fieldsName);
				} catch (MobileException e) {
					continue;
				}
				View v = view.findViewById(id);
				if (v instanceof ImgTextTextView) {
					ImgTextTextView tv = (ImgTextTextView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextEditImgView) {
					TextEditImgView tv = (TextEditImgView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						tv.setFocusEnable(true);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}else if (v instanceof TextEditView) {
					TextEditView tv = (TextEditView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setEditContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextEditImgViewWhite) {
					TextEditImgViewWhite tv = (TextEditImgViewWhite) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						tv.setFocusEnable(true);

					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}else if (v instanceof TextEditImgDateView){
					TextEditImgDateView tv= (TextEditImgDateView)v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView) {
					TextTextView tv = (TextTextView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView2) {
					TextTextView2 tv = (TextTextView2) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setSelect(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof NewTextEditImgView) {
					NewTextEditImgView tv = (NewTextEditImgView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						tv.setFocusEnable(true);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextRadioButton) {
					TextRadioButton tv = (TextRadioButton) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setChecked(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 显示bean内容(是带show_的显示名称)
	 */
	public static <T> void showValue(View view, FormBaseBean baseBean,
			boolean isEnabled) throws MobileException {
		// Adds TextMultiRadioButtonView and TextEditView to the widgets filled through "show_"
		// ids. isEnabled only sets ImgTextTextView visibility.
		if (baseBean != null) {
			for (Field field : baseBean.getClass().getDeclaredFields()) {
				final String fieldsName = field.getName();
				field.setAccessible(true);
				int id = -1;
				try {
					// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
					id = SystemUtil.getStringUnid(R.id.class, "show_"
							+ fieldsName);
				} catch (MobileException e) {
					continue;
				}
				View v = view.findViewById(id);
				if (v instanceof ImgTextTextView) {
					ImgTextTextView tv = (ImgTextTextView) v;
					// Visibility is set before the field is read, so it changes even if reading
					// the value fails.
					tv.setVisible(isEnabled);
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextEditImgView) {
					TextEditImgView tv = (TextEditImgView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						tv.setFocusEnable(true);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}else if (v instanceof TextEditImgViewWhite) {
					TextEditImgViewWhite tv = (TextEditImgViewWhite) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						tv.setFocusEnable(true);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView) {
					TextTextView tv = (TextTextView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView2) {
					TextTextView2 tv = (TextTextView2) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setSelect(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof NewTextEditImgView) {
					NewTextEditImgView tv = (NewTextEditImgView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						tv.setFocusEnable(true);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextRadioButton) {
					TextRadioButton tv = (TextRadioButton) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setChecked(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextMultiRadioButtonView) {
					TextMultiRadioButtonView tv = (TextMultiRadioButtonView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						// Multi-radio groups receive the stored value through setChecked, the same
						// way as single radio buttons.
						tv.setChecked(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}else if (v instanceof TextEditView) {
					TextEditView tv = (TextEditView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setEditContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 不显示bean内容(显示类型不带show_)
	 */
	public static <T> void notShowValue(View view, FormBaseBean baseBean)
			throws MobileException {
		// Fills widgets whose ids are the bare field names. TextTextView and TextTextView2 get the
		// same string as both content and selection, so the bean value serves as display text and
		// as key.
		if (baseBean != null) {
			for (Field field : baseBean.getClass().getDeclaredFields()) {
				final String fieldsName = field.getName();
				field.setAccessible(true);
				int id = -1;
				try {
					// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
					id = SystemUtil.getStringUnid(R.id.class,  fieldsName);
				} catch (MobileException e) {
					continue;
				}
				View v = view.findViewById(id);
				if (v instanceof ImgTextTextView) {
					ImgTextTextView tv = (ImgTextTextView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextEditImgView) {
					TextEditImgView tv = (TextEditImgView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						tv.setFocusEnable(true);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextEditImgViewWhite) {
					TextEditImgViewWhite tv = (TextEditImgViewWhite) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						tv.setFocusEnable(true);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView) {
					TextTextView tv = (TextTextView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						// Content is set first, then the selection, both from the one bean value.
						tv.setSelect(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView2) {
					TextTextView2 tv = (TextTextView2) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						tv.setSelect(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof NewTextEditImgView) {
					NewTextEditImgView tv = (NewTextEditImgView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						tv.setFocusEnable(true);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextRadioButton) {
					TextRadioButton tv = (TextRadioButton) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setChecked(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextMultiRadioButtonView) {
					TextMultiRadioButtonView tv = (TextMultiRadioButtonView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setChecked(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}else if (v instanceof TextEditView) {
					TextEditView tv = (TextEditView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setEditContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}else if (v instanceof TextEditImgDateView) {
					TextEditImgDateView tv = (TextEditImgDateView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setEditContent(value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * 设置背景色为白色
	 */
	@SuppressLint("ResourceAsColor")
	public static <T> void setBackGroundWhite(View view, FormBaseBean baseBean)
			throws MobileException {
		// Changes visuals by widget type and also pushes bean values into radio widgets.
		// ImgTextTextView is hidden, the edit widgets are locked with setEditState(), TextTextView
		// gets a white background, and TextRadioButton and TextMultiRadioButtonView are checked
		// from the bean. A null bean does nothing.
		if (baseBean != null) {
			for (Field field : baseBean.getClass().getDeclaredFields()) {
				final String fieldsName = field.getName();
				field.setAccessible(true);
				int id = -1;
				try {
					// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
					id = SystemUtil.getStringUnid(R.id.class, fieldsName);
				} catch (MobileException e) {
					continue;
				}
				View v = view.findViewById(id);
				if (v instanceof ImgTextTextView) {
					ImgTextTextView tv = (ImgTextTextView) v;
					try {
						tv.setVisible(false);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextEditImgView) {
					TextEditImgView tv = (TextEditImgView) v;
					try {
						tv.setEditState();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextEditImgViewWhite) {
					TextEditImgViewWhite tv = (TextEditImgViewWhite) v;
					try {
						tv.setEditState();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}  else if (v instanceof TextTextView) {
					TextTextView tv = (TextTextView) v;
					try {
						tv.setBackColor(R.color.white);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView2) {
					TextTextView2 tv = (TextTextView2) v;
				} else if (v instanceof NewTextEditImgView) {
					NewTextEditImgView tv = (NewTextEditImgView) v;
					try {
						tv.setEditState();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextRadioButton) {
					TextRadioButton tv = (TextRadioButton) v;
					try {
						// Only the radio branches read the bean value. The other branches use the
						// field name alone.
						String value = (String) ((field.get(baseBean)));
						tv.setChecked(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextMultiRadioButtonView) {
					TextMultiRadioButtonView tv = (TextMultiRadioButtonView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setChecked(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 不显示bean内容(显示类型不带show_)(显示list)
	 */
	public static <T> void notShowValue(View view,
			List<Fields> fieldsList) throws MobileException {
		// Refills widgets from Fields entries, such as those filled by the save methods, resolving
		// ids from the bare name. Which of value and display value is used depends on the widget:
		// most text and edit views take the display value, while selection widgets take the stored
		// value.
		if (fieldsList != null) {
			for (Fields field : fieldsList) {
				final String fieldsName = field.getName();
				int id = -1;
				try {
					// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
					id = SystemUtil.getStringUnid(R.id.class, fieldsName);
				} catch (MobileException e) {
					continue;
				}
				View v = view.findViewById(id);
				if (v instanceof ImgTextTextView) {
					ImgTextTextView tv = (ImgTextTextView) v;
					try {
						String value = field.getDisplayValue();
						tv.setContent(value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextEditImgView) {
					TextEditImgView tv = (TextEditImgView) v;
					try {
						String value = field.getDisplayValue();
						tv.setFocusEnable(true);
						// A "wheel_all" widget holds a date-time. Its display value is parsed by
						// TimeExchange.StringToDate and formatted again with the pattern
						// "yyyy-MM-dd HH:mm". A ParseException is printed and leaves the content
						// unchanged, although focus has already been enabled.
						if(tv.getType()!=null&&tv.getType().equals("wheel_all")){
							String showValue=TimeExchange.DateToString(TimeExchange.StringToDate(value),"yyyy-MM-dd HH:mm");
							tv.setContent(showValue);
						}else{
							tv.setContent(value);
						}

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}else if (v instanceof TextEditImgViewWhite) {
					TextEditImgViewWhite tv = (TextEditImgViewWhite) v;
					try {
						// The white variant takes the raw value, not the display value as
						// TextEditImgView does.
						String value = field.getValue();
						tv.setContent(value);
						tv.setFocusEnable(true);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView) {
					TextTextView tv = (TextTextView) v;
					try {
						// The display value goes to the visible content and the stored value to
						// the selection, which reverses what saveValue read from this widget.
						String value = field.getDisplayValue();
						tv.setContent(value);
						tv.setSelect(field.getValue());
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView2) {
					TextTextView2 tv = (TextTextView2) v;
					try {
						String value = field.getValue();
						String display=field.getDisplayValue();
						// A widget whose getGetData() is "dz" shows the raw value. Otherwise the
						// display value is shown when it is non-null, falling back to the raw
						// value. The raw value is then set as the selection in all three cases.
						if(tv.getGetData()!=null&&tv.getGetData().equals("dz")){
							tv.setContent(value);
						}else if(display!=null){
							tv.setEditContent(display);
						}else{
							tv.setEditContent(value);
						}

						tv.setSelect(value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof NewTextEditImgView) {
					NewTextEditImgView tv = (NewTextEditImgView) v;
					try {
						String value = field.getDisplayValue();
						tv.setContent(value);
						tv.setFocusEnable(true);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextRadioButton) {
					TextRadioButton tv = (TextRadioButton) v;
					try {
						// The radio-style widgets below are all set from the stored value with
						// setChecked.
						String value = field.getValue();
						tv.setChecked(value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextMultiRadioButton) {
					TextMultiRadioButton tv = (TextMultiRadioButton) v;
					try {
						String value = field.getValue();
						tv.setChecked(value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextMultiRadioButtonView) {
					TextMultiRadioButtonView tv = (TextMultiRadioButtonView) v;
					try {
						String value = field.getValue();
						tv.setChecked(value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}else if (v instanceof UserTextMultiRadioButtonView) {
					UserTextMultiRadioButtonView tv = (UserTextMultiRadioButtonView) v;
					try {
						String value = field.getValue();
						tv.setChecked(value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}else if (v instanceof TextRadioButtonView) {
					TextRadioButtonView tv = (TextRadioButtonView) v;
					try {
						String value = field.getValue();
						tv.setChecked(value);
						// After the checked state is set, the widget's bottom line is hidden.
						tv.getBt_line().setVisibility(View.GONE);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextMultiCheckBox) {
					TextMultiCheckBox tv = (TextMultiCheckBox) v;
					try {
						String value =  field.getValue();
						// The stored multi-choice value is comma-joined, so "a,b" checks options a
						// and b. A null value throws NullPointerException, which the broad catch
						// prints and ignores.
						tv.setChecked(value.split(","));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if (v instanceof TextEditView) {
					TextEditView tv = (TextEditView) v;
					try {
						String value = field.getValue();
						tv.setEditContent(value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextEditImgDateView) {
					TextEditImgDateView tv = (TextEditImgDateView) v;
					try {
						// The date widget takes the display value, the same text that saveValue
						// stored for it.
						String value = field.getDisplayValue();
						tv.setEditContent(value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 显示bean内容(显示带show_的)（显示list）
	 */
	public static <T> void showValue(View view,
									   List<Fields> fieldsList) throws MobileException {
		// Fills "show_" ids: display values go to the text widgets, raw values to the radio and
		// check-box widgets. Other widget types under those ids are left as they are, and a null
		// list does nothing.
		if (fieldsList != null) {
			for (Fields field : fieldsList) {
				final String fieldsName = field.getName();
				int id = -1;
				try {
					// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
					id = SystemUtil.getStringUnid(R.id.class, "show_"
							+ fieldsName);
				} catch (MobileException e) {
					continue;
				}
				View v = view.findViewById(id);
				if (v instanceof ImgTextTextView) {
					ImgTextTextView tv = (ImgTextTextView) v;
					try {
						String value = field.getDisplayValue();
						tv.setContent(value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextEditImgView) {
					TextEditImgView tv = (TextEditImgView) v;
					try {
						String value = field.getDisplayValue();
						tv.setContent(value);
						tv.setFocusEnable(true);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView) {
					TextTextView tv = (TextTextView) v;
					try {
						String value = field.getDisplayValue();
						tv.setContent(value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof NewTextEditImgView) {
					NewTextEditImgView tv = (NewTextEditImgView) v;
					try {
						String value = field.getDisplayValue();
						tv.setContent(value);
						tv.setFocusEnable(true);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextRadioButton) {
					TextRadioButton tv = (TextRadioButton) v;
					try {
						String value = field.getValue();
						tv.setChecked(value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextMultiRadioButton) {
					TextMultiRadioButton tv = (TextMultiRadioButton) v;
					try {
						String value = field.getValue();
						tv.setChecked(value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}else if (v instanceof TextMultiCheckBox) {
					TextMultiCheckBox tv = (TextMultiCheckBox) v;
					try {
						String value =  field.getValue();
						// Same comma splitting as in notShowValue(View, List): a null value is
						// printed and skipped.
						tv.setChecked(value.split(","));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 通过bean设置View是否可编辑
	 */
	public static <T> void setShowClear(View view, FormBaseBean baseBean,
			boolean isClear) throws MobileException {
		// Only calls setFocusEnable(isClear) on TextEditImgView and NewTextEditImgView. No values
		// are read from the bean, which only supplies the field names.
		if (baseBean != null) {
			for (Field field : baseBean.getClass().getDeclaredFields()) {
				final String fieldsName = field.getName();
				field.setAccessible(true);
				int id = -1;
				try {
					// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
					id = SystemUtil.getStringUnid(R.id.class, fieldsName);
				} catch (MobileException e) {
					continue;
				}
				View v = view.findViewById(id);
				{
					if (v instanceof TextEditImgView) {
						TextEditImgView tv = (TextEditImgView) v;
						{
							tv.setFocusEnable(isClear);
						}
					} else if (v instanceof NewTextEditImgView) {
						NewTextEditImgView tv = (NewTextEditImgView) v;
						tv.setFocusEnable(isClear);
					}

				}
			}
		}
	}

	/**
	 * 显示bean内容并设置编辑背景为白色
	 * 
	 * @param baseBean
	 *            类型
	 */
	public static <T> void notShowAndWhiteValue(View view, FormBaseBean baseBean)
			throws MobileException {
		// Fills four widget types from ids named after the bare fields and gives TextEditImgView a
		// white edit background, without changing whether anything can be edited.
		if (baseBean != null) {
			for (Field field : baseBean.getClass().getDeclaredFields()) {
				final String fieldsName = field.getName();
				field.setAccessible(true);
				int id = -1;
				try {
					// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
					id = SystemUtil.getStringUnid(R.id.class, fieldsName);
				} catch (MobileException e) {
					continue;
				}

				View v = view.findViewById(id);
				if (v instanceof ImgTextTextView) {
					ImgTextTextView tv = (ImgTextTextView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextEditImgView) {
					TextEditImgView tv = (TextEditImgView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						tv.setEditTextBackground(R.color.white);// 设置编辑背景色
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView) {
					TextTextView tv = (TextTextView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof NewTextEditImgView) {
					NewTextEditImgView tv = (NewTextEditImgView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 通过idlist设置自定义控件的可编辑状态
	 * 
	 * @param idList
	 *            id的集合
	 * @param baseBean
	 *            类型
	 */
	public static <T> void setEnable(View view, List<Integer> idList,
			FormBaseBean baseBean, boolean isEnable) throws MobileException {
		// idList is a list of view ids to leave out: a field whose resolved id is in it is left
		// alone. For example, with idList holding R.id.depth, field depth keeps its state while
		// every other matched edit widget follows isEnable.
		if (baseBean != null) {
			for (Field field : baseBean.getClass().getDeclaredFields()) {
				final String fieldsName = field.getName();
				field.setAccessible(true);
				int id = -1;
				try {
					// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
					id = SystemUtil.getStringUnid(R.id.class, fieldsName);
				} catch (MobileException e) {
					continue;
				}
				boolean isMatches = true;
				// Scans idList once for each field. A duplicate id in the list has the same effect
				// as a single one.
				for (int ids : idList) {
					if (id == ids) {
						isMatches = false;
					}
				}
				if (isMatches) {
					View v = view.findViewById(id);
					if (v instanceof TextEditImgView) {
						TextEditImgView tv = (TextEditImgView) v;
						if (isEnable) {
							tv.setCanEdit();
						} else {
							tv.setEditState();
						}
					} else if (v instanceof NewTextEditImgView) {
						NewTextEditImgView tv = (NewTextEditImgView) v;
						if (isEnable) {
							tv.setCanEdit();
						} else {
							tv.setEditState();
						}
					}

				}
			}
		}
	}

	/**
	 * 通过list设置View为不可编辑
	 */
	public static <T> void setEnable(View view, List<Fields> fieldsList,
			boolean edit) throws MobileException {
		// The edit flag only reaches setFocusEnable, and every matched edit widget then gets
		// setEditState() in either case. TextTextView2 has its content listener removed, and
		// TextEditView is locked. A null list does nothing.
		if (fieldsList != null) {
			for (Fields field : fieldsList) {
				final String fieldsName = field.getName();
				int id = -1;
				try {
					id = SystemUtil.getStringUnid(R.id.class, fieldsName);
				} catch (MobileException e) {
					continue;
				}
				View v = view.findViewById(id);
				if (v != null) {
					if (v instanceof TextEditImgViewWhite) {
						TextEditImgViewWhite tv = (TextEditImgViewWhite) v;
						try {
							tv.setFocusEnable(edit);
							tv.setEditState();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					} else if (v instanceof TextEditImgViewWhite) {
						TextEditImgViewWhite tv = (TextEditImgViewWhite) v;
						try {
							tv.setFocusEnable(edit);
							tv.setEditState();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					} else if (v instanceof TextTextView2) {
						TextTextView2 tv = (TextTextView2) v;
						try {
							field.getDisplayValue();
							// Clearing the content listener with null is the only change made to a
							// TextTextView2 here.
							tv.setContentListen(null);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					} else if (v instanceof NewTextEditImgView) {
						NewTextEditImgView tv = (NewTextEditImgView) v;
						try {
							tv.setFocusEnable(edit);
							tv.setEditState();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					} else if (v instanceof TextMultiRadioButtonView) {
						TextMultiRadioButtonView tv = (TextMultiRadioButtonView) v;
						try {
							field.getValue();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					} else if (v instanceof TextMultiCheckBox) {
						TextMultiCheckBox tv = (TextMultiCheckBox) v;
						try {
							field.getValue().split(",");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (v instanceof TextEditView) {
						((TextEditView) v).setEditState();
					}
				}
			}
		}
	}

	/**
	 * 通过bean设置View是否可编辑
	 */
	public static <T> void setEnable(View view, FormBaseBean baseBean,
			boolean isEnable) throws MobileException {
		// Bean-driven version with no excluded ids. Each TextEditImgView or NewTextEditImgView
		// under a bare field-name id is made editable with setCanEdit() or locked with
		// setEditState().
		if (baseBean != null) {
			for (Field field : baseBean.getClass().getDeclaredFields()) {
				final String fieldsName = field.getName();
				field.setAccessible(true);
				int id = -1;
				try {
					// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
					id = SystemUtil.getStringUnid(R.id.class, fieldsName);
				} catch (MobileException e) {
					continue;
				}
				View v = view.findViewById(id);
				if (v instanceof TextEditImgView) {
					TextEditImgView tv = (TextEditImgView) v;
					if (isEnable) {
						tv.setCanEdit();
					} else {
						tv.setEditState();
					}
				} else if (v instanceof NewTextEditImgView) {
					NewTextEditImgView tv = (NewTextEditImgView) v;
					if (isEnable) {
						tv.setCanEdit();
					} else {
						tv.setEditState();
					}
				}
			}
		}
	}

	/**
	 * 封装显示并点击产生对话框
	 */
	public static <T> void showValueAndSetListen(final Context context, View parent,
			View view, FormBaseBean baseBean) throws MobileException {
		if (baseBean != null) {
			// One DialogManger is built from context and parent and shared by every click listener
			// created in this call. Each ImgTextTextView under a "show_" id is filled from the
			// bean. When its content is tapped, it opens a dialog with its title, content and view
			// id.
			final DialogManger d = new DialogManger(context, parent);

			for (Field field : baseBean.getClass().getDeclaredFields()) {
				final String fieldsName = field.getName();
				field.setAccessible(true);
				int id = -1;
				try {
					// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
					id = SystemUtil.getStringUnid(R.id.class, "show_"
							+ fieldsName);
				} catch (MobileException e) {
					continue;
				}
				// The id is copied into a final local so the anonymous listener can capture it and
				// pass it to setDialog.
				final int viewID = id;
				View v = view.findViewById(id);
				if (v instanceof ImgTextTextView) {
					final ImgTextTextView tv = (ImgTextTextView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						tv.setContentListen(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Title and content are read when the tap happens, not when the
								// listener is made, so later changes to the widget show up in the
								// dialog.
								d.setDialog(tv.getTitle(), tv.getContent(),
										viewID);
							}
						});
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}

			}
		}
	}

	public static <T> void showValueAndSetListen(Context context, List<Integer> idList,
			View parent, View view, FormBaseBean baseBean)
			throws MobileException {
		if (baseBean != null) {
			// idList holds "show_" view ids to keep read-only. A matching ImgTextTextView gets no
			// dialog listener, and a matching TextEditImgView is switched with
			// setEditStateWithNoWhite(). Both text-view types are only filled.
			final DialogManger d = new DialogManger(context, parent);
			for (Field field : baseBean.getClass().getDeclaredFields()) {
				final String fieldsName = field.getName();
				field.setAccessible(true);
				int id = -1;
				try {
					// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
					id = SystemUtil.getStringUnid(R.id.class, "show_"
							+ fieldsName);
				} catch (MobileException e) {
					continue;
				}
				final int viewID = id;
				View v = view.findViewById(id);
				if (v instanceof ImgTextTextView) {
					final ImgTextTextView tv = (ImgTextTextView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						boolean isMatches = true;
						for (int ids : idList) {
							if (viewID == ids) {
								isMatches = false;
							}
						}
						if (isMatches) {
							tv.setContentListen(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									d.setDialog(tv.getTitle(), tv.getContent(),
											viewID);
								}
							});
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextEditImgView) {
					TextEditImgView tv = (TextEditImgView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
						boolean isMatches = true;
						for (int ids : idList) {
							if (viewID == ids) {
								isMatches = false;
							}
						}
						// Unlike the ImgTextTextView branch above, the action here applies only
						// when the id is in idList.
						if (!isMatches) {
							tv.setEditStateWithNoWhite();
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView) {
					TextTextView tv = (TextTextView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				} else if (v instanceof TextTextView2) {
					TextTextView2 tv = (TextTextView2) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 入库检查信息单独处理显示
	 * 
	 * @param baseBean
	 *            类型
	 */
	public static <T> void setRkJcxx(View view, FormBaseBean baseBean)
			throws MobileException {
		// Fills only TextEditImgView widgets found under bare field-name ids. Every other widget
		// type is skipped, and a null bean does nothing.
		if (baseBean != null) {
			for (Field field : baseBean.getClass().getDeclaredFields()) {
				final String fieldsName = field.getName();
				field.setAccessible(true);
				int id = -1;
				try {
					// 通过反射获取到属性全名，在然后通过属性全名获取到系统后缀名后通过后缀名获取到控件
					id = SystemUtil.getStringUnid(R.id.class, fieldsName);
				} catch (MobileException e) {
					continue;
				}

				View v = view.findViewById(id);
				if (v instanceof TextEditImgView) {
					TextEditImgView tv = (TextEditImgView) v;
					try {
						String value = (String) ((field.get(baseBean)));
						tv.setContent(value);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Reverses the show methods for tagged layouts. It reads only the direct children of
	 * viewGroup, without searching nested groups, and treats each child's tag as the name of a
	 * declared field to write with FieldUtils.setFieldValue. The same instance is filled in place
	 * and returned.
	 */
	public static <T> T getValueByView(ViewGroup viewGroup, T instance) {
		T data = instance;
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			try {
				View mView = viewGroup.getChildAt(i);
				if (mView instanceof TextEditView) {
					TextEditView mTextEditView = (TextEditView) mView;
					// Empty edit content leaves the bean field untouched, so existing values
					// survive a blank input. A null tag skips the child.
					if (!TextUtils
							.isEmpty(mTextEditView.getEditContent())) {
						if (mView.getTag() == null)
							continue;
						FieldUtils
								.setFieldValue(
										data,
										data.getClass().getDeclaredField(
												mView.getTag().toString()),
										mTextEditView.getEditContent());
					}
				} else if (mView instanceof TextTextView2) {
					TextTextView2 mTextTextView = (TextTextView2) mView;
					if (!TextUtils.isEmpty(mTextTextView.getContent())) {
						// Writes the selected key to the field named by the tag and the visible
						// text to the field named by the tag plus "cn". For example, tag "type"
						// fills the fields type and typecn. If the second field is missing, the
						// first write has already happened.
						FieldUtils.setFieldValue(data, data.getClass().getDeclaredField(mView.getTag().toString()), mTextTextView.getSelect());
						FieldUtils.setFieldValue(data, data.getClass().getDeclaredField(mView.getTag().toString() + "cn"), mTextTextView.getContent());
					}
				} else if (mView instanceof TextRadioButtonView) {
					TextRadioButtonView mTextRadioButtonView = (TextRadioButtonView) mView;
					// A getSelectTextView() result of -1 is taken as no selection, and the field
					// keeps its value.
					if(mTextRadioButtonView.getSelectTextView()!=-1){
					FieldUtils
							.setFieldValue(data, data
											.getClass()
											.getDeclaredField(
													mView.getTag().toString()),
									mTextRadioButtonView.getContent());
					}
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
		return data;
	}


}
