/*
 * Chooses which installed app should handle an implicit Intent and binds the intent to that
 * package. setResolvedPackage skips intents with no scheme and asks resolveActivity, which queries
 * activities together with their matched filters. A single match wins outright. With several, the
 * list is sorted by display name and the choice goes, in order, to a preferred package, then to
 * the first entry whose filter declares the URI's exact host, then to a fallback package, and
 * otherwise to the first sorted entry.
 */
package app.launch2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentResolver {
	/**
	 * 设置Intent解析出的应用包名
	 */
	public static void setResolvedPackage(Intent tempIntent, Context context) {
		if (tempIntent == null) {
			return;
		}

		if (tempIntent.getScheme() == null) {
			return;
		}

		ResolveInfo resolveActivity = resolveActivity(tempIntent, context);

		if (resolveActivity == null) {
			return;
		}

		// An intent that resolves to nothing is left unbound.
		tempIntent.setPackage(resolveActivity.activityInfo.packageName);
	}

	/**
	 * 是否匹配Intent的Authority规则（host一致）
	 */
	public static boolean matchesDataAuthority(Intent intent, ResolveInfo resInfo) {
		Uri data = intent.getData();
		if (data == null) {
			return false;
		}

		// hasDataAuthority accepts wildcard hosts, but the loop also requires an entry whose host
		// string equals the URI host exactly. So a filter entry *.example.com does not count for
		// data host a.example.com.
		if (resInfo.filter.hasDataAuthority(data)) {
			Iterator<IntentFilter.AuthorityEntry> iterator = resInfo.filter.authoritiesIterator();
			if (iterator != null) {
				while (iterator.hasNext()) {
					IntentFilter.AuthorityEntry entry = iterator.next();
					if (TextUtils.equals(entry.getHost(), data.getHost())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 查询已安装应用中响应当前Intent的应用
	 *
	 * @param intent Intent
	 * @param context 上下文
	 */
	public static ResolveInfo resolveActivity(Intent intent, Context context) {
		PackageManager pm = context.getPackageManager();
		// GET_RESOLVED_FILTER fills ResolveInfo.filter, which matchesDataAuthority reads.
		List<ResolveInfo> appList = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
		if (appList == null) {
			return null;
		} else if (appList.size() == 1) {
			//有且只有一个应用响应当前Intent
			return appList.get(0);
		} else if (appList.size() > 1) {
			//存在多个应用响应当前Intent的情况
			Collections.sort(appList, new ResolveInfo.DisplayNameComparator(pm));

			// Because sorting happens first, both the host-match winner and the final default are
			// the first candidates by label.
			ResolveInfo preferredResolveInfo = null;
			ResolveInfo fallbackResolveInfo = null;
			for (ResolveInfo resInfo : appList) {
				// There is no break here, so if the preferred package appears in several entries,
				// the last one seen is kept.
				if (TextUtils.equals(resInfo.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[]{}, 229))) {
					fallbackResolveInfo = resInfo;
					continue;
				}
				if (TextUtils.equals(resInfo.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 131))) {
					preferredResolveInfo = resInfo;
				}
			}

			//首先选择优先的应用包名
			if (preferredResolveInfo != null) {
				return preferredResolveInfo;
			}

			//然后严格匹配Authority的host
			ResolveInfo resolveInfo = null;
			for (ResolveInfo resInfo : appList) {
				if (matchesDataAuthority(intent, resInfo)) {
					resolveInfo = resInfo;
					break;
				}
			}
			if (resolveInfo != null) {
				return resolveInfo;
			}

			//最后选择备选的应用包名
			if (fallbackResolveInfo != null) {
				return fallbackResolveInfo;
			}
		} else {
			//没有应用响应当前Intent
			return null;
		}
		// This is reached only with several candidates and no preferred, host-matched or fallback
		// entry.
		return appList.get(0);
	}
}
