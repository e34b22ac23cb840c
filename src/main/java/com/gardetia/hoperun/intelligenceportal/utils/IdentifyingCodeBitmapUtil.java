/*
 * Generates a four-character captcha and draws it on a light grey background, with each character
 * tilted and coloured at random and random lines drawn across it. createBitmap stores the new code
 * in the shared singleton before it draws the image. getCode must therefore be read after the
 * bitmap the user sees was created, because each later createBitmap replaces the code.
 */
package com.gardetia.hoperun.intelligenceportal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码：随机生成 4 位字母数字，画成带干扰线的图片；getCode() 返回最近一次画出的验证码。
 */
public class IdentifyingCodeBitmapUtil {

	/**
	 * 55 characters; the digits 0 and 1 and the letters I, O, i, l and o are absent.
	 */
	private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz";
	private static final int CODE_LENGTH = 4;
	private static final int LINE_COUNT = 4;
	/** 图片大小（dp） */
	private static final int WIDTH_DP = 80;
	private static final int HEIGHT_DP = 36;

	private static IdentifyingCodeBitmapUtil instance;

	private final Random random = new Random();
	private String code;

	public static IdentifyingCodeBitmapUtil getInstance() {
		if (instance == null) {
			instance = new IdentifyingCodeBitmapUtil();
		}
		return instance;
	}

	/**
	 * 生成新的验证码并画成图片
	 */
	public Bitmap createBitmap(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// The size scales with screen density: density 2.0 gives a 160 x 72 pixel image, and the
		// cast drops any fraction.
		int width = (int) (WIDTH_DP * density);
		int height = (int) (HEIGHT_DP * density);

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		code = builder.toString();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(height * 0.6f);
		paint.setFakeBoldText(true);
		// Each character gets an equal-width cell and starts 20% into it; with width 160 the cell
		// is 40 px, so the second character starts at x = 48.
		float cell = (float) width / CODE_LENGTH;
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			canvas.save();
			float x = cell * i + cell * 0.2f;
			// The baseline sits at 70% of the height, shifted by about plus or minus one twelfth
			// of the height: for height 72, nextInt(13) gives 0 to 12, minus 6, so y runs from
			// 44.4 to 56.4.
			float y = height * 0.7f + random.nextInt(height / 6 + 1) - height / 12f;
			// Rotates between -15 and +15 degrees around the character's start point; save and
			// restore stop the rotations from adding up across characters.
			canvas.rotate(random.nextInt(31) - 15, x, y);
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
			canvas.restore();
		}

		// The lines are drawn after the text so they cross the characters, with a stroke width of
		// 1 dp.
		paint.setStrokeWidth(density);
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(width), random.nextInt(height),
					random.nextInt(width), random.nextInt(height), paint);
		}
		return bitmap;
	}

	/**
	 * 最近一次生成的验证码
	 */
	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel stays below 160, so text and lines remain darker than the 0xEE background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
