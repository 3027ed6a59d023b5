package com.brisazo.vision.httpprovider.api

import com.brisazo.vision.httpprovider.api.HttpApiFactory as Factory

/**
 * The screens' entry to the API services. Every service comes from [Factory], so it is created
 * for the environment DomainManager has in force. Callers reach the same members as
 * `ApiManager.x`, `ApiManager.HttpApiFactory.x`, `ApiManager.instance.x` and
 * `ApiManager.getInstance().x`.
 */
class ApiManager private constructor() {

    companion object HttpApiFactory {
        @get:JvmName("instance")
        val instance: HttpApiFactory
            get() = this

        fun getInstance(): HttpApiFactory = this

        @get:JvmName("relationApi")
        val relationApi: RelationApi
            get() = Factory.relationApi

        fun getRelationApi(): RelationApi = relationApi

        @get:JvmName("userApi")
        val userApi: UserApi
            get() = Factory.userApi

        fun getUserApi(): UserApi = userApi

        @get:JvmName("orderApi")
        val orderApi: OrderApi
            get() = Factory.orderApi

        fun getOrderApi(): OrderApi = orderApi

        @get:JvmName("newOrderApi")
        val newOrderApi: OrderApi
            get() = Factory.newOrderApi

        fun getNewOrderApi(): OrderApi = newOrderApi

        @get:JvmName("columnApi")
        val columnApi: ColumnApi
            get() = Factory.columnApi

        fun getColumnApi(): ColumnApi = columnApi

        @get:JvmName("commonServiceApi")
        val commonServiceApi: CommonServiceApi
            get() = Factory.commonServiceApi

        fun getCommonServiceApi(): CommonServiceApi = commonServiceApi

        val gpLiveApi: GpLiveApi
            get() = Factory.gpLiveApi
        val gpActivitiesApi: GpActivitiesApi
            get() = Factory.gpActivitiesApi
        val gpAnchorApi: GpAnchorApi
            get() = Factory.gpAnchorApi
        val gpCaiShangApi: GpCaiShangApi
            get() = Factory.gpCaiShangApi
        val jinDaShiApi: JinDaShiApi
            get() = Factory.jinDaShiApi

        /** The group chat rooms' endpoints, served by the partner gateway. */
        val groupChatApi: GroupChatApi
            get() = Factory.jinDaShiApi
        val gpUserApi: GpUserApi
            get() = Factory.gpUserApi
        val gpChatApi: GpChatApi
            get() = Factory.gpChatApi
        val chatApi: ChatApi
            get() = Factory.gpChatApi

        /** The content server's endpoints ([ApiService]). */
        val apiService: ApiService
            get() = Factory.columnApi

        fun getHttpApi(): ApiService = apiService

        /** The relation server's endpoints ([ApiService2]): videos, circles, news. */
        val apiService2: ApiService2
            get() = Factory.relationApi

        fun getVisionApi(): ApiService2 = apiService2
        fun getVideoApi(): ApiService2 = apiService2
        fun getTdApi(): ApiService2 = apiService2
        fun getCircleApi(): ApiService2 = apiService2
    }
}
