package leon.android.net.operation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.io.File;
import java.io.FileOutputStream;

import leon.android.chs_ap_dap612.R;

/**
 * Saves pictures in the app's files folder and reads them back as round head pictures.
 */
public class ImageUtil {
	/**
	 * Writes bitmap as JPEG to getFilesDir()/fileName. Returns false when the bitmap is null or
	 * the file cannot be written; a half-written file is removed.
	 */
	public boolean saveLocalImg(Context context, Bitmap bitmap, String fileName) {
		if (context == null || bitmap == null || fileName == null || fileName.length() == 0) {
			return false;
		}
		File file = new File(context.getFilesDir(), fileName);
		FileOutputStream out = null;
		boolean ok = false;
		try {
			out = new FileOutputStream(file);
			ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			ok = false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					ok = false;
				}
			}
		}
		if (!ok) {
			file.delete();
		}
		return ok;
	}

	/**
	 * The picture saved as getFilesDir()/fileName, made round; the round default head picture
	 * when that file is missing or cannot be read.
	 */
	public static Bitmap GetAndSetRoundBitmap(Context context, String fileName) {
		Bitmap bitmap = null;
		if (fileName != null && fileName.length() > 0) {
			File file = new File(context.getFilesDir(), fileName);
			if (file.isFile()) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
		}
		if (bitmap == null) {
			return SetUserDefaultHeadImg(context);
		}
		Bitmap round = toRoundBitmap(bitmap);
		if (round == null) {
			return SetUserDefaultHeadImg(context);
		}
		return round;
	}

	/** The default head picture R.drawable.default_head, made round. */
	public static Bitmap SetUserDefaultHeadImg(Context context) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_head);
		return toRoundBitmap(bitmap);
	}

	/**
	 * A square of the smaller side, cut from the middle of bitmap, with everything outside the
	 * inscribed circle transparent.
	 */
	private static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = Math.min(width, height);
		if (size <= 0) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		matrix.setTranslate(-(width - size) / 2f, -(height - size) / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
		float radius = size / 2f;
		canvas.drawCircle(radius, radius, radius, paint);
		return output;
	}
}
