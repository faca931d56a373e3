/*
 * Two fixed arrays of attribute resource ids, one for app attributes and one for layout
 * attributes.
 */
package resources;

public abstract class AttrIds {
	public static final int[] appAttrs = {
		2130969205,
		2130969638
	};
	public static final int[] layoutAttrs = {
		16842931,
		2130969218,
		2130969219,
		2130969220,
		2130969269,
		2130969279,
		2130969280
	};
}
