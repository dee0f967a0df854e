/*
 * Converts density-independent pixels to pixels, and hands out one shared decoding options object
 * that is built on first use and uses 16-bit RGB_565 colour, also halving image resolution on
 * KitKat and older.
 */
package network.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

public class BitmapHelper {

	public static BitmapFactory.Options options;

	public static int dpToPx(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// The result is rounded to the nearest pixel, so 10 dp at density 1.5 gives 15 px.
		int px = Math.round(dp * scale);
		return px;
	}

	public static BitmapFactory.Options getOptions() {
		if (options == null) {
			options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				options.inSampleSize = 2;
			}
		}
		return options;
	}
}
