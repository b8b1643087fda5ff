// Stand-in for CountryCodePicker of the rilixtech Country Code Picker library
// (com.github.rilixtech / com.rilixtech:countrycodepicker is not served by the package registry).
// A working picker: shows the selected country's calling code; a tap opens the list of countries
// to choose from. It starts on the device locale's country.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Parses the code table into countries sorted by display name in the default locale and shows the
 * selected one as "+code (ISO) ▾", so a French locale gives "+33 (FR) ▾"; a tap lists every
 * country in a dialog, and the choice becomes the selection. A locale with no country, or one not
 * in the table, starts on the first sorted country.
 */
public class CountryCodePicker extends RelativeLayout {
    /** ISO 3166 country code and its ITU-T E.164 calling code, pairs separated by spaces. */
    private static final String CALLING_CODES =
            "AF:93 AX:358 AL:355 DZ:213 AS:1 AD:376 AO:244 AI:1 AG:1 AR:54 AM:374 AW:297 AU:61 AT:43 AZ:994 "
            + "BS:1 BH:973 BD:880 BB:1 BY:375 BE:32 BZ:501 BJ:229 BM:1 BT:975 BO:591 BQ:599 BA:387 BW:267 BR:55 "
            + "IO:246 VG:1 BN:673 BG:359 BF:226 BI:257 KH:855 CM:237 CA:1 CV:238 KY:1 CF:236 TD:235 CL:56 CN:86 "
            + "CX:61 CC:61 CO:57 KM:269 CG:242 CD:243 CK:682 CR:506 CI:225 HR:385 CU:53 CW:599 CY:357 CZ:420 "
            + "DK:45 DJ:253 DM:1 DO:1 EC:593 EG:20 SV:503 GQ:240 ER:291 EE:372 SZ:268 ET:251 FK:500 FO:298 FJ:679 "
            + "FI:358 FR:33 GF:594 PF:689 GA:241 GM:220 GE:995 DE:49 GH:233 GI:350 GR:30 GL:299 GD:1 GP:590 GU:1 "
            + "GT:502 GG:44 GN:224 GW:245 GY:592 HT:509 HN:504 HK:852 HU:36 IS:354 IN:91 ID:62 IR:98 IQ:964 IE:353 "
            + "IM:44 IL:972 IT:39 JM:1 JP:81 JE:44 JO:962 KZ:7 KE:254 KI:686 XK:383 KW:965 KG:996 LA:856 LV:371 "
            + "LB:961 LS:266 LR:231 LY:218 LI:423 LT:370 LU:352 MO:853 MG:261 MW:265 MY:60 MV:960 ML:223 MT:356 "
            + "MH:692 MQ:596 MR:222 MU:230 YT:262 MX:52 FM:691 MD:373 MC:377 MN:976 ME:382 MS:1 MA:212 MZ:258 "
            + "MM:95 NA:264 NR:674 NP:977 NL:31 NC:687 NZ:64 NI:505 NE:227 NG:234 NU:683 NF:672 KP:850 MK:389 "
            + "MP:1 NO:47 OM:968 PK:92 PW:680 PS:970 PA:507 PG:675 PY:595 PE:51 PH:63 PN:64 PL:48 PT:351 PR:1 "
            + "QA:974 RE:262 RO:40 RU:7 RW:250 BL:590 SH:290 KN:1 LC:1 MF:590 PM:508 VC:1 WS:685 SM:378 ST:239 "
            + "SA:966 SN:221 RS:381 SC:248 SL:232 SG:65 SX:1 SK:421 SI:386 SB:677 SO:252 ZA:27 KR:82 SS:211 "
            + "ES:34 LK:94 SD:249 SR:597 SJ:47 SE:46 CH:41 SY:963 TW:886 TJ:992 TZ:255 TH:66 TL:670 TG:228 TK:690 "
            + "TO:676 TT:1 TN:216 TR:90 TM:993 TC:1 TV:688 UG:256 UA:380 AE:971 GB:44 US:1 UY:598 VI:1 UZ:998 "
            + "VU:678 VA:39 VE:58 VN:84 WF:681 EH:212 YE:967 ZM:260 ZW:263";

    private final List<Country> countries = new ArrayList<>();
    private final TextView selectedView;
    private Country selected;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        // Attributes reach only RelativeLayout; none of the picker's own XML options are read,
        // unlike the library.
        super(context, attrs);
        for (String pair : CALLING_CODES.split(" ")) {
            String[] parts = pair.split(":");
            countries.add(new Country(parts[0], parts[1]));
        }
        Collections.sort(countries, (a, b) -> a.displayName().compareToIgnoreCase(b.displayName()));
        selectedView = new TextView(context);
        selectedView.setGravity(Gravity.CENTER_VERTICAL);
        selectedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        addView(selectedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
        setOnClickListener(v -> showPicker());
        Country initial = find(Locale.getDefault().getCountry());
        select(initial != null ? initial : countries.get(0));
    }

    /** The selected country's calling code, without "+" (e.g. "33"). */
    public String getSelectedCountryCode() {
        return selected.callingCode;
    }

    private Country find(String isoCode) {
        if (isoCode == null) {
            return null;
        }
        for (Country country : countries) {
            if (country.isoCode.equalsIgnoreCase(isoCode)) {
                return country;
            }
        }
        return null;
    }

    private void select(Country country) {
        selected = country;
        selectedView.setText("+" + country.callingCode + " (" + country.isoCode + ") \u25BE");
    }

    private void showPicker() {
        CharSequence[] items = new CharSequence[countries.size()];
        for (int i = 0; i < items.length; i++) {
            Country country = countries.get(i);
            items[i] = country.displayName() + " (+" + country.callingCode + ")";
        }
        new AlertDialog.Builder(getContext())
                .setTitle("Select a country")
                .setItems(items, (dialog, which) -> select(countries.get(which)))
                .show();
    }

    private static final class Country {
        final String isoCode;
        final String callingCode;

        Country(String isoCode, String callingCode) {
            this.isoCode = isoCode;
            this.callingCode = callingCode;
        }

        String displayName() {
            return new Locale("", isoCode).getDisplayCountry();
        }
    }
}
