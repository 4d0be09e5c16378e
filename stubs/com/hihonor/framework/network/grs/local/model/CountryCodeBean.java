// Stand-in for the device maker's GRS SDK class com.hihonor.framework.network.grs.local.model.CountryCodeBean:
// the device's country and where it came from: the SIM card, else the locale, else UNKNOWN.
package com.hihonor.framework.network.grs.local.model;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class CountryCodeBean {
    public static final String SIM_COUNTRY = "SIM_COUNTRY";
    public static final String LOCALE_INFO = "LOCALE_INFO";
    public static final String UNKNOWN = "UNKNOWN";

    private String countryCode = UNKNOWN;
    private String countrySource = UNKNOWN;

    public CountryCodeBean(Context context) {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        String sim = telephony == null ? null : telephony.getSimCountryIso();
        String locale = Locale.getDefault().getCountry();
        if (sim != null && !sim.isEmpty()) {
            countryCode = sim.toUpperCase(Locale.ROOT);
            countrySource = SIM_COUNTRY;
        } else if (!locale.isEmpty()) {
            countryCode = locale.toUpperCase(Locale.ROOT);
            countrySource = LOCALE_INFO;
        }
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountrySource() {
        return countrySource;
    }
}
