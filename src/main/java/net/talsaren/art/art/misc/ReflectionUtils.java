package net.talsaren.art.art.misc;

import android.R;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

public class ReflectionUtils {



	/**
	 * Fetch String value by reflection.
	 * Will throw SecurityException, NoSuchFieldException, IllegalArgumentException and IllegalAccessException if any.
	 */
	public static final String getStringVariableValue(Class<?> c, String fieldName) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		Field f = c.getDeclaredField(fieldName);
		String result;
		f.setAccessible(true);
		if (f.isAccessible()) {
			result = (String)f.get(null);
		} else {
			result = "Unable to access " + c.getCanonicalName() + "." + fieldName;
		}
		return result;
	}

	/**
	 * Fetch drawable id from android.R via refl.
	 * Will throw SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException, NumberFormatException
	 */
	public static final int getDrawableValueIntegerFromAndroidR(String drawableField) throws NumberFormatException, IllegalArgumentException, IllegalAccessException, SecurityException, NoSuchFieldException, Exception {
		Field f = R.drawable.class.getDeclaredField(drawableField);
		f.setAccessible(true);
		if (f.isAccessible()) {
			return Integer.parseInt("" + f.get(null));
		} else {
			throw new Exception("Unable to access " + R.class.getCanonicalName() + "." + drawableField);
		}
	}

	/**
	 * Fetch drawable id from android.R and return get drawable via refl.
	 * Will throw SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException, NumberFormatException
	 * @param ctx Context
	 */
	public static final Drawable getDrawableFromAndroidR(Context ctx, String drawableField) throws NumberFormatException, IllegalArgumentException, IllegalAccessException, SecurityException, NoSuchFieldException, Exception {
		return ctx.getResources().getDrawable(getDrawableValueIntegerFromAndroidR(drawableField));
	}
}
