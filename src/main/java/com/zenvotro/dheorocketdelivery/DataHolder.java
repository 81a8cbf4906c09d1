/*
 * A plain value holder for order, hub, courier and user data: each field has a getter and a setter
 * that return or store it unchanged, with no checks or conversions. Setters accept any value, null
 * included, and a later call overwrites the earlier one. Unset String and Boolean fields read as
 * null, while assigned_agent reads as 0 and weight as 0.0f.
 */
package com.zenvotro.dheorocketdelivery;

public class DataHolder {
    /**
     * These strings stay null until their setter runs, so a caller that calls a method on a
     * getter's result, such as equals or isEmpty, needs a null check first.
     */
    private String mobile, customerName, codAmount, e, selectedSpinnerPosition, intakeRes, auth, name, url, own_by;
    private String merchants, pin, qrStatus;
    /**
     * Delivery steps are held as strings, not parsed into booleans or dates, so whatever text is
     * set comes back unchanged; "1" stays "1".
     */
    private String delivery_start_step, delivery_inprogress_step, delivery_done;
    /**
     * Hand-off, start, cancel and return states are independent strings; setting one never clears
     * or changes another.
     */
    private String delivery_3p_handoff, delivery_started, delivery_cancelled, return_started, return_done;
    private String order_number, is_delivered, on_hold, agentId, set_to_exchange, latest_delivery_start;
    /**
     * Each hub field is stored separately; setting current_hub leaves pickup_hub, delivery_hub and
     * hub untouched.
     */
    private String received_by_hub, hub, pickup_hub, current_hub, delivery_hub;
    /**
     * A primitive int, so it reads as 0 when never set; an unset value cannot be told apart from
     * an explicit 0.
     */
    private int assigned_agent;
    private String pack_step, accounting, clientPhoneNumber, clientName;
    /**
     * Boxed Booleans hold three states: null when unset, TRUE or FALSE. Unboxing a null, as in if
     * (holder.getQr()), throws NullPointerException.
     */
    private Boolean is_cancelled, qr, dashboard;
    /**
     * Kept as one string; nothing here splits or parses it into separate permissions.
     */
    private String dashboardPermissions;
    /**
     * The courier, mgx and paperfly drop markers are separate strings, each null until set.
     */
    private String courier_dropped;
    private String mgx_dropped;
    /**
     * A primitive float, so it reads as 0.0f until setWeight is called.
     */
    private float weight;
    private String paperfly_dropped;





    /**
     * Declared apart from the other fields but behaves the same: null until setId runs.
     */
    private String id;

    public String getPaperfly_dropped() {
        return paperfly_dropped;
    }

    public void setPaperfly_dropped(String paperfly_dropped) {
        this.paperfly_dropped = paperfly_dropped;
    }

    /**
     * Returns 0.0f when never set, the same as a weight explicitly set to zero.
     */
    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getMgx_dropped() {
        return mgx_dropped;
    }

    public void setMgx_dropped(String mgx_dropped) {
        this.mgx_dropped = mgx_dropped;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getSet_to_exchange() {
        return set_to_exchange;
    }

    public void setSet_to_exchange(String set_to_exchange) {
        this.set_to_exchange = set_to_exchange;
    }

    /**
     * Returns 0 when never set.
     */
    public int getAssigned_agent() {
        return assigned_agent;
    }

    public void setAssigned_agent(int assigned_agent) {
        this.assigned_agent = assigned_agent;
    }

    //Order Transition
    public String getPickup_hub() {
        return pickup_hub;
    }

    public void setPickup_hub(String pickup_hub) {
        this.pickup_hub = pickup_hub;
    }

    public String getCurrent_hub() {
        return current_hub;
    }

    public void setCurrent_hub(String current_hub) {
        this.current_hub = current_hub;
    }

    public String getDelivery_hub() {
        return delivery_hub;
    }

    public void setDelivery_hub(String delivery_hub) {
        this.delivery_hub = delivery_hub;
    }

    public String getHub() {
        return hub;
    }

    public void setHub(String hub) {
        this.hub = hub;
    }

    public String getCourier_dropped() {
        return courier_dropped;
    }

    public void setCourier_dropped(String courier_dropped) {
        this.courier_dropped = courier_dropped;
    }

    public String getLatest_delivery_start() {
        return latest_delivery_start;
    }

    public void setLatest_delivery_start(String latest_delivery_start) {
        this.latest_delivery_start = latest_delivery_start;
    }

    public String getDashboardPermissions() {
        return dashboardPermissions;
    }

    public void setDashboardPermissions(String dashboardPermissions) {
        this.dashboardPermissions = dashboardPermissions;
    }

    public String getDelivery_3p_handoff() {
        return delivery_3p_handoff;
    }

    public void setDelivery_3p_handoff(String delivery_3p_handoff) {
        this.delivery_3p_handoff = delivery_3p_handoff;
    }

    public String getPack_step() {
        return pack_step;
    }

    public void setPack_step(String pack_step) {
        this.pack_step = pack_step;
    }

    public String getAccounting() {
        return accounting;
    }

    public void setAccounting(String accounting) {
        this.accounting = accounting;
    }

    public String getClientPhoneNumber() {
        return clientPhoneNumber;
    }

    public void setClientPhoneNumber(String clientPhoneNumber) {
        this.clientPhoneNumber = clientPhoneNumber;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getDelivery_started() {
        return delivery_started;
    }

    public void setDelivery_started(String delivery_started) {
        this.delivery_started = delivery_started;
    }

    public String getDelivery_done() {
        return delivery_done;
    }

    public void setDelivery_done(String delivery_done) {
        this.delivery_done = delivery_done;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwn_by() {
        return own_by;
    }

    public void setOwn_by(String own_by) {
        this.own_by = own_by;
    }

    public String getReturn_started() {
        return return_started;
    }

    public void setReturn_started(String return_started) {
        this.return_started = return_started;
    }

    public String getReturn_done() {
        return return_done;
    }

    public void setReturn_done(String return_done) {
        this.return_done = return_done;
    }

    /**
     * May return null; Boolean.TRUE.equals(getQr()) reads an unset value as false without the
     * unboxing exception.
     */
    public Boolean getQr() {
        return qr;
    }

    public void setQr(Boolean qr) {
        this.qr = qr;
    }

    /**
     * Same null rule as getQr: it returns null until setDashboard is called.
     */
    public Boolean getDashboard() {
        return dashboard;
    }

    public void setDashboard(Boolean dashboard) {
        this.dashboard = dashboard;
    }

    //Status Controller
    public String getReceived_by_hub() {
        return received_by_hub;
    }

    public void setReceived_by_hub(String received_by_hub) {
        this.received_by_hub = received_by_hub;
    }

    public String getDelivery_cancelled() {
        return delivery_cancelled;
    }

    public void setDelivery_cancelled(String delivery_cancelled) {
        this.delivery_cancelled = delivery_cancelled;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCodAmount() {
        return codAmount;
    }

    public void setCodAmount(String codAmount) {
        this.codAmount = codAmount;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getSelectedSpinnerPosition() {
        return selectedSpinnerPosition;
    }

    public void setSelectedSpinnerPosition(String selectedSpinnerPosition) {
        this.selectedSpinnerPosition = selectedSpinnerPosition;
    }

    public String getIntakeRes() {
        return intakeRes;
    }

    public void setIntakeRes(String intakeRes) {
        this.intakeRes = intakeRes;
    }

    public String getMerchants(int merchantPosition) {
        return merchants;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getQrStatus() {
        return qrStatus;
    }

    public void setQrStatus(String qrStatus) {
        this.qrStatus = qrStatus;
    }

    /**
     * Replaces the single stored merchants string; no list is kept.
     */
    public void setMerchants(String merchants) {
        this.merchants = merchants;
    }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getDelivery_start_step() {
        return delivery_start_step;
    }

    /**
     * Returns null when never set, so unboxing the result directly can throw.
     */
    public Boolean getIs_cancelled() {
        return is_cancelled;
    }

    public String getDelivery_inprogress_step() {
        return delivery_inprogress_step;
    }

    public void setDelivery_start_step(String delivery_start_step) {
        this.delivery_start_step = delivery_start_step;
    }

    public void setIs_cancelled(Boolean is_cancelled) {
        this.is_cancelled = is_cancelled;
    }

    public void setDelivery_inprogress_step(String delivery_inprogress_step) {
        this.delivery_inprogress_step = delivery_inprogress_step;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getIs_delivered() {
        return is_delivered;
    }

    public void setIs_delivered(String is_delivered) {
        this.is_delivered = is_delivered;
    }

    public String getOn_hold() {
        return on_hold;
    }

    public void setOn_hold(String on_hold) {
        this.on_hold = on_hold;
    }
}
