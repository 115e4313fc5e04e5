/*
 * A Fragment base that gives its subclasses helpers for a common title bar, a right-hand image
 * button, a failure/no-network panel and a loading dialog, each working on a view passed in by the
 * caller. The host activity is captured in onCreate and later read by most helpers, so they belong
 * after that point in the lifecycle. The title bar's left button opens the host's sliding menu. A
 * single ProgressDialog is created on first use, reused by both show methods and dismissed by
 * hideProgressDialog.
 */
package com.ww.core.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ww.core.R;
import com.ww.core.util.StringUtils;
import com.ww.core.util.image.ImageUtil;
import com.ww.core.widget.slidemenu.BaseSlidingFragmentActivity;

/**
 * <p>
 * Title: SlideMenuActivity.java
 * </p>
 * <p>
 * Description: 侧边滑动activity
 * </p>
 */
public class SlideMenuActivity extends Fragment {

    /**
     * Set from getActivity() in onCreate; setTitle(int), setRightButton, failView and the tip
     * variant of showProgressDialog read it, so before onCreate it is null.
     */
    public Activity context;
    /**
     * 进度条
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    /**
     * 设置抬头
     */
    public void setTitle(View view, String title) {
        // A view without the title ids makes the cast or setText fail, and the exception is
        // dropped, so such views simply get no title.
        try {
            TextView mTitleName = (TextView)view.findViewById(R.id.ivTitleName);
            mTitleName.setText(title);

            view.findViewById(R.id.ivTitleBtnLeft).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host must be a BaseSlidingFragmentActivity; this cast runs at click
                    // time, outside the surrounding try.
                    BaseSlidingFragmentActivity baseFragment = (BaseSlidingFragmentActivity) getActivity();
                    baseFragment.getSlidingMenu().showMenu(true);
                }
            });
        } catch (Exception e) {
        }
    }

    public void setTitle(View view, int title) {
        // Resolves the string resource through the captured host activity.
        setTitle(view, context.getString(title));
    }


    public void setRightButton(View view, int image, View.OnClickListener onClickListener) {
        try {
            // Loads the image through ImageUtil, makes the button visible and wires the listener;
            // any failure (e.g. no R.id.right in the view) is dropped.
            ImageButton right = (ImageButton)view.findViewById(R.id.right);
            right.setImageBitmap(ImageUtil.readBitMap(context, image));
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(onClickListener);
        } catch (Exception e) {
        }
    }

    /**
     * Not wrapped in a try, so a view missing imgerror, neterror or nonetwork throws here.
     */
    public void failView(View view, String txt, int img) {
        ImageView imgerror = (ImageView)view.findViewById(R.id.imgerror);
        TextView neterror = (TextView)view.findViewById(R.id.neterror);
        LinearLayout nonetwork = (LinearLayout)view.findViewById(R.id.nonetwork);
        nonetwork.setVisibility(View.VISIBLE);
        // An img of 0 hides the image instead of loading one; a null or empty txt keeps whatever
        // text the layout already holds.
        if (img != 0) {
            imgerror.setImageBitmap(ImageUtil.readBitMap(context, img));
        } else {
            imgerror.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(txt)) {
            neterror.setText(txt);
        }
    }

    public void closeFailView(View view) {
        LinearLayout nonetwork = (LinearLayout)view.findViewById(R.id.nonetwork);
        nonetwork.setVisibility(View.GONE);
    }

    /**
     * Shows the same panel as failView but leaves its image and text untouched.
     */
    public void netView(View view) {
        LinearLayout nonetwork = (LinearLayout)view.findViewById(R.id.nonetwork);
        nonetwork.setVisibility(View.VISIBLE);
    }

    public void showProgressDialog(Context mContext, String tip) {
        // The dialog is built once with the first caller's context; later calls reuse it whatever
        // context they pass.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(true);
        }
        try {
            // show() installs the dialog's stock layout, so setContentView must come after it to
            // replace that with core_loading.
            mProgressDialog.show();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.core_loading, null);
            TextView textView = (TextView)view.findViewById(R.id.oaprogresstitle);
            // Falls back to R.string.loading unless a non-empty tip is given.
            String temp = mContext.getResources().getString(R.string.loading);
            if (StringUtils.isNotEmpty(tip)) {
                temp = tip;
            }
            textView.setText(temp);
            mProgressDialog.setContentView(view);
        } catch (Exception e) {
        }
    }

    /**
     * 显示进度条
     *
     * @param mContext
     */
    public void showProgressDialog(Context mContext) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(true);
        }
        try {
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.core_loading);
        } catch (Exception e) {
        }
    }

	/* 隐藏进度条 */

    public void hideProgressDialog() {
        // Only dismisses; the instance is kept for the next show call.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

}
