/*
 * Room entity for one row of started_delivery_table, holding a started delivery's customer,
 * client, courier, address, payment and state details, with every date kept as text. Room reads
 * the row through the getters and rebuilds it through the all-argument constructor, whose
 * parameter names match the fields one for one. Only position can be changed after construction,
 * through setPosition.
 */
package com.zenvotro.dheorocketdelivery.db.StartedDeliveryTable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "started_delivery_table")
public class StartedDelivery {
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * The only field with a setter; a changed position reaches the table only after the object is
     * passed to the DAO's update.
     */
    @ColumnInfo(name = "position")
    private int position;

    @ColumnInfo(name = "clientId")
    private String clientId;

    @ColumnInfo(name = "customerName")
    private String customerName;

    @ColumnInfo(name = "customerNumber")
    private String customerNumber;

    @ColumnInfo(name = "clientNumber")
    private String clientNumber;

    @ColumnInfo(name = "courierNumber")
    private String courierNumber;

    @ColumnInfo(name = "clientName")
    private String clientName;

    @ColumnInfo(name = "deliveryNote")
    private String deliveryNote;

    /**
     * Kept as text rather than a number, so any arithmetic on the amount must parse it first.
     */
    @ColumnInfo(name = "codInvoiceAmount")
    private String codInvoiceAmount;

    @ColumnInfo(name = "shortId")
    private String shortId;

    /**
     * The flag fields are declared Integer, but the constructor takes plain int for them. An
     * object built through that constructor therefore never holds null in these fields.
     */
    @ColumnInfo(name = "return_started")
    private Integer return_started;

    @ColumnInfo(name = "clientAddress")
    private String clientAddress;

    @ColumnInfo(name = "courier_dropped")
    private Integer courier_dropped;

    @ColumnInfo(name = "mgx_dropped")
    private Integer mgx_dropped;

    @ColumnInfo(name = "cash_payment")
    private Integer cash_payment;

    @ColumnInfo(name = "set_to_exchange")
    private Integer set_to_exchange;

    /**
     * Dates are plain strings, so ordering or comparing on these columns is by text, not by time.
     */
    @ColumnInfo(name = "deliveryStartedDate")
    private String deliveryStartedDate;

    @ColumnInfo(name = "latest_delivery_start")
    private String latest_delivery_start;

    @ColumnInfo(name = "city")
    private String city;

    @ColumnInfo(name = "firstLine")
    private String firstLine;

    @ColumnInfo(name = "secondLine")
    private String secondLine;

    @ColumnInfo(name = "callMissedDate")
    private String callMissedDate;

    @ColumnInfo(name = "deliveryMissedDate")
    private String deliveryMissedDate;

    @ColumnInfo(name = "deliveryDate")
    private String deliveryDate;

    /**
     * Unlike the flag fields, attempt is an Integer parameter in the constructor too, so it can
     * hold null.
     */
    @ColumnInfo(name = "attempt")
    private Integer attempt;

    @ColumnInfo(name = "updatedAt")
    private String updatedAt;

    /**
     * Takes every column, including id, in declaration order. Swapping two neighbouring String
     * arguments compiles silently and stores the values in the wrong columns.
     */
    public StartedDelivery(int id, int position, String clientId, String customerName, String customerNumber, String clientNumber, String courierNumber, String clientName, String deliveryNote, String codInvoiceAmount, String shortId, int return_started, String clientAddress, int courier_dropped, int mgx_dropped, int cash_payment, int set_to_exchange, String deliveryStartedDate, String latest_delivery_start, String city, String firstLine, String secondLine, String callMissedDate, String deliveryMissedDate, String deliveryDate, Integer attempt, String updatedAt) {
        this.id = id;
        this.position = position;
        this.clientId = clientId;
        this.customerName = customerName;
        this.customerNumber = customerNumber;
        this.clientNumber = clientNumber;
        this.courierNumber = courierNumber;
        this.clientName = clientName;
        this.deliveryNote = deliveryNote;
        this.codInvoiceAmount = codInvoiceAmount;
        this.shortId = shortId;
        this.return_started = return_started;
        this.clientAddress = clientAddress;
        this.courier_dropped = courier_dropped;
        this.mgx_dropped = mgx_dropped;
        this.cash_payment = cash_payment;
        this.set_to_exchange = set_to_exchange;
        this.deliveryStartedDate = deliveryStartedDate;
        this.latest_delivery_start = latest_delivery_start;
        this.city = city;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.callMissedDate = callMissedDate;
        this.deliveryMissedDate = deliveryMissedDate;
        this.deliveryDate = deliveryDate;
        this.attempt = attempt;
        this.updatedAt = updatedAt;
    }

    public Integer getSet_to_exchange() {
        return set_to_exchange;
    }

    public Integer getCash_payment() {
        return cash_payment;
    }

    public int getId() {
        return id;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getClientName() {
        return clientName;
    }

    public String getDeliveryNote() {
        return deliveryNote;
    }

    public String getCodInvoiceAmount() {
        return codInvoiceAmount;
    }

    public String getShortId() {
        return shortId;
    }

    public Integer getReturn_started() {
        return return_started;
    }

    public String getClientAddress() {
        return clientAddress;
    }

    public Integer getCourier_dropped() {
        return courier_dropped;
    }

    public Integer getMgx_dropped() {
        return mgx_dropped;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getClientNumber() {
        return clientNumber;
    }

    public String getDeliveryStartedDate() {
        return deliveryStartedDate;
    }

    public String getLatest_delivery_start() {
        return latest_delivery_start;
    }

    public String getCity() {
        return city;
    }

    public String getFirstLine() {
        return firstLine;
    }

    public String getSecondLine() {
        return secondLine;
    }

    public String getCallMissedDate() {
        return callMissedDate;
    }

    public String getDeliveryMissedDate() {
        return deliveryMissedDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public Integer getAttempt() {
        return attempt;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Changes only this in-memory object; the row in the table is unchanged until an update call.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public String getCourierNumber() {
        return courierNumber;
    }
}
