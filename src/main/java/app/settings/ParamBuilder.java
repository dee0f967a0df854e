/*
 * Builds a query string by joining decoded literal pieces with values that az helpers derive from
 * the given parameter map and, for the last piece, from the current time.
 */
package app.settings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import java.util.HashMap;

public class ParamBuilder {
    public static void init() {
    }

    public static void buildQuery(HashMap params) {
        // The pieces alternate six times: a decoded literal, then an az call given params and a
        // decoded key. One more literal follows, and the string ends with an az call given
        // System.currentTimeMillis() and a decoded argument.
        final String querys = Base64DecryptUtils.decrypt(new byte[] {}, 10)
                + az.PYKzERscdBXOhKNIcY(params,
                        HexDecryptUtils.decrypt(new byte[] {}, 225))
                + HexDecryptUtils.decrypt(new byte[] {}, 9) + az
                        .PYKzERscdBXOhKNIcY(params,
                                HexDecryptUtils.decrypt(new byte[] {}, 108))
                + HexDecryptUtils.decrypt(new byte[] {}, 51) + az
                        .PYKzERscdBXOhKNIcY(params,
                                Base64DecryptUtils.decrypt(new byte[] {}, 101))
                + HexDecryptUtils.decrypt(new byte[] {}, 222) + az
                        .PYKzERscdBXOhKNIcY(params,
                                HexDecryptUtils.decrypt(new byte[] {}, 154))
                + Base64DecryptUtils.decrypt(new byte[] {}, 252) + az
                        .PYKzERscdBXOhKNIcY(params,
                                Base64DecryptUtils.decrypt(new byte[] {}, 209))
                + Base64DecryptUtils.decrypt(new byte[] {}, 52) + az
                        .PYKzERscdBXOhKNIcY(params,
                                Base64DecryptUtils.decrypt(new byte[] {}, 22))
                + HexDecryptUtils.decrypt(new byte[] {}, 247)
                + az.GexkNyFKtNJlGGSAnZjn(System.currentTimeMillis(),
                        Base64DecryptUtils.decrypt(new byte[] {}, 32));
    }
}
