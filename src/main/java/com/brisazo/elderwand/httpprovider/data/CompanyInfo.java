package com.brisazo.elderwand.httpprovider.data;

import java.util.List;

/**
 * 公司信息
 */

public class CompanyInfo {
    /**
     * A flat company profile in which every field is a string, except the raw list corebizIncrto.
     */
    public String code;//股票代码
    public String compname;//公司名称
    public String engname;//英文名
    public String shortname;//公司简称
    public String listdate;//上市日期
    public String founddate;//成立日期
    public String industry;//所属行业
    /**
     * A raw List with no element type, so Gson fills it with generic objects rather than typed
     * rows.
     */
    public List corebizIncrto;
    public String manager;//总经理
    public String bsecretary;//董秘
    public String officeaddr;//办公地址
    public String compurl;//企业网站
    public String officezipcode;//邮政编码
    public String compintro;//公司简介
    public String majorbiz;//主营业务
    public String regaddr;//注册地址
    public String usedname;//曾用名
    public String comptel;//联系电话
    public String compfax;//传真
    public String compemail;//电子邮箱
    public String regcapital;//注册资本
    public String chairman;//董事长
    public String workforce;//员工人数
    public String top1holder;//第一大股东


}
