/*
 * Produces a random token by hashing the string form of a fresh random UUID with HashUtil.
 */
package app.ads.core;

import java.util.UUID;

public final class UuidUtils {

	public static String randomHashedUuid() {
		return HashUtil.hash(UUID.randomUUID().toString());
	}

}
