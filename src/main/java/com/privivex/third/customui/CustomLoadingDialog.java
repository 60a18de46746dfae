/*
 * Shows a loading dialog that the user cannot cancel, with its style, layout and text view found
 * by name through ResTool. The text given to the constructor is applied in onCreate, and
 * setDialogContent can replace it afterwards.
 */
package com.privivex.third.customui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.privivex.third.util.ResTool;

/**
 * 自定义进度提示框
 */
public class CustomLoadingDialog extends AlertDialog {

	private Context mContext;

	private String mShowText = "";

	private TextView textView;

	/**
	 * This constructor uses the default theme and leaves the text empty.
	 */
	public CustomLoadingDialog(Context pContext) {
		super(pContext);
		mContext = pContext;
	}

	public CustomLoadingDialog(Context pContext, String pShowText) {
		super(pContext, ResTool.getStyleId("loadingDialog"));
		mContext = pContext;
		// Null or empty text keeps the empty default instead of storing null.
		if (pShowText != null && pShowText.length() != 0) {
			mShowText = pShowText;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		long superStart = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		// The back button and outside touches cannot dismiss the dialog, so it closes only when
		// code dismisses it.
		setCancelable(false);
		// Prints the elapsed milliseconds for the superclass setup here and for the content setup
		// further down.
		System.out.println("super->" + (System.currentTimeMillis() - superStart));
		long contentStart = System.currentTimeMillis();
		setContentView(ResTool.getLayoutId("loading_dialog"));
		textView = (TextView) findViewById(ResTool.getIdId("content_text"));
		textView.setText(mShowText);
		System.out.println("settext->" + (System.currentTimeMillis() - contentStart));
	}

	/**
	 * 设置弹框文字
	 * 
	 * @param pContent 弹框文字
	 */
	public void setDialogContent(String pContent) {
		// This takes effect only after onCreate has assigned textView; called earlier, or with
		// null or empty text, it does nothing.
		if (pContent != null && pContent.length() != 0) {
			if (textView != null) {
				textView.setText(pContent);
			}
		}
	}

}
