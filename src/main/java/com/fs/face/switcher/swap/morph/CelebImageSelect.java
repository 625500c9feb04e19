/*
 * Opens the system image picker over external-storage images for the activity it wraps. Only the
 * PICK_FROM_GALLERY type (1) starts the picker, and that activity's onActivityResult receives the
 * choice with request code 1.
 */
package com.fs.face.switcher.swap.morph;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;

public class CelebImageSelect
{
  
    Activity context;
    Uri mImageUri;
  
    final static int PICK_FROM_GALLERY = 1;
    
 
    Button gallery_btn;
    
    CelebImageSelect(Activity activity){
    	this.context=activity;
   		
    }
    
	void chooseFromGallery(int type)
    {
		if(type==PICK_FROM_GALLERY){
	    
			Intent intent = new Intent(
					Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			context.startActivityForResult(intent, PICK_FROM_GALLERY);
		}
    }
	
    
}
