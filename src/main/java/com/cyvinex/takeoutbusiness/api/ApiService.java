/*
 * Retrofit interface listing the server endpoints the merchant app calls: login and SMS codes,
 * shop profile edits, category and item management for the food, hotel and mall catalogs, order
 * lists and actions, image upload, settlement statistics and withdrawals. Every method returns a
 * Call whose body is wrapped in BaseBean. Calls typed BaseBean<T> carry data and suit
 * JsonCallBack, while bare BaseBean calls suit NoDataCallBack. Only loginPwd and updatePwd send
 * form fields and only uploadImages sends multipart parts; every other call puts its arguments in
 * the query string.
 */
package com.cyvinex.takeoutbusiness.api;

import com.cyvinex.takeoutbusiness.bean.AboutUsBean;
import com.cyvinex.takeoutbusiness.bean.AreaCodeBean;
import com.cyvinex.takeoutbusiness.bean.BaseBean;
import com.cyvinex.takeoutbusiness.bean.CityBean;
import com.cyvinex.takeoutbusiness.bean.CommodityListBean;
import com.cyvinex.takeoutbusiness.bean.DishTypeBean;
import com.cyvinex.takeoutbusiness.bean.EvaluationBean;
import com.cyvinex.takeoutbusiness.bean.OrderBean;
import com.cyvinex.takeoutbusiness.bean.SettleBean;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.bean.StatisticeBean;
import com.cyvinex.takeoutbusiness.bean.UpLoadImage;
import com.cyvinex.takeoutbusiness.bean.UserBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL it is built with.
 */
public interface ApiService {
    //登录
    @FormUrlEncoded
    @POST("shop/login/login_pwd")
    Call<BaseBean<UserBean>> loginPwd(@Field("account") String account, @Field("password") String password, @Field("prefixMobile") String areaCode);

    /**
     * Code-based login returns the same UserBean as loginPwd, but it sends the SMS code obtained
     * through send as a query parameter.
     */
    @GET("shop/login/login")
    Call<BaseBean<UserBean>> login(@Query("account") String account, @Query("code") String code, @Query("prefixMobile") String areaCode);

    //获取验证码
    @GET("api/sms/send")
    Call<BaseBean> send(@Query("mobile") String mobile, @Query("prefixMobile") String prefixMobile, @Query("type") String type);

    /**
     * Sends the account, the old password as o_pwd and the new one as pwd in a form-encoded body.
     */
    @FormUrlEncoded
    @POST("shop/login/updata_pwd")
    Call<BaseBean> updatePwd(@Field("account") String account, @Field("o_pwd") String o_pwd, @Field("pwd") String pwd);

    /**
     * Takes no arguments and returns only state and message, so it pairs with NoDataCallBack.
     */
    @GET("shop/login/logout")
    Call<BaseBean> logout();

    /****************************************************shop*************************************/
    //获取店铺资料
    @GET("shop/shop/get_info")
    Call<BaseBean<ShopBean>> getInfo();

    //设置店铺头像
    @GET("shop/shop/save_avatar")
    Call<BaseBean<ShopBean>> saveAvatar(@Query("avatar") String avatar);

    //修改商家状态
    @GET("shop/shop/save_business_status")
    Call<BaseBean<ShopBean>> businessStatus(@Query("business_status") int status);

    //修改店铺名称
    @GET("shop/shop/save_shop_name")
    Call<BaseBean<ShopBean>> saveShopName(@Query("shop_name") String shop_name);

    //修改店铺公告
    @GET("shop/shop/save_business_bulletin")
    Call<BaseBean<ShopBean>> saveShopBulletin(@Query("business_bulletin") String business_bulletin);

    //修改营业时间
    @GET("shop/shop/save_business_time")
    Call<BaseBean<ShopBean>> saveBusinessTime(@Query("business_time") String business_time);

    //修改起送金额
    @GET("shop/shop/save_business_price")
    Call<BaseBean<ShopBean>> saveBusinessPrice(@Query("business_price") String business_price);

    //修改联系电话
    @GET("shop/shop/save_business_mobile")
    Call<BaseBean<ShopBean>> saveBusinessMobile(@Query("business_mobile") String business_mobile, @Query("business_mobile_pre") String business_mobile_pre);

    //修改地址
    @GET("shop/shop/save_shop_address")
    Call<BaseBean<ShopBean>> saveShopAddress(@Query("shop_address") String shop_address, @Query("shop_lat") double shop_lat, @Query("shop_log") double shop_log);

    //修改商家描述
    @GET("shop/shop/save_business_desc")
    Call<BaseBean<ShopBean>> saveShopDesc(@Query("business_desc") String business_desc);

    //设置广告
    @GET("shop/shop/save_banner")
    Call<BaseBean> saveBanner(@Query("banner") String baner);

    /******************************************Dish*****************************************/
    //获取所有菜品分类
    @GET("shop/shop/list_shop_dish_type")
    Call<BaseBean<List<DishTypeBean>>> dishType();

    //添加菜品分类
    @GET("shop/shop/add_shop_dish_type")
    Call<BaseBean> addDishType(@Query("shop_dish_name") String shop_dish_name, @Query("order") String order);

    //修改菜品分类
    @GET("shop/shop/edit_shop_dish_type")
    Call<BaseBean> editDishType(@Query("id") String id, @Query("shop_dish_name") String shop_dish_name, @Query("order") String order);

    //删除菜品分类
    @GET("shop/shop/delete_shop_dish_type")
    Call<BaseBean> deleteDishType(@Query("id") String id);

    //获取分类下的商品
    @GET("shop/shop/list_shop_dish")
    Call<BaseBean<List<CommodityListBean>>> commodityList(@Query("type_id") String type_id);

    //添加菜品
    @GET("shop/shop/add_shop_dish")
    Call<BaseBean> addCommodity(@QueryMap Map<String, String> params);

    //编辑菜品
    @GET("shop/shop/edit_shop_dish")
    Call<BaseBean> editCommodity(@Query("id") String id, @QueryMap Map<String, String> params);

    //删除菜品
    @GET("shop/shop/delete_shop_dish")
    Call<BaseBean> deleteCommodity(@Query("id") String id);

    //上下架
    @GET("shop/shop/edit_shop_dish_up_down")
    Call<BaseBean> up_downCommodity(@Query("id") String id);

    /**********************************************order*****************************************/
    //获取订单
    @GET("shop/shop/list_order")
    Call<BaseBean<List<OrderBean>>> orderList(@Query("status") String status, @Query("start") int start);
    /**
     * Hotel orders reuse OrderBean and the same status and start paging parameters as orderList;
     * start is passed through unchanged.
     */
    @GET("shop/shop/list_hotel_order")
    Call<BaseBean<List<OrderBean>>> orderHotelList(@Query("status") String status, @Query("start") int start);
    /**
     * 商城订单
     */
    @GET("shop/shop/list_mall_order")
    Call<BaseBean<List<OrderBean>>> orderMallList(@Query("status") String status, @Query("start") int start);

    //接受订单
    @GET("shop/shop/ok_shop_order")
    Call<BaseBean> orderOk(@Query("id") String id);

    //拒绝订单
    @GET("shop/shop/no_shop_order")
    Call<BaseBean> orderNo(@Query("id") String id);


    //呼叫跑腿
    @GET("shop/shop/up_runner")
    Call<BaseBean> callRunner(@Query("order_id") String order_id);

    //已派单，等用户取货
    @GET("shop/shop/up_user")
    Call<BaseBean> pickUp(@Query("order_id") String order_id, @Query("status") String status);

    //上传图片
    @Multipart
    @POST("api/upload/uploadImages")
    Call<BaseBean<List<UpLoadImage>>> uploadImages(@Part List<MultipartBody.Part> parts);

    //结算统计
    @GET("shop/shop/select_shop_order")
    Call<BaseBean<StatisticeBean>> statistics(@Query("time1") String time1, @Query("time2") String time2);

    //提现申请
    @GET("shop/shop/draw")
    Call<BaseBean> withDraw(@Query("amount") String amount, @Query("bank_name") String bank_name, @Query("bank_number") String bank_number);

    //提现记录
    @GET("shop/shop/draw_logs")
    Call<BaseBean<List<SettleBean>>> withDrawRecord(@Query("start") int start);

    //获取城市列表
    @GET("api/city/list")
    Call<BaseBean<List<CityBean>>> cityList();

    //获取区号列表
    @GET("shop/areacode/list")
    Call<BaseBean<List<AreaCodeBean>>> getAreaCodeList();

    /**
     * 酒店商品
     */
    @GET("shop/shop/add_hotel_goods_type")
    Call<BaseBean> addHotelDishType(@Query("name") String name, @Query("order") String order);

    /**
     * Hotel categories mirror the dish-type calls but send the label as name instead of
     * shop_dish_name; edit adds the category id to the fields used by add.
     */
    @GET("shop/shop/edit_hotel_goods_type")
    Call<BaseBean> editHotelDishType(@Query("id") String id, @Query("name") String name, @Query("order") String order);

    /**
     * Deletes a hotel category by id and returns no data.
     */
    @GET("shop/shop/delete_hotel_goods_type")
    Call<BaseBean> deleteHotelDishType(@Query("id") String id);

    /**
     * Returns hotel categories as DishTypeBean, the same model the dish categories use.
     */
    @GET("shop/shop/list_hotel_goods_type")
    Call<BaseBean<List<DishTypeBean>>> hotelDishType();

    /**
     * Lists the items in one hotel category, where type_id is an id taken from hotelDishType.
     */
    @GET("shop/shop/list_hotel_goods")
    Call<BaseBean<List<CommodityListBean>>> commodityHotelList(@Query("type_id") String type_id);

    /**
     * Each map entry becomes one query parameter, so the keys must match the server's field names.
     */
    @GET("shop/shop/add_hotel_goods")
    Call<BaseBean> addHotelCommodity(@QueryMap Map<String, String> params);

    /**
     * id is sent alongside the map; a map entry also named id would add a second id parameter.
     */
    @GET("shop/shop/edit_hotel_goods")
    Call<BaseBean> editHotelCommodity(@Query("id") String id, @QueryMap Map<String, String> params);

    /**
     * Deletes one hotel item by id and returns no data.
     */
    @GET("shop/shop/delete_hotel_goods")
    Call<BaseBean> deleteHotelCommodity(@Query("id") String id);

    /**
     * Only the id is sent, so the server decides which listing state the item moves to.
     */
    @GET("shop/shop/edit_hotel_goods_up_down")
    Call<BaseBean> up_downHotelCommodity(@Query("id") String id);

    /**
     * About-us content comes from the shared api path rather than the shop path.
     */
    @GET("api/aboutus/info")
    Call<BaseBean<AboutUsBean>> aboutUs();

    //评论
    @GET("shop/shop/list_order_comment")
    Call<BaseBean<List<EvaluationBean>>> comment(@Query("start") int start);

    //设置店铺活动
    @GET("shop/shop/set_shop_activity")
    Call<BaseBean> active(@Query("type") int type);

    /**
     * 商城商品
     */
    @GET("shop/shop/add_mall_goods_type")
    Call<BaseBean> addMallDishType(@Query("name") String name, @Query("order") String order);

    /**
     * Mall category calls repeat the hotel set with mall in the path, taking the same parameters
     * and returning the same types.
     */
    @GET("shop/shop/edit_mall_goods_type")
    Call<BaseBean> editMallDishType(@Query("id") String id, @Query("name") String name, @Query("order") String order);

    /**
     * Deletes a mall category by id.
     */
    @GET("shop/shop/delete_mall_goods_type")
    Call<BaseBean> deleteMallDishType(@Query("id") String id);

    /**
     * Returns mall categories as DishTypeBean, like the other catalogs.
     */
    @GET("shop/shop/list_mall_goods_type")
    Call<BaseBean<List<DishTypeBean>>> mallDishType();

    /**
     * Lists the items in one mall category selected by type_id.
     */
    @GET("shop/shop/list_mall_goods")
    Call<BaseBean<List<CommodityListBean>>> commodityMallList(@Query("type_id") String type_id);

    /**
     * Mall item fields go in as a query map, as for hotel items.
     */
    @GET("shop/shop/add_mall_goods")
    Call<BaseBean> addMallCommodity(@QueryMap Map<String, String> params);

    /**
     * Sends the item id next to the field map.
     */
    @GET("shop/shop/edit_mall_goods")
    Call<BaseBean> editMallCommodity(@Query("id") String id, @QueryMap Map<String, String> params);

    /**
     * Deletes one mall item by id.
     */
    @GET("shop/shop/delete_mall_goods")
    Call<BaseBean> deleteMallCommodity(@Query("id") String id);

    /**
     * Toggles a mall item's listing state; only the id is sent.
     */
    @GET("shop/shop/edit_mall_goods_up_down")
    Call<BaseBean> up_downMallCommodity(@Query("id") String id);
}
