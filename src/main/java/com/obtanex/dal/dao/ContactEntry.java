package com.obtanex.dal.dao;

import com.obtanex.dal.model.contactinfo;

public class ContactEntry implements Comparable
{

	public String name;
	public String sortKey;
	public String phone;
	public String photoUri;
    public ContactEntry()
    {
        phone = "";
    }

    public contactinfo toContactInfo()
    {
        contactinfo contact = new contactinfo();
        contact.name = name;
        contact.mobile = phone;
        contact.pinyin = sortKey;
        contact.headpic = photoUri;
        return contact;
    }

    /**
     * The same phone gives 0. Otherwise sortKey decides, and a tie is broken by phone so that different
     * numbers are never merged in a sorted set.
     */
    public int compareTo( Object obj )
    {
        if( obj instanceof ContactEntry )
        {
            if( !phone.equals(((ContactEntry) obj).phone ) )
            {
                int i = sortKey.compareTo(((ContactEntry)obj).sortKey );
                return i != 0? i : phone.compareTo(((ContactEntry)obj).phone );
            }
        } else {
            return 1;
        }
        return 0;
    }

    public boolean equals( Object obj )
    {
        // Identity is the phone alone, which matches compareTo.
        return (obj instanceof ContactEntry) && phone.equals(((ContactEntry)obj).phone );
    }

    public int hashCode()
    {
        return phone.hashCode();
    }
}
