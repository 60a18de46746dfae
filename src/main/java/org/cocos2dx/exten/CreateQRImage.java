/*
 * Encodes a string as a QR code and writes it as a PNG into the app's private files directory.
 * init must supply the context before createQRImageIn runs. Every failure, from a non-numeric size
 * to a write error, is caught and logged, and no exception reaches the caller.
 */
package org.cocos2dx.exten;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws a QR code of the content as a size x size PNG, saved in the app's files as
 * qrcode_&lt;uid&gt;.png.
 */
public class CreateQRImage {

	private Context mContext;

	public void init(Context context) {
		mContext = context;
	}

	public void createQRImageIn(String content, String size, String uid) {
		try {
			// The size arrives as text. For example, "200" gives a 200 x 200 matrix, while a
			// non-number throws NumberFormatException, which the catch below logs, and nothing is
			// written.
			int side = Integer.parseInt(size);
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side, hints);
			// The pixel buffer is row-major: pixel (x, y) sits at y * side + x, so (3, 2) of a
			// 200-wide code is at index 403.
			int[] pixels = new int[side * side];
			for (int y = 0; y < side; y++) {
				for (int x = 0; x < side; x++) {
					pixels[y * side + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
			// The file name depends only on uid, so a second call with the same uid overwrites the
			// earlier file.
			FileOutputStream out = new FileOutputStream(new File(mContext.getFilesDir(), "qrcode_" + uid + ".png"));
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				// The stream is closed in finally so that a failed compress still releases the
				// file; a failure to close is caught and logged like the rest.
				out.close();
			}
		} catch (Exception e) {
			Log.e("CreateQRImage", "createQRImageIn", e);
		}
	}
}
