package com.brisazo.vision.httpprovider.domain;

import com.belromex.domain.ApiMethod;

public enum ServiceName implements ApiMethod {
    USER,//用户接口

    SMS,//验证码

    RELATION, //关注 拉黑 取消

    HOBBY,//兴趣关注

    COMMON_SERVICE,//通用服务

    JIN_DA_SHI,

    ORDER,//支付

    COLUMN,//专栏作者

    AUTHOR,//原创接口

    NEW_ORDER,//股牌学院


    //赛道
    GP_CHAT, //赛道

    GP_USER, //赛道用户

    GP_ACTIVITIES,//赛道活动

    GP_LIVE,//赛道直播间

    GP_CAISHANG,//赛道财商

    GP_STOCK,//赛道股票相关
    ;

    /**
     * Every service returns this same server domain key, so the key alone does not tell services
     * apart.
     */
    @Override
    public String domainKey() {
        return "app_server_domain_key";
    }
}
