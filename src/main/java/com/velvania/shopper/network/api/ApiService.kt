/*
 * Declares the shop server's endpoints as Retrofit methods, and ApiClient builds their
 * implementation. Most methods post a FieldMap of form fields, and path templates take their
 * segments from @Path arguments. Each answer comes back either as a Call, which the caller
 * enqueues or executes, or as an RxJava Single, which runs only when subscribed. Callers put the
 * fields together, as FavoriteService does by adding its own values to AppConfig's request
 * parameters. getToken and getInit open a session; the other methods serve the shop's screens.
 */
package com.velvania.shopper.network.api

import com.velvania.shopper.model.OurStoresItem
import com.velvania.shopper.model.SimpleUrlItem
import com.velvania.shopper.model.response.*
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.*

/**
 * The shop server's endpoints, relative to the base URL of the setting `api_base_url`. Requests send
 * their parameters as form fields (nested JSON values as their JSON text); answers are JSON.
 */
interface ApiService {

    // start: the session's token and the shop's settings (a JSON object under "data")
    @FormUrlEncoded @POST("token")
    fun getToken(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ResponseItem?>

    // The answer is the raw ResponseBody rather than a mapped type, so the caller parses the
    // settings object itself.
    @FormUrlEncoded @POST("init")
    fun getInit(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ResponseBody>

    // showcase, links and content pages
    @FormUrlEncoded @POST("index")
    fun getIndex(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<IndexResponseItem>

    // Resolves a link into the targets of a MobileLinkResponseItem.
    @FormUrlEncoded @POST("mobileLink")
    fun mobileLink(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<MobileLinkResponseItem>

    // Returns the same answer shape as mobileLink, from a different endpoint.
    @FormUrlEncoded @POST("staticPageRedirection")
    fun getStaticPageRedirectionItems(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<MobileLinkResponseItem>

    // The content id fills the {contentId} segment; the answer holds the page's title and HTML.
    @FormUrlEncoded @POST("content/{contentId}")
    fun getContentHtmlItem(@Path("contentId") contentId: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<getContentHtmlResponseItem>

    // The setting key fills the path, and its value comes back in GetSiteSettingByKeyResponse.
    @FormUrlEncoded @POST("siteSetting/{key}")
    fun getSiteSettingByKey(@Path("key") key: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<GetSiteSettingByKeyResponse>

    @FormUrlEncoded @POST("categories")
    fun getCategories(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<CategoriesResponse>

    // countries, cities and towns
    @GET("countries")
    fun getCountries(): Call<CountriesResponseItem>

    // A plain GET without form fields; the country code is the only input.
    @GET("cities/{countryCode}")
    fun getCities(@Path("countryCode") countryCode: String): Call<CitiesResponseItem>

    // The city code selects the towns, which come back as TownsBean code and title pairs.
    @GET("towns/{cityCode}")
    fun getTowns(@Path("cityCode") cityCode: String): Call<TownsResponseItem>

    // customer
    @FormUrlEncoded @POST("login/{email}")
    fun login(@Path("email") email: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ResponseItem>

    // The provider fills the path, so one method serves each social provider; the answer has the
    // same ResponseItem shape as login.
    @FormUrlEncoded @POST("socialLogin/{provider}")
    fun socialLogin(@Path("provider") provider: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ResponseItem>

    // Answers with ClassicResponseItem, the type it shares with many actions below.
    @FormUrlEncoded @POST("forgotPassword")
    fun forgotPassword(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ClassicResponseItem>

    /** The signed-in customer's web checkout address (`loginRedirectUrl`), for the token of the request. */
    @FormUrlEncoded @POST("loginRedirect")
    fun getLoginRedirect(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<CustomerLoginResponseItem>

    // @Url takes the whole address, so this request can leave the base URL; a relative address
    // resolves against the base URL.
    @GET
    fun checkRedirect(@Url url: String): Call<SimpleUrlItem>

    // The same full-address GET as checkRedirect, with the same SimpleUrlItem answer.
    @GET
    fun convertUrl(@Url url: String): Call<SimpleUrlItem>

    // The login id fills the path, and the answer is a ResponseItem, as for login.
    @FormUrlEncoded @POST("logout/{loginId}")
    fun logout(@Path("loginId") loginId: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ResponseItem?>

    // changePassword (postData) answers with this same GetCustomerResponseItem type.
    @FormUrlEncoded @POST("customer")
    fun getCustomer(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<GetCustomerResponseItem>

    @FormUrlEncoded @POST("customerFields")
    fun getCustomerFields(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<CustomerFieldsResponseItem>

    // addCustomer and updateCustomer share AddCustomerResponseItem and differ only in their
    // endpoint.
    @FormUrlEncoded @POST("addCustomer")
    fun addCustomer(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<AddCustomerResponseItem>

    @FormUrlEncoded @POST("updateCustomer")
    fun updateCustomer(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<AddCustomerResponseItem>

    /** The password change (`data` holds OldPassword and Password). */
    @FormUrlEncoded @POST("changePassword")
    fun postData(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<GetCustomerResponseItem>

    // The method name differs from the endpoint: deleteAccount posts to deleteCustomer.
    @FormUrlEncoded @POST("deleteCustomer")
    fun deleteAccount(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ClassicResponseItem>

    @FormUrlEncoded @POST("kvkkApprove")
    fun approveKvkk(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ClassicResponseItem>

    // The action fills the path; FavoriteService sends register, unregister, addFavorite,
    // removeFavorite, trackProduct and syncFavorites through this method.
    @FormUrlEncoded @POST("device/{action}")
    fun device(@Path("action") action: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ClassicResponseItem>

    // Sending lastViewed through device() would read the answer as ClassicResponseItem, while this
    // method maps it to LastViewedResponseItem.
    @FormUrlEncoded @POST("device/lastViewed")
    fun getLastViewed(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<LastViewedResponseItem>

    // cart
    @FormUrlEncoded @POST("cart/{customerId}")
    fun getCart(@Path("customerId") customerId: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<GetCartResponseItem>

    // cart/add, cart/updateCount and cart/removeItem share AddToCardResponseItem, while getCart,
    // addCoupon and selectCampaign share GetCartResponseItem.
    @FormUrlEncoded @POST("cart/add")
    fun addToCart(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<AddToCardResponseItem>

    @FormUrlEncoded @POST("cart/updateCount")
    fun updateCount(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<AddToCardResponseItem>

    @FormUrlEncoded @POST("cart/removeItem")
    fun removeItem(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<AddToCardResponseItem>

    // Answers with the whole cart as a GetCartResponseItem, as selectCampaign does.
    @FormUrlEncoded @POST("cart/addCoupon")
    fun addCoupon(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<GetCartResponseItem>

    @FormUrlEncoded @POST("cart/selectCampaign")
    fun selectCampaign(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<GetCartResponseItem>

    /** Hopi: sign in (data: customer_id, bearer_token, hopi_token), then spend paracik on a campaign (paracik, campaign_code). */
    @FormUrlEncoded @POST("hopi/signin")
    fun hopiSignin(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<HopiSigninResponseItem>

    // Answers with the shared ClassicResponseItem, not HopiSigninResponseItem.
    @FormUrlEncoded @POST("hopi/setCampaign")
    fun hopiSetCampaign(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ClassicResponseItem>

    // Unlike the Call-based cart methods, this returns a Single. It sends nothing until subscribed
    // and depends on ApiClient's RxJava2CallAdapterFactory.
    @FormUrlEncoded @POST("cart/removeHopiCampaign")
    fun removeHopiCampaign(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Single<ClassicResponseItem>

    // favorites
    @FormUrlEncoded @POST("favorites")
    fun getFavorites(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<FavoritesResponseItem>

    // Add and remove share FavoriteAddOrDeleteResponseItem; the device favorites in
    // FavoriteService go through device() instead.
    @FormUrlEncoded @POST("favorites/add")
    fun addFavorite(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<FavoriteAddOrDeleteResponseItem>

    @FormUrlEncoded @POST("favorites/remove")
    fun removeFavorite(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<FavoriteAddOrDeleteResponseItem>

    // addresses
    @FormUrlEncoded @POST("addresses")
    fun getAddresses(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<getAddressResponseItem>

    // Add and update send the address as form fields and answer with the shared
    // ClassicResponseItem.
    @FormUrlEncoded @POST("addresses/add")
    fun addAddress(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ClassicResponseItem>

    @FormUrlEncoded @POST("addresses/update")
    fun updateAddress(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ClassicResponseItem>

    // The address id goes in the path, matching getAddressResponseItem.DataBean.id.
    @FormUrlEncoded @POST("addresses/delete/{id}")
    fun deleteAddress(@Path("id") id: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ClassicResponseItem>

    // orders ("getOrders" or "getOrders2") and stores
    @FormUrlEncoded @POST("{method}")
    fun getOrders(@FieldMap params: Map<String, @JvmSuppressWildcards Any>, @Path("method") method: String): Call<GetOrderResponseResponseItem?>

    @FormUrlEncoded @POST("cancelOrder")
    fun cancelOrder(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ClassicResponseItem>

    // The answer maps to OurStoresItem from the model package rather than to a response class.
    @FormUrlEncoded @POST("stores")
    fun getStores(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<OurStoresItem>

    // products
    @GET("search")
    fun searchProducts(@Query("q") q: String): Call<SearchWordResponseItem>

    /** Product lists and details: filters, sort (`sort`), paging (`page`, `limit`), ids (`id`, `ids`), search words (`q`). */
    @FormUrlEncoded @POST("products")
    fun getProductGallery(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ProductGalleryResponseItem>

    // A multipart request, not a form: product_id and product_path go as text parts and the image
    // as a file part, and the result comes back as a Single.
    @Multipart @POST("personalization/upload")
    fun uploadPersonalizationImage(@Part("product_id") productId: RequestBody, @Part("product_path") productPath: RequestBody,
                                   @Part image: MultipartBody.Part): Single<ImageUploadPersonalizationResponse>

    // comments/add writes a comment, and comments reads them as CommentsResponseItem.
    @FormUrlEncoded @POST("comments/add")
    fun postComment(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ClassicResponseItem>

    @FormUrlEncoded @POST("comments")
    fun getComments(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<CommentsResponseItem>

    // price ("price") and stock ("stock") alarms
    @FormUrlEncoded @POST("alarms/{kind}")
    fun getAlarms(@Path("kind") kind: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<AlarmsResponseItem>

    // Add and delete take the same kind value as getAlarms, so one set of three methods serves
    // both alarm lists.
    @FormUrlEncoded @POST("alarms/{kind}/add")
    fun addAlarm(@Path("kind") kind: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ClassicResponseItem>

    @FormUrlEncoded @POST("alarms/{kind}/delete")
    fun deleteAlarm(@Path("kind") kind: String, @FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<ClassicResponseItem>

    // delivery area and time
    @FormUrlEncoded @POST("delivery/setLocation")
    fun setLocation(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Single<SetLocationResponse>

    // Returns the same SetLocationResponse as setLocation, but as a Call rather than a Single.
    @FormUrlEncoded @POST("delivery/days")
    fun getDeliveryDays(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Call<SetLocationResponse>

    // Like setLocation, this is a Single and sends nothing until it is subscribed.
    @FormUrlEncoded @POST("delivery/setTime")
    fun setDeliveryTime(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Single<ClassicResponseItem>
}
