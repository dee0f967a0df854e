/*
 * Builds an Intent from a URI string, a package name or both, and starts it. launch first parses
 * the URI. It then strips any explicit component, any selector and the URI-grant flags, and adds
 * the browsable category. Next it binds the package, but only when that package is installed; if
 * no URI was parsed, it uses the package's launch intent instead. startIntent first tries a copy
 * bound to the package that IntentResolver picks, then the unmodified intent. tryStartActivity
 * turns any exception into false.
 */
package app.launch2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.core.Logger2;
import app.device.info.DeviceInfo;

import java.net.URISyntaxException;

public class DefaultAppLauncher implements AppLauncher {
	/**
	 * 开始跳转第三方应用<br>
	 * 如果未设置包名，先解析出响应的应用包名再启动，失败后再用原意图启动
	 *
	 * @param context 上下文
	 * @param intent 自定义的意图
	 */
	public boolean startIntent(final Context context, final Intent intent) {
		// A missing context or intent logs an error and reports failure without starting anything.
		if (context == null || intent == null) {
			Logger2.errorMessage(HexDecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 61));
			return false;
		}
		boolean success = false;
		if (TextUtils.isEmpty(intent.getPackage())) {
			// The resolution is done on a copy, so a failed package pick leaves the caller's
			// intent untouched for the second attempt.
			Intent tempIntent = new Intent(intent);
			IntentResolver.setResolvedPackage(tempIntent, context);
			success = tryStartActivity(tempIntent, context);
		}
		if (!success) {
			success = tryStartActivity(intent, context);
		}
		return success;
	}

	/**
	 * 拉起app
	 *
	 * @param context 上下文
	 * @param packageName app的包名
	 * @param scheme 跳转schem
	 */
	@Override
	public boolean launch(final Context context, final String scheme, final String packageName) {
		Intent intent = null;
		if (!TextUtils.isEmpty(scheme)) {
			try {
				intent = Intent.parseUri(scheme, 0);
				// With component, selector and grant flags cleared, a parsed URI can only reach
				// activities that match it as a browsable implicit intent, without URI access
				// grants.
				intent.setComponent(null);
				intent.setSelector(null);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
						| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
						| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
			} catch (URISyntaxException e) {
				Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 55), e);
			}
		}

		// If the package is empty or not installed, the intent stays unbound. If no URI parsed
		// either, it stays null and launch returns false.
		if (!TextUtils.isEmpty(packageName) && DeviceInfo.isPackageInstalled(context, packageName)) {
			if (intent == null) {
				intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			} else {
				intent.setPackage(packageName);
			}
		}
		if (intent != null) {
			// NEW_TASK is required because the context passed in need not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return startIntent(context, intent);
		}
		return false;
	}

	/**
	 * 尝试跳转，启动失败时返回false
	 */
	public final boolean tryStartActivity(Intent intent, Context context) {
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception ignored) {
		}
		return false;
	}
}
