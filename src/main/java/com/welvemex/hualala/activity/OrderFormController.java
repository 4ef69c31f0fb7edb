/*
 * Abstract base for the order form of OrderConfirmationActivity. It fills the eater name, sex and
 * phone views from the order or from UserInfo, sets up the invoice check box, type group and title
 * editor, and checks the form before submission. eaterInfoViews, invoiceViews and infoEditor are
 * not assigned in this class, so a subclass must set them before initInvoice, refresh or any
 * validate method runs. Validation goes validateInvoice, then validateForm, then validateEater.
 * Only a fully valid form writes the invoice title and remark back into the order.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvemex.hualala.bean.OrderParamsDs;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.order.EaterInfoHolder;
import com.welvemex.hualala.order.EaterInfoViews;
import com.welvemex.hualala.order.InvoiceHolder;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ActionSheetDialog;
import com.welvemex.hualala.ui.widget.OrderInfoEditor;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.PhoneUtils;
import com.welvemex.hualala.util.ToastUtils;

public abstract class OrderFormController {
	OrderConfirmationActivity activity;
	View progressView;
	LayoutInflater inflater;
	EaterInfoHolder eaterInfoViews;
	InvoiceHolder invoiceViews;
	OrderInfoEditor infoEditor;
	EaterInfoViews eaterDialogViews;
	ActionSheetDialog dialog;
	
	public OrderFormController(OrderConfirmationActivity cx){
		this.activity=cx;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Static entry point that lets other classes refill the eater views through the private
	 * fillEaterInfo.
	 */
	static void onEaterInfoChanged(OrderFormController controller) {
		controller.fillEaterInfo();
	}
	
	/**
	 * A name already on the order wins, and all three fields come from the order. Otherwise
	 * UserInfo is copied into the order. A blank name there shows AppSettings.getEaterName() on
	 * screen, but the order keeps the blank. If neither source exists, nothing changes.
	 */
	private void fillEaterInfo() {
		String eaterNameStr=activity.getOrder().getUserName();
		UserInfo u=UserInfo.getInstance();
		if(eaterNameStr!=null&&!eaterNameStr.equals("")){
			String sex=activity.getOrder().getUserSex();
			// getConfirmTip turns the stored sex value into the text that appears in the sex view.
			String confirmSex=CommonUtils.getConfirmTip(sex, activity);
			String eaterNameOrder=activity.getOrder().getUserName();
			String eaterPhoneOder=activity.getOrder().getUserMobile();
			this.eaterInfoViews.eaterNameText.setText(eaterNameOrder);
			this.eaterInfoViews.eaterSexText.setText(confirmSex);
			this.eaterInfoViews.eaterPhoneText.setText(eaterPhoneOder);
		}else if(u!=null){
			String eaterName = u.getName();
			String sex = u.getSex();
			String confirmSex=CommonUtils.getConfirmTip(sex, activity);
			String eaterPhone = u.getMobile();
			activity.getOrder().setUserName( eaterName);
			activity.getOrder().setUserSex(sex);
			activity.getOrder().setUserMobile(eaterPhone);
			if(eaterName==null||eaterName.equals("")){
				this.eaterInfoViews.eaterNameText.setText(AppSettings.getEaterName());
			}else{
				this.eaterInfoViews.eaterNameText.setText(eaterName);
			}
		
			this.eaterInfoViews.eaterSexText.setText(confirmSex);
			this.eaterInfoViews.eaterPhoneText.setText(eaterPhone);
		}

	}
	
	/**
	 * Only the type group changes here. The title editor and company layout follow only when
	 * updateInvoiceVisibility is called afterwards, as both callers in this document do.
	 */
	public final void setInvoiceVisible(boolean b){
		if(b){
			this.invoiceViews.invoiceTypeGroup.setVisibility(View.VISIBLE);
		}else{
			this.invoiceViews.invoiceTypeGroup.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Returns false when no eater dialog has been created yet, so the first showEaterDialog call
	 * always builds one.
	 */
	public final boolean isDialogShowing(){
		return this.dialog!=null&&this.dialog.isShowing();
	}
	
	/**
	 * Checks the name first, then the phone, and stops at the first failure. A null name falls
	 * back to AppSettings.getEaterName(), and if that is also null a toast and the eater dialog
	 * appear. After trimming, the name must be 1 to 10 characters long: "  Li  " trims to "Li"
	 * (length 2) and passes, while an empty or 11-character name reopens the dialog with a toast.
	 * The phone must be non-empty and pass PhoneUtils.isMobile, and a failed phone check only
	 * shows a toast without opening the dialog.
	 */
	public boolean validateEater(String eaterName,String eaterPhone){
		boolean validEater=false;
		if(eaterName==null){
			eaterName=AppSettings.getEaterName();
			if(eaterName==null){
				ToastUtils.show("请填写就餐者姓名");
				this.showEaterDialog();
				return validEater;
			}
		}
		eaterName=eaterName.trim();
		int nameLength=eaterName.length();
		if(nameLength==0){
			this.showEaterDialog();
			ToastUtils.show(activity.getString(R.string.order_confirmation_user_activity_tip1));
		}else if(nameLength>10){
			this.showEaterDialog();
			ToastUtils.show(activity.getString(R.string.order_confirmation_user_activity_tip2));
		}else{
			validEater=true;
		}
		
		if(!validEater){
			return validEater;
		}
		
		if(TextUtils.isEmpty(eaterPhone)){
			validEater=false;
			ToastUtils.show("请填写就餐者电话");
		}else if(!TextUtils.isEmpty(eaterPhone)&&!PhoneUtils.isMobile(eaterPhone)){
			validEater=false;
			ToastUtils.show(activity.getString(R.string.order_confirmation_user_activity_tip4));
		}else{
			validEater=true;
		}
		return validEater;
	}

	/**
	 * Restores the invoice and remark state from the order. A title of "个人" selects the personal
	 * button, any other non-empty title selects company and fills the editor, and an empty title
	 * unchecks the box and hides the group. The listeners are attached only after this restore, so
	 * the restore does not trigger EaterCheckedListener or RadioCheckListener.
	 */
	public void initInvoice() {
		bindEaterClick();
		if(!TextUtils.isEmpty(activity.getOrder().getInvoiceTitle())){
			this.invoiceViews.invoiceCheckBox.setChecked(true);
			this.invoiceViews.invoiceTypeGroup.setVisibility(View.VISIBLE);
			if(activity.getOrder().getInvoiceTitle().equals("个人"))
				this.invoiceViews.invoiceTypeGroup.check(R.id.rb_invoice_person);
			else{
				this.invoiceViews.invoiceTypeGroup.check(R.id.rb_invoice_company);
				this.invoiceViews.invoiceTitleEditor.setInputText(activity.getOrder().getInvoiceTitle());
			}
		}else{
			this.invoiceViews.invoiceCheckBox.setChecked(false);
			this.invoiceViews.invoiceTypeGroup.setVisibility(View.GONE);
		}
		
		// Reapplies the group and title visibility from the restored check box state, so the title
		// editor matches the restored type.
		setInvoiceVisible(this.invoiceViews.invoiceCheckBox.isChecked());
		updateInvoiceVisibility();
		//发票选择框
		this.invoiceViews.invoiceCheckBox.setOnCheckedChangeListener(new EaterCheckedListener(this));
		//发票抬头卡片可见性切换
		this.invoiceViews.invoiceTypeGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
		//订单备注信息
		if(!TextUtils.isEmpty(activity.getOrder().getOrderRemark())){
			this.infoEditor.setInputText(activity.getOrder().getOrderRemark());
		}
	}
	
	/**
	 * The title editor and company layout show only when the box is checked and the personal
	 * button is not selected. For example, checked with company selected shows both, while an
	 * unchecked box hides them whatever is selected.
	 */
	public final void updateInvoiceVisibility(){
		if (invoiceViews.invoiceTypeGroup.getCheckedRadioButtonId() == R.id.rb_invoice_person
				|| !invoiceViews.invoiceCheckBox.isChecked()) {
			this.invoiceViews.invoiceTitleEditor.setVisibility(View.GONE);
			this.invoiceViews.invoiceTitleCompanyLayout.setVisibility(View.GONE);
		}else{
			this.invoiceViews.invoiceTitleEditor.setVisibility(View.VISIBLE);
			this.invoiceViews.invoiceTitleCompanyLayout.setVisibility(View.VISIBLE);
		} 
	}
	
	public final void bindEaterClick(){
		eaterInfoViews.eaterInfoLayout.setOnClickListener(new ActionClickListener(this));
	}
	
	public void refresh(){
		fillEaterInfo();
	}
	
	/**
	 * Builds a new bottom sheet whenever none is showing and fills it from the order. A sex of "1"
	 * selects the man button, and any other value, null included, selects the woman button. Clicks
	 * on the example button go to ContactSaveClickListener.
	 */
	public final void showEaterDialog(){
		if(!isDialogShowing()){
			this.dialog = new ActionSheetDialog(
					this.activity);
			this.dialog.setContentView(R.layout.actionsheet_edit_eaterinfo);
			this.eaterDialogViews=new EaterInfoViews(this.dialog);
			this.eaterDialogViews.nameEditor.setInputText(activity.getOrder().getUserName());
			this.eaterDialogViews.mobileEditor.setInputText(activity.getOrder().getUserMobile());
			if ("1".equals(activity.getOrder().getUserSex())) {
				this.eaterDialogViews.sexGroup.check(R.id.OrderUserRbMan);
			} else {
				this.eaterDialogViews.sexGroup.check(R.id.OrderUserRbWoman);
			}
			 TextView example=(TextView) this.dialog.findViewById(R.id.tvButtonExample);
			 example.setOnClickListener(new ContactSaveClickListener(this));
			this.dialog.show();
			// Gravity is set after show, which places the sheet at the bottom of the window.
			this.dialog.getWindow().setGravity(Gravity.BOTTOM);
			
		} 
    }
	
	/**
	 * Not final, so subclasses may override it. The base version returns null, and validateInvoice
	 * reads the remark from infoEditor instead.
	 */
	public String getRemark() {
		return null;
	}
	
	/**
	 * Runs validateForm first and checks the title only if the eater checks pass. A visible but
	 * empty title editor fails with a toast. Otherwise the order gets "个人" when both the box and
	 * the personal button are checked, or else the editor text, which is stored even when the box
	 * is unchecked. The remark is then copied from infoEditor.
	 */
	public boolean validateInvoice(){
		boolean valid=false;
		if(!validateForm())
			return false;
		if (invoiceViews.invoiceTitleEditor.isShown()&&TextUtils.isEmpty(invoiceViews.invoiceTitleEditor.getInputText())) {
			ToastUtils.show("请填写发票抬头");
		}else{
			if (invoiceViews.invoiceCheckBox.isChecked()&&invoiceViews.personalInvoiceButton.isChecked()){
				activity.getOrder().setInvoiceTitle("个人");
			}else{
				activity.getOrder().setInvoiceTitle(invoiceViews.invoiceTitleEditor.getInputText().toString());
			}
			activity.getOrder().setOrderRemark(infoEditor.getInputText());
			valid=true;
		}
		return valid;
	}
	
	/**
	 * The order's sex must be set before the name and phone are checked. An empty sex stops with a
	 * toast and does not open the eater dialog.
	 */
	public boolean validateForm(){
		boolean validForm=false;
		String userSex=activity.getOrder().getUserSex();
		if(TextUtils.isEmpty(userSex)){
			ToastUtils.show("请选择就餐者性别");
			return validForm;
		}
		
		String username = this.activity.getOrder().getUserName();
		String mobile=activity.getOrder().getUserMobile();
		validForm=this.validateEater(username,mobile);
		return validForm;
	}
	
	/**
	 * Reads through the order's shop info, so neither the order nor its shop info may be null.
	 */
	public final OrderParamsDs getOrderParams(){
		return activity.getOrder().getShopInfo().getOrderParams();
	}
	
}
