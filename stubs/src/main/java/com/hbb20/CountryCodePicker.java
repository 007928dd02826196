// Stand-in for hbb20's CountryCodePicker (not served by the registry): a plain view showing the selected
// country's code; a tap lists the offered countries (all, or the custom master list) to pick from. With a
// registered number field it shows the selected country's example number as the hint. Only the members the app
// calls; `y`, `r` and `h(boolean)` keep the shortened names the app's code uses for members whose real names
// can't be pinned down (a display flag, the auto-detected country, a show-name-code option).
package com.hbb20;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryCodePicker extends TextView {
    public boolean y = true;
    public CCPCountry r;
    private boolean showNameCode;
    private boolean hintExampleNumber;
    private boolean searchAllowed;
    private boolean dialogKeyboardAutoPopup = true;
    private CCPCountry defaultCountry = new CCPCountry("IN");
    private CCPCountry selected = defaultCountry;
    private List<CCPCountry> masterCountries;
    private EditText carrierNumberEditText;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showPicker());
        show();
    }

    private List<CCPCountry> offered() {
        if (masterCountries != null) return masterCountries;
        List<CCPCountry> all = new ArrayList<>();
        for (String code : PhoneNumberUtil.getInstance().getSupportedRegions()) all.add(new CCPCountry(code));
        return all;
    }

    private void showPicker() {
        List<CCPCountry> countries = offered();
        CharSequence[] names = new CharSequence[countries.size()];
        for (int i = 0; i < names.length; i++) {
            CCPCountry c = countries.get(i);
            names[i] = c.name + " (" + c.nameCode + ") +" + c.phoneCode;
        }
        new AlertDialog.Builder(getContext())
                .setItems(names, (dialog, which) -> setSelectedCountry(countries.get(which)))
                .show();
    }

    private void show() {
        setText(showNameCode ? "(" + selected.nameCode + ") +" + selected.phoneCode : "+" + selected.phoneCode);
        if (hintExampleNumber && carrierNumberEditText != null) {
            Phonenumber.PhoneNumber example = PhoneNumberUtil.getInstance()
                    .getExampleNumberForType(selected.nameCode, PhoneNumberUtil.PhoneNumberType.MOBILE);
            carrierNumberEditText.setHint(example == null ? "" : PhoneNumberUtil.getInstance()
                    .format(example, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
        }
    }

    public void setSelectedCountry(CCPCountry country) {
        if (country == null) return;
        selected = country;
        show();
    }

    /** Picks the country of the device's locale, or the default one when that fails and the flag says so. */
    public void setAutoDetectedCountry(boolean loadDefaultWhenFails) {
        String code = Locale.getDefault().getCountry();
        if (!code.isEmpty() && PhoneNumberUtil.getInstance().getSupportedRegions().contains(code)) {
            r = new CCPCountry(code);
            setSelectedCountry(r);
        } else if (loadDefaultWhenFails) {
            setSelectedCountry(defaultCountry);
        }
    }

    public void setEditText_registeredCarrierNumber(EditText editText) {
        carrierNumberEditText = editText;
        show();
    }

    public void setHintExampleNumberEnabled(boolean enabled) {
        hintExampleNumber = enabled;
        show();
    }

    public void setDefaultCountryUsingNameCode(String nameCode) {
        defaultCountry = new CCPCountry(nameCode);
    }

    public void setDialogKeyboardAutoPopup(boolean autoPopup) {
        dialogKeyboardAutoPopup = autoPopup;
    }

    public void h(boolean showNameCode) {
        this.showNameCode = showNameCode;
        show();
    }

    public void setSearchAllowed(boolean searchAllowed) {
        this.searchAllowed = searchAllowed;
    }

    /** Limits the offered countries to these name codes ("US,GB,IN"); a selection outside them falls back to the default. */
    public void setCustomMasterCountries(String nameCodes) {
        List<CCPCountry> countries = new ArrayList<>();
        for (String code : nameCodes.split(",")) {
            if (!code.trim().isEmpty()) countries.add(new CCPCountry(code.trim()));
        }
        masterCountries = countries.isEmpty() ? null : countries;
        if (masterCountries != null && !contains(masterCountries, selected)) setSelectedCountry(defaultCountry);
    }

    private static boolean contains(List<CCPCountry> countries, CCPCountry country) {
        for (CCPCountry c : countries) if (c.nameCode.equals(country.nameCode)) return true;
        return false;
    }

    public String getSelectedCountryCodeWithPlus() {
        return "+" + selected.phoneCode;
    }

    public String getSelectedCountryNameCode() {
        return selected.nameCode;
    }
}
