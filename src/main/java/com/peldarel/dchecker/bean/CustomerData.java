/*
 * Plain bean for one customer: fourteen String fields with getters and setters and no checks, so
 * any field may be null. The twelve-argument constructor fills the fields in declaration order.
 * Several pairs of accessors share one field, so writing through either name changes what both
 * getters return. memo and note are only set through their setters.
 */
package com.peldarel.dchecker.bean;

/**
 * One customer, as the single line of customer.txt holds it, in this field order. The record
 * side names some fields differently: email is mail, contact is personName, remark is remarks and
 * ssResponsor is ssPerson; memo and note have no place in the line.
 */
public class CustomerData {
    private String customerId;
    private String customerName;
    private String section;
    private String personName;
    private String address;
    private String phone;
    private String fax;
    private String ssName;
    private String ssPerson;
    private String remarks;
    private String lastUpdate;
    private String mail;
    private String memo;
    private String note;

    public CustomerData() {
    }

    /**
     * Takes twelve values, one per field in declaration order except memo and note. Those two stay
     * null until their setters run.
     */
    public CustomerData(String customerId, String customerName, String section, String personName, String address, String phone, String fax, String ssName, String ssPerson, String remarks, String lastUpdate, String mail) {
        this.customerId = customerId;
        this.customerName = customerName;
        this.section = section;
        this.personName = personName;
        this.address = address;
        this.phone = phone;
        this.fax = fax;
        this.ssName = ssName;
        this.ssPerson = ssPerson;
        this.remarks = remarks;
        this.lastUpdate = lastUpdate;
        this.mail = mail;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getSsName() {
        return ssName;
    }

    public void setSsName(String ssName) {
        this.ssName = ssName;
    }

    public String getSsPerson() {
        return ssPerson;
    }

    public void setSsPerson(String ssPerson) {
        this.ssPerson = ssPerson;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    /**
     * Alias of getMail and setMail. Both pairs read and write the one mail field, so the two names
     * never disagree.
     */
    public String getEmail() {
        return mail;
    }

    public void setEmail(String email) {
        this.mail = email;
    }

    /**
     * Alias for personName: setContact overwrites what setPersonName stored, and the reverse.
     */
    public String getContact() {
        return personName;
    }

    public void setContact(String contact) {
        this.personName = contact;
    }

    /**
     * Alias for remarks, in the same way as the mail and contact pairs above.
     */
    public String getRemark() {
        return remarks;
    }

    public void setRemark(String remark) {
        this.remarks = remark;
    }

    /**
     * Alias for ssPerson; getSsPerson and getSsResponsor always return the same value.
     */
    public String getSsResponsor() {
        return ssPerson;
    }

    public void setSsResponsor(String ssResponsor) {
        this.ssPerson = ssResponsor;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * note can be set here but has no getter in this class.
     */
    public void setNote(String note) {
        this.note = note;
    }
}
