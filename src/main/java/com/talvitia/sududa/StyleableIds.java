/*
 * Holds groups of resource attribute ids in public static final arrays, and each array lists its
 * ids in ascending order.
 */
package com.talvitia.sududa;

public final class StyleableIds
{
  /**
   * The array names give each group's length: eight, eight, two, four, one and three ids.
   */
  public static final int[] attrsOctetA = { 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985 };
  public static final int[] attrsOctetB = { 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993 };
  public static final int[] attrsPair = { 2130771975, 2130771976 };
  public static final int[] attrsQuad = { 2130771971, 2130771972, 2130771973, 2130771974 };
  public static final int[] attrsSingle = { 2130771977 };
  public static final int[] attrsTriple = { 2130771968, 2130771969, 2130771970 };
}
