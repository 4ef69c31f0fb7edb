package com.welvemex.hualala.order;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.OrderInfoEditor;

/**
 * Views of the eater editing sheet (actionsheet_edit_eaterinfo). nameInput and phoneInput are
 * the text fields inside the two editors; sexGroup and genderGroup are the same radio group.
 * Build it only after the sheet's content view is set.
 */
public final class EaterInfoViews extends ViewFinder {

    public OrderInfoEditor nameEditor = findView(R.id.oie_eater_name);
    public OrderInfoEditor mobileEditor = findView(R.id.oie_eater_mobile);
    public EditText nameInput = (EditText) nameEditor.findViewById(R.id.et_orderinfo_common);
    public EditText phoneInput = (EditText) mobileEditor.findViewById(R.id.et_orderinfo_common);
    public RadioGroup sexGroup = findView(R.id.rg_eater_sex);
    public RadioGroup genderGroup = sexGroup;

    public EaterInfoViews(Object host) {
        super(host);
    }
}
