/*
 * One page of the editor's tool pager. It inflates one of three button layouts according to its
 * "current_page" argument and routes every button to the hosting ImageEditorActivity's
 * clickListner. Page numbers arrive 1-based from FragmentActivityPageAdapter, so one click handler
 * serves all tools on all pages.
 */
package com.fs.face.switcher.swap.morph;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentActivity extends Fragment{

	/**
	 * 1-based page number. Page 1 and page 2 get their own layouts; any other value, including the
	 * default 0 when the argument is absent, gets the third layout.
	 */
	int mCurrentPageValue;
	ImageEditorActivity imageEditorActivity;
	public void setImageEditorActivity(ImageEditorActivity imageEditorActivity) {
		this.imageEditorActivity = imageEditorActivity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments to have been set before the fragment is created, as
		// FragmentActivityPageAdapter.getItem does; without a Bundle, getArguments() is null.
		mCurrentPageValue = getArguments().getInt("current_page", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		// Pages that the fragment manager restores were never given the editor: they use the
		// editor that hosts them.
		if(imageEditorActivity==null)
			imageEditorActivity=(ImageEditorActivity)getActivity();
		// The host must be an ImageEditorActivity, or the cast above fails, because each button's
		// listener is taken from its clickListner.
		if(mCurrentPageValue==1){
			view = inflater.inflate(R.layout.pager_view1, container, false);
			view.findViewById(R.id.light).setOnClickListener(imageEditorActivity.clickListner);
			view.findViewById(R.id.frames).setOnClickListener(imageEditorActivity.clickListner);
			view.findViewById(R.id.sticker).setOnClickListener(imageEditorActivity.clickListner);
			view.findViewById(R.id.crop).setOnClickListener(imageEditorActivity.clickListner);
		}else
		if(mCurrentPageValue==2){
			view = inflater.inflate(R.layout.pager_view2, container, false);
			view.findViewById(R.id.orientation).setOnClickListener(imageEditorActivity.clickListner);
			view.findViewById(R.id.text).setOnClickListener(imageEditorActivity.clickListner);
			view.findViewById(R.id.splash).setOnClickListener(imageEditorActivity.clickListner);
			view.findViewById(R.id.draw).setOnClickListener(imageEditorActivity.clickListner);
		} else {
			view = inflater.inflate(R.layout.pager_view3, container, false);
			view.findViewById(R.id.contrast).setOnClickListener(imageEditorActivity.clickListner);
			view.findViewById(R.id.Brightness).setOnClickListener(imageEditorActivity.clickListner);
			view.findViewById(R.id.sharpeness).setOnClickListener(imageEditorActivity.clickListner);
			view.findViewById(R.id.whiten).setOnClickListener(imageEditorActivity.clickListner);
			
		}
		
		return view;
	}
}
