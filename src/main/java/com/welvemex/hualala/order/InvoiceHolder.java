/*
 * Holds the invoice section's views: a container, a check box, a radio group with personal and
 * company buttons, a company-title row with its line and icon, and an OrderInfoEditor for the
 * title. Each is found by id once in the constructor and kept in a public field.
 */
package com.welvemex.hualala.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.OrderInfoEditor;

public final class InvoiceHolder extends ViewFinder{
	public RelativeLayout invoiceLayout;
	public CheckBox invoiceCheckBox;
	public RadioGroup invoiceTypeGroup;
	public RadioButton personalInvoiceButton;
	public RadioButton companyInvoiceButton;
	public RelativeLayout invoiceTitleCompanyLayout;
	public View invoiceTitleCompanyLine;
	public ImageView invoiceTitleCompanyIcon;
	public OrderInfoEditor invoiceTitleEditor;
	public InvoiceHolder(Object holded) {
		super(holded);
		invoiceLayout = (RelativeLayout) findView(R.id.rel_invoice);
		invoiceCheckBox = (CheckBox) findView(R.id.cb_invoice);
		invoiceTypeGroup = (RadioGroup) findView(R.id.rg_invoice_type);
		personalInvoiceButton = (RadioButton) findView(R.id.rb_invoice_person);
		companyInvoiceButton = (RadioButton) findView(R.id.rb_invoice_company);
		invoiceTitleCompanyLayout = (RelativeLayout) findView(R.id.rl_invoicetitle_type_company);
		// The divider is kept as a plain View, so no cast constrains its type in the layout.
		invoiceTitleCompanyLine = findView(R.id.line_invoicetitle_company);
		invoiceTitleCompanyIcon = (ImageView) findView(R.id.iv_invoicetitle_type_company);
		invoiceTitleEditor = (OrderInfoEditor) findView(R.id.oie_invoice_title);
	}
}
