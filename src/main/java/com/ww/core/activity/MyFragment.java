/*
 * Base fragment that gives subclasses the same title-bar and message helpers as MyActivity, except
 * that each helper takes the root view to search for the fixed ids. A missing view causes a
 * swallowed exception, and the call does nothing. Unlike MyActivity, it keeps its own
 * ProgressDialog, created on first use with the context passed in and reused by later show calls.
 * hideProgressDialog dismisses that dialog.
 */
package com.ww.core.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ww.core.R;
import com.ww.core.util.StringUtils;
import com.ww.core.widget.dialog.MsgDialog;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("NewApi")
public class MyFragment extends Fragment {
  public static final String ANIM = "anim";
  public static String theme;
  private ProgressDialog mProgressDialog;
  public PopupWindow popupWindow;

  public void showMessage(String message) {
    MsgDialog.show(getActivity(), message);
  }

  public void showMessage(int message) {
    MsgDialog.show(getActivity(), message);
  }

  public void setTitle(View view, String title) {
    try {
      TextView textView = (TextView) view.findViewById(R.id.title);
      textView.setText(title);
    } catch (Exception e) {};
  }



  @SuppressLint("NewApi")
  public void setTitle(View view, int title) {
      setTitle(view, getActivity().getString(title));
  }

  public int type = -1;
  public ImageButton right;

  /**
   * Sets no click listener, unlike the three-argument form.
   */
  public void setRightButton(View view, int image) {
    try {
      right = (ImageButton) view.findViewById(R.id.right);
      right.setImageResource(image);
      right.setVisibility(View.VISIBLE);
    } catch (Exception e) {};
  }

  public void setRightButton(View view, int image, View.OnClickListener click) {
    try {
      right = (ImageButton) view.findViewById(R.id.right);
      right.setImageResource(image);
      right.setVisibility(View.VISIBLE);
      right.setOnClickListener(click);
    } catch (Exception e) {};
  }

  public void setRightText(View view, String text) {
    try {
      TextView right_txt = (TextView) view.findViewById(R.id.right_txt);
      right_txt.setText(text);
      right_txt.setVisibility(View.VISIBLE);
      // Besides the text, this also makes the right image button visible, which the form taking a
      // listener does not do.
      right = (ImageButton) view.findViewById(R.id.right);
      right.setVisibility(View.VISIBLE);
    } catch (Exception e) {};
  }

  public void setRightText(View view, String text, View.OnClickListener click) {
    try {
      TextView right_txt = (TextView) view.findViewById(R.id.right_txt);
      right_txt.setText(text);
      right_txt.setVisibility(View.VISIBLE);
      right_txt.setOnClickListener(click);
    } catch (Exception e) {};
  }

  public void setRightText(View view, int text) {
    try {
      TextView right_txt = (TextView) view.findViewById(R.id.right_txt);
      right_txt.setText(text);
      right_txt.setVisibility(View.VISIBLE);
      right = (ImageButton) view.findViewById(R.id.right);
      right.setVisibility(View.VISIBLE);
    } catch (Exception e) {};
  }

  public void showProgressDialog(Context mContext, String tip) {
    // Built once with the first context given; later calls reuse it even when passed a different
    // context. Being cancelable, it can be closed with the back key.
    if (mProgressDialog == null) {
      mProgressDialog = new ProgressDialog(mContext);
      mProgressDialog.setIndeterminate(true);
      mProgressDialog.setCancelable(true);
    }
    try {
      // The custom view is installed after show(). Its text is tip, or the loading string when tip
      // is empty; for example, showProgressDialog(ctx, "") shows the default loading text.
      mProgressDialog.show();
      LayoutInflater inflater = LayoutInflater.from(mContext);
      View v = inflater.inflate(R.layout.core_loading, null);
      TextView tv = (TextView) v.findViewById(R.id.oaprogresstitle);
      String temp = mContext.getResources().getString(R.string.loading);
      if (StringUtils.isNotEmpty(tip)) {
        temp = tip;
      }
      tv.setText(temp);
      mProgressDialog.setContentView(v);
    } catch (Exception e) {};
  }

  public void showProgressDialog(Context mContext) {
    if (mProgressDialog == null) {
      mProgressDialog = new ProgressDialog(mContext);
      mProgressDialog.setIndeterminate(true);
      mProgressDialog.setCancelable(true);
    }
    try {
      mProgressDialog.show();
      // Inflates core_loading fresh, so the text is whatever the layout defines, not a tip from an
      // earlier call.
      mProgressDialog.setContentView(R.layout.core_loading);
    } catch (Exception e) {};
  }

  public void hideProgressDialog() {
    // Does nothing when no show call has created the dialog yet.
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
  }



}
