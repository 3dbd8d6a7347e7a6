/*
 * A checkbox preference, inflated from XML attributes, that draws itself with the app's switch
 * layout instead of the default checkbox row. Its checked-state handling is inherited unchanged.
 */
package com.melrovex.dnsifz.Preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

import com.melrovex.dnsifz.R;

public class DNSifyPreference extends CheckBoxPreference {
    public DNSifyPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // use the app's switch layout for this preference
        setLayoutResource(R.layout.preference_switch_layout);
    }
}
