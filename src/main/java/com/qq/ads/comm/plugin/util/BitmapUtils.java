/*
 * Decodes Base64 text into Bitmaps, optionally rescaled, and looks up drawables by resource name.
 * decodeScaledBitmap builds on decodeBase64Bitmap, and a missing image comes back as null rather
 * than an exception.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class BitmapUtils {
	public static Bitmap decodeBase64Bitmap(String base64Icon) {
		Bitmap bitmap = null;
		// Null or empty input returns null without decoding; BitmapFactory also yields null when
		// the bytes are not a decodable image.
		if(!TextUtils.isEmpty(base64Icon)) {
			byte[] imgData=Base64.decode(base64Icon, Base64.DEFAULT);
			if (imgData != null && imgData.length > 0) {
				bitmap=BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
			}
		}
    	
    	return bitmap;
    }
	
	public static Bitmap decodeScaledBitmap(String base64Icon, int targetWidth, int targetHeight) {
    	Bitmap bitmap= decodeBase64Bitmap(base64Icon);
    	
    	// A missing bitmap, a non-positive target dimension or an exact size match skips scaling
    	// and returns the decoded bitmap as is.
    	if (null == bitmap || 0 >= targetWidth || 0 >= targetHeight
    			|| (targetWidth == bitmap.getWidth() 
    			&& targetHeight == bitmap.getHeight())) {
    		return bitmap;
    	}

    	
    	Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
    	// createScaledBitmap may return the same instance, so the source is recycled only when a
    	// new bitmap was made and the caller never gets a recycled one.
    	if (scaledBitmap != bitmap) {
    		bitmap.recycle();
    		bitmap = scaledBitmap;
    	}
    	
    	return bitmap;
	}
	
	public static Drawable getDrawableByName(Context context, String name) {
		if(TextUtils.isEmpty(name) || context == null) {
			return null;
		}
		
		Resources res = context.getResources();
		if (res == null) {
			return null;
		}
		
		// The resource type passed to getIdentifier comes from a decrypted constant.
		String drawableKey = HexDecryptUtils.decrypt(new byte[]{}, 210);
        Drawable drawable = null;
        try {
             // An unknown name yields id 0, getDrawable then throws, and the catch reports it and
             // returns null.
             int icon = res.getIdentifier(name, drawableKey, context.getPackageName());
             drawable=res.getDrawable(icon);
        } catch(Exception e) {
        	ErrorReporter.report(HexDecryptUtils.decrypt(new byte[]{}, 88));
        }
        
        return drawable;
	}
}
