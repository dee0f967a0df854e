/*
 * Applies a stack blur with a fixed radius of 25 to a mutable copy of a bitmap. A horizontal pass
 * blurs each row into three per-channel arrays. A vertical pass then blurs those columns and
 * writes the result back into the pixel array, keeping each pixel's alpha. Both passes slide a
 * circular stack of 51 samples along the line and update running weighted sums, so each pixel
 * costs constant time instead of a full window sum.
 */
package app.ads.core;

import android.graphics.Bitmap;

public class FastBlur {
	public static Bitmap blur(Bitmap sentBitmap) {
		if (sentBitmap == null)
			return null;
		// Blurs a copy so the caller's bitmap is left unchanged; the copy is made mutable because
		// setPixels writes into it at the end.
		Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// A radius of 25 gives a window of 51 samples with triangular weights, 26 at the centre
		// falling to 1 at the edges.
		int raidus = 25;
		int[] pix = new int[width * height];
		bitmap.getPixels(pix, 0, width, 0, 0, width, height);
		int widthMinus = width - 1;
		int heightMinus = height - 1;
		int widthMul = width * height;
		int radiusPlusOne = raidus + 1;
		int stackSize = raidus * 2 + 1;
		int[] movReddSum = new int[widthMul];
		int[] movGreenSum = new int[widthMul];
		int[] movBlueSum = new int[widthMul];
		// Holds the index of the sample entering the window: per column in the first pass and per
		// row in the second. Each entry is computed only on the first row or column and reused for
		// the rest.
		int[] movReddOutSum = new int[Math.max(width, height)];
		// The weights sum to 26 + 2*(1+...+25) = 676, so a weighted channel sum lies in
		// 0..255*676; this table divides by 676 by lookup, e.g. index 128*676 gives 128.
		int[] movRedd = new int[256 * 676];
		for (int i = 0; i < movRedd.length; i++) {
			movRedd[i] = i / 676;
		}
		int[][] stack = new int[stackSize][3];
		int stackPointer;
		int stackStart;
		int color;
		int tmp;
		int[] colorStackPointer;
		int Rout;
		int Gout;
		int Bout;
		int colorRin;
		int colorGin;
		int colorBin;
		int colorRout;
		int colorGout;
		int colorBout;
		int offset = 0;
		for (int y = 0; y < height; y++) {
			Rout = Gout = Bout = colorRin = colorGin = colorBin = colorRout = colorGout = colorBout = 0;
			// fill the stack with the pixels around the row start and compute the initial sums
			for (int i = -raidus; i <= raidus; i++) {
				// Indices before the row start or past its end clamp to the first or last pixel,
				// so edges are extended rather than wrapped.
				stackStart = offset + Math.min(widthMinus, Math.max(i, 0));
				color = pix[stackStart];
				colorStackPointer = stack[i + raidus];
				colorStackPointer[0] = color >> 16 & 255;
				colorStackPointer[1] = color >> 8 & 255;
				colorStackPointer[2] = color & 255;
				tmp = radiusPlusOne - Math.abs(i);
				Rout += colorStackPointer[0] * tmp;
				Gout += colorStackPointer[1] * tmp;
				Bout += colorStackPointer[2] * tmp;
				// The centre plus the left half and the right half are kept as separate plain
				// sums; subtracting one and adding the other shifts every triangular weight by one
				// step as the window moves.
				if (i > 0) {
					colorRout += colorStackPointer[0];
					colorGout += colorStackPointer[1];
					colorBout += colorStackPointer[2];
				} else {
					colorRin += colorStackPointer[0];
					colorGin += colorStackPointer[1];
					colorBin += colorStackPointer[2];
				}
			}
			int NumofRadius = raidus;
			stackPointer = raidus;
			for (int x = 0; x < width; x++) {
				movReddSum[offset] = movRedd[Rout];
				movGreenSum[offset] = movRedd[Gout];
				movBlueSum[offset] = movRedd[Bout];
				Rout = Rout - colorRin;
				Gout = Gout - colorGin;
				Bout = Bout - colorBin;

				// The slot radius places behind the pointer holds the oldest sample; it leaves the
				// left-half sum and is overwritten with the sample entering on the right.
				colorStackPointer = stack[(stackPointer - NumofRadius + stackSize) % stackSize];
				colorRin = colorRin - colorStackPointer[0];
				colorGin = colorGin - colorStackPointer[1];
				colorBin = colorBin - colorStackPointer[2];
				if (y == 0) {
					movReddOutSum[x] = Math.min(x + raidus + 1, widthMinus);
				}
				// Reads from the original row, with the entering column clamped to the last one
				// near the right edge.
				color = pix[y * width + movReddOutSum[x]];
				colorStackPointer[0] = color >> 16 & 255;
				colorStackPointer[1] = color >> 8 & 255;
				colorStackPointer[2] = color & 255;
				colorRout = colorRout + colorStackPointer[0];
				colorGout = colorGout + colorStackPointer[1];
				colorBout = colorBout + colorStackPointer[2];
				Rout = Rout + colorRout;
				Gout = Gout + colorGout;
				Bout = Bout + colorBout;
				// Advancing the ring pointer moves the new centre sample from the right-half sum
				// into the left-half sum.
				stackPointer = (stackPointer + 1) % stackSize;
				colorStackPointer = stack[stackPointer % stackSize];
				colorRin = colorRin + colorStackPointer[0];
				colorGin = colorGin + colorStackPointer[1];
				colorBin = colorBin + colorStackPointer[2];
				colorRout = colorRout - colorStackPointer[0];
				colorGout = colorGout - colorStackPointer[1];
				colorBout = colorBout - colorStackPointer[2];
				offset++;
			}
		}
		// The vertical pass reads the horizontally blurred channels column by column, so two 1D
		// passes together give the full 2D blur.
		for (int x = 0; x < width; x++) {
			Rout = Gout = Bout = colorRin = colorGin = colorBin = colorRout = colorGout = colorBout = 0;
			// yp starts 25 rows above the column, and negative offsets clamp to row 0; it stops
			// advancing at the last row index, so short images reuse the bottom row.
			int yp = -raidus * width;
			for (int i = -raidus; i <= raidus; i++) {
				offset = Math.max(0, yp) + x;
				colorStackPointer = stack[i + raidus];
				colorStackPointer[0] = movReddSum[offset];
				colorStackPointer[1] = movGreenSum[offset];
				colorStackPointer[2] = movBlueSum[offset];
				tmp = radiusPlusOne - Math.abs(i);
				Rout += movReddSum[offset] * tmp;
				Gout += movGreenSum[offset] * tmp;
				Bout += movBlueSum[offset] * tmp;
				if (i > 0) {
					colorRout += colorStackPointer[0];
					colorGout += colorStackPointer[1];
					colorBout += colorStackPointer[2];
				} else {
					colorRin += colorStackPointer[0];
					colorGin += colorStackPointer[1];
					colorBin += colorStackPointer[2];
				}
				if (i < heightMinus) {
					yp += width;
				}
			}
			int NumofRadius = raidus;
			stackPointer = raidus;
			offset = x;
			for (int y = 0; y < height; y++) {
				// -16777216 is the 0xFF000000 alpha mask, so the original alpha is kept and only
				// RGB is replaced by the averaged channels.
				pix[offset] = pix[offset] & -16777216 | movRedd[Rout] << 16 | movRedd[Gout] << 8 | movRedd[Bout];
				Rout = Rout - colorRin;
				Gout = Gout - colorGin;
				Bout = Bout - colorBin;
				colorStackPointer = stack[(stackPointer - NumofRadius + stackSize) % stackSize];
				colorRin = colorRin - colorStackPointer[0];
				colorGin = colorGin - colorStackPointer[1];
				colorBin = colorBin - colorStackPointer[2];
				if (x == 0) {
					// Stores the entering row already multiplied by width, so adding x gives the
					// flat index; the row clamps to the last one near the bottom.
					movReddOutSum[y] = Math.min(y + radiusPlusOne, heightMinus) * width;
				}
				color = x + movReddOutSum[y];
				colorStackPointer[0] = movReddSum[color];
				colorStackPointer[1] = movGreenSum[color];
				colorStackPointer[2] = movBlueSum[color];
				colorRout = colorRout + colorStackPointer[0];
				colorGout = colorGout + colorStackPointer[1];
				colorBout = colorBout + colorStackPointer[2];

				Rout = Rout + colorRout;
				Gout = Gout + colorGout;
				Bout = Bout + colorBout;
				stackPointer = (stackPointer + 1) % stackSize;
				colorStackPointer = stack[stackPointer];
				colorRin = colorRin + colorStackPointer[0];
				colorGin = colorGin + colorStackPointer[1];
				colorBin = colorBin + colorStackPointer[2];
				colorRout = colorRout - colorStackPointer[0];
				colorGout = colorGout - colorStackPointer[1];
				colorBout = colorBout - colorStackPointer[2];
				offset += width;
			}
		}
		bitmap.setPixels(pix, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
