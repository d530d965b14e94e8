/*
 * Holds one customer's contact details and remarks as public fields, and can be serialized and
 * cloned.
 */
package com.peldarel.dchecker.Models;

import java.io.Serializable;
import java.util.Date;

public class CustomerInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 7526472295622776151L;
    public static final String FILENAME = "CustomerInfo.dat";
    public String Id;
    public String Name;
    public String Section;
    public String PersonName;
    public String Address;
    public String Phone;
    public String Fax;
    public String Mail;
    public String SSPerson;
    public String SSName;
    public String Remarks;
    public Date LastUpdate;

    /**
     * Every text field starts as an empty string rather than null, and LastUpdate as the time of
     * construction.
     */
    public CustomerInfo(String id) {
        LastUpdate = new Date();
        Id = id;
        Name = "";
        Section = "";
        PersonName = "";
        Address = "";
        Phone = "";
        Fax = "";
        Mail = "";
        SSPerson = "";
        SSName = "";
        Remarks = "";
        LastUpdate = new Date();
    }

    /**
     * Shallow copy: the clone shares the same LastUpdate Date object, so changing that Date
     * through one changes the other; the Strings are immutable and safe to share.
     */
    @Override
    public final CustomerInfo clone() {
        try {
            return (CustomerInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen: this class implements Cloneable
            throw new AssertionError(e);
        }
    }
}
