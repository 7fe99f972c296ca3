/*
 * Holds two constant int arrays of attribute ids; the order of entries within each array is fixed
 * here.
 */
package app.styles;

public final class StyleableIds
{
	public static final int[]	firstAttrs		=	new int[]
													{
			2130969022, 2130969317
													};
	public static final int[]	secondAttrs		=	new int[]
													{
			16842931, 2130969031, 2130969032, 2130969033, 2130969078, 2130969087, 2130969088
													};
}
