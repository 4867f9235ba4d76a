/*
 * Company entity extending BaseEntity that links to its parent company and holds a list of other
 * companies, plus a role, address fields, a sales territory string and a list of users. Parent and
 * list links are set independently, so callers must keep them consistent.
 */
package com.selvara.dao.trace;

import java.util.List;

public class TraceCompany extends BaseEntity{
    // company information
    private int erpCompanyId; // ERP系统 id
    private String name; // 公司名称
    private String province; // BShow
    private String city; // BShow
    private String address; // BShow
    // company relationship
    private TraceCompany companyParent; // 父公司　BShow
    private TraceCompanyRole companyRole;   // 公司角色
    /**
     * Lists are stored by reference as passed in and are null until set.
     */
    private List<TraceCompany> companies; // BShow 通过父公司查询
    // 所属销售区域
    private String salesTerritory; // 区域码,多个使用｜隔开
    // 子公司user信息
    private List<TraceUser> users;

    /**
     * Returns 0 when no ERP id was set, since the field is a primitive int.
     */
    public int getErpCompanyId() {
        return erpCompanyId;
    }

    public void setErpCompanyId(int erpCompanyId) {
        this.erpCompanyId = erpCompanyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public TraceCompany getCompanyParent() {
        return companyParent;
    }

    public void setCompanyParent(TraceCompany companyParent) {
        this.companyParent = companyParent;
    }

    public TraceCompanyRole getCompanyRole() {
        return companyRole;
    }

    public void setCompanyRole(TraceCompanyRole companyRole) {
        this.companyRole = companyRole;
    }

    public List<TraceCompany> getCompanies() {
        return companies;
    }

    public void setCompanies(List<TraceCompany> companies) {
        this.companies = companies;
    }

    /**
     * Returns the raw territory string; several codes stay joined by the separator noted on the
     * field and are not split here.
     */
    public String getSalesTerritory() {
        return salesTerritory;
    }

    public void setSalesTerritory(String salesTerritory) {
        this.salesTerritory = salesTerritory;
    }

    /**
     * Returns the stored list itself, like getCompanies, so changes made through it affect this
     * instance.
     */
    public List<TraceUser> getUsers() {
        return users;
    }

    public void setUsers(List<TraceUser> users) {
        this.users = users;
    }
}
