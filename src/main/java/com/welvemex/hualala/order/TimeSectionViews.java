/*
 * Looks up every view of the takeout order header once and exposes each as a public field. The
 * initializers run after super(host) returns, so each findView lookup has its host. Related views
 * are grouped in blocks: service type, delivery address, pickup contact and time choice. The
 * eater-info and invoice parts are built as separate holders from the same host in the
 * constructor.
 */
package com.welvemex.hualala.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.OrderInfoEditor;

/**
 * Views of the takeout order header (choose_have_menu_header_takeout): delivery or self-take,
 * the address and contact panels, the time choice, and the eater, remark and invoice parts.
 * Build it once the header is in the host's view tree.
 */
public final class TimeSectionViews extends ViewFinder {

    /**
     * Service-type choice: the radio group, its delivery and self-take buttons, an indicator view
     * per button and a text label.
     */
    public RadioGroup serviceTypeGroup = findView(R.id.rg_service_type);
    public RadioButton deliveryRadio = findView(R.id.rb_send_delivery);
    public RadioButton selfTakeRadio = findView(R.id.rb_self_take_away);
    public View deliveryIndicator = findView(R.id.iv_send_delivery_indicator);
    public View selfTakeIndicator = findView(R.id.iv_self_take_indicator);
    public TextView serviceLabel = findView(R.id.tv_service_label);

    /**
     * Delivery block: the panel that shows a saved name, phone and address, plus a separate
     * add-address view.
     */
    public View deliveryAddressPanel = findView(R.id.rl_delivery_address);
    public TextView deliveryNameText = findView(R.id.tv_delivery_name);
    public TextView deliveryPhoneText = findView(R.id.tv_delivery_phone);
    public TextView deliveryAddressText = findView(R.id.tv_delivery_address);
    public View addDeliveryAddressView = findView(R.id.rl_add_delivery_address);

    /**
     * Pickup block with the same layout as the delivery block.
     */
    public View pickupContactPanel = findView(R.id.rl_pickup_contact);
    public TextView pickupNameText = findView(R.id.tv_pickup_name);
    public TextView pickupPhoneText = findView(R.id.tv_pickup_phone);
    public TextView pickupAddressText = findView(R.id.tv_pickup_address);
    public View addPickupContactView = findView(R.id.rl_add_pickup_contact);
    /**
     * Free-text contact name and phone inputs, separate from the read-only pickup texts above.
     */
    public EditText contactNameInput = findView(R.id.et_contact_name);
    public EditText contactPhoneInput = findView(R.id.et_contact_phone);

    /**
     * Time row: an as-soon-as-possible option (both a RadioButton and a CheckBox), a separator, a
     * scheduled option with its own check and text, and the takeout time text.
     */
    public View deliveryTimeRow = findView(R.id.rl_delivery_time);
    public RadioButton asapRadio = findView(R.id.rb_time_asap);
    public CheckBox asapCheck = findView(R.id.cb_time_asap);
    public View timeSeparator = findView(R.id.line_time_separator);
    public RadioButton scheduledRadio = findView(R.id.rb_time_scheduled);
    public CheckBox scheduledTimeCheck = findView(R.id.cb_time_scheduled);
    public TextView scheduledTimeText = findView(R.id.tv_time_scheduled);
    public TextView takeoutTimeText = findView(R.id.tv_takeout_time);

    /**
     * Assigned in the constructor from the same host, like invoiceViews.
     */
    public EaterInfoHolder eaterInfoViews;
    public OrderInfoEditor infoEditor = findView(R.id.oie_order_remark);
    public InvoiceHolder invoiceViews;

    public TimeSectionViews(Object host) {
        super(host);
        eaterInfoViews = new EaterInfoHolder(host);
        invoiceViews = new InvoiceHolder(host);
    }
}
