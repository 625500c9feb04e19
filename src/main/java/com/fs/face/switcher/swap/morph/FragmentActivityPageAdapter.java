/*
 * Feeds the editor's pager three FragmentActivity pages. Each page gets the editor for its click
 * listener and a "current_page" argument of position + 1, so positions 0, 1 and 2 map to pages 1,
 * 2 and 3, titled "1", "2" and "3".
 */
package com.fs.face.switcher.swap.morph;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentActivityPageAdapter extends FragmentPagerAdapter {

	
	final int PAGE_COUNT = 3;
	ImageEditorActivity editor;

	public FragmentActivityPageAdapter(FragmentManager fragmentManager,ImageEditorActivity editor) {
		super(fragmentManager);
		this.editor=editor;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built on each call; the editor is passed in directly rather than
		// through the Bundle.
		FragmentActivity mFragment = new FragmentActivity();
		mFragment.setImageEditorActivity(editor);
		Bundle data = new Bundle();
		data.putInt("current_page", position + 1);
		mFragment.setArguments(data);
		return mFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return ""+(position+1);
	}

}
