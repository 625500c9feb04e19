// Stand-in for the ixretra more-apps SDK's ExitDialog: a plain support DialogFragment.
package com.ixretra.moreapp;

import android.support.v4.app.DialogFragment;

public class ExitDialog extends DialogFragment
{
	public ExitDialog()
	{
	}
}
