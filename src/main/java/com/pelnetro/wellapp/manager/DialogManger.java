/*
 * Shows edit dialogs through one reused CustomDialog.Builder and writes confirmed text back into a
 * view found by id under viewParent. Each set...Dialog method resets the builder's message, title
 * and both buttons, then creates and shows a dialog. Its positive-button handler reads
 * builder.getContent() and, when that variant's check passes, updates the target view and sets the
 * static flag. The variants differ in the target view type and the check: change-only, ID card,
 * email, phone number or none. Handlers read the builder and the content/tv fields when clicked,
 * so they see whatever the most recent call stored there.
 */
package com.pelnetro.wellapp.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.wellapp.utils.AlertBaseHelper;
import com.pelnetro.wellapp.utils.IdcardValidator;
import com.pelnetro.wellapp.utils.StringUtil;
import com.pelnetro.wellapp.utils.ToastUtil;
import com.pelnetro.wellapp.utils.UserDataCheckUtil;
import com.pelnetro.wellapp.view.CustomDialog;
import com.pelnetro.wellapp.view.ImgTextTextView;

public class DialogManger {

    /**
     * Root view searched by id for the view each dialog writes into; it must contain every id
     * passed to the set...Dialog methods.
     */
    private View viewParent;
    Context mContext;
    /**
     * Created once in the constructor and reused for every dialog, so each call overwrites the
     * message, title and listeners set by the previous one.
     */
    CustomDialog.Builder builder;
    /**
     * Static, so it is shared by all instances; this class only ever sets it to true, after a
     * value is written to a view.
     */
    public static Boolean flag = false;

    public DialogManger(Context mContext, View viewParent) {
        this.mContext = mContext;
        this.viewParent = viewParent;
        builder = new CustomDialog.Builder(mContext);
    }

    /**
     * Target of setDialog; tv below is the target of the other dialog methods.
     */
    private ImgTextTextView content;
    private TextView tv;

    public void setDialog(String tittle, final String oldContent, int id) {
        // The cast requires the view with this id to be an ImgTextTextView, unlike the other
        // methods, which expect a TextView.
        content = (ImgTextTextView) viewParent.findViewById(id);
        builder.setMessage(oldContent);
        builder.setTitle(tittle);
        builder.setPositiveButton("保存", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only a changed value is saved: with oldContent "abc" and content left as "abc",
                // neither the view nor flag is touched.
                if (!builder.getContent().equals(oldContent)) {
                    content.setContent(builder.getContent());
                    flag = true;
                }
            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        builder.create().cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * The mContext parameter shadows the field and is the one the toast below uses.
     */
    public void setCardIdCheckDialogTextView(final Context mContext, String tittle,
                                             final String oldContent, int id) {
        tv = (TextView) viewParent.findViewById(id);
        builder.setMessage(oldContent);
        builder.setTitle(tittle);
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty content passes and clears the view. Non-empty content that fails the ID
                // card check shows a toast, and because dismiss is only in the else branch, the
                // dialog stays open for correction.
                if (!(builder.getContent().equals("")) && !(IdcardValidator.isValidatedAllIdcard(builder.getContent()))) {
                    ToastUtil.showShortToast(mContext, "身份证号码错误");
                } else {
                    dialog.dismiss();
                    tv.setText(builder.getContent());
                    flag = true;
                }

            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        builder.create().cancel();
                    }
                });
        builder.create().show();
    }

    public void setEmailCheckDialog(String tittle, final String oldContent, int id) {
        tv = (TextView) viewParent.findViewById(id);
        builder.setMessage(oldContent);
        builder.setTitle(tittle);
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed before validation, so an invalid email closes the dialog and shows a
                // separate tip instead of keeping the input.
                dialog.dismiss();
                if (!StringUtil.isEmpty(builder.getContent())) {
                    if (!UserDataCheckUtil.checkEmail(builder.getContent())) {
                        // The cast requires the mContext given to the constructor to be an
                        // Activity.
                        AlertBaseHelper.showTip((Activity) mContext, "温馨提示", "您输入的邮箱地址有误，请输入有效的邮箱地址");
                    } else {
                        tv.setText(builder.getContent());
                        flag = true;
                    }

                } else {
                    // Empty content skips the email check and is written through, clearing the
                    // view.
                    tv.setText(builder.getContent());
                    flag = true;
                }
            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        builder.create().cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * No check: whatever content is confirmed replaces the view's text, even if it equals
     * oldContent.
     */
    public void setTvCheckDialog(String tittle, final String oldContent, int id) {
        tv = (TextView) viewParent.findViewById(id);
        builder.setMessage(oldContent);
        builder.setTitle(tittle);
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                tv.setText(builder.getContent());
                flag = true;
            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        builder.create().cancel();
                    }
                });
        builder.create().show();
    }

    public void setPhoneCheckDialog(String tittle, final String oldContent, int id) {
        tv = (TextView) viewParent.findViewById(id);
        builder.setMessage(oldContent);
        builder.setTitle(tittle);
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Same pattern as the email dialog: dismiss first, validate only non-empty
                // content, and write empty content straight through.
                if (!StringUtil.isEmpty(builder.getContent())) {
                    if (!UserDataCheckUtil.checkPhoneNumber(builder.getContent())) {
                        AlertBaseHelper.showTip((Activity) mContext, "温馨提示", "您输入的号码有误，请输入有效的电话号码");
                    } else {
                        tv.setText(builder.getContent());
                        flag = true;
                    }
                } else {
                    tv.setText(builder.getContent());
                    flag = true;
                }

            }
        });
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        builder.create().cancel();
                    }
                });
        builder.create().show();
    }

}
