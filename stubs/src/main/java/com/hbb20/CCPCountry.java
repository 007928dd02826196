// Stand-in for hbb20's CCPCountry (the CountryCodePicker library is not served): one country of the picker.
package com.hbb20;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import java.util.Locale;

public class CCPCountry {
    final String nameCode;
    final int phoneCode;
    final String name;

    CCPCountry(String nameCode) {
        this.nameCode = nameCode.toUpperCase(Locale.ROOT);
        this.phoneCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(this.nameCode);
        this.name = new Locale("", this.nameCode).getDisplayCountry(Locale.ENGLISH);
    }

    public String getNameCode() {
        return nameCode;
    }
}
