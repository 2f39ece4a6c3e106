package com.talvitia.sududa;

/**
 * Holder of two strings; the no-argument constructor leaves both null.
 */
public final class AccountPair
{
  String firstValue;
  String secondValue;

  AccountPair()
  {
  }

  AccountPair(String firstValue, String secondValue)
  {
    this.firstValue = firstValue;
    this.secondValue = secondValue;
  }
}
