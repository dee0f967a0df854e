/*
 * Looks up the app's resource ids by type and name through Resources.getIdentifier, using the
 * application context from AdSdk and the app's own package name. Fixed-type wrappers cover id,
 * layout, drawable, color and anim, while the lettered variants get their type string from decrypt
 * helper calls. getIntArrayField instead uses reflection on a class named by the package plus a
 * suffix.
 */
package app.ads.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Field;

public class ResourceIds {
	public static int getResourceIdA(String name) {
		return getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 240), name);
	}

	public static int getResourceIdB(String name) {
		return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 96), name);
	}

	public static int getResourceIdC(String name) {
		return getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 192), name);
	}

	public static int getResourceIdD(String name) {
		return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 178), name);
	}

	public static int getResourceIdE(String name) {
		return getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 135), name);
	}

	public static int getResourceIdF(String name) {
		return getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 96), name);
	}

	/**
	 * getIdentifier returns 0 when nothing matches, so an unknown name gives 0 rather than an
	 * exception; AdSdk.getAppContext must already return a context when this runs.
	 */
	public static int getResourceId(String type, String name) {
		Context context = AdSdk.getAppContext();
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResourceIdG(String name) {
		return getResourceId(HexDecryptUtils.decrypt(new byte[]{}, 209), name);
	}

	public static int getResourceIdH(String name) {
		return getResourceId(Base64DecryptUtils.decrypt(new byte[]{}, 249), name);
	}

	// reads a public static int[] field of the app's generated class with the given name
	public static int[] getIntArrayField(Context context, String name) {
		// Any failure is swallowed and yields an empty array, whether the class is missing, no
		// field matches, or a matching field is not an int array.
		try {
			Class<?> clazz = Class.forName(context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 114));
			// getFields lists only public fields, including inherited ones, and the first name
			// match is returned.
			for (Field field : clazz.getFields()) {
				if (TextUtils.equals(field.getName(), name)) {
					// Passing null reads a static field; an instance field with the same name
					// throws here and falls through to the empty array.
					return (int[]) field.get(null);
				}
			}
		} catch (Throwable th) {
		}
		return new int[0];
	}

	public static int getIdRes(String name) {
		return getResourceId("id", name);
	}

	/**
	 * Alias of getIdRes with the same result.
	 */
	public static int getViewId(String name) {
		return getIdRes(name);
	}

	public static int getLayoutRes(String name) {
		return getResourceId("layout", name);
	}

	public static int getLayoutId(String name) {
		return getLayoutRes(name);
	}

	public static int getDrawableRes(String name) {
		return getResourceId("drawable", name);
	}

	public static int getColorRes(String name) {
		return getResourceId("color", name);
	}

	public static int getAnimRes(String name) {
		return getResourceId("anim", name);
	}
}
