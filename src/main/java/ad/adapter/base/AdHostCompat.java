/*
 * Subtype of AdHost that declares no members of its own.
 */
package ad.adapter.base;

public interface AdHostCompat extends AdHost {

}
