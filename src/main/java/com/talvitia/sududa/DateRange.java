/*
 * Package-private data holder pairing two strings, whose fields code in the same package can also
 * set directly.
 */
package com.talvitia.sududa;

/**
 * Holder of two strings; the no-argument constructor leaves both null.
 */
public final class DateRange
{
  String firstValue;
  String secondValue;

  DateRange()
  {
  }

  DateRange(String firstValue, String secondValue)
  {
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }
}
