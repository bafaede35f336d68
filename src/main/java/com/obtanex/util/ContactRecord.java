/*
 * Holds one created raw contact's id and its normalized phone number.
 */
package com.obtanex.util;

class ContactRecord
{
  public long rawContactId;
  public String phoneNumber;
}
