/*
 * Decodes Android bitmaps from resources, byte arrays and files, shrinks file images to fit an
 * ImageView, detects GIF files by their six-byte header and decodes them as Movie objects, and
 * compresses bitmaps to PNG bytes. A file load runs from loadBitmapFromFile to loadBitmapFromPath.
 * That method decodes bounds only, asks calculateTargetSize for a target taken from the view or
 * the screen, and turns it into a sample size with calculateInSampleSize. It then decodes for real
 * and, if the ImageSize says so, stretches the result with scaleBitmap. decodeMovie only reads a
 * file that isGifFile accepts, and most failures are logged through LogUtil and end in null or
 * false rather than an exception.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class ImageUtils {

	/**
	 * Ids of zero or below are never looked up and yield null; a decode exception is logged and
	 * also yields null.
	 */
	public static Bitmap decodeResource(Context context, int resourcesId) {
		Bitmap result = null;
		try {
			if (resourcesId > 0) {
				result = BitmapFactory.decodeResource(context.getResources(), resourcesId);
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Picks one downsampling factor from the larger of the two rounded size ratios, or 1 when the
	 * image already fits both limits. Example: a 4000x3000 image for 1080x1920 gives round(3.70)=4
	 * and round(1.56)=2, so 4. Because it rounds rather than floors, a side can end up below its
	 * requested size (4000/4=1000).
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		int inSampleSize = 1;
		final int width = options.outWidth;
		final int height = options.outHeight;
		if (width > reqWidth || height > reqHeight) {
			inSampleSize = Math.max(Math.round(width * 1.0f / reqWidth), Math.round(height * 1.0f / reqHeight));
		}
		return inSampleSize;
	}

	/**
	 * Null or empty input returns null without calling the decoder.
	 */
	public static Bitmap decodeBitmap(byte[] data) {
		Bitmap bitmap = null;
		try {
			if (null != data && data.length > 0) {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage(), e);
		}
		return bitmap;
	}

	/**
	 * One Options object serves both decodes, so RGB_565 (two bytes per pixel, no alpha) also
	 * applies to the real decode.
	 */
	public static Bitmap loadBitmapFromPath(String path, ImageView imageView) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// This pass only fills outWidth and outHeight and allocates no pixels; calculateTargetSize
		// uses them for its aspect-ratio step only when both are positive.
		BitmapFactory.decodeFile(path, options);
		ImageSize imageSize = calculateTargetSize(imageView, options.outWidth, options.outHeight);
		options.inSampleSize = calculateInSampleSize(options, ImageSize.getWidth(imageSize), ImageSize.getHeight(imageSize));
		// inJustDecodeBounds must be cleared before the second decode, or it would again return no
		// bitmap.
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// A null bitmap from a failed decode passes through scaleBitmap unchanged.
		if (ImageSize.isScaleNeeded(imageSize)) {
			bitmap = scaleBitmap(bitmap, ImageSize.getWidth(imageSize), ImageSize.getHeight(imageSize));
		}
		return bitmap;
	}

	/**
	 * Returns true only for an existing file whose first six bytes read as GIF87a or GIF89a. A
	 * null file, a missing file or one shorter than six bytes logs a debug message and returns
	 * false.
	 */
	public static boolean isGifFile(File image) {
		String msg;
		if (image == null) {
			msg = Base64DecryptUtils.decrypt(new byte[]{}, 52);
		} else if (!image.exists()) {
			msg = image.getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 40);
		} else {
			long imageFileLength = image.length();
			if (imageFileLength < 6) {
				msg = image.getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[]{}, 45) + imageFileLength;
			} else {
				boolean ret = false;
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(image);
					byte[] header;
					header = new byte[6];
					// A single read is used, so a short read counts as not a GIF even when the
					// file is longer.
					int len = fis.read(header);
					if (len < 6) {
						LogUtil.d(image.getAbsolutePath() + HexDecryptUtils.decrypt(new byte[]{}, 253) + len
								+ HexDecryptUtils.decrypt(new byte[]{}, 57));
					} else {
						if (header[0] == 'G' && header[1] == 'I' && header[2] == 'F' && header[3] == '8' && (header[4] == '7' || header[4] == '9') && header[5] == 'a') {
							ret = true;
						}
					}
				} catch (Exception e) {
					LogUtil.e(e.getMessage(), e);
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (Exception e) {
							LogUtil.e(e.getMessage(), e);
						}
					}
				}
				// Returned after the finally block has closed the stream; ret stays false on any
				// exception.
				return ret;
			}
		}
		// Only the three early-rejection branches reach this log and the false return.
		LogUtil.d(msg);
		return false;
	}

	/**
	 * Stretches each axis independently to exactly the target size, so the aspect ratio is kept
	 * only when the targets are proportional. Example: 540x360 to 600x400 uses 1.11 on both axes.
	 * Null input, a zero target or an already-matching size returns the argument itself; otherwise
	 * a new filtered bitmap comes back, and this method does not recycle the source.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
		if (bitmap != null && targetWidth != 0 && targetHeight != 0) {
			final int bitmapWidth = bitmap.getWidth();
			final int bitmapHeight = bitmap.getHeight();
			if (bitmapWidth != targetWidth || targetHeight != bitmapHeight) {
				final float widthScale = targetWidth / (float) bitmapWidth;
				final float heightScale = targetHeight / (float) bitmapHeight;
				final Matrix matrix = new Matrix();
				matrix.postScale(widthScale, heightScale);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
			}
		}
		return bitmap;
	}

	public static Bitmap loadBitmapFromFile(File file, ImageView imageView) {
		return loadBitmapFromPath(file.getAbsolutePath(), imageView);
	}

	/**
	 * Target width and height for a decode, plus a flag telling loadBitmapFromPath to scale after
	 * sampling; scaleNeeded stays false unless calculateTargetSize sets it. The static getters and
	 * setters take the instance as an argument, and each setter returns the value it stored.
	 */
	public static class ImageSize {

		public boolean scaleNeeded;

		public int width;

		public int height;

		public static int getWidth(ImageSize imageSize) {
			return imageSize.width;
		}

		public static int getHeight(ImageSize imageSize) {
			return imageSize.height;
		}

		public static boolean isScaleNeeded(ImageSize imageSize) {
			return imageSize.scaleNeeded;
		}

		public static boolean setScaleNeeded(ImageSize imageSize, boolean scaleNeeded) {
			imageSize.scaleNeeded = scaleNeeded;
			return imageSize.scaleNeeded;
		}

		public static int setWidth(ImageSize imageSize, int width) {
			imageSize.width = width;
			return imageSize.width;
		}

		public static int setHeight(ImageSize imageSize, int height) {
			imageSize.height = height;
			return imageSize.height;
		}

		public final int height() {
			return height;
		}

		public final int width() {
			return width;
		}
	}

	/**
	 * Takes the target from the view's measured size first, then from positive layout-param sizes,
	 * and last from the screen size. When one side is WRAP_CONTENT and the other is known, the
	 * wrapped side comes from the image's aspect ratio. Example: layout width 600, height
	 * WRAP_CONTENT and a 1200x800 image give height round(800*600/1200)=400, and scaleNeeded is
	 * true because 1200 > 600.
	 */
	public static ImageSize calculateTargetSize(ImageView imageView, int imageWidth, int imageHeight) {
		ImageSize imageSize = new ImageSize();
		int width = 0;
		int height = 0;
		if (imageView != null) {
			width = imageView.getWidth();
			height = imageView.getHeight();
			ViewGroup.LayoutParams imageViewLp = imageView.getLayoutParams();
			if (imageViewLp != null) {
				// A layout size is used only while the measured size is still zero or less;
				// MATCH_PARENT and WRAP_CONTENT are negative constants, so they are never copied.
				if (width <= 0 && imageViewLp.width > 0) {
					width = imageViewLp.width;
				}
				if (height <= 0 && imageViewLp.height > 0) {
					height = imageViewLp.height;
				}
				// Both image dimensions must be positive, which also guards the divisions below.
				if (imageWidth > 0 && imageHeight > 0) {
					if (width > 0 && imageViewLp.width != ViewGroup.LayoutParams.WRAP_CONTENT && imageViewLp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
						height = Math.round((float) (imageHeight * width) / imageWidth);
						// Scaling is flagged only when the image is wider than the target width.
						ImageSize.setScaleNeeded(imageSize, imageWidth > width);
					} else if (height > 0 && imageViewLp.height != ViewGroup.LayoutParams.WRAP_CONTENT && imageViewLp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
						width = Math.round((float) (imageWidth * height) / imageHeight);
						ImageSize.setScaleNeeded(imageSize, imageHeight > height);
					}
				}
			}
		}
		// The plugin context is fetched even when no fallback is needed; any side that is still
		// not positive becomes the screen size.
		final Context context = PluginContext.getInstance().getContext();
		if (width <= 0) {
			width = ScreenUtils.getScreenWidth(context);
		}
		if (height <= 0) {
			height = ScreenUtils.getScreenHeight(context);
		}
		ImageSize.setWidth(imageSize, width);
		ImageSize.setHeight(imageSize, height);
		return imageSize;
	}

	/**
	 * Times the whole check, read and decode, and returns a Movie only for a GIF that decodes to
	 * non-zero width and height; every other path returns null.
	 */
	public static Movie decodeMovie(File image) {
		final long startTime = System.currentTimeMillis();
		if (isGifFile(image)) {
			Movie movie = null;
			FileInputStream fis = null;
			ByteArrayOutputStream buffer = null;
			try {
				fis = new FileInputStream(image);
				// The whole file is buffered in memory through 1 KiB reads, because
				// Movie.decodeByteArray takes one complete byte array.
				buffer = new ByteArrayOutputStream(1024);
				byte[] bytes = new byte[1024];
				int len;
				while ((len = fis.read(bytes)) > 0) {
					buffer.write(bytes, 0, len);
				}
				buffer.flush();
				byte[] gifBytes = buffer.toByteArray();
				movie = Movie.decodeByteArray(gifBytes, 0, gifBytes.length);
			} catch (Throwable e) {
				// Throwable is caught, so an OutOfMemoryError from buffering a large file is
				// logged here instead of propagating.
				LogUtil.e(Base64DecryptUtils.decrypt(new byte[]{}, 62) + e.getMessage(), e);
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (Exception e) {
						LogUtil.e(e.getMessage(), e);
					}
				}
				if (buffer != null) {
					try {
						buffer.close();
					} catch (Exception e) {
						LogUtil.e(e.getMessage(), e);
					}
				}
			}
			if (movie == null) {
				return null;
			}
			final long endTime = System.currentTimeMillis();
			final float length = image.length() / 1024.0f;
			final int width = movie.width();
			final int height = movie.height();
			// Values for the debug line: size in KiB, width, height, duration, elapsed
			// milliseconds and the file.
			final Object[] args = new Object[] { length, width, height, movie.duration(), endTime - startTime, image.getAbsoluteFile() };
			LogUtil.d(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 31), args), new Object[0]);
			if (width != 0 && height != 0) {
				return movie;
			}
			// A zero-size movie is logged with its dimensions and dropped.
			LogUtil.d(Base64DecryptUtils.decrypt(new byte[]{}, 154) + width
					+ HexDecryptUtils.decrypt(new byte[]{}, 120) + height);
		}
		return null;
	}
	/**
	 * Compresses to PNG at quality 100 in memory. With isRecycle the bitmap is recycled only after
	 * compression, so the caller must not use it afterwards. A null bitmap throws.
	 */
	public static byte[] bitmapToBytes(Bitmap bitmap ,boolean isRecycle){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		if(isRecycle){
			bitmap.recycle();
		}
		byte[] bytes = baos.toByteArray();
		try {
			baos.close();
		}catch (Exception e){
			LogUtil.e(e.getMessage(), e);	
		}
		return bytes;
	}
}
