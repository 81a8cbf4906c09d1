/*
 * Declares the backend's HTTP endpoints for Retrofit, which builds an implementation of this
 * interface at runtime. Each method maps to one relative path, resolved against the client's base
 * URL, and returns a Call that sends nothing until execute or enqueue is invoked. Apart from
 * versionCheck, every method sends a pin and an app value, so callers pass that same pair on each
 * request. Every endpoint is a form-encoded POST except qr_trigger, which is a GET with query
 * parameters. Methods typed with ResponseBody return the raw body unparsed; the others have the
 * body converted into the named model class by the client's configured converter.
 */
package com.zenvotro.dheorocketdelivery;

import com.zenvotro.dheorocketdelivery.modelClassAgentInfo.Info;
import com.zenvotro.dheorocketdelivery.modelClassAssignedList.Assigned;
import com.zenvotro.dheorocketdelivery.modelClassAverageRating.AverageRating;
import com.zenvotro.dheorocketdelivery.modelClassBaseHubUpdate.BaseHub;
import com.zenvotro.dheorocketdelivery.modelClassCancelledList.Cancelled;
import com.zenvotro.dheorocketdelivery.modelClassCashRecordList.CashRecord;
import com.zenvotro.dheorocketdelivery.modelClassDoneList.Done;
import com.zenvotro.dheorocketdelivery.modelClassHubIn.HubIn;
import com.zenvotro.dheorocketdelivery.modelClassHubOut.HubOut;
import com.zenvotro.dheorocketdelivery.modelClassLeaderBoard.LeaderBoard;
import com.zenvotro.dheorocketdelivery.modelClassLeaderBoardPickupDone.PickupDone;
import com.zenvotro.dheorocketdelivery.modelClassLeaderBoardReturnDone.ReturnDone;
import com.zenvotro.dheorocketdelivery.modelClassLeaderBoardUpdate.LeaderBoardUpdate;
import com.zenvotro.dheorocketdelivery.modelClassMerchantsAddress.MerchantsAddress;
import com.zenvotro.dheorocketdelivery.modelClassNameChange.NameChange;
import com.zenvotro.dheorocketdelivery.modelClassPickup.Pickup;
import com.zenvotro.dheorocketdelivery.modelClassPickupAddresses.PickupAddresses;
import com.zenvotro.dheorocketdelivery.modelClassQRTrigger.Get;
import com.zenvotro.dheorocketdelivery.modelClassSearch.Search;
import com.zenvotro.dheorocketdelivery.modelClassSelfEntries.SelfEntries;
import com.zenvotro.dheorocketdelivery.modelClassStartedList.Post;
import com.zenvotro.dheorocketdelivery.modelClassTotalPayableAmount.Amount;
import com.zenvotro.dheorocketdelivery.modelClassUpdateMissing.UpdateMissing;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * A Call returned by any method here can run only once; to retry the same request, clone it rather
 * than executing it again.
 */
public interface Api {

    /**
     * The longitude goes under the key "long", not "lng". Doubles are sent as Double.toString
     * text, so 90.4125 becomes "90.4125", but 0.0001 becomes "1.0E-4".
     */
    @FormUrlEncoded
    @POST("ping")
    Call<ResponseBody>giveLocation(
            @Field("lat") double lat,
            @Field("long") double lng,
            @Field("pin") String pin,
            @Field("app") String app
    );

    /**
     * Parameters are appended to the URL rather than sent in a body, e.g. shortid "A1" yields
     * qr_trigger?shortid=A1&pin=...&app=...; Retrofit skips any query parameter whose value is
     * null.
     */
    @GET("qr_trigger")
    Call<Get> qr_trigger(
            @Query("shortid") String shortid,
            @Query("pin") String pin,
            @Query("app") String app
    );

    /**
     * The four postStartDelivery overloads all post to payload_update but take four, five, six or
     * seven strings, so Java chooses between them purely by argument count. Fields appear in the
     * body in parameter order, and Retrofit drops any String field that is null.
     */
    @FormUrlEncoded
    @POST("payload_update")
     Call<ResponseBody>postStartDelivery(
            @Field("shortid") String shortid,
            @Field("action") String action ,
            @Field("pin") String pin ,
            @Field("app") String app

    );

    /**
     * Same as the four-field form, with a trailing "note" field added.
     */
    @FormUrlEncoded
    @POST("payload_update")
     Call<ResponseBody>postStartDelivery(
            @Field("shortid") String shortid,
            @Field("action") String action ,
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("note") String note

    );

    /**
     * Sends exactly the same keys to the same path as mgxDrop, so the two requests differ only in
     * the argument values callers pass. The weight is sent verbatim as text.
     */
    @FormUrlEncoded
    @POST("payload_update")
     Call<ResponseBody>paperflyDrop(
            @Field("shortid") String shortid,
            @Field("action") String action ,
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("weight") String weight

    );

    /**
     * Identical request shape to paperflyDrop: shortid, action, pin, app and weight posted to
     * payload_update.
     */
    @FormUrlEncoded
    @POST("payload_update")
     Call<ResponseBody>mgxDrop(
            @Field("shortid") String shortid,
            @Field("action") String action ,
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("weight") String weight

    );

    /**
     * The date is sent under the key "new_date" and is placed between action and pin in the body.
     */
    @FormUrlEncoded
    @POST("payload_update")
     Call<ResponseBody>postStartDelivery(
            @Field("shortid") String shortid,
            @Field("action") String action ,
            @Field("new_date") String date ,
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("note") String note

    );

    /**
     * The last parameter is named note but is posted under the key "demo2", while cod and address
     * are passed through as plain text.
     */
    @FormUrlEncoded
    @POST("payload_update")
    Call<ResponseBody>postStartDelivery(
            @Field("shortid") String shortid,
            @Field("action") String action ,
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("cod") String cod ,
            @Field("address") String address ,
            @Field("demo2") String note

    );

    /**
     * Builds the same four-field body as the four-argument postStartDelivery; only the method name
     * differs.
     */
    @FormUrlEncoded
    @POST("payload_update")
     Call<ResponseBody>deliveryDone(
            @Field("shortid") String shortid,
            @Field("action") String action ,
            @Field("pin") String pin ,
            @Field("app") String app

    );

    /**
     * Unlike the String ids used elsewhere, id is a primitive int here, so it is always present
     * and is sent as decimal text, e.g. 42 becomes "42".
     */
    @FormUrlEncoded
    @POST("payload_update")
     Call<ResponseBody>mgxDone(
            @Field("shortid") String shortid,
            @Field("action") String action ,
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("id") int id

    );


    /**
     * Because zoneId is a primitive int it can never be left out; a zero is sent as "0".
     */
    @FormUrlEncoded
    @POST("shopify_intake")
    Call<ResponseBody>shopify_intake(
            @Field("pin") String pin ,
            @Field("shortid") String shortid ,
            @Field("app") String app,
            @Field("zoneId") int zoneId
    );




    /**
     * Takes seven String fields and four int fields. The ints are always sent as decimal text
     * (same_day 1 becomes "same_day=1"), while any null String, such as an absent invoice_image,
     * is dropped from the body.
     */
    @FormUrlEncoded
    @POST("payload_intake")
    Call<ResponseBody>payload_intake(
            @Field("pin") String pin ,
            @Field("clientId") String clientId ,
            @Field("shortid") String shortid ,
            @Field("invoice_image") String invoice_image ,
            @Field("app") String app,
            @Field("id") String id,
            @Field("zoneId") int zoneId,
            @Field("cashPayment") int cashPayment,
            @Field("gift_box") int gift_box,
            @Field("exchange") int exchange,
            @Field("same_day") int same_day


    );

    /**
     * The response body is converted into BaseHub.
     */
    @FormUrlEncoded
    @POST("base_hub_update")
    Call<BaseHub> base_hub_update(
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("hub") String hub
    );

    /**
     * The shopify argument is an int and is sent as its decimal text alongside the search id.
     */
    @FormUrlEncoded
    @POST("search")
    Call<Search> search(
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("id") String id,
            @Field("shopify") int shopify

    );

    /**
     * Posts pin, app and id and returns the raw body.
     */
    @FormUrlEncoded
    @POST("cash_received_by_hub")
    Call<ResponseBody> cash_received_by_hub(
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("id") String id

    );

    /**
     * Shares the Post response model with started_delivery_list, so any change to Post affects
     * both lists.
     */
    @FormUrlEncoded
    @POST("red_list")
    Call<Post> red_list(
            @Field("pin") String pin ,
            @Field("app") String app
    );

    /**
     * Parsed into the same Post model as red_list.
     */
    @FormUrlEncoded
    @POST("started_delivery_list")
    Call<Post> started_delivery_list(
            @Field("pin") String pin ,
            @Field("app") String app
    );

    /**
     * Parsed into the Assigned model.
     */
    @FormUrlEncoded
    @POST("assigned_delivery_list")
    Call<Assigned> assigned_delivery_list(
            @Field("pin") String pin ,
            @Field("app") String app
    );

    /**
     * The Done model is also used by list_payable_payloads.
     */
    @FormUrlEncoded
    @POST("done_delivery_list")
    Call<Done> done_delivery_list(
            @Field("pin") String pin ,
            @Field("app") String app
    );


    /**
     * Parsed into the Cancelled model.
     */
    @FormUrlEncoded
    @POST("cancelled_delivery_list")
    Call<Cancelled> cancelled_delivery_list(
            @Field("pin") String pin ,
            @Field("app") String app
    );
    /**
     * Parsed into the Info model.
     */
    @FormUrlEncoded
    @POST("agent_info")
    Call<Info> agent_info(
            @Field("pin") String pin ,
            @Field("app") String app
    );

    /**
     * The list is encoded by repeating the key for each element, so ["A","B"] becomes
     * shortid=A&shortid=B. An empty list sends no shortid at all, only pin and app.
     */
    @FormUrlEncoded
    @POST("hub_in")
    Call<HubIn> hubIn(
            @Field("shortid") ArrayList<String> shortid ,
            @Field("pin") String pin ,
            @Field("app") String app

    );

    /**
     * Encodes the list the same way as hubIn, one shortid entry per element.
     */
    @FormUrlEncoded
    @POST("hub_out")
    Call<HubOut> hubOut(
            @Field("shortid") ArrayList<String> shortid ,
            @Field("pin") String pin ,
            @Field("app") String app

    );

    //Payload Intake Transfer
    @FormUrlEncoded
    @POST("payload_intake_transfer")
    Call<ResponseBody> payload_intake_transfer(
            @Field("pin") String pin ,
            @Field("shortid") String shortid ,
            @Field("newShortid") String newShortid ,
            @Field("app") String app ,
            @Field("clientId") String clientId ,
            @Field("payload") String payload
    );

    /**
     * The only endpoint that sends no pin or app, just the "myversion" field.
     */
    @FormUrlEncoded
    @POST("version")
    Call<ResponseBody>versionCheck(
            @Field("myversion") String version
    );

    //invoice_upload_s3
    @FormUrlEncoded
    @POST("invoice_upload_s3")
    Call<ResponseBody> invoice_upload_s3(
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("id") String id
    );
    /**
     * Parsed into the AverageRating model.
     */
    @FormUrlEncoded
    @POST("average_rating")
    Call<AverageRating> average_rating(
            @Field("pin") String pin ,
            @Field("app") String app
    );
    /**
     * Returns the raw body, which callers must read themselves.
     */
    @FormUrlEncoded
    @POST("is_self_entry_available")
    Call<ResponseBody> is_self_entry_available(
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("clientId") String clientId
    );

    /**
     * The signature argument is posted under the key "invoice_image", the same key payload_intake
     * uses.
     */
    @FormUrlEncoded
    @POST("add_memo")
    Call<ResponseBody> addMemo(
            @Field("pin") String pin ,
            @Field("shortid") String shortid,
            @Field("invoice_image") String signature,
            @Field("app") String app,
            @Field("id") String id
    );

    /**
     * Parsed into the CashRecord model.
     */
    @FormUrlEncoded
    @POST("cash_record_list")
    Call<CashRecord> cash_record_list(
            @Field("pin") String pin ,
            @Field("app") String app
    );

    /**
     * Parsed into LeaderBoardUpdate.
     */
    @FormUrlEncoded
    @POST("leader_board_update")
    Call<LeaderBoardUpdate> leader_board_update(
            @Field("pin") String pin ,
            @Field("app") String app
    );

    /**
     * Shares the LeaderBoard model with leader_board_general.
     */
    @FormUrlEncoded
    @POST("leader_board")
    Call<LeaderBoard> leader_board(
            @Field("pin") String pin ,
            @Field("app") String app
    );

    /**
     * Parsed into PickupDone.
     */
    @FormUrlEncoded
    @POST("leader_board_pickup_done")
    Call<PickupDone> leader_board_pickup_done(
            @Field("pin") String pin ,
            @Field("app") String app
    );

    /**
     * Parsed into ReturnDone.
     */
    @FormUrlEncoded
    @POST("leader_board_return_done")
    Call<ReturnDone> leader_board_return_done(
            @Field("pin") String pin ,
            @Field("app") String app
    );

    /**
     * Uses the same LeaderBoard model as leader_board.
     */
    @FormUrlEncoded
    @POST("leader_board_general")
    Call<LeaderBoard> leader_board_general(
            @Field("pin") String pin ,
            @Field("app") String app
    );

    /**
     * The client key here is spelled "client_id", whereas several other endpoints use "clientId";
     * each key must match what its own endpoint expects.
     */
    @FormUrlEncoded
    @POST("list_pickup")
    Call<Pickup> list_pickup(
            @Field("pin") String pin ,
            @Field("app") String app ,
            @Field("client_id") String client_id
    );

    /**
     * parcel_number is a primitive int, so it is always sent.
     */
    @FormUrlEncoded
    @POST("pickup_done")
    Call<ResponseBody> pickup_done(
            @Field("pin") String pin ,
            @Field("app") String app ,
            @Field("slot_id") String slot_id ,
            @Field("parcel_number") int parcel_number
    );

    /**
     * Posts the slot_id together with a free-text cancel_reason.
     */
    @FormUrlEncoded
    @POST("pickup_cancel")
    Call<ResponseBody> pickup_cancel(
            @Field("pin") String pin ,
            @Field("app") String app ,
            @Field("slot_id") String slot_id ,
            @Field("cancel_reason") String cancel_reason
    );

    /**
     * Posts slot_id and courier_id.
     */
    @FormUrlEncoded
    @POST("pickup_edit")
    Call<ResponseBody> pickup_edit(
            @Field("pin") String pin ,
            @Field("app") String app ,
            @Field("slot_id") String slot_id ,
            @Field("courier_id") String courier_id
    );

    /**
     * Posts only the slot_id besides pin and app.
     */
    @FormUrlEncoded
    @POST("pickup_sms")
    Call<ResponseBody> pickup_sms(
            @Field("pin") String pin ,
            @Field("app") String app ,
            @Field("slot_id") String slot_id
    );

    /**
     * Same body shape as pickup_sms, sent to pickup_reactivate.
     */
    @FormUrlEncoded
    @POST("pickup_reactivate")
    Call<ResponseBody> pickup_reactivate(
            @Field("pin") String pin ,
            @Field("app") String app ,
            @Field("slot_id") String slot_id
    );

    /**
     * Same body shape as pickup_sms, sent to pickup_missed_call.
     */
    @FormUrlEncoded
    @POST("pickup_missed_call")
    Call<ResponseBody> pickup_missed_call(
            @Field("pin") String pin ,
            @Field("app") String app ,
            @Field("slot_id") String slot_id
    );

    /**
     * Parsed into SelfEntries and keyed by "clientId".
     */
    @FormUrlEncoded
    @POST("list_self_entries")
    Call<SelfEntries> list_self_entries(
            @Field("pin") String pin ,
            @Field("app") String app ,
            @Field("clientId") String clientId

    );

    /**
     * Looks up by shortid and is parsed into MerchantsAddress.
     */
    @FormUrlEncoded
    @POST("fetching_merchants_address")
    Call<MerchantsAddress> fetching_merchants_address(
            @Field("pin") String pin ,
            @Field("app") String app ,
            @Field("shortid") String shortid

    );

    //update_missing
    @FormUrlEncoded
    @POST("update_missing")
    Call<UpdateMissing> update_missing(
            @Field("pin") String pin ,
            @Field("app") String app

    );

    //get_name_change
    @FormUrlEncoded
    @POST("get_name_change")
    Call<NameChange> get_name_change(
            @Field("pin") String pin ,
            @Field("app") String app

    );

    /**
     * The Java method name pickup_address differs from its path, list_pickup_addresses.
     */
    @FormUrlEncoded
    @POST("list_pickup_addresses")
    Call<PickupAddresses> pickup_address(
            @Field("pin") String pin ,
            @Field("app") String app ,
            @Field("clientId") String clientId

    );

    //urgent_pickup
    @FormUrlEncoded
    @POST("urgent_pickup")
    Call<ResponseBody> urgent_pickup(
            @Field("pin") String pin ,
            @Field("app") String app ,
            @Field("clientId") String clientId
    );

    /**
     * Uses the "client_id" spelling, like list_pickup, plus an address_id.
     */
    @FormUrlEncoded
    @POST("urgent_pickup_book")
    Call<ResponseBody> urgent_pickup_book(
            @Field("pin") String pin ,
            @Field("app") String app ,
            @Field("client_id") String client_id,
            @Field("address_id") String address_id

    );

    /**
     * Reuses the NameChange model that get_name_change returns.
     */
    @FormUrlEncoded
    @POST("get_payment_pref_change")
    Call<NameChange> get_payment_pref_change(
            @Field("pin") String pin ,
            @Field("app") String app

    );

    /**
     * All seven fields are Strings, so any that are null are omitted from the body rather than
     * sent empty.
     */
    @FormUrlEncoded
    @POST("delivery_zone_update")
    Call<ResponseBody> delivery_zone_update(
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("id") String id ,
            @Field("name") String name,
            @Field("zone") String zone,
            @Field("hub") String hub,
            @Field("agent") String agent
    );

    /**
     * The title and body are form URL-encoded, so a space becomes "+" on the wire.
     */
    @FormUrlEncoded
    @POST("blog_update")
    Call<ResponseBody> blog_update(
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("title") String title,
            @Field("body") String body,
            @Field("type") String type
    );

    /**
     * Parsed into the Amount model.
     */
    @FormUrlEncoded
    @POST("client_payable_total")
    Call<Amount> client_payable_total(
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("id") String id
    );

    /**
     * Reuses the Done model from done_delivery_list.
     */
    @FormUrlEncoded
    @POST("list_payable_payloads")
    Call<Done> list_payable_payloads(
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("id") String id
    );

    /**
     * amount is a String, so whatever formatting the caller gives it, such as "150.00", is sent as
     * is, together with bkash_id.
     */
    @FormUrlEncoded
    @POST("client_payment")
    Call<ResponseBody> client_payment(
            @Field("pin") String pin ,
            @Field("app") String app,
            @Field("id") String id,
            @Field("bkash_id") String bkash_id,
            @Field("amount") String amount
    );

}
