/*
 * Adds ad-related query parameters to URLs through StringUtils and checks whether an id appears in
 * a delimited list read from config. appendAdParams changes only URLs for product types 1 and 4.
 * isIdListed parses the configured list into a set of integers.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.PluginContext;
import com.qq.e.comm.plugin.model.AdItem;

import java.util.HashSet;
import java.util.Set;

public class UrlParamUtils {
	public static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 80);
	public static String appendParam(String url, String drapuuid){
		return StringUtils.addUrlParam(url, HexDecryptUtils.decrypt(new byte[]{}, 150), drapuuid);
	}
	
	/**
	 * 为广告类型 1 和 4 的 url 设置广告相关参数
	 * @param url
	 * @param adItem
	 * @return
	 */
	public static String appendAdParams(String url, AdItem adItem){
		// Other product types, an empty url or a null adItem return the url unchanged.
		if(!TextUtils.isEmpty(url) && adItem != null && (adItem.getProductType()==1 || adItem.getProductType()==4 )){
			String baseChannelId = Base64DecryptUtils.decrypt(new byte[]{}, 15);
			String skId = baseChannelId;
			// Video ads pick one of two values by orientation: wider than tall uses one, while
			// square or portrait uses the other. Non-video ads keep the base value.
			if(adItem.hasVideo()) {
				if(adItem.getWidth() > adItem.getHeight()) {
					skId = HexDecryptUtils.decrypt(new byte[]{}, 194);
				} else {
					skId = Base64DecryptUtils.decrypt(new byte[]{}, 75);
				}
			}
			
			url = StringUtils.setUrlParam(url
					, Base64DecryptUtils.decrypt(new byte[]{}, 48), skId);
			
			// The position type is sent as its decimal string.
			String adPos = String.valueOf(adItem.getPositionInfo().type);
			
			url = StringUtils.setUrlParam(url, Base64DecryptUtils.decrypt(new byte[]{}, 93), adPos);
		}
		return url;
	}
	
	public static boolean isIdListed(String whiteListKey, int id) {
		String whiteList = PluginContext.getInstance().getConfig()
				.getString(HexDecryptUtils.decrypt(new byte[]{}, 63), whiteListKey, HexDecryptUtils.decrypt(new byte[]{}, 141));	
    	// The split delimiter comes from a decrypted constant.
    	String[] whiteListIds = whiteList.split(HexDecryptUtils.decrypt(new byte[]{ 2 }, 46));
    	Set<Integer> set = new HashSet<Integer>();
    	
    	// The try wraps the whole loop, so the first unparseable entry stops parsing. For entries
    	// A, bad, C only A is checked.
    	try {
			for(String idStr : whiteListIds) {
				int parseInt = Integer.parseInt(idStr);
				set.add(parseInt);
    		}
		} catch (Exception e) {
			Logger2.debug(logTag, e.getMessage());
			
		}
    	// Autoboxing lets the int be matched against the Integer set.
    	return set.contains(id);
	}
	
}
