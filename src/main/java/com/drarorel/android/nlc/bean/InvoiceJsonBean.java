/*
 * Mutable bean with a getter and setter for each field, except is_red, which is public and has
 * only a setter. Because it is Serializable, one instance can be written out and read back whole,
 * so every field type must stay serializable; the fields are all Strings, ints and a boolean.
 * Unset Strings read null and unset ints read 0. Zero matches neither invoice type code nor either
 * title type code, so an unset choice can be told apart from a real one.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;

/**
 * The invoice being made, handed from step to step: buyer (name, tax number, address and phone,
 * bank and account), the orders it covers, its type (31 special, 32 plain), title type (1 personal,
 * 2 company), total, serial number, and where it is sent (name, phone, email); is_red marks a
 * reversal.
 */
public class InvoiceJsonBean implements Serializable {
    private String addressandphone;
    private String bankaccount;
    private String depositbank;
    private String email;
    private String fplsh;
    private int fplx;
    private String gmf_mc;
    private String gmf_nsrsbh;
    /**
     * The total is carried as a String, so no rounding or arithmetic happens here; any parsing is
     * left to the reader.
     */
    private String jshj;
    /**
     * The covered orders are kept as one String, which the bean neither splits nor checks.
     */
    private String ordernos;
    private String phone;
    private int titleType;
    private String username;
    /**
     * Read directly as a public field, since no getter exists; it defaults to false.
     */
    public boolean is_red;

    public String getAddressandphone() {
        return addressandphone;
    }

    public void setAddressandphone(String addressandphone) {
        this.addressandphone = addressandphone;
    }

    public String getBankaccount() {
        return bankaccount;
    }

    public void setBankaccount(String bankaccount) {
        this.bankaccount = bankaccount;
    }

    public String getDepositbank() {
        return depositbank;
    }

    public void setDepositbank(String depositbank) {
        this.depositbank = depositbank;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFplsh() {
        return fplsh;
    }

    public void setFplsh(String fplsh) {
        this.fplsh = fplsh;
    }

    public int getFplx() {
        return fplx;
    }

    public void setFplx(int fplx) {
        this.fplx = fplx;
    }

    public String getGmf_mc() {
        return gmf_mc;
    }

    public void setGmf_mc(String gmf_mc) {
        this.gmf_mc = gmf_mc;
    }

    public String getGmf_nsrsbh() {
        return gmf_nsrsbh;
    }

    public void setGmf_nsrsbh(String gmf_nsrsbh) {
        this.gmf_nsrsbh = gmf_nsrsbh;
    }

    public String getJshj() {
        return jshj;
    }

    public void setJshj(String jshj) {
        this.jshj = jshj;
    }

    public String getOrdernos() {
        return ordernos;
    }

    public void setOrdernos(String ordernos) {
        this.ordernos = ordernos;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setIs_red(boolean is_red) {
        this.is_red = is_red;
    }
}
